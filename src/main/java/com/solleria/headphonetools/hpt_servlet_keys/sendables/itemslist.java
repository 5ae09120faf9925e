/*
 * Wraps a list of item records for JSON transfer; Gson applies the same @Expose filter to every
 * element, so item's unexposed fields drop out of each one.
 */
package com.solleria.headphonetools.hpt_servlet_keys.sendables;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;

public class itemslist {

    @Expose
    public ArrayList<item> items;

    /**
     * Gson builds instances through this no-arg constructor, so JSON with no "items" key still
     * yields an empty list rather than null.
     */
    public itemslist(){
        items = new ArrayList<>();
    }

    public itemslist fromJson(String json){
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        return gsonBuilder.create().fromJson(json, itemslist.class);
    }


    public String toJson(){
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        return gsonBuilder.create().toJson(this);
    }
}
