/*
 * Holds a city id and two titles as package-private strings behind plain accessors.
 */
package com.galdenix.careline.bean;

public class Citylist {
    /**
     * These names differ from City's keys (citytitle vs city_title, id vs city_id), so the two
     * classes do not share property names.
     */
    String citytitle,id;

    String city_title_g;

    public String getCity_title_g() {
        return city_title_g;
    }

    public void setCity_title_g(String city_title_g) {
        this.city_title_g = city_title_g;
    }

    public String getId() {
        return id;
    }

    public String getCitytitle() {
        return citytitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCitytitle(String citytitle) {
        this.citytitle = citytitle;
    }
}
