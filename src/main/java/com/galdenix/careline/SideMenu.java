/*
 * Supplies the side-menu rows for NavigationDrawer from a list of RowItem, showing each item's
 * title in the bundled Chalkboard font.
 */
package com.galdenix.careline;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.careline.bean.RowItem;

import java.util.List;

public class SideMenu extends BaseAdapter {
    private NavigationDrawer context;
    List<RowItem> Items;
    private Typeface typeface;
    public SideMenu(NavigationDrawer context, List<RowItem> items) {
        this.context = context;
        this.Items=items;
    }
    @Override
    public int getCount() {
        return Items.size();
    }
    /**
     * Always returns null, and getItemId always returns 0, so callers must look rows up by
     * position in the list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a new row on every call instead of reusing convertView, and loads the typeface from
     * assets each time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mLayoutInflater.inflate(R.layout.layout_single_row_view, null, false);
        typeface = Typeface.createFromAsset(context.getAssets(), "font/Chalkboard Bold.ttf");
        TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
        textView.setText(Items.get(position).getTitle());
        textView.setTypeface(typeface);
        return convertView;
    }
}
