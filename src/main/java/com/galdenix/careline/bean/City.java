/*
 * One city record bound by getCity; every value, the ids and is_deleted included, stays a string.
 */
package com.galdenix.careline.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class City {

    public String city_id;
    public String state_id;
    public String city_title;
    public String city_title_g;
    public String c_date;
    public String is_deleted;
}
