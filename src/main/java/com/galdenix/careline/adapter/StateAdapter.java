package com.galdenix.careline.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.careline.R;
import com.galdenix.careline.bean.State;
import com.galdenix.careline.utils.SessionManager;
import com.galdenix.careline.utils.Temp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StateAdapter extends BaseAdapter {

    private Context context;
    private List<State> societyList = null;
    private ArrayList<State> societyArrayList;
    SessionManager session;
    Typeface typeface;

    public StateAdapter(Context context, ArrayList<State> societyList) {
        super();
        this.context = context;
        this.societyList = societyList;
        societyArrayList = new ArrayList<State>();
        societyArrayList.addAll(this.societyList);
        session=new SessionManager(context);

            typeface=Typeface.createFromAsset(context.getAssets(),"font/Chalkboard Bold.ttf");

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
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=(LayoutInflater)context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.row_society,null,false);
        TextView textView=(TextView)view.findViewById(R.id.text_name);

        textView.setTypeface(typeface);

        if (session.getLanguage_code().equals("gu")){
            textView.setText(societyList.get(position).state_title_g);
        }
        if (session.getLanguage_code().equals("en")){

            textView.setText(societyList.get(position).state_title);
        }
        return view;
    }

    public void filter(String charText) {
        Temp.error(charText, "abcd");
        charText = charText.toLowerCase(Locale.getDefault());
        societyList.clear();
        if (charText.length() == 0) {
            societyList.addAll(societyArrayList);
        } else {
            for (State wp : societyArrayList) {
                if (session.getLanguage_code().equals("en")){
                    if (wp.state_title.toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        societyList.add(wp);
                    }
                }else{
                    if (wp.state_title_g.toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        societyList.add(wp);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

}
