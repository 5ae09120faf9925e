package com.solleria.headphonetools.items;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;

public class HeadphonesDB {

    @Expose
    public String downloadUrl;
    @Expose
    public String version;
    /**
     * Typed, so Gson reads the elements as Headphone.
     */
    @Expose
    public ArrayList<Headphone> headphones;
}
