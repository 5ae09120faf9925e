package com.solleria.headphonetools.utils.crypto;

/**
 * Key names used with CryptoUtils. The session seed is written under KEY, SEED_KEY or DEFAULT_KEY
 * and read back by one check-in, and item payloads are read under KEY and DEFAULT, so all of them
 * name the same key.
 */
public enum CipherKeys {
    KEY,
    SEED_KEY,
    DEFAULT_KEY,
    DEFAULT
}
