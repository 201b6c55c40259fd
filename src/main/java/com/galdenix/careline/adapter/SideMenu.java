/*
 * Lists the title of each RowItem as one layout_single_row_view row, using the NavigationDrawer it
 * is given as its context.
 */
package com.galdenix.careline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.careline.NavigationDrawer;
import com.galdenix.careline.R;
import com.galdenix.careline.bean.RowItem;

import java.util.List;

public class SideMenu extends BaseAdapter {

    private NavigationDrawer context;
    List<RowItem> Items;


    public SideMenu(NavigationDrawer context, List<RowItem> Items) {
        this.context = context;
        this.Items = Items;
    }

    @Override
    public int getCount() {
        return Items.size();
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
        // A new row is inflated on every call and convertView is never reused, so the only state a
        // row carries is the title of Items at its position.
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.layout_single_row_view,null,false);
        TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
        tv_name.setText(Items.get(position).getTitle());

        return view;
    }
}
