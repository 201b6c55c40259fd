/*
 * Builds the cells of the NavigationDrawer's category grid. Position 0 always shows a fixed
 * hospital cell that starts Hospital_Activity, and every later position shows a category title and
 * a Glide-loaded image from rowItems. Tapping a category image picks the title for the current
 * language code. It then passes that title, together with the category's cat_id, to the drawer's
 * setfragment in a new SingleComment.
 */
package com.galdenix.careline.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdenix.careline.Hospital_Activity;
import com.galdenix.careline.NavigationDrawer;
import com.galdenix.careline.R;
import com.galdenix.careline.SingleComment;
import com.galdenix.careline.bean.Category;
import com.galdenix.careline.utils.SessionManager;
import com.galdenix.careline.utils.Temp;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class listAdapter extends BaseAdapter {

    private NavigationDrawer context;
    ArrayList<Category> rowItems;
    SessionManager session;
    /**
     * This field is shared by all cells and is overwritten by each image click just before it is
     * passed on.
     */
    String Category_title;

    public listAdapter(NavigationDrawer context, ArrayList<Category> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
        session = new SessionManager(context);
    }

    @Override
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
        // Both paths delegate to getGridView, so every position is handled by the same code.
        if (position == getCount()) {
            return getGridView(position, convertView, parent);
        }
        return getGridView(position, convertView, parent);
    }

    private View getGridView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // Because position 0 is always the hospital layout, rowItems.get(0) counts toward
        // getCount() but is never displayed; the visible categories come from index 1 onward.
        if (position == 0) {
            // The first cell is the hospital entry, the rest are categories
            view = inflater.inflate(R.layout.custom_hospital, null, false);

            LinearLayout layout_hospital = (LinearLayout) view.findViewById(R.id.layout_hospital);
            TextView tv_offer1 = (TextView) view.findViewById(R.id.tv_offer1);

            layout_hospital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Hospital_Activity.class);
                    // The flag lets the activity start even when the context is not used as a
                    // foreground activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        } else {
            view = inflater.inflate(R.layout.layout_list_grid_view, null, false);
            TextView tv_offer1 = (TextView) view.findViewById(R.id.tv_offer1);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivshop_single_image2);
            if (session.getLanguage_code().equals("gu")) {
                tv_offer1.setText(rowItems.get(position).cat_title_g);
            }
            if (session.getLanguage_code().equals("en")) {
                tv_offer1.setText(rowItems.get(position).cat_title);
            }

            Temp.print("image :" + rowItems.get(position).cat_image);
            Glide.with(context).load(rowItems.get(position).cat_image).into(imageView);

            // Only the image responds to taps, not the title or the rest of the cell.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // If the code is neither "gu" nor "en", Category_title keeps the value from
                    // the previous click, or null if there has been none.
                    if (session.getLanguage_code().equals("gu")) {
                        Category_title = rowItems.get(position).cat_title_g;
                    }
                    if (session.getLanguage_code().equals("en")) {
                        Category_title = rowItems.get(position).cat_title;
                    }

                    context.setfragment(new SingleComment(context, rowItems.get(position).cat_id, Category_title, "adapter"));
                }
            });
        }
        return view;
    }
}
