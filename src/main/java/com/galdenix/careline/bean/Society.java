/*
 * One area record bound by getSociety, with public fields and matching accessors. Unknown keys are
 * ignored, and absent ones leave their fields null.
 */
package com.galdenix.careline.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Society {
    public String area_id;
    public String area_title;
    public String area_title_g;
    public String c_date;

    /**
     * Each getter name reduces to its field's name (getArea_title_g to area_title_g), so Jackson
     * sees one property per field.
     */
    public String getC_date() {
        return c_date;
    }

    public String getArea_title() {
        return area_title;
    }

    public String getArea_title_g() {
        return area_title_g;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setC_date(String c_date) {
        this.c_date = c_date;
    }

    public void setArea_title(String area_title) {
        this.area_title = area_title;
    }

    public void setArea_title_g(String area_title_g) {
        this.area_title_g = area_title_g;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }
}
