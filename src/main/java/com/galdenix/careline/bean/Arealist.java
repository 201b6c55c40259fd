package com.galdenix.careline.bean;

/** One area of a district. */
public class Arealist {

    private String title;

    public String getTitle() {
        return title;
    }
}
