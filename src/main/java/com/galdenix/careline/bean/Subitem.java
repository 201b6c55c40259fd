/*
 * Element type for both getSubitem and getSoc_List; keys a record lacks leave the ints at 0 and
 * the strings null.
 */
package com.galdenix.careline.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Subitem {

    public int  sub_id;
    public int  c_id;
    public String sub_title;
    public String sub_image;
    public String c_date;
    public String display;

    public int society_id;
    public String society_name;
}
