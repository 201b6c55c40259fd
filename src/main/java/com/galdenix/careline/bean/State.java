/*
 * Record bound by getState; without ignoreUnknown, any extra key makes that parse fail.
 */
package com.galdenix.careline.bean;

public class State {
    public String state_id;
    public String state_title;
    public String state_title_g;
    public String state_code;
    public String is_deleted;
}
