/*
 * Sends a signed JSON POST and returns a Bolts task carrying the parsed "data" part of the
 * response. Callers build a request with create, set the access token and result type, then call
 * execute. execute wraps the caller's body in an envelope with the locale and device type, and
 * SignatureInterceptor adds an X-Authorization header to every call. The response's "status"
 * object decides success, and without a result type any successful response resolves to null.
 */
package com.weldania.api;

import android.content.Context;
import android.text.TextUtils;

import com.weldania.R;
import com.weldania.api.model.ResponseStatusModel;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Throw an request and process the response
 */

public class JsonRequest<TResult> {

    /**
     * Sent as "bearer " followed by this value. If setAccessToken was never called, string
     * concatenation makes the header read "bearer null".
     */
    private String accessToken;

    private Context context;

    private String url;

    /**
     * Gson target type for the "data" field. When it is null, a successful response resolves to
     * null without "status" being read.
     */
    private Type resultType;

    private Gson gson;

    private OkHttpClient httpClient;

    private String clientId;

    private String clientSecret;

    private JSONObject requestBody = null;

    protected JsonRequest(Context context, String url, JSONObject body) {
        this.context = context;
        initialize(url);
        requestBody = body;
    }

    /**
     * Static factory that lets TResult be inferred from the assignment at the call site.
     */
    protected static <TResult> JsonRequest<TResult> create(Context context, String url, JSONObject body) {
        return new JsonRequest<TResult>(context, url, body);
    }

    private void initialize(String url) {
        clientId = ApiConfig.getAppId();
        clientSecret = ApiConfig.getApiKey();

        this.url = url;

        // initialize Gson
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gsonBuilder.registerTypeAdapter(Date.class, (com.google.gson.JsonDeserializer<Date>) (json, typeOfT, context) -> new Date(json.getAsJsonPrimitive().getAsLong()));
        gsonBuilder.registerTypeAdapter(Date.class, (JsonSerializer<Date>) (src, typeOfSrc, context) -> new JsonPrimitive(src.getTime()));
        gson = gsonBuilder.create();

        // initialize http client
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Every request from this client is signed with the app id and key before it is sent.
        builder.addInterceptor(new SignatureInterceptor(clientId, clientSecret));
        httpClient = builder.build();
    }

    protected bolts.Task<TResult> execute() {
        final bolts.TaskCompletionSource<TResult> resultHolder = new bolts.TaskCompletionSource<>();

        try {
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            String appLanguage = language;
            // For example, "en" with "US" gives "en-US"; an empty country leaves just "en".
            if (!TextUtils.isEmpty(country)) {
                appLanguage = language + "-" + country;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("language", appLanguage);
            // The body becomes {"language":...,"device_type":0,"content":...}, with "content"
            // omitted when no body was given.
            jsonObject.put("device_type", 0);

            if (requestBody != null) {
                jsonObject.put("content", requestBody);
            }

            final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.addHeader("Authorization", "bearer " + accessToken);
            requestBuilder.url(url);
            requestBuilder.post(body);
            final Request request = requestBuilder.build();

            httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.isSuccessful()) {
                        String result = response.body().string();

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            if (resultType != null) {
                                ResponseStatusModel responseStatus = gson.fromJson(jsonObject.getString("status"), ResponseStatusModel.class);

                                // Success depends on the code inside the JSON "status", so an HTTP
                                // 200 can still fault the task with the server's message.
                                if (responseStatus.code == 200) {
                                    TResult resultModel = gson.fromJson(jsonObject.getString("data"), resultType);
                                    resultHolder.setResult(resultModel);
                                } else {
                                    resultHolder.setError(new Exception(responseStatus.message));
                                }
                            } else {
                                resultHolder.setResult(null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON resolves with null rather than an error.
                            resultHolder.setResult(null);
                        } catch (RuntimeException e) {
                            // Unchecked errors, such as Gson parse failures, fault the task
                            // instead of escaping the OkHttp callback.
                            resultHolder.setError(e);
                        }
                    } else {
                        response.code();
                        String error = response.body().string();
                        // For a non-2xx response, the raw body text becomes the error message.
                        resultHolder.setError(new Exception(error));
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    Exception exception = e;
                    if (e instanceof ConnectException) {
                        // Only a ConnectException is replaced by the localized no-internet
                        // message.
                        exception = new Exception(context.getString(R.string.msg_no_internet));
                    }
                    resultHolder.setError(exception);
                }
            });
        } catch (Exception e) {
            resultHolder.setError(e);
        }

        return resultHolder.getTask();
    }

    protected JsonRequest<TResult> setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    protected JsonRequest<TResult> setResultType(Type resultType) {
        // Must describe TResult; Gson builds whatever this type says, and the task's generic type
        // is not checked against it.
        this.resultType = resultType;
        return this;
    }
}
