/*
 * OkHttp interceptor that adds an HMAC signature header to each request. intercept copies the body
 * into a buffer and passes the method, full URL and body bytes to buildAuthorization.
 * buildAuthorization returns "amx accessKey:signature:nonce:timestamp", which is set as
 * X-Authorization before the request proceeds.
 */
package com.weldania.api;

import android.net.Uri;
import android.util.Base64;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureInterceptor implements Interceptor {

    private String accessKey;

    private String secretKey;

    public SignatureInterceptor(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    private String buildAuthorization(String method,
                                      String endPoint,
                                      byte[] bytes)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // The whole URL, query included, is percent-encoded by Uri.encode and then lowercased
        // before signing.
        endPoint = Uri.encode(endPoint);
        endPoint = endPoint.toLowerCase();

        // The timestamp is in seconds. It and a fresh random nonce appear both in the signed
        // string and in the header, so each call produces a different signature.
        long timeStamp = System.currentTimeMillis() / 1000;
        String nonce = UUID.randomUUID().toString();

        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] md5Digest = digest.digest(bytes);
        // A request with no body hashes zero bytes, which still yields a fixed MD5 value.
        String md5Hash = Base64.encodeToString(md5Digest, Base64.NO_WRAP);

        // The six fields are concatenated with no separators, in the order accessKey, method,
        // encoded URL, timestamp, nonce, body hash.
        String formatString = "%s%s%s%d%s%s";
        // Locale.US keeps the timestamp in ASCII digits whatever the device's locale.
        String rawSignature = String.format(Locale.US, formatString,
                accessKey, method, endPoint, timeStamp, nonce, md5Hash);

        // The secret key is Base64 text, decoded here into the raw HMAC key; flag 0 is
        // Base64.DEFAULT.
        byte[] decodedKey = Base64.decode(secretKey, 0);
        byte[] hashedDigest = hmacSha256(rawSignature.getBytes("UTF-8"), decodedKey);
        String signature = Base64.encodeToString(hashedDigest, Base64.NO_WRAP);

        // amx AccessKey:Signature:Nonce:TimeStamp
        formatString = "amx %s:%s:%s:%d";
        return String.format(Locale.US, formatString, accessKey, signature, nonce, timeStamp);
    }

    private byte[] hmacSha256(byte[] value, byte[] key)
            throws InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(value);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        if (request != null) {
            RequestBody firstBody = request.body();
            HttpUrl url = request.url();

            String method = request.method();
            request.headers();

            Buffer bufferBody = new Buffer();

            if (firstBody != null) {
                // Writing the body into a separate buffer lets it be hashed while the request
                // keeps its own body object.
                firstBody.writeTo(bufferBody);
            }

            String amxAuth = "";

            try {
                amxAuth = buildAuthorization(method, url.toString(), bufferBody.readByteArray());
            } catch (Exception e) {
                // If signing throws, the header is still sent, with an empty value, and the
                // request proceeds.
                e.printStackTrace();
            }

            Request.Builder builder = request.newBuilder();
            // header() replaces any X-Authorization value already present rather than adding a
            // second one.
            builder.header("X-Authorization", amxAuth);
            request = builder.build();
        }

        return chain.proceed(request);
    }
}
