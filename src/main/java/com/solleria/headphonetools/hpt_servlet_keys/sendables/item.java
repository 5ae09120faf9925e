package com.solleria.headphonetools.hpt_servlet_keys.sendables;

import com.google.gson.k_2;

import serialization.Serialized;

public class item extends Sendable {
    @Serialized
    public String md5;
    @Serialized
    public String name;

    public String description;
    @Serialized
    public String model;
    /**
     * Counts and flags are strings, defaulting to "0" on objects made with new.
     */
    public String rating = "0";


    public String deleted = "0";
    @Serialized
    public String flagged = "0";

    @Serialized
    public String type = "0";

    @Serialized
    public String user_username;
    @Serialized
    public String user_usermail;


    @Serialized
    public String simplified_datas;

    @Serialized
    public String url;

    @Serialized
    public String jsonFile = "";


    public item fromJson(String json) {

        k_2 gsonBuilder = new k_2();

        gsonBuilder.b();

        return gsonBuilder.a().b(item.class, json);
    }


    public String toJson() {
        k_2 gsonBuilder = new k_2();

        gsonBuilder.b();

        return gsonBuilder.a().h(this);
    }
}
