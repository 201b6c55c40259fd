/*
 * Displays category titles in a spinner-style list, in English or Gujarati, with a search filter.
 * Each row reads the language code from SessionManager when it is drawn, so a language change
 * shows on the next redraw. filter narrows the caller's list in place, using categoryArrayList,
 * the full copy taken in the constructor.
 */
package com.galdenix.careline.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.careline.R;
import com.galdenix.careline.bean.Category;
import com.galdenix.careline.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    Typeface typeface;
    private List<Category> categoryList = null;
    private ArrayList<Category> categoryArrayList;

    public ListViewAdapter(Context context, ArrayList<Category> categoryList) {
        mContext = context;
        this.categoryList = categoryList;
        inflater = LayoutInflater.from(mContext);
        this.categoryArrayList = new ArrayList<Category>();
        // Kept unchanged so that a cleared query can restore every category.
        this.categoryArrayList.addAll(categoryList);
        typeface = Typeface.createFromAsset(context.getAssets(), "font/Chalkboard Bold.ttf");
    }

    public class ViewHolder {
        TextView textSpinner;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Category getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are inflated only when no recycled view is given, and the typeface is set once at
        // that point.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.spinner_text_design, null);
            holder.textSpinner = (TextView) view.findViewById(R.id.textSpinner);
            holder.textSpinner.setTypeface(typeface);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        SessionManager mSession=new SessionManager(mContext.getApplicationContext());
        // Wrapping the code in a Locale normalises the language to lower case, so "EN" also
        // compares equal to "en". Any code other than English shows cat_title_g.
        Locale locale = new Locale(mSession.getLanguage_code());
        if (locale.toString().equals("en")){
            holder.textSpinner.setText(categoryList.get(position).cat_title);
        }else{
            holder.textSpinner.setText(categoryList.get(position).cat_title_g);
        }


        return view;
    }

    // Filter Class
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        categoryList.clear();
        if (charText.length() == 0) {
            categoryList.addAll(categoryArrayList);
        } else {
            for (Category category : categoryArrayList) {

                // A new SessionManager and Locale are built for each category in the loop,
                // applying the same language rule as getView.
                SessionManager mSession=new SessionManager(mContext.getApplicationContext());
                Locale locale = new Locale(mSession.getLanguage_code());
                if (locale.toString().equals("en")){
                    // A query "car" keeps both "Cardiology" and "Eye care", since matching is a
                    // lower-cased substring test anywhere in the title.
                    if (category.cat_title.toLowerCase(Locale.getDefault()).contains(charText)) {
                        categoryList.add(category);
                    }
                }else{
                    if (category.cat_title_g.toLowerCase(Locale.getDefault()).contains(charText)) {
                        categoryList.add(category);
                    }
                }

            }
        }
        // Without this call the list view keeps showing rows for the old list size.
        notifyDataSetChanged();
    }
}
