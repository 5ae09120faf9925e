package com.solleria.headphonetools.utils.crypto;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import crypto.FileCrypto;

/**
 * Text form of FileCrypto: AES under the app key, Base64 encoded. Used for the stored session seed
 * and for the item payloads the online database keeps.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String encrypt(Context context, String text, CipherKeys key) {
        try {
            return Base64.encodeToString(FileCrypto.encrypt(context, text, FileCrypto.KeyType.DEFAULT), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the text is not something encrypt produced.
     */
    public static String decrypt(Context context, String text, CipherKeys key) {
        try {
            return FileCrypto.decrypt(context, Base64.decode(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), FileCrypto.KeyType.DEFAULT);
        } catch (Exception e) {
            return null;
        }
    }
}
