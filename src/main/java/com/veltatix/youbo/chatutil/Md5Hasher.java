/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal.
 */
package com.veltatix.youbo.chatutil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

public class Md5Hasher {
    public static String md5Hex(String message) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            // getBytes() uses the platform default charset, so the hash of non-ASCII text depends
            // on that charset.
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder(digest.length << 1);
            for (int i = 0; i < digest.length; i++) {
                // Each byte becomes two hex digits, high nibble first. Masking with 0xf0 before
                // the shift removes sign extension from negative bytes, so the 16-byte digest
                // yields 32 characters.
                sb.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(digest[i] & 0x0f, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e, null);
        }
        // Null is returned only when the MD5 algorithm is not available.
        return null;
    }
}
