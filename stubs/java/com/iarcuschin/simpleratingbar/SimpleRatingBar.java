/*
 * Stand-in for the simpleratingbar library's SimpleRatingBar, which no registry serves: a row of
 * stars that the user sets by touch, read back with getRating (the platform RatingBar does that).
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SimpleRatingBar extends RatingBar {

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
