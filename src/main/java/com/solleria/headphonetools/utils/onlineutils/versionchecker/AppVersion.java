/*
 * Holds a version name, code and changelog, converted to and from JSON by Gson, which reads and
 * writes only the fields marked with Expose.
 */
package com.solleria.headphonetools.utils.onlineutils.versionchecker;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public class AppVersion {

    @Expose
    String versionName;

    @Expose
    String versionCode;

    @Expose
    String changeLog;


    /**
     * Does not change the instance it is called on; it returns a new instance built from the JSON.
     */
    public AppVersion fromJson(String json){
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        return (AppVersion) builder.create().fromJson(json, AppVersion.class);
    }

    public String toJson(){
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        return builder.create().toJson(this);
    }
}
