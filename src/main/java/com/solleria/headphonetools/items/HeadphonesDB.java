package com.solleria.headphonetools.items;

import java.util.ArrayList;

import app.json.Stored;

public class HeadphonesDB {

    @Stored
    public String downloadUrl;
    @Stored
    public String version;
    /**
     * A raw ArrayList, so the element type is not checked.
     */
    @Stored
    public ArrayList headphones;
}
