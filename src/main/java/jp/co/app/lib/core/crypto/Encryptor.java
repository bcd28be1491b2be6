/*
 * Encrypts UTF-8 text with AES/CBC/PKCS5Padding and returns the cipher text as single-line Base64.
 */
package jp.co.app.lib.core.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with the given key and IV (16 bytes each); the cipher text comes back in Base64.
 */
public class Encryptor {
    public static String encrypt(String text, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV are the strings' UTF-8 bytes. A key of unsupported length or an IV that
            // is not 16 bytes makes init throw.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // NO_WRAP keeps the output free of line breaks.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure becomes an unchecked exception that keeps the cause.
            throw new IllegalStateException("encryption failed", e);
        }
    }
}
