/*
 * Shows society areas as a searchable list, displaying each entry's area_title or area_title_g
 * according to the session's language code. The adapter works directly on the caller's list and
 * keeps a separate full copy. filter() empties the working list, refills it from that copy with
 * the matching entries, and then tells the list view to redraw.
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
import com.galdenix.careline.bean.Society;
import com.galdenix.careline.utils.SessionManager;

import java.util.ArrayList;
import java.util.Locale;

public class SocietyAdapter extends BaseAdapter {
    private Context context;
    ArrayList<Society> societyList,data,alldata;
    LayoutInflater inflater;
    SessionManager session;

    Typeface typeface;

    public SocietyAdapter(Context context, ArrayList<Society> societyList) {
        super();
        this.context = context;
        this.societyList = societyList;
        inflater = LayoutInflater.from(context);
        // data is only another reference to the caller's list, while alldata is an independent
        // copy that keeps every society passed at construction.
        data=this.societyList;
        alldata=new ArrayList<>(data);
        session=new SessionManager(context);
            typeface=Typeface.createFromAsset(context.getAssets(),"font/Chalkboard Bold.ttf");

    }

    @Override
    public int getCount() {
        return societyList.size();
    }


    @Override
    public Object getItem(int position) {
        return societyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after a filter the same id can refer to a different society.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View view=inflater.inflate(R.layout.row_society,null,false);
        TextView textView=(TextView)view.findViewById(R.id.text_name);

        textView.setTypeface(typeface);
        // Only "gu" and "en" set the text; any other code leaves the layout's default text.
        if (session.getLanguage_code().equals("gu")){
            textView.setText(societyList.get(position).area_title_g);
        }
        if (session.getLanguage_code().equals("en")){
            textView.setText(societyList.get(position).area_title);
        }

        return view;
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing this list also empties the caller's list because they are the same object; an
        // empty query then restores every entry from alldata.
        societyList.clear();
        data=new ArrayList<>();

        if (charText.length() == 0) {
            societyList.addAll(alldata);
        } else {
            for (int i=0;i<alldata.size();i++) {

                Society wp = alldata.get(i);

                // Under "en" the match uses getArea_title(); under any other code it uses
                // area_title_g, and both sides are lowercased with the default locale.
                if (session.getLanguage_code().equals("en")){
                    if (wp.getArea_title().toLowerCase(Locale.getDefault())
                                .contains(charText)) {
                            societyList.add(wp);
                        }
                }else{
                    if (wp.area_title_g.toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        societyList.add(wp);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

}
