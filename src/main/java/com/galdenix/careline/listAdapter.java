/*
 * Binds a list of Category items to grid cells, each showing the category title and an image
 * loaded through Glide.
 */
package com.galdenix.careline;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenix.careline.bean.Category;
import com.galdenix.careline.utils.Temp;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class listAdapter extends BaseAdapter {

    private NavigationDrawer context;
    /**
     * Held by reference rather than copied, so changes made by the caller appear after the adapter
     * is refreshed.
     */
    ArrayList<Category> rowItems;

    public listAdapter(NavigationDrawer context, ArrayList<Category> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0, so callers must read categories
     * from the list they passed in.
     */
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

        return getGridView(position, convertView, parent);
    }


    /**
     * Inflates a new cell on every call without reusing convertView; the item at the given
     * position supplies the title and the cat_image value handed to Glide.
     */
    private View getGridView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View itemView = mInflater.inflate(R.layout.layout_list_grid_view,
                null, false);

        TextView txtTitle = (TextView) itemView.findViewById(R.id.tv_offer1);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.ivshop_single_image2);
        txtTitle.setText(rowItems.get(position).cat_title);
        Temp.print("image :"+ rowItems.get(position).cat_image);
        Glide.with(context).load(rowItems.get(position).cat_image).into(imageView);

        return itemView;
    }
}
