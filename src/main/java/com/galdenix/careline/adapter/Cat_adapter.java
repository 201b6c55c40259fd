/*
 * Fills a grid of categories, each cell showing an image loaded with Glide and a title in the
 * session's language. Tapping a cell's image starts Hospital_Activity when the category id is
 * "999". For any other id it asks NavigationDrawer to show a SingleComment fragment built from the
 * category's numeric id and localized title.
 */
package com.galdenix.careline.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenix.careline.Hospital_Activity;
import com.galdenix.careline.NavigationDrawer;
import com.galdenix.careline.R;
import com.galdenix.careline.SingleComment;
import com.galdenix.careline.bean.Cat;
import com.galdenix.careline.utils.SessionManager;
import com.galdenix.careline.utils.Temp;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Cat_adapter extends BaseAdapter {

    ArrayList<Cat> rowItems;
    SessionManager session;
    private NavigationDrawer context;
    Typeface typeface;
    /**
     * Holds the localized title of the most recently tapped cell; the click handler writes it just
     * before passing it on.
     */
    String Cat_title;

    public Cat_adapter(NavigationDrawer context,ArrayList<Cat> items){
        this.context = context;
        this.rowItems = items;
        session = new SessionManager(context);
        // The Chalkboard Bold typeface is loaded once here and reused for every cell's title.
        typeface = Typeface.createFromAsset(context.getAssets(), "font/Chalkboard Bold.ttf");
    }

    public int getCount() {
        return rowItems.size();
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
        return getGridView(position, convertView, parent);
    }

    private View getGridView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // There is no view recycling; every call inflates a fresh cell.
        View v_list = mInflater.inflate(R.layout.layout_list_grid_view, null,false);
        TextView tv_offer = (TextView)v_list.findViewById(R.id.tv_offer1);
        tv_offer.setTypeface(typeface);
        ImageView image = (ImageView)v_list.findViewById(R.id.ivshop_single_image2);



        // Only the codes "gu" and "en" set a title; any other language code leaves the text as
        // inflated.
        if(session.getLanguage_code().equals("gu")){
            tv_offer.setText(rowItems.get(position).getCat_title_g());
        }

        if(session.getLanguage_code().equals("en")){
            tv_offer.setText(rowItems.get(position).getCat_title());
        }


        Temp.print("image :"+rowItems.get(position).getCat_image());

        Glide
                .with(context)
                .load(rowItems.get(position).getCat_image())
                .into(image);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same language rule as the cell text; for any other code, Cat_title
                // keeps the value from an earlier tap.
                if (session.getLanguage_code().equals("gu")) {
                    Cat_title=rowItems.get(position).getCat_title_g();
                }
                if(session.getLanguage_code().equals("en"))
                    Cat_title=rowItems.get(position).getCat_title();

                if (rowItems.get(position).getCat_id().equals("999")){
                    Intent intent = new Intent(context, Hospital_Activity.class);
                    // NEW_TASK is set on this launch only; the other branch stays inside the
                    // current activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else {
                // Integer.parseInt throws NumberFormatException if the category id is not a
                // decimal integer, e.g. "12" passes but "12a" throws.
                context.setfragment(new SingleComment(context, Integer.parseInt(rowItems.get(position).getCat_id()),Cat_title,"adapter"));
            }}
        });

        return v_list;
    }
}
