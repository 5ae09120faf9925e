package com.solleria.headphonetools.hpt_servlet_keys.sendables;

import com.google.gson.k_2;

import serialization.Serialized;

public class app {
    @Serialized
    public String identifier;
    @Serialized
    public String version_number;
    @Serialized
    public boolean hasHuaweiInstalled;

    /**
     * Reads nothing from this. The returned object comes only from json, so any instance can be
     * used to call it.
     */
    public app fromJson(String json) {

        k_2 gsonBuilder = new k_2();

        gsonBuilder.b();

        return gsonBuilder.a().b(app.class, json);
    }


    public String toJson() {
        k_2 gsonBuilder = new k_2();

        gsonBuilder.b();

        return gsonBuilder.a().h(this);
    }
}
