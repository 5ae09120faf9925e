package com.solleria.headphonetools.hpt_servlet_keys.sendables;

import com.google.gson.k_2;

import java.util.ArrayList;

import serialization.Serialized;

public class itemslist {

    @Serialized
    public ArrayList<item> items;

    /**
     * Starts with an empty list, so items is never null on an object made with new.
     */
    public itemslist(){
        items = new ArrayList<>();
    }

    /**
     * Ignores this and returns a separate object built from json.
     */
    public itemslist fromJson(String json){
        k_2 gsonBuilder = new k_2();

        gsonBuilder.b();

        return gsonBuilder.a().b(itemslist.class,json);
    }


    public String toJson(){
        k_2 gsonBuilder = new k_2();

        gsonBuilder.b();

        return gsonBuilder.a().h(this);
    }
}
