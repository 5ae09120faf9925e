/*
 * Holds an app identifier, a version number and a flag, and converts them to and from JSON with
 * Gson limited to @Expose fields. fromJson ignores the receiver's fields and returns a new
 * instance, so the call reads new app().fromJson(json).
 */
package com.solleria.headphonetools.hpt_servlet_keys.sendables;

import com.google.gson.GsonBuilder;

import com.google.gson.annotations.Expose;

public class app {
    @Expose
    public String identifier;
    @Expose
    public String version_number;
    @Expose
    public boolean hasHuaweiInstalled;

    public app fromJson(String json) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        return gsonBuilder.create().fromJson(json, app.class);
    }


    public String toJson() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        return gsonBuilder.create().toJson(this);
    }
}
