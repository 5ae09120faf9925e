/*
 * Encrypts strings to bytes and back with AES-CBC and PKCS5 padding, plus whole-file read and
 * write helpers for storing the results. encrypt prepends a fresh random IV to the cipher text and
 * decrypt splits that same layout, so bytes from encrypt must reach decrypt unchanged and with the
 * same KeyType. Keys are derived on each call from the key type's seed, so there is no key state
 * to set up.
 */
package crypto;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the app's headphone files (.hpf, .hpfdb) with AES/CBC under a fixed app key. Output is
 * a random 16-byte IV followed by the cipher text; only this app reads the files back.
 */
public final class FileCrypto {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public enum KeyType {
        DEFAULT("com.solleria.headphonetools.db");

        private final String seed;

        KeyType(String seed) {
            this.seed = seed;
        }

        SecretKeySpec key() throws GeneralSecurityException {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            // The first 16 bytes of the SHA-256 digest give a 128-bit AES key; the same seed
            // always yields the same key.
            return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
        }
    }

    private FileCrypto() {
    }

    public static byte[] encrypt(Context context, String text, KeyType keyType) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyType.key(), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Output length is 16 plus the padded body: 20 bytes of UTF-8 text pad to 32, giving 48.
        byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    public static String decrypt(Context context, byte[] data, KeyType keyType) throws GeneralSecurityException {
        // Anything shorter than one IV cannot hold the header; exactly 16 bytes passes here and
        // leaves an empty body for doFinal.
        if (data.length < IV_LENGTH) {
            throw new GeneralSecurityException("data too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyType.key(), new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    public static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // Sizes the buffer from file.length() and trims it if the stream ends early, so a file
            // that shrank while being read returns only the bytes actually read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return read == data.length ? data : Arrays.copyOf(data, read);
        }
    }

    public static void writeFile(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
