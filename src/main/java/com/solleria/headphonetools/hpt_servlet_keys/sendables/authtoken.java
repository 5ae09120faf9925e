package com.solleria.headphonetools.hpt_servlet_keys.sendables;

import com.google.gson.k_2;

import serialization.Serialized;

public class authtoken extends Sendable {
    @Serialized
    public String token_hash;
    @Serialized
    public String user_username;
    @Serialized
    public boolean is_social;

    /**
     * As in app.fromJson, the receiver is unused and the result is built from json alone.
     */
    public authtoken fromJson(String json) {

        k_2 gsonBuilder = new k_2();

        gsonBuilder.b();

        return gsonBuilder.a().b(authtoken.class, json);
    }


    public String toJson() {
        k_2 gsonBuilder = new k_2();

        gsonBuilder.b();

        return gsonBuilder.a().h(this);
    }
}
