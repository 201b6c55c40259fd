/*
 * One booking record bound by getMyBooking, with every field a string. Its status field belongs to
 * the record and is distinct from the reply-level status that must be "1".
 */
package com.galdenix.careline.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class mybooking {
    public String b_id;
    public String society_id;
    public String dealer_id;
    public String category_title;
    public String subcategory_title;
    public String booking_id;
    public String comment;
    public String hide_complain;
    public String status;
    public String c_date;
    public String sub_id;
    public String cat_title_g;
}
