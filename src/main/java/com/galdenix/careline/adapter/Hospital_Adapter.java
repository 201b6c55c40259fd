/*
 * Renders hospital entries as rows holding the doctor, name, services, a comma-joined address
 * line, the phone number and a Glide-loaded photo. Text is in Gujarati or English depending on the
 * session language. Rows are recycled through a ViewHolder. filter narrows the list by hospital
 * name, rebuilding the caller's list in place from hospitalarraylist, the full copy taken at
 * construction.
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

import com.galdenix.careline.R;
import com.galdenix.careline.bean.Hospital;
import com.galdenix.careline.utils.SessionManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Hospital_Adapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    SessionManager session;
    private List<Hospital> hospitallist = null;
    private ArrayList<Hospital> hospitalarraylist;
    Typeface typeface;

    public Hospital_Adapter(Context context, List<Hospital> hospitallist) {
        mContext = context;
        this.hospitallist = hospitallist;
        inflater = LayoutInflater.from(mContext);
        this.hospitalarraylist = new ArrayList<Hospital>();
        // Copy made before any filtering; filter always rebuilds from this, so later changes to
        // the caller's list are not searched.
        this.hospitalarraylist.addAll(hospitallist);
        session=new SessionManager(mContext);
        // Created once per adapter and applied to the five text views only when a row is first
        // inflated, since recycled rows keep it.
        typeface = Typeface.createFromAsset(context.getAssets(), "font/Chalkboard Bold.ttf");
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView text_doctor,text_title,text_service,text_area,text_mobile;
        ImageView image_call,image;
    }

    @Override
    public int getCount() {
        return hospitallist.size();
    }

    @Override
    public Hospital getItem(int position) {
        return hospitallist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // set up.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.recycle_hospital_design, null);
            holder.text_doctor = (TextView) view.findViewById(R.id.text_doctor);
            holder.text_doctor.setTypeface(typeface);
            holder.text_title = (TextView) view.findViewById(R.id.text_title);
            holder.text_title.setTypeface(typeface);
            holder.text_service = (TextView) view.findViewById(R.id.text_service);
            holder.text_service.setTypeface(typeface);
            holder.text_area = (TextView) view.findViewById(R.id.text_area);
            holder.text_area.setTypeface(typeface);
            holder.text_mobile = (TextView) view.findViewById(R.id.text_mobile);
            holder.text_mobile.setTypeface(typeface);
            holder.image_call = (ImageView) view.findViewById(R.id.image_call);
            holder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        holder.text_mobile.setText(hospitallist.get(position).getHospital_number());
        // Only "gu" selects the Gujarati fields; every other code, not just "en", falls through to
        // the English branch.
        if (session.getLanguage_code().equals("gu")){
            // Joins address, area, area id, city id and pincode with " , ", e.g. "12 Main Rd ,
            // Ward 3 , 4 , 1 , 380001". A null field is printed as "null" by string concatenation.
            holder.text_area.setText(hospitallist.get(position).getHospital_address_g()+" , "+hospitallist.get(position).getHospital_area_g()+" , "+
                    hospitallist.get(position).getHospital_area_id_g()+" , "+hospitallist.get(position).getHospital_city_id_g()+" , "+hospitallist.get(position).getHospital_pincode()+"");
            holder.text_doctor.setText(hospitallist.get(position).getHospital_dr_name_g());
            holder.text_title.setText(hospitallist.get(position).getHospital_name_g());
            // Fixed Gujarati label in the place of the English "Services :" prefix; the main and
            // other service types are concatenated with no separator between them.
            holder.text_service.setText("સેવાઓ"+" :"+" "+hospitallist.get(position).getHospital_service_type_g()
                    +hospitallist.get(position).getHospital_service_type_other_g());
        }else{
            holder.text_doctor.setText(hospitallist.get(position).getHospital_dr_name());
            holder.text_area.setText(hospitallist.get(position).getHospital_address()+" , "+hospitallist.get(position).getHospital_area()+" , "+
                    hospitallist.get(position).getHospital_area_id()+" , "+hospitallist.get(position).getHospital_city_id()+" , "+hospitallist.get(position).getHospital_pincode()+"");
            holder.text_title.setText(hospitallist.get(position).getHospital_name());
            holder.text_service.setText("Services"+" :"+" "+hospitallist.get(position).getHospital_service_type()
                    +hospitallist.get(position).getHospital_service_type_other());
        }

        // The placeholder shows while the photo loads, which also hides a recycled row's previous
        // image.
        Glide
                .with(mContext)
                .load(hospitallist.get(position).getHospital_photo())
                .placeholder(R.drawable.carpet_sky_dark)
                .into(holder.image);


        return view;
    }

    // Filter Class
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        hospitallist.clear();
        if (charText.length() == 0) {
            hospitallist.addAll(hospitalarraylist);
        } else {
            for (Hospital hospital : hospitalarraylist) {
                // Matches only the hospital name, case-insensitively and in the same language the
                // row shows; address, doctor and services are not searched.
                if ((session.getLanguage_code().equals("gu") ? hospital.getHospital_name_g() : hospital.getHospital_name()).toLowerCase(Locale.getDefault()).contains(charText)) {
                    hospitallist.add(hospital);
                }
            }
        }
        // Tells the list view to redraw from the rebuilt hospitallist.
        notifyDataSetChanged();
    }
}
