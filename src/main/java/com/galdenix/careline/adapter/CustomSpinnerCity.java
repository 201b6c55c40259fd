/*
 * Spinner adapter for cities that builds plain TextViews in code rather than inflating layouts.
 * The closed spinner view and the open drop-down rows show the same localized title but differ in
 * gravity and colour. The session language code picks the Gujarati title for "gu" or the English
 * title for "en".
 */
package com.galdenix.careline.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.galdenix.careline.R;
import com.galdenix.careline.bean.Citylist;
import com.galdenix.careline.utils.SessionManager;

import java.util.ArrayList;

public class CustomSpinnerCity extends BaseAdapter implements SpinnerAdapter {



    Context context;
    private ArrayList<Citylist> citylistArrayList;
String isfrom;
    SessionManager session;
    public CustomSpinnerCity(Context context1, ArrayList<Citylist> citylist){
        this.context = context1;
        this.citylistArrayList = citylist;
        session = new SessionManager(context1);

    }



    public int getCount() {
        return citylistArrayList.size();
    }

    public Object getItem(int i) {
        // Returns the boxed position, not the Citylist, so callers must index citylistArrayList
        // themselves.
        return i;
    }

    public long getItemId(int i) {
        return 0;
    }


    /**
     * Used for each row of the opened list; a new TextView is made per call and convertView is not
     * reused.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = new TextView(context);
        v.setPadding(20, 10, 10, 10);
        v.setTextSize(17);
        v.setGravity(Gravity.CENTER_VERTICAL);
        if(session.getLanguage_code().equals("gu"))
            v.setText(citylistArrayList.get(position).getCity_title_g());
        if(session.getLanguage_code().equals("en"))
            v.setText(citylistArrayList.get(position).getCitytitle());
        v.setTextColor(context.getResources().getColor(R.color.app_green));
        return v;
    }

    /**
     * Used for the closed spinner showing the selected city: blue and start-aligned, where
     * drop-down rows are app green and vertically centred.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {

        TextView v = new TextView(context);
        v.setGravity(Gravity.START);
        v.setPadding(20, 10, 10, 10);
        v.setTextSize(17);

        if(session.getLanguage_code().equals("gu"))
            v.setText(citylistArrayList.get(i).getCity_title_g());
        if(session.getLanguage_code().equals("en"))
            v.setText(citylistArrayList.get(i).getCitytitle());
        v.setTextColor(context.getResources().getColor(R.color.blue));
        return v;

    }


}
