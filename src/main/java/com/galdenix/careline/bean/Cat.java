/*
 * A plain holder for one category of the home grid: its id, two titles and an image reference, all
 * kept as strings. It has no logic, so any parsing or display of these values happens in the code
 * that fills or reads it.
 */
package com.galdenix.careline.bean;

/** One category of the home grid. */
public class Cat {

    private String cat_id;
    private String cat_title;
    private String cat_title_g;
    private String cat_image;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_title() {
        return cat_title;
    }

    public void setCat_title(String cat_title) {
        this.cat_title = cat_title;
    }

    public String getCat_title_g() {
        return cat_title_g;
    }

    public void setCat_title_g(String cat_title_g) {
        this.cat_title_g = cat_title_g;
    }

    public String getCat_image() {
        return cat_image;
    }

    public void setCat_image(String cat_image) {
        this.cat_image = cat_image;
    }
}
