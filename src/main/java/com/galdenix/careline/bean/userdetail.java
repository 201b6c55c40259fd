/*
 * Record bound by getuserDetail, where u_id is the only int. Lacking ignoreUnknown, any key
 * outside these fields makes that parse fail and return null.
 */
package com.galdenix.careline.bean;

public class userdetail {
    public int u_id;
    public String u_name;
    public String u_mobile;
    public String u_email;
    public String u_city;

    public String lat;
    public String longitude;
    public String u_area;
    public String u_address;
    public String u_pincode;
    public String c_date;
    public String is_deleted;
    public String password;
    public String u_otp;
    public String u_state;
}
