/*
 * Lists society area titles with view recycling and search. getView draws from the list passed in,
 * and filter clears and refills that same list. alldata, a copy taken at construction, stays as
 * the full set that filter matches against.
 */
package com.galdenix.careline.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.careline.R;
import com.galdenix.careline.bean.Society;

import java.util.ArrayList;
import java.util.Locale;

public class CircleListAdapter extends BaseAdapter {

    Context context;
    ArrayList<Society> circleListArrayList;
    ArrayList<Society> data,alldata;
    private LayoutInflater inflater = null;


    public CircleListAdapter(Activity activity, ArrayList<Society> list) {
        this.context = activity;
        this.circleListArrayList = list;
        inflater = LayoutInflater.from(context);
        data = circleListArrayList;
        // A separate copy, so clearing circleListArrayList in filter does not empty the source
        // used for matching.
        alldata = new ArrayList<>(circleListArrayList);
    }

    @Override
    public int getCount() {
        return circleListArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return circleListArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // The first use of a row inflates it and stores a ViewHolder in its tag; a recycled row
        // reuses that holder and skips findViewById.
        if (view == null) {

            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_society, null);

            holder.txtCircleName = (TextView) view.findViewById(R.id.text_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtCircleName.setText(circleListArrayList.get(i).getArea_title());


        return view;
    }

    public class ViewHolder {
        TextView txtCircleName;
    }


    public void filter(String str) {

        str = str.toLowerCase(Locale.getDefault());
        // Empties the caller's list in place, so whoever created this adapter sees the filtered
        // result too.
        circleListArrayList.clear();
        data = new ArrayList<>();
        if (str.length() == 0) {
            circleListArrayList.addAll(alldata);
        } else {
            for (Society sp : alldata) {

                {
                    // Matches on area_title case-insensitively, e.g. the query "NA" becomes "na"
                    // and keeps "Sunnagar".
                    if (sp.area_title.toLowerCase(Locale.getDefault()).contains(str)) {
                        circleListArrayList.add(sp);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }


}
