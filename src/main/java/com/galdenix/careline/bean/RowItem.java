package com.galdenix.careline.bean;

/** One row of the side menu. */
public class RowItem {

    private String title;

    public String getTitle() {
        return title;
    }
}
