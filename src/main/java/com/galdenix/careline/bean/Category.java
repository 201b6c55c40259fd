/*
 * Holds one record from the category and slider lists that GetCategory binds with Jackson, so one
 * class carries both the cat_* fields and the banner_* fields. Because ignoreUnknown is set, extra
 * JSON keys are dropped, and any key a record lacks leaves its field at null, or 0 for the ints.
 */
package com.galdenix.careline.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Category {
   /**
    * A JSON record without cat_id leaves this at 0, so an id of 0 cannot be told apart from a
    * missing id.
    */
   public int cat_id;
    public String cat_title;
    public String cat_title_g;
    public String cat_image;
    public String c_date;
    public String displayc_date;
    public String banner_url;

    /**
     * The banner ints likewise stay 0 when their keys are absent.
     */
    public int banner_id;
    public int banner_dealer_id;
    public String banner_title;
    public String banner_image;


    /**
     * Under Jackson's bean naming these accessor names reduce to the field names (getBanner_url to
     * banner_url, getC_date to c_date), so each getter, setter and public field forms one JSON
     * property, not two.
     */
    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(int banner_id) {
        this.banner_id = banner_id;
    }

    public int getBanner_dealer_id() {
        return banner_dealer_id;
    }

    public void setBanner_dealer_id(int banner_dealer_id) {
        this.banner_dealer_id = banner_dealer_id;
    }

    public String getCat_title() {
        return cat_title;
    }

    public void setCat_title(String cat_title) {
        this.cat_title = cat_title;
    }

    public String getCat_image() {
        return cat_image;
    }

    public void setCat_image(String cat_image) {
        this.cat_image = cat_image;
    }

    public String getDisplayc_date() {
        return displayc_date;
    }

    public void setDisplayc_date(String displayc_date) {
        this.displayc_date = displayc_date;
    }

    public String getCat_title_g() {
        return cat_title_g;
    }

    public void setCat_title_g(String cat_title_g) {
        this.cat_title_g = cat_title_g;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getC_date() {
        return c_date;
    }

    public void setC_date(String c_date) {
        this.c_date = c_date;
    }
}
