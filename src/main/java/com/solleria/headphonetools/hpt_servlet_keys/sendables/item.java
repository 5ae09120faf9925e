/*
 * Item record converted to and from JSON by Gson restricted to @Expose fields. description, rating
 * and deleted lack @Expose, so toJson never writes them and fromJson leaves them at their declared
 * values: null, "0" and "0".
 */
package com.solleria.headphonetools.hpt_servlet_keys.sendables;

import com.google.gson.GsonBuilder;

import com.google.gson.annotations.Expose;

public class item extends Sendable {
    @Expose
    public String md5;
    @Expose
    public String name;

    public String description;
    @Expose
    public String model;
    public String rating = "0";


    public String deleted = "0";
    @Expose
    public String flagged = "0";

    @Expose
    public String type = "0";

    @Expose
    public String user_username;
    @Expose
    public String user_usermail;


    @Expose
    public String simplified_datas;

    @Expose
    public String url;

    /**
     * Defaulting to "" makes toJson emit an empty jsonFile; Gson by default omits null fields such
     * as an unset md5 or url.
     */
    @Expose
    public String jsonFile = "";


    public item fromJson(String json) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        return gsonBuilder.create().fromJson(json, item.class);
    }


    public String toJson() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        return gsonBuilder.create().toJson(this);
    }
}
