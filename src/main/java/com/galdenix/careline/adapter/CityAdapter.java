/*
 * Shows city names in Gujarati or English, chosen by the session language code, and filters them
 * by a search string. filter mutates the caller's list in place. It rebuilds that list from
 * cityArrayList, a copy taken when the adapter is created.
 */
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

    private List<City> cityList = null;
    private Context context;
    private ArrayList<City> cityArrayList;
    SessionManager session;
    Typeface typeface;

    public CityAdapter(Context context, ArrayList<City> cityList){
        this.context = context;
        this.cityList = cityList;
        cityArrayList = new ArrayList<City>();
        // Full set kept for filtering; only cities present at construction can reappear after a
        // search.
        cityArrayList.addAll(cityList);
        session = new SessionManager(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "font/Chalkboard Bold.ttf");
    }

    @Override
    public int getCount() {
        return cityList.size();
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
        // The title shows city_title_g for "gu" and city_title for "en"; for any other code the
        // row keeps the inflated text.
        if(session.getLanguage_code().equals("gu"))
            tv_title.setText(cityList.get(position).city_title_g);
        if(session.getLanguage_code().equals("en"))
            tv_title.setText(cityList.get(position).city_title);
        return v_view;
    }

    public void filter(String str) {
        Temp.error(str,"abcd");
        str = str.toLowerCase(Locale.getDefault());
        cityList.clear();
        // An empty query restores every city in its original order.
        if (str.length() == 0) {
            cityList.addAll(cityArrayList);
        } else {
            for (City city : cityArrayList) {
             // Only "en" searches English titles; every other code, not just "gu", searches
             // city_title_g. The searched field therefore matches the displayed field only for
             // those two codes.
             if(session.getLanguage_code().equals("en")) {
                 if (city.city_title.toLowerCase(Locale.getDefault()).contains(str)) {
                     cityList.add(city);
                 }
             }else    if (city.city_title_g.toLowerCase(Locale.getDefault()).contains(str)) {
                 cityList.add(city);
             }
            }
        }
        notifyDataSetChanged();
    }
}
