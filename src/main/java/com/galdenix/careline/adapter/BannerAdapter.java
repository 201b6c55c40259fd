/*
 * Pages banner images for a ViewPager hosted by NavigationDrawer. instantiateItem inflates one
 * slide per Category, loads its banner_image with Glide and makes a tap open banner_url through
 * ACTION_VIEW. destroyItem removes the same root view that instantiateItem returned, so
 * isViewFromObject can compare the page view with the object directly. State saving is a no-op, so
 * pages are rebuilt after restoration.
 */
package com.galdenix.careline.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galdenix.careline.NavigationDrawer;
import com.galdenix.careline.R;
import com.galdenix.careline.bean.Category;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {

    private NavigationDrawer context;
    private ArrayList<Category> sub_image;

    public BannerAdapter(NavigationDrawer context, ArrayList<Category> sub_image) {
        this.context = context;
        this.sub_image = sub_image;
    }

    @Override
    public int getCount() {
        return sub_image.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root;
        root = inflater.inflate(R.layout.intro_single_slide, null, false);
        ImageView image = (ImageView)root. findViewById(R.id.ivImageSlide);
        // Declared final so the click listener can still read it after this method returns.
        final String url = sub_image.get(position).banner_url;
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URLs of three characters or fewer, including empty ones, count as no link, and
                // the tap then does nothing.
                if (url.length()>3) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    context.startActivity(intent);
                }
            }
        });
        if (sub_image != null) {
            Glide
                    .with(context)
                    .load(sub_image.get(position).banner_image).into(image);
        }
        ((ViewPager)collection).addView(root,0);

        // The returned root is the key object that ViewPager later hands to destroyItem and
        // isViewFromObject.
        return root;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager)collection).removeView((View)view);
    }

    @Override
    public void finishUpdate(View arg0) {}

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public void startUpdate(View container) {}

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        return null;
    }
}
