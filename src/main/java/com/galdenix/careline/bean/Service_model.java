/*
 * One service-type record bound by getService: an id and two titles, all strings, with unknown
 * keys ignored.
 */
package com.galdenix.careline.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Service_model {
    public String hospital_service_type_id;
    public String hospital_service_type_title;
    public String hospital_service_type_title_g;
}
