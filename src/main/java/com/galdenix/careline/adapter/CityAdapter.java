package com.galdenix.careline.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.careline.R;
import com.galdenix.careline.bean.City;
import com.galdenix.careline.utils.SessionManager;
import com.galdenix.careline.utils.Temp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CityAdapter extends BaseAdapter {

    private List<City> societyList = null;
    private Context context;
    private ArrayList<City> societyArrayList;
    SessionManager session;
    Typeface typeface;

    public CityAdapter(Context context, ArrayList<City> societyList){
        this.context = context;
        this.societyList = societyList;
        societyArrayList = new ArrayList<City>();
        societyArrayList.addAll(societyList);
        session = new SessionManager(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "font/Chalkboard Bold.ttf");
    }

    @Override
    public int getCount() {
        return societyList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v_view= inflater.inflate(R.layout.row_society, null,false);
        TextView tv_title = (TextView)v_view.findViewById(R.id.text_name);
        tv_title.setTypeface(typeface);
        if(session.getLanguage_code().equals("gu"))
            tv_title.setText(societyList.get(position).city_title_g);
        if(session.getLanguage_code().equals("en"))
            tv_title.setText(societyList.get(position).city_title);
        return v_view;
    }

    public void filter(String str) {
        Temp.error(str,"abcd");
        str = str.toLowerCase(Locale.getDefault());
        societyList.clear();
        if (str.length() == 0) {
            societyList.addAll(societyArrayList);
        } else {
            for (City sp : societyArrayList) {
             if(session.getLanguage_code().equals("en")) {
                 if (sp.city_title.toLowerCase(Locale.getDefault()).contains(str)) {
                     societyList.add(sp);
                 }
             }else    if (sp.city_title_g.toLowerCase(Locale.getDefault()).contains(str)) {
                 societyList.add(sp);
             }
            }
        }
        notifyDataSetChanged();
    }
}
