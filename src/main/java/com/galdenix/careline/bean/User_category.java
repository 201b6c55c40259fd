/*
 * Wraps one string, set by the only constructor and changeable through setUser.
 */
package com.galdenix.careline.bean;

public class User_category {
    String User;

    public User_category(String user) {
        User = user;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }
}
