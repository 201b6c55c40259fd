/*
 * Turns server reply text into typed bean lists. Each public method parses the reply with org.json
 * and accepts it only when its status string equals "1". It then takes the result array, writes it
 * back to text, and has a fresh Jackson ObjectMapper bind that text into an ArrayList of one bean
 * type. The methods share no state and may be called in any order. Each returns null when the
 * status differs or when any step throws, after printing the stack trace.
 */
package com.galdenix.careline.jsonparsing;

import com.galdenix.careline.bean.Category;
import com.galdenix.careline.bean.City;
import com.galdenix.careline.bean.Service_model;
import com.galdenix.careline.bean.Society;
import com.galdenix.careline.bean.State;
import com.galdenix.careline.bean.Subitem;
import com.galdenix.careline.bean.mybooking;
import com.galdenix.careline.bean.userdetail;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCategory {

    private static String TAG = GetCategory.class.getSimpleName();


    /**
     * Example: {"status":"1","result":[{"cat_id":3}]} gives one Category with cat_id 3 and null
     * strings; a result of [] gives an empty list, not null; {"status":"0"} gives null.
     */
    public ArrayList<Category> getCategoryLidt(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // getString throws when status is absent, so a reply without it ends in the catch and
            // returns null.
            String str = obj.getString("status");
            if (str.equals("1")) {
                // Throws if result is missing or is not an array, which also lands in the catch.
                JSONArray result = obj.getJSONArray("result");
                // A new mapper with default settings on each call; nothing is cached between
                // calls.
                ObjectMapper mapper = new ObjectMapper();
                // readValue with a JavaType returns an unchecked generic value; for the abstract
                // List type Jackson builds an ArrayList, which is why this assignment holds at run
                // time.
                ArrayList<Category> list = mapper.readValue(result.toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, Category.class));
                return list;
            }
        } catch (Exception e) {
            // Prints the trace and falls through to the null return; the exception is not
            // rethrown.
            e.printStackTrace();
        }


        // Reached both when status is not "1" and after any exception, so callers cannot tell the
        // two apart and must check for null.
        return null;
    }

    /**
     * Same steps as getCategoryLidt, bound into Subitem.
     */
    public ArrayList<Subitem> getSubitem(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String str = obj.getString("status");
            if (str.equals("1")) {
                JSONArray result = obj.getJSONArray("result");
                ObjectMapper mapper = new ObjectMapper();
                ArrayList<Subitem> list = mapper.readValue(result.toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, Subitem.class));
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }


    /**
     * The code matches getSubitem line for line; records are read into Subitem, and any field a
     * record lacks stays 0 or null.
     */
    public ArrayList<Subitem> getSoc_List(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String str = obj.getString("status");
            if (str.equals("1")) {
                JSONArray result = obj.getJSONArray("result");
                ObjectMapper mapper = new ObjectMapper();
                ArrayList<Subitem> list = mapper.readValue(result.toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, Subitem.class));
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }


    /**
     * Only the reply-level status is checked; each mybooking's own status field is copied through
     * untouched.
     */
    public ArrayList<mybooking> getMyBooking(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String str = obj.getString("status");
            if (str.equals("1")) {
                JSONArray result = obj.getJSONArray("result");
                ObjectMapper mapper = new ObjectMapper();
                ArrayList<mybooking> list = mapper.readValue(result.toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, mybooking.class));
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }


    /**
     * Binds result into Society, whose ignoreUnknown setting drops any extra keys in each record.
     */
    public ArrayList<Society> getSociety(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String str = obj.getString("status");
            if (str.equals("1")) {
                JSONArray result = obj.getJSONArray("result");
                ObjectMapper mapper = new ObjectMapper();
                ArrayList<Society> list = mapper.readValue(result.toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, Society.class));
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }



    /**
     * Binds into City; since all its fields are strings, numeric ids arrive as text.
     */
    public ArrayList<City> getCity(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String str = obj.getString("status");
            if (str.equals("1")) {
                JSONArray result = obj.getJSONArray("result");
                ObjectMapper mapper = new ObjectMapper();
                ArrayList<City> list = mapper.readValue(result.toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, City.class));
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }


    /**
     * State has no ignoreUnknown setting, and this mapper keeps Jackson's default of failing on
     * unknown properties, so one extra key in any record makes this return null.
     */
    public ArrayList<State> getState(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String str = obj.getString("status");
            if (str.equals("1")) {
                JSONArray result = obj.getJSONArray("result");
                ObjectMapper mapper = new ObjectMapper();
                ArrayList<State> list = mapper.readValue(result.toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, State.class));
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Binds into Service_model, which ignores unknown keys.
     */
    public ArrayList<Service_model> getService(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String str = obj.getString("status");
            if (str.equals("1")) {
                JSONArray result = obj.getJSONArray("result");
                ObjectMapper mapper = new ObjectMapper();
                ArrayList<Service_model> list = mapper.readValue(result.toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, Service_model.class));
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Same unknown-key rule as getState: userdetail lacks ignoreUnknown, so an unexpected key
     * yields null, and u_id must be a number or numeric text.
     */
    public ArrayList<userdetail> getuserDetail(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String str = obj.getString("status");
            if (str.equals("1")) {
                JSONArray result = obj.getJSONArray("result");
                ObjectMapper mapper = new ObjectMapper();
                ArrayList<userdetail> list = mapper.readValue(result.toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, userdetail.class));
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }


    /**
     * Same code as getCategoryLidt; binding into Category lets a record fill the banner_* fields,
     * while any cat_* keys it lacks stay null or 0.
     */
    public ArrayList<Category> getsliderlist(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String str = obj.getString("status");
            if (str.equals("1")) {
                JSONArray result = obj.getJSONArray("result");
                ObjectMapper mapper = new ObjectMapper();
                ArrayList<Category> list = mapper.readValue(result.toString(),
                        mapper.getTypeFactory().constructCollectionType(List.class, Category.class));
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

}
