/*
 * Builds an OAuth token request as a form POST, using either a refresh-token grant or a password
 * grant, sends it asynchronously with OkHttp and hands back a Bolts task. A static factory picks
 * the form body, and initialize sets the URL, the Gson and the client. execute posts the form and
 * completes the task from OkHttp's callback. Each instance builds its own OkHttpClient.
 */
package com.weldania.api;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.weldania.api.model.OAuthTokenModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import okhttp3.FormBody;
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

    /**
     * The two constructors differ only in parameter count, five for a refresh grant and six for a
     * password grant; the factories below select them by grant name.
     */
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
        // Only a deserializer is registered, so token replies decode Date fields from JSON numbers
        // as epoch milliseconds.
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });

        this.gson = builder.create();
        this.httpClient = new OkHttpClient.Builder().build();
    }

    /**
     * Form fields for the refresh grant; client_id and client_secret carry the app id and API key
     * that CoreApiRequest passes in.
     */
    private void buildRefreshBody(String refresh_token, String audience, String client_id, String client_secret) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("refresh_token", refresh_token);
        builder.add("grant_type", "refresh_token");
        builder.add("client_id", client_id);
        builder.add("client_secret", client_secret);
        builder.add("audience", audience);
        formBody = builder.build();
    }

    /**
     * Form fields for the password grant, sent with the same client and audience fields as a
     * refresh.
     */
    private void buildPasswordBody(String password, String username, String audience, String client_id, String client_secret) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("username", username);
        builder.add("Password", password);
        builder.add("grant_type", "password");
        builder.add("client_id", client_id);
        builder.add("client_secret", client_secret);
        builder.add("audience", audience);
        formBody = builder.build();
    }

    protected Task<OAuthTokenModel> execute() {

        final TaskCompletionSource<OAuthTokenModel> source = new TaskCompletionSource<>();

        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(formBody);

            Request request2 = builder.build();
            Call call = httpClient.newCall(request2);

            // The call runs on OkHttp's own thread and the task is completed from its callbacks,
            // so continuations on the task start there unless they are given another executor.
            call.enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // A success body is read once and parsed whole into OAuthTokenModel.
                    if (response.isSuccessful()) {
                        String result = response.body().string();

                        OAuthTokenModel model = gson.fromJson(result, OAuthTokenModel.class);
                        source.setResult(model);
                    }else{
                        String result = response.body().string();
                        // Every error status except 400 fails with the reply text. A 400 fails
                        // with the fixed text UNAUTHORIZED_401, which CoreApiRequest takes as the
                        // signal to log the user out.
                        if(response.code() != 400){
                            source.setError(new Exception(result));
                        }else{
                            source.setError(new Exception("UNAUTHORIZED_401"));
                        }
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures, timeouts and cancellations arrive here and fail the task
                    // with the IOException itself.
                    call.cancel();
                    source.setError(e);

                }
            });

        } catch (Exception e) {
            // Errors while building the request, such as a malformed URL, fail the task instead of
            // being thrown to the caller.
            source.setError(e);
        }
        return source.getTask();
    }
}
