/*
 * Shows hospital service types as a list of check boxes with a search filter, and records the ids
 * and titles of checked services in three static lists that every instance shares. The constructor
 * keeps the caller's list as the displayed list and copies its items into a second list, which
 * filter() rebuilds the display from. getView inflates a fresh row on each call and restores the
 * row's check state from the static id list, so selections survive scrolling and filtering. The
 * language code from SessionManager decides which title field is shown, stored and searched.
 */
package com.galdenix.careline.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.galdenix.careline.R;
import com.galdenix.careline.bean.Service_model;
import com.galdenix.careline.utils.SessionManager;
import com.galdenix.careline.utils.Temp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Service_adapter extends BaseAdapter {

    private Context context;
    private List<Service_model> serviceList = null;
    private ArrayList<Service_model> serviceArrayList;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    SessionManager session;
    Typeface typeface;

    /**
     * These lists are static, so the selected ids outlive any one adapter and every class in the
     * process can read them; an id is added on check and removed on uncheck.
     */
    public static final ArrayList<String> serviceArray=new ArrayList<>();
    /**
     * s_title collects the plain titles checked while the language code is not "gu", and s_title_g
     * collects the _g titles checked while it is "gu".
     */
    public static final ArrayList<String> s_title=new ArrayList<>();
    public static final ArrayList<String> s_title_g=new ArrayList<>();

    public static final String str=serviceArray+"";


    public Service_adapter(Context context, ArrayList<Service_model> serviceList) {
        super();
        this.context = context;
        // This is the caller's own list object, so when filter() clears and refills it, the
        // caller's list changes too.
        this.serviceList = serviceList;
        serviceArrayList = new ArrayList<Service_model>();
        // This copy holds every item given at construction, and filter() always searches it rather
        // than the shrinking display list.
        serviceArrayList.addAll(serviceList);
        session=new SessionManager(context);

            typeface=Typeface.createFromAsset(context.getAssets(),"font/Chalkboard Bold.ttf");

    }

    @Override
    public int getCount() {
        return serviceList.size();
    }

    @Nullable
    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater=(LayoutInflater)context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.servicelist,null,false);

        final CheckBox textView = (CheckBox) view.findViewById(R.id.text_name);

        textView.setTypeface(typeface);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked() already
                // reports the state the user just chose.
                if(textView.isChecked()){
                    serviceArray.add(serviceList.get(position).hospital_service_type_id);

                    if (session.getLanguage_code().equals("gu")){
                        s_title_g.add(serviceList.get(position).hospital_service_type_title_g);
                    }else {
                        s_title.add(serviceList.get(position).hospital_service_type_title);
                    }
                }else {

                    if (session.getLanguage_code().equals("gu")){
                        s_title_g.remove(serviceList.get(position).hospital_service_type_title_g);
                    }else {
                        s_title.remove(serviceList.get(position).hospital_service_type_title);
                    }

                    serviceArray.remove(serviceList.get(position).hospital_service_type_id+"");
                }
            }
        });
        // Each row is a newly inflated view, so the box must be set both ways from serviceArray or
        // it would show the layout's default state.
        if (serviceArray.contains(serviceList.get(position).hospital_service_type_id))
            textView.setChecked(true);
        else
            textView.setChecked(false);
        // Only "gu" and "en" set the text; any other code leaves the text that the layout itself
        // defines.
        if (session.getLanguage_code().equals("gu")){
            textView.setText(serviceList.get(position).hospital_service_type_title_g);
        }
        if (session.getLanguage_code().equals("en")){

            textView.setText(serviceList.get(position).hospital_service_type_title);
        }


        return view;
    }

    public void filter(String charText) {
        Temp.error(charText, "abcd");
        // Both the query and the titles are lowercased with the default locale, so the query
        // "CARD" matches a title such as "Cardiology".
        charText = charText.toLowerCase(Locale.getDefault());
        serviceList.clear();
        if (charText.length() == 0) {
            serviceList.addAll(serviceArrayList);
        } else {
            for (Service_model service : serviceArrayList) {
                // Any language code other than "en" searches the _g title instead.
                if (session.getLanguage_code().equals("en")){
                    if (service.hospital_service_type_title.toLowerCase(Locale.getDefault())
                                .contains(charText)) {
                            serviceList.add(service);
                        }
                }else{
                    if (service.hospital_service_type_title_g.toLowerCase(Locale.getDefault())
                                .contains(charText)) {
                            serviceList.add(service);
                        }
                }
            }
        }
        notifyDataSetChanged();
    }

}
