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
    private List<Category> userlist = null;
    private ArrayList<Category> userarraylist;

    public ListViewAdapter(Context context, ArrayList<Category> userlist) {
        mContext = context;
        this.userlist = userlist;
        inflater = LayoutInflater.from(mContext);
        this.userarraylist = new ArrayList<Category>();
        this.userarraylist.addAll(userlist);
        typeface = Typeface.createFromAsset(context.getAssets(), "font/Chalkboard Bold.ttf");
    }

    public class ViewHolder {
        TextView textSpinner;
    }

    @Override
    public int getCount() {
        return userlist.size();
    }

    @Override
    public Category getItem(int position) {
        return userlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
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
        Locale locale = new Locale(mSession.getLanguage_code());
        if (locale.toString().equals("en")){
            holder.textSpinner.setText(userlist.get(position).cat_title);
        }else{
            holder.textSpinner.setText(userlist.get(position).cat_title_g);
        }


        return view;
    }

    // Filter Class
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        userlist.clear();
        if (charText.length() == 0) {
            userlist.addAll(userarraylist);
        } else {
            for (Category wp : userarraylist) {

                SessionManager mSession=new SessionManager(mContext.getApplicationContext());
                Locale locale = new Locale(mSession.getLanguage_code());
                if (locale.toString().equals("en")){
                    if (wp.cat_title.toLowerCase(Locale.getDefault()).contains(charText)) {
                        userlist.add(wp);
                    }
                }else{
                    if (wp.cat_title_g.toLowerCase(Locale.getDefault()).contains(charText)) {
                        userlist.add(wp);
                    }
                }

            }
        }
        notifyDataSetChanged();
    }
}
