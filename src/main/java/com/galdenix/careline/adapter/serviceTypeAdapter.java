/*
 * Supplies plain strings to a spinner-style list, one spinner_text_design row per string. Rows are
 * reused through a ViewHolder, and getItem and getItemId return the string and its position.
 * BaseAdapter's default drop-down view calls getView, so the same rows also appear in the
 * drop-down.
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
import com.galdenix.careline.utils.SessionManager;

import java.util.ArrayList;

public class serviceTypeAdapter extends BaseAdapter {

    Typeface typeface;
    Context mContext;
    LayoutInflater inflater;

    ArrayList<String> servicetype;

    public serviceTypeAdapter(Context mContext, ArrayList<String> servicetype) {

        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
        this.servicetype = servicetype;
        typeface=Typeface.createFromAsset(mContext.getAssets(),"font/Chalkboard Bold.ttf");

    }

    @Override
    public int getCount() {
        return servicetype.size();
    }

    @Override
    public String getItem(int position) {
        return servicetype.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = convertView;

        // A new view and holder are created only when there is no recycled view to reuse; a
        // recycled view gets its holder back from its tag, so findViewById and setTypeface run
        // once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.spinner_text_design, null);

            holder.textSpinner = (TextView) view.findViewById(R.id.textSpinner);
            holder.textSpinner.setTypeface(typeface);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        new SessionManager(mContext.getApplicationContext());

        // The text is reset on every call because a recycled view still shows the string from its
        // previous position.
        holder.textSpinner.setText(servicetype.get(position));

        return view;
    }

    public class ViewHolder {
        TextView textSpinner;
    }
}
