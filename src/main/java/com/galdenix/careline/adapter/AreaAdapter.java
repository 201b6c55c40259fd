/*
 * Backs a list of area titles with live text filtering. getView draws directly from the caller's
 * list, and filter empties and refills that same list. A copy taken in the constructor keeps the
 * full set that filter searches.
 */
package com.galdenix.careline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.careline.R;
import com.galdenix.careline.bean.Arealist;
import com.galdenix.careline.utils.Temp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AreaAdapter extends BaseAdapter {

    Context context;
    List<Arealist> arealists;
    ArrayList<Arealist> arealistArrayList;

    public AreaAdapter(Context _context, ArrayList<Arealist> list){
        this.context = _context;
        this.arealists = list;
        arealistArrayList = new ArrayList<Arealist>();
        // Snapshot of the full list, and filter rebuilds arealists from it, so only items present
        // at construction are ever searched.
        arealistArrayList.addAll(arealists);
    }

    @Override
    public int getCount() {
        return arealists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the recycled view argument is ignored.
        View v_view= inflater.inflate(R.layout.row_society, null,false);
        TextView tv_title = (TextView)v_view.findViewById(R.id.text_name);
        tv_title.setText(arealists.get(position).getTitle());
        return v_view;
    }

    public void filter(String str) {
        Temp.error(str,"abcd");
        str = str.toLowerCase(Locale.getDefault());
        // Clears the same list object the caller passed in, so the caller sees the filtered
        // contents too.
        arealists.clear();
        if (str.length() == 0) {
            arealists.addAll(arealistArrayList);
        } else {
            for (Arealist sp : arealistArrayList) {
                // Case-insensitive substring match, e.g. the query "Ram" becomes "ram" and keeps a
                // title such as "Sunramnagar".
                if (sp.getTitle().toLowerCase(Locale.getDefault()).contains(str)) {
                    arealists.add(sp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
