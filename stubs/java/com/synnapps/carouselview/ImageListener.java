/*
 * Stand-in for the carouselview library's listener, which no registry serves: CarouselView asks it
 * to fill the ImageView of each page.
 */
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
