package com.weldania.api;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.weldania.api.model.OAuthTokenModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import h.q;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

public class OauthTokenRequest {
    private RequestBody formBody;
    private String url;
    private Gson gson;
    private OkHttpClient httpClient;

    protected OauthTokenRequest(String url, String refresh_token, String audience, String client_id, String client_secret) {
        initialize(url);
        buildRefreshBody(refresh_token, audience, client_id, client_secret);
    }

    protected OauthTokenRequest(String url, String password, String username, String audience, String client_id, String client_secret) {
        initialize(url);
        buildPasswordBody(password, username, audience, client_id, client_secret);
    }

    protected static OauthTokenRequest createRefreshTokenRequest(String url, String refresh_token, String audience, String client_id, String client_secret) {
        return new OauthTokenRequest(url, refresh_token, audience, client_id, client_secret);
    }

    protected static OauthTokenRequest createPasswordRequest(String url, String password, String username, String audience, String client_id, String client_secret) {
        return new OauthTokenRequest(url, password, username, audience, client_id, client_secret);
    }

    private void initialize(String url) {
        this.url = url;

        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        builder.a(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                return new Date(json.c().m());
            }
        });

        this.gson = builder.a();
        this.httpClient = new OkHttpClient.Builder().a();
    }

    private void buildRefreshBody(String refresh_token, String audience, String client_id, String client_secret) {
        q.a_2 builder = new q.a_2();
        builder.a("refresh_token", refresh_token);
        builder.a("grant_type", "refresh_token");
        builder.a("client_id", client_id);
        builder.a("client_secret", client_secret);
        builder.a("audience", audience);
        formBody = builder.a();
    }

    private void buildPasswordBody(String password, String username, String audience, String client_id, String client_secret) {
        q.a_2 builder = new q.a_2();
        builder.a("username", username);
        builder.a("Password", password);
        builder.a("grant_type", "password");
        builder.a("client_id", client_id);
        builder.a("client_secret", client_secret);
        builder.a("audience", audience);
        formBody = builder.a();
    }

    protected Task<OAuthTokenModel> execute() {

        final TaskCompletionSource<OAuthTokenModel> source = new TaskCompletionSource<>();

        try {
            Request.Builder builder = new Request.Builder();
            builder.b(url);
            builder.a(formBody);

            Request request2 = builder.a();
            Call call = httpClient.newCall(request2);

            call.enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {

                    if (response.f()) {
                        String result = response.a().e();

                        OAuthTokenModel model = gson.fromJson(result, OAuthTokenModel.class);
                        source.a(model);
                    }else{
                        String result = response.a().e();
                        if(response.c() != 400){
                            source.a(new Exception(result));
                        }else{
                            source.a(new Exception("UNAUTHORIZED_401"));
                        }
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    source.a(e);

                }
            });

        } catch (Exception e) {
            source.a(e);
        }
        return source.a();
    }
}
