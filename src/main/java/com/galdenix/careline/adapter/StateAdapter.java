/*
 * Shows states as a searchable list, using the same row layout as the society list. The caller's
 * list is kept as the displayed list, and its items are copied into stateArrayList. filter()
 * rebuilds the displayed list from that copy. The session's language code decides whether
 * state_title or state_title_g is shown and matched.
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
import com.galdenix.careline.bean.State;
import com.galdenix.careline.utils.SessionManager;
import com.galdenix.careline.utils.Temp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StateAdapter extends BaseAdapter {

    private Context context;
    private List<State> stateList = null;
    private ArrayList<State> stateArrayList;
    SessionManager session;
    Typeface typeface;

    public StateAdapter(Context context, ArrayList<State> stateList) {
        super();
        this.context = context;
        // This is the caller's list object, so filter() changes the caller's list as well.
        this.stateList = stateList;
        stateArrayList = new ArrayList<State>();
        // This snapshot is the source filter() searches, so states removed from the display by one
        // query can return with the next one.
        stateArrayList.addAll(this.stateList);
        session=new SessionManager(context);

            typeface=Typeface.createFromAsset(context.getAssets(),"font/Chalkboard Bold.ttf");

    }

    @Override
    public int getCount() {
        return stateList.size();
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
        LayoutInflater inflater=(LayoutInflater)context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call, and convertView is not reused.
        View view=inflater.inflate(R.layout.row_society,null,false);
        TextView textView=(TextView)view.findViewById(R.id.text_name);

        textView.setTypeface(typeface);

        // If the code is neither "gu" nor "en", no title is written into the row.
        if (session.getLanguage_code().equals("gu")){
            textView.setText(stateList.get(position).state_title_g);
        }
        if (session.getLanguage_code().equals("en")){

            textView.setText(stateList.get(position).state_title);
        }
        return view;
    }

    public void filter(String charText) {
        Temp.error(charText, "abcd");
        charText = charText.toLowerCase(Locale.getDefault());
        stateList.clear();
        // An empty query, including one that is empty after lowercasing, restores the full
        // snapshot.
        if (charText.length() == 0) {
            stateList.addAll(stateArrayList);
        } else {
            for (State state : stateArrayList) {
                // Only "en" matches on state_title; every other code matches on state_title_g. For
                // example, the query "guj" matches a state_title of "Gujarat".
                if (session.getLanguage_code().equals("en")){
                    if (state.state_title.toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        stateList.add(state);
                    }
                }else{
                    if (state.state_title_g.toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        stateList.add(state);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

}
