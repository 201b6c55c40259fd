/*
 * Holds one hospital listing as package-private strings, so code outside the package reaches them
 * only through the getter and setter pairs. Every value, including the ids, pincode and number,
 * stays text: nothing is parsed, trimmed or checked, and setters store null or empty input as
 * given. Eight plain fields have a _g-suffixed companion, such as hospital_name with
 * hospital_name_g. Each half of a pair is set on its own, so one may hold a value while the other
 * is null.
 */
package com.galdenix.careline.bean;

public class Hospital {
    /**
     * The id is text, so "07" and "7" are different ids under equals.
     */
    String hospital_id;
    String hospital_name,hospital_name_g;
    /**
     * Kept as a String, so leading zeros or symbols in the value survive unchanged.
     */
    String hospital_number;
    String hospital_address;

    String hospital_address_g;
    /**
     * The state, city and area ids are separate strings; nothing here checks that the area belongs
     * to the city or the city to the state.
     */
    String hospital_photo,hospital_state_id,hospital_city_id,hospital_area_id;

    /**
     * Stored as text, so leading zeros survive and no length or digit check is made.
     */
    String hospital_pincode;
    String hospital_service_type;

    /**
     * The city and area ids each have a _g companion, while hospital_state_id has none.
     */
    String hospital_service_type_g,hospital_city_id_g,hospital_area_id_g,hospital_area_g;

    /**
     * Stored apart from hospital_area_id; setting one does not update the other, so the two can
     * disagree.
     */
    String hospital_area;
    String hospital_dr_name;

    /**
     * Independent of hospital_service_type; nothing here requires it to be set only for a
     * particular type value.
     */
    String hospital_service_type_other;

    String hospital_service_type_other_g;
    String hospital_dr_name_g;

    /**
     * All accessors are direct pass-throughs with no copying or defaulting, so a field that was
     * never set returns null.
     */
    public String getHospital_service_type_other_g() {
        return hospital_service_type_other_g;
    }

    public void setHospital_service_type_other_g(String hospital_service_type_other_g) {
        this.hospital_service_type_other_g = hospital_service_type_other_g;
    }

    public String getHospital_dr_name_g() {
        return hospital_dr_name_g;
    }

    public void setHospital_dr_name_g(String hospital_dr_name_g) {
        this.hospital_dr_name_g = hospital_dr_name_g;
    }

    public String getHospital_service_type_other() {
        return hospital_service_type_other;
    }

    public void setHospital_service_type_other(String hospital_service_type_other) {
        this.hospital_service_type_other = hospital_service_type_other;
    }

    public String getHospital_area_g() {
        return hospital_area_g;
    }

    public void setHospital_area_g(String hospital_area_g) {
        this.hospital_area_g = hospital_area_g;
    }

    public String getHospital_area_id_g() {
        return hospital_area_id_g;
    }

    public void setHospital_area_id_g(String hospital_area_id_g) {
        this.hospital_area_id_g = hospital_area_id_g;
    }

    public String getHospital_city_id_g() {
        return hospital_city_id_g;
    }

    public void setHospital_city_id_g(String hospital_city_id_g) {
        this.hospital_city_id_g = hospital_city_id_g;
    }

    public String getHospital_service_type_g() {
        return hospital_service_type_g;
    }

    public String getHospital_dr_name() {
        return hospital_dr_name;
    }

    public void setHospital_dr_name(String hospital_dr_name) {
        this.hospital_dr_name = hospital_dr_name;
    }

    public void setHospital_service_type_g(String hospital_service_type_g) {
        this.hospital_service_type_g = hospital_service_type_g;
    }

    public String getHospital_service_type() {
        return hospital_service_type;
    }

    public void setHospital_service_type(String hospital_service_type) {
        this.hospital_service_type = hospital_service_type;
    }

    public String getHospital_pincode() {
        return hospital_pincode;
    }

    public void setHospital_pincode(String hospital_pincode) {
        this.hospital_pincode = hospital_pincode;
    }

    public String getHospital_area() {
        return hospital_area;
    }

    public void setHospital_area(String hospital_area) {
        this.hospital_area = hospital_area;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getHospital_number() {
        return hospital_number;
    }

    public void setHospital_number(String hospital_number) {
        this.hospital_number = hospital_number;
    }

    public String getHospital_address() {
        return hospital_address;
    }

    public void setHospital_address(String hospital_address) {
        this.hospital_address = hospital_address;
    }

    public String getHospital_photo() {
        return hospital_photo;
    }

    public void setHospital_photo(String hospital_photo) {
        this.hospital_photo = hospital_photo;
    }

    public String getHospital_state_id() {
        return hospital_state_id;
    }

    public void setHospital_state_id(String hospital_state_id) {
        this.hospital_state_id = hospital_state_id;
    }

    public String getHospital_city_id() {
        return hospital_city_id;
    }

    public void setHospital_city_id(String hospital_city_id) {
        this.hospital_city_id = hospital_city_id;
    }

    public String getHospital_area_id() {
        return hospital_area_id;
    }

    public void setHospital_area_id(String hospital_area_id) {
        this.hospital_area_id = hospital_area_id;
    }

    public String getHospital_name_g() {
        return hospital_name_g;
    }

    public void setHospital_name_g(String hospital_name_g) {
        this.hospital_name_g = hospital_name_g;
    }

    public String getHospital_address_g() {
        return hospital_address_g;
    }

    public void setHospital_address_g(String hospital_address_g) {
        this.hospital_address_g = hospital_address_g;
    }
}
