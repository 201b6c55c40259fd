/*
 * Packs a category list into rows of two, so n categories give n/2 rows rounded up. The left cell
 * shows item 2·row and the right cell item 2·row+1, and the right cell is hidden on the last row
 * when n is odd. Rows are built only when Config.VIEW_TYPE is 0; otherwise the count is zero and
 * no view is made. Tapping a cell opens NavigationDrawer, and getItem and getItemId carry no data.
 */
package com.galdenix.careline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdenix.careline.bean.Category;
import com.galdenix.careline.utils.Config;

import java.util.ArrayList;

public class Maincategory extends BaseAdapter {

    private static String TAG = Maincategory.class.getSimpleName();
    private NavigationDrawer context;
    ArrayList<Category> rowItems;
    /**
     * Item count captured once in the constructor; getGridView uses it to find the odd leftover
     * cell.
     */
    int size;
    String[] item;

    public Maincategory(NavigationDrawer context, ArrayList<Category> rowItems) {

        this.context = context;
        this.rowItems = rowItems;
        size = rowItems.size();

    }


    @Override
    public int getCount() {

        if (Config.VIEW_TYPE == 0) {
            if (rowItems.size() % 2 == 1) {
                return rowItems.size() / 2 + 1;
            } else {
                return rowItems.size() / 2;
            }
        } else {
            return 0;
        }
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
        View v = null;

        if (Config.VIEW_TYPE == 0) {

            v = getGridView(position, convertView, parent);
            // Only the first row gets 10 pixels of top padding.
            if (position == 0) {

                v.setPadding(0, 10, 0, 0);
            }

        }

        return v;
    }

    private View getGridView(final int position, View convertView,
                             ViewGroup parent) {

        View v = null;

        // A new row is inflated on every call; convertView is not reused.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = mInflater.inflate(R.layout.shop_single_item_gridview, null, false);

        LinearLayout layout1 = (LinearLayout) v
                .findViewById(R.id.llsingle_item_col1);
        TextView name1 = (TextView) v.findViewById(R.id.tvshop_single_name1);
        ImageView image1 = (ImageView) v
                .findViewById(R.id.ivshop_single_image1);

        LinearLayout layout2 = (LinearLayout) v
                .findViewById(R.id.llsingle_item_col2);
        ImageView image2 = (ImageView) v
                .findViewById(R.id.ivshop_single_image2);
        TextView name2 = (TextView) v.findViewById(R.id.tvshop_single_name2);

        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

				Intent i = new Intent(context, NavigationDrawer.class);
				context.startActivity(i);


            }
        });


        // Each row shows two categories side by side
        name1.setText(rowItems.get(position * 2).cat_title);
        // With 5 items, row 2 gives 2*2+1 = 5, which equals size, so its right cell gets no title
        // and no click handler.
        if (position * 2 + 1 != size) {

            name2.setText(rowItems.get(position * 2 + 1).cat_title);

            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    Intent i = new Intent(context, NavigationDrawer.class);
                    i.putExtras(b);
                    context.startActivity(i);

                }
            });
        }
        // With 5 items, size/2 is 2 and size is odd, so row 2 hides its empty right cell.
        // INVISIBLE keeps the cell's space in the row.
        if (position == size / 2 && size % 2 == 1) {
            layout2.setVisibility(View.INVISIBLE);
        }

        return v;
    }

}
