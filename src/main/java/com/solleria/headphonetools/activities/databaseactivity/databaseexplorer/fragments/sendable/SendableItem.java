/*
 * Turns a local Headphone or Equalization into the server item record used for upload. Both item
 * constructors delegate to toSendable, which fills the type, online name, device name, an MD5 hex
 * checksum of the plain JSON and the encrypted JSON. The headphone form also tries to attach a
 * simplified profile as JSON.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.sendable;

import android.content.Context;

import com.google.gson.Gson;
import com.solleria.headphonetools.hpt_servlet_keys.ServeltsKeys;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.item;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.crypto.CipherKeys;
import com.solleria.headphonetools.utils.crypto.CryptoUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.music.DeviceUtils;

/**
 * A local headphone or equalization made ready for upload, with the row's check state. The
 * payload is the item's upload copy, encrypted; the model is this device's.
 */
public class SendableItem {
    public final item item;
    /**
     * Starts false and is changed only by the check box row in SendableSection.
     */
    public boolean selected;

    public SendableItem(item item) {
        this.item = item;
    }

    public SendableItem(Headphone headphone, Context context) {
        // getCleanForUpload is called twice: once for the JSON and once for the name.
        this(toSendable(context, headphone.getCleanForUpload(context).toJson(), ServeltsKeys.item.type_headphone,
                headphone.getCleanForUpload(context).onlineName));
        try {
            // This uses the first equalization; an empty list makes get(0) throw, and the catch
            // leaves simplified_datas unset.
            item.simplified_datas = new Gson().toJson(headphone.getSimplifiedProfile(headphone.equalizations.get(0)));
        } catch (Exception ignored) {
        }
    }

    public SendableItem(Equalization equalization, Context context) {
        this(toSendable(context, equalization.getCleanForUpload(context).toJson(), ServeltsKeys.item.type_equalization,
                equalization.getCleanForUpload(context).onlineName));
    }

    private static item toSendable(Context context, String json, String type, String name) {
        item i = new item();
        i.type = type;
        i.name = name;
        i.model = DeviceUtils.getDeviceName();
        // The checksum is taken over the plain JSON before encryption.
        i.md5 = md5(json);
        i.jsonFile = CryptoUtils.encrypt(context, json, CipherKeys.KEY);
        return i;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads it back to 32 hex digits, so a
            // digest that starts with byte 0x0a yields "0a..." instead of "a...".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Falls back to the decimal String.hashCode when MD5 is not available, so "a" gives
            // "97".
            return String.valueOf(text.hashCode());
        }
    }
}
