package com.weldania.api;

import android.content.Context;
import android.text.TextUtils;

import com.weldania.R;
import com.weldania.api.model.ResponseStatusModel;

import d.e.c.f_2;
import d.e.c.q;
import d.e.c.s;

import h.a0;
import h.b0;
import h.c0;
import h.e_2;
import h.v;
import h.x;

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

    private String accessToken;

    private Context context;

    private String url;

    private Type resultType;

    private f_2 gson;

    private x httpClient;

    private String clientId;

    private String clientSecret;

    /**
     * Optional; when null the envelope carries no "content" field.
     */
    private JSONObject requestBody = null;

    protected JsonRequest(Context context, String url, JSONObject body) {
        this.context = context;
        // Runs before requestBody is set, since it only needs the URL.
        initialize(url);
        requestBody = body;
    }

    protected static <TResult> JsonRequest<TResult> create(Context context, String url, JSONObject body) {
        return new JsonRequest<TResult>(context, url, body);
    }

    private void initialize(String url) {
        clientId = ApiConfig.getAppId();
        clientSecret = ApiConfig.getApiKey();

        this.url = url;

        // initialize Gson
        d.e.c.g_2 gsonBuilder = new d.e.c.g_2();
        gsonBuilder.a("M/d/yy hh:mm a");
        gsonBuilder.a(Date.class, (d.e.c.k_2<Date>) (json, typeOfT, context) -> new Date(json.c().m()));
        gsonBuilder.a(Date.class, (s<Date>) (src, typeOfSrc, context) -> new q(src.getTime()));
        gson = gsonBuilder.a();

        // initialize http client
        x.b_2 builder = new x.b_2();
        builder.a(new SignatureInterceptor(clientId, clientSecret));
        httpClient = builder.a();
    }

    protected c.g_2<TResult> execute() {
        final c.h_2<TResult> resultHolder = new c.h_2<>();

        try {
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            String appLanguage = language;
            // Builds a tag such as "en-US", or just "en" when the locale has no country.
            if (!TextUtils.isEmpty(country)) {
                appLanguage = language + "-" + country;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("language", appLanguage);
            jsonObject.put("device_type", 0);

            if (requestBody != null) {
                jsonObject.put("content", requestBody);
            }

            final b0 body = b0.a(v.b("application/json; charset=utf-8"), jsonObject.toString());

            a0.a_2 requestBuilder = new a0.a_2();
            // With no setAccessToken call this sends "bearer null".
            requestBuilder.b("Authorization", "bearer " + accessToken);
            requestBuilder.b(url);
            requestBuilder.a(body);
            final a0 request = requestBuilder.a();

            httpClient.a(request).a(new h.f_2() {
                @Override
                public void a(e_2 call, c0 response) {

                    if (response.f()) {
                        String result = response.a().e();

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            // Without a result type the response body is not parsed into a model
                            // and the caller gets null on success.
                            if (resultType != null) {
                                ResponseStatusModel responseStatus = gson.a(jsonObject.getString("status"), ResponseStatusModel.class);

                                if (responseStatus.code == 200) {
                                    TResult resultModel = gson.a(jsonObject.getString("data"), resultType);
                                    resultHolder.a(resultModel);
                                } else {
                                    resultHolder.a(new Exception(responseStatus.message));
                                }
                            } else {
                                resultHolder.a((TResult) null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON yields a null result, not an error, the same as a
                            // missing result type.
                            resultHolder.a((TResult) null);
                        }
                    } else {
                        response.c();
                        String error = response.a().e();
                        resultHolder.a(new Exception(error));
                    }
                }

                @Override
                public void a(e_2 call, IOException e) {
                    call.cancel();
                    Exception exception = e;
                    if (e instanceof ConnectException) {
                        // Connection failures surface as the localized no-internet message.
                        exception = new Exception(context.getString(R.string.msg_no_internet));
                    }
                    resultHolder.a((Exception) exception);
                }
            });
        } catch (Exception e) {
            resultHolder.a((Exception) e);
        }

        return resultHolder.a();
    }

    protected JsonRequest<TResult> setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    protected JsonRequest<TResult> setResultType(Type resultType) {
        this.resultType = resultType;
        return this;
    }
}
