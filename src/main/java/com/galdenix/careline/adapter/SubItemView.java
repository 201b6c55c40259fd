/*
 * Shows sub-items for the NavigationDrawer screen, each as a row with a title and a thumbnail that
 * Glide loads from the item's sub_image.
 */
package com.galdenix.careline.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenix.careline.NavigationDrawer;
import com.galdenix.careline.R;
import com.galdenix.careline.bean.Subitem;
import com.galdenix.careline.utils.Temp;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SubItemView extends BaseAdapter {

    private NavigationDrawer context;
    private ArrayList<Subitem> item;
    Typeface typeface;

    public SubItemView(NavigationDrawer context, ArrayList<Subitem> item) {
        this.context = context;
        this.item = item;

            typeface=Typeface.createFromAsset(this.context.getAssets(),"font/Chalkboard Bold.ttf");

    }

    @Override
    public int getCount() {
        // The size is logged every time the list view asks for the count, which happens on each
        // layout pass.
        Temp.print("item count size :" +item.size());
        return item.size();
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
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated for every position and convertView is never reused.
        View view=inflater.inflate(R.layout.layout_single_subitem,null,false);
        TextView textView=(TextView)view.findViewById(R.id.text_name);
        textView.setTypeface(typeface);

        ImageView ivCartItem_thumbnail=(ImageView)view.findViewById(R.id.ivCartItem_thumbnail);
        // Glide loads the image asynchronously and ties the request to the NavigationDrawer's
        // lifecycle, so the thumbnail can appear after the row is already on screen.
        Glide.with(context).load(item.get(position).sub_image).into(ivCartItem_thumbnail);

        textView.setText(item.get(position).sub_title);

        return view;
    }
}
