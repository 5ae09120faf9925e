/*
 * Carries a token hash, a username and an is_social flag; it serializes only @Expose fields, and
 * fromJson builds a fresh authtoken rather than filling this one.
 */
package com.solleria.headphonetools.hpt_servlet_keys.sendables;

import com.google.gson.GsonBuilder;

import com.google.gson.annotations.Expose;

public class authtoken extends Sendable {
    @Expose
    public String token_hash;
    @Expose
    public String user_username;
    @Expose
    public boolean is_social;

    /**
     * A key absent from the JSON leaves the field null or false, and Gson ignores keys that match
     * no field.
     */
    public authtoken fromJson(String json) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        return gsonBuilder.create().fromJson(json, authtoken.class);
    }


    public String toJson() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        return gsonBuilder.create().toJson(this);
    }
}
