/*
 * Lazily created singleton that turns strings into Base64 text and back with one AES key. The
 * constructor derives the key from a fixed string, so values written in one run decrypt in later
 * runs. encrypt draws a fresh IV per call, so the same input gives different output each time.
 */
package com.bridetra.platform.single.codec;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored values: AES-128/CBC with a random IV put before the cipher text, then Base64.
 */
public final class StringCodec {

    private static final String TAG = "StringCodec";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static StringCodec instance;

    private final SecretKeySpec key;

    private final SecureRandom random = new SecureRandom();

    private StringCodec() {
        try {
            // The key is the first 16 bytes of the SHA-256 digest, the 128-bit size AES needs.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest("dk.platform.single.values".getBytes("UTF-8"));
            byte[] keyBytes = new byte[16];
            System.arraycopy(digest, 0, keyBytes, 0, keyBytes.length);
            key = new SecretKeySpec(keyBytes, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized StringCodec getInstance() {
        if (instance == null) {
            instance = new StringCodec();
        }
        return instance;
    }

    /**
     * For "abc", PKCS5 padding fills one 16-byte block, so 16 IV bytes plus 16 cipher bytes, 32 in
     * all, are encoded into 44 characters. A null value or a cipher failure surfaces as
     * IllegalStateException.
     */
    public String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(value.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // null when the text is not something encrypt made
    public String decrypt(String value) {
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            // Anything under 32 bytes cannot hold an IV plus at least one padded block, so it is
            // refused before the cipher runs.
            if (in.length < 32) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            // The first 16 bytes are the IV. A wrong key, altered text or bad padding makes
            // doFinal throw, and the catch turns that into null.
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            Log.w(TAG, "cannot decrypt: " + e);
            return null;
        }
    }
}
