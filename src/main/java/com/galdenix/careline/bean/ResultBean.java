/*
 * Extends ResponseBean, so one flat object holds status and error beside the u_*, address, lat,
 * longitude and password strings.
 */
package com.galdenix.careline.bean;

public class ResultBean extends ResponseBean {
    public String u_id;
    public String u_name;
    public String society_name;
    public String longitude;
    public String lat;
    public String address;
    public String pincode;

    public String u_mobile;
    public String c_date;
    public String password;
}
