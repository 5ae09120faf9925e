package com.solleria.headphonetools.utils.onlineutils.versionchecker;

import com.google.gson.j_2;

public class AppVersion {

    @k6.a_2
    String versionName;

    @k6.a_2
    String versionCode;

    @k6.a_2
    String changeLog;


    /**
     * Reads nothing from this instance; the result comes only from the json argument.
     */
    public AppVersion fromJson(String json){
        j_2 builder = new j_2();
        builder.b();
        return (AppVersion) builder.a().b(AppVersion.class, json);
    }

    public String toJson(){
        j_2 builder = new j_2();
        builder.b();
        return builder.a().g(this);
    }
}
