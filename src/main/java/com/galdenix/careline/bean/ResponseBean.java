/*
 * Carries the status and error strings of a server reply; extra JSON keys are ignored.
 */
package com.galdenix.careline.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseBean implements Serializable {

    public String status;
    public String error;

}
