/*
 * Uploads one file as a multipart POST to an endpoint looked up from the cache, and returns a
 * Bolts task that completes with the parsed upload result. upload() is the entry point: it checks
 * connectivity, then either runs uploadWithRetry for a secured endpoint or calls uploadFile once.
 * uploadWithRetry refreshes the OAuth token when isTokenExpired says so, then loops through
 * uploadFile attempts and refreshes the token after each failed attempt. Tokens pass between these
 * steps through CacheManager's token store: saveToken writes them and uploadFile reads them at
 * send time, so a refresh takes effect on the next attempt. Set any progress listener before
 * calling upload().
 */
package com.weldania.api;

import android.content.Context;
import android.net.Uri;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.weldania.ChatApplication;
import com.weldania.R;
import com.weldania.api.model.CoreUploadModel;
import com.weldania.api.model.OAuthTokenModel;
import com.weldania.api.model.ResponseStatusModel;
import com.weldania.data.CacheManager;
import com.weldania.event.ToggleEvent;
import com.weldania.media2.AppUtils;
import com.weldania.media2.PrefsManager;
import com.weldania.media2.ProgressRequestBody;
import com.weldania.media2.ToastHelper;
import com.weldania.model.CoreApi;
import com.weldania.model.CoreApiToken;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Throw an upload file request and process the response
 */

public class FileUploader {

    /**
     * Handed to ProgressRequestBody. If it is still null when uploadFile runs, a no-op listener is
     * installed and kept, so a listener set after the first upload() call is used by later
     * attempts but not earlier ones.
     */
    private ProgressRequestBody.ProgressListener progressListener;

    private Context context;

    private File file;

    private String targetId;

    /**
     * Sent as the "type" query parameter of the upload URL; nothing in this class changes it from
     * "0".
     */
    private String type = "0";

    private Gson gson;

    /**
     * Upload endpoint from the cache, possibly null when nothing is cached under its key. In that
     * case upload() takes the single-attempt path, where the failure of coreApi.getValue() inside
     * uploadFile's try block turns into a faulted task.
     */
    private CoreApi coreApi;

    /**
     * Token endpoint; its getValue() is the URL passed to every refresh request.
     */
    private CoreApi oauthApi;

    private OkHttpClient httpClient;

    private String clientId;

    private String clientSecret;

    /**
     * Cached endpoints and client credentials are read once, here, through initialize(), so an
     * uploader sees the cache as it was when it was built. targetId and file are only read later,
     * by uploadFile.
     */
    protected FileUploader(Context context, String targetId, File file) {
        this.context = context;
        initialize();
        this.targetId = targetId;
        this.file = file;
    }

    /**
     * Returns an empty string when nothing is cached for the audience, so the request then goes
     * out with an "Authorization" header of just "bearer ".
     */
    private String loadAccessToken(String audienceId) {
        CoreApiToken coreApiToken = CacheManager.coreApiTokenStore.find(audienceId);
        if (coreApiToken != null) {
            return coreApiToken.getAccessToken();
        } else {
            return "";
        }
    }

    /**
     * Caches the token under its audience so that later loadAccessToken and isTokenExpired calls
     * see it. The expiry is stored as a decimal string of the parsed instant's getTime() times
     * 1000, or "0" when the text cannot be parsed.
     */
    private void saveToken(String accessToken, String expiredTime, String audience) {
        // Parses an HTTP-date style expiry, read in UTC regardless of device zone; the pattern
        // uses 24-hour "HH" with English day and month names.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            expiredTime = String.valueOf(formatter.parse(expiredTime).getTime() * 1000);
        } catch (ParseException e) {
            expiredTime = "0";
        }
        // cache the token
        CoreApiToken coreApiToken = new CoreApiToken(audience, accessToken, expiredTime);
        CacheManager.coreApiTokenStore.save(coreApiToken);
    }

    /**
     * The returned task comes from resultHolder, not from the continuation chain. It completes
     * when an attempt succeeds, when a refresh fails with UNAUTHORIZED_401, or when the attempt
     * limit is reached.
     */
    private Task<CoreUploadModel> uploadWithRetry() {
        final TaskCompletionSource<CoreUploadModel> resultHolder = new TaskCompletionSource<>();
        // Loop state lives in Capture holders because the anonymous continuations can only
        // reference effectively final locals. retries counts predicate checks, isProcessing turns
        // false on success or logout, and tempMessage holds the latest upload error for the
        // limit-reached failure.
        final Capture<Integer> retries = new Capture<>(0);
        final Capture<Boolean> isProcessing = new Capture<>(true);
        final Capture<String> tempMessage = new Capture<>("Over retry limit");
        // Refreshed tokens are stored here, but uploadFile reads the token from the cache itself,
        // which saveToken has already updated.
        final Capture<String> accessToken = new Capture<>(loadAccessToken(coreApi.getAudId()));

        Task.forResult(null)
            .onSuccessTask(new Continuation<Object, Task<OAuthTokenModel>>() {
                @Override
                public Task<OAuthTokenModel> then(Task<Object> request) {
                    if (isTokenExpired()) {
                        // refresh
                        return OauthTokenRequest.createRefreshTokenRequest(
                                oauthApi.getValue(),
                                getRefreshToken(),
                                getAudienceId(),
                                clientId,
                                clientSecret
                        ).execute();
                    } else {
                        // Returning null skips the refresh and lets the chain move on to the
                        // token-saving step.
                        return null;
                    }
                }
            })
            .continueWith(new Continuation<OAuthTokenModel, Void>() {
                    @Override
                    public Void then(Task<OAuthTokenModel> request) {
                        // continueWith runs whether or not the preliminary refresh succeeded, so a
                        // failed refresh still leads into the upload loop.
                        if (!request.isCancelled()) {
                            if (request.isFaulted()) { // fail to get new login
                                request.getError();
                            } else {
                                // save tokens
                                OAuthTokenModel tokenModel = request.getResult();
                                accessToken.set(tokenModel.access_token);
                                saveToken(tokenModel.access_token, tokenModel.expired_time, tokenModel.audience);
                            }
                        }

                        return null;
                    }
            })
            .continueWhile(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // The predicate runs before each body iteration: retries becomes 1, then
                        // 2, and both allow an attempt; at 3 the loop stops with tempMessage as
                        // the error. So there are at most two uploads, and two failed uploads end
                        // with the second upload's message. After a success on the first attempt,
                        // the next check sees retries 2 and isProcessing false, and stops.
                        retries.set(retries.get() + 1);
                        if (retries.get() >= 3) {
                            // trySetError is used because the result may already be set, for
                            // example by a success on the second attempt, which leaves retries at
                            // 3 here. It then returns false instead of throwing.
                            resultHolder.trySetError(new Exception(tempMessage.get()));
                            return false;
                        }
                        // continue retry
                        return isProcessing.get();
                    }
                }, new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> request) {
                        // Each iteration builds a fresh chain: upload, then a refresh on failure,
                        // then saving the token or handling the refresh error. The predicate is
                        // checked again only after this chain completes.
                        return Task.forResult(null)
                            .onSuccessTask(new Continuation<Object, Task<CoreUploadModel>>() {
                                @Override
                                public Task<CoreUploadModel> then(Task<Object> request) {
                                    // create upload request
                                    return uploadFile();
                                }
                            })
                            .continueWithTask(new Continuation<CoreUploadModel, Task<OAuthTokenModel>>() {
                                @Override
                                public Task<OAuthTokenModel> then(Task<CoreUploadModel> response) {
                                    if (!response.isCancelled()) {
                                        if (response.isFaulted()) { // fail to upload
                                            Exception exception = response.getError();
                                            // Kept so that hitting the attempt limit reports the
                                            // last upload error instead of the initial "Over retry
                                            // limit" text.
                                            tempMessage.set(exception.getLocalizedMessage());
                                            // refresh token
                                            return OauthTokenRequest.createRefreshTokenRequest(
                                                    oauthApi.getValue(),
                                                    getRefreshToken(),
                                                    getAudienceId(),
                                                    clientId,
                                                    clientSecret
                                            ).execute();
                                        } else {
                                            // upload successfully
                                            CoreUploadModel coreUploadModel = response.getResult();
                                            resultHolder.setResult(coreUploadModel);
                                            // Stops the loop at the next predicate check; the null
                                            // return below means no refresh follows a success.
                                            isProcessing.set(false);
                                        }
                                    }

                                    return null;
                                }
                            })
                            .continueWith(new Continuation<OAuthTokenModel, Void>() {
                                @Override
                                public Void then(Task<OAuthTokenModel> request) {
                                    if (!request.isCancelled()) {
                                        if (request.isFaulted()) { // fail to refresh token
                                            String code = request.getError().getMessage();
                                            // Only a refresh error whose message is exactly
                                            // UNAUTHORIZED_401 ends the loop early. Any other
                                            // refresh failure leaves isProcessing true, so the
                                            // next attempt still runs until the limit.
                                            if ("UNAUTHORIZED_401".equals(code)) {
                                                ToastHelper.show(context, "Unauthorized login");
                                                // Posts the logout toggle before failing the task,
                                                // so listeners react even if no one observes the
                                                // returned task.
                                                postLogoutEvent();
                                                isProcessing.set(false);
                                                resultHolder.trySetError(request.getError());
                                            }
                                        } else {
                                            // save tokens
                                            OAuthTokenModel tokenModel = request.getResult();
                                            accessToken.set(tokenModel.access_token);
                                            saveToken(tokenModel.access_token, tokenModel.expired_time, tokenModel.audience);
                                        }
                                    }

                                    return null;
                                }
                            });
                    }
                }
            );

        return resultHolder.getTask();
    }

    /**
     * Completes its task from OkHttp's callback thread. Any exception while building the request,
     * such as a null coreApi, faults the task instead of propagating.
     */
    private Task<CoreUploadModel> uploadFile() {
        final TaskCompletionSource<CoreUploadModel> resultHolder = new TaskCompletionSource<>();

        try {
            // A null media type means the file part is sent without a Content-Type of its own.
            RequestBody fileBody = RequestBody.create(null, file);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            // The file travels in a form field named "test", under the file's own name.
            builder.addFormDataPart("test", file.getName(), fileBody);

            MultipartBody requestBody = builder.build();

            if (progressListener == null) {
                progressListener = new ProgressRequestBody.ProgressListener() {
                    @Override
                    public void onProgress(long bytesWritten, long contentLength) {
                        return;
                    }
                };
            }

            ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, progressListener);

            // For a base URL U and target "abc" this yields U?id=abc&type=0, with the values
            // encoded by Uri.Builder.
            Uri.Builder builder1 = Uri.parse(coreApi.getValue()).buildUpon()
                    .appendQueryParameter("id", targetId)
                    .appendQueryParameter("type", type);

            String uploadUrl = builder1.build().toString();
            Request.Builder requestBuilder = new Request.Builder();
            // The token is read from the cache at send time, so a token saved by a refresh in the
            // retry loop is picked up by the next attempt.
            requestBuilder.addHeader("Authorization", "bearer " + loadAccessToken(getAudienceId()));
            requestBuilder.url(uploadUrl);
            requestBuilder.post(progressRequestBody);

            final Request request = requestBuilder.build();

            httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {

                    if (response.isSuccessful()) {
                        String result = response.body().string();

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Expects a body of the form {"status":{...},"data":{...}}. The code
                            // inside "status", not only the HTTP status, decides success, and any
                            // other code turns its message into the error.
                            ResponseStatusModel responseStatus = gson.fromJson(jsonObject.getString("status"), ResponseStatusModel.class);

                            if (responseStatus.code == 200) {
                                CoreUploadModel resultModel = gson.fromJson(jsonObject.getString("data"), CoreUploadModel.class);
                                resultHolder.setResult(resultModel);
                            } else {
                                resultHolder.setError(new Exception(responseStatus.message));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON resolves the task with a null model rather than an
                            // error, so callers must handle a null result.
                            resultHolder.setResult(null);
                        }
                    } else {
                        response.code();
                        // For a non-2xx response, the raw body text becomes the error message,
                        // which the retry loop then keeps in tempMessage.
                        String error = response.body().string();
                        resultHolder.setError(new Exception(error));
                    }
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    call.cancel();
                    Exception exception = e;
                    if (e instanceof ConnectException) {
                        // Only a ConnectException is replaced by the localized no-internet
                        // message; other IOExceptions fault the task unchanged.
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

    private String getAudienceId() {
        // Uses the cached endpoint's audience, or the ApiConfig default when no endpoint was
        // cached.
        return coreApi != null ? coreApi.getAudId() : ApiConfig.getAudience();
    }

    private String getRefreshToken() {
        // Read from preferences under "refresh_token"; nothing in this class writes it.
        return PrefsManager.INSTANCE.getString("refresh_token");
    }

    private void postLogoutEvent() {
        EventBus.getDefault().post(new ToggleEvent(true));
    }

    private void initialize() {
        clientId = ApiConfig.getAppId();
        clientSecret = ApiConfig.getApiKey();

        // Both endpoints are looked up by fixed keys, and find can yield null. Only coreApi is
        // null-checked, in upload() and getAudienceId.
        coreApi = CacheManager.coreApiStore.find("ca5a9ed4-37fe-e811-8207-1831bfb60712");

        oauthApi = CacheManager.coreApiStore.find("8e5a9ed4-37fe-e811-8207-1831bfb60712");

        // initialize Gson
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        // The registered adapters read and write Date as a JSON number of epoch milliseconds.
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gsonBuilder.registerTypeAdapter(Date.class, (com.google.gson.JsonDeserializer<Date>) (json, typeOfT, context) -> new Date(json.getAsJsonPrimitive().getAsLong()));
        gsonBuilder.registerTypeAdapter(Date.class, (JsonSerializer<Date>) (src, typeOfSrc, context) -> new JsonPrimitive(src.getTime()));
        gson = gsonBuilder.create();

        // initialize http client
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A plain client, built without the SignatureInterceptor that JsonRequest adds.
        httpClient = builder.build();
    }

    /**
     * Compares the current timestamp plus 60000 with the cached token's modified value. For
     * example, with now at 1,000,000 and a stored 1,030,000, the sum 1,060,000 is larger, so the
     * token counts as expired. With no cached token the stored value is 0, so it always counts as
     * expired.
     */
    private boolean isTokenExpired() {
        long modifiedTime = 0;
        CoreApiToken coreApiToken = CacheManager.coreApiTokenStore.find(coreApi.getAudId());
        if (coreApiToken != null) {
            // Long.parseLong throws NumberFormatException on non-numeric text; inside
            // uploadWithRetry that faults the first step instead of escaping.
            modifiedTime = Long.parseLong(coreApiToken.getDtModified());
        }

        long currentTime = Long.parseLong(AppUtils.getTimestamp());
        long expiredTime = currentTime + 60000L; // add 1 min

        return expiredTime > modifiedTime;
    }

    public Task<CoreUploadModel> upload() {
        // check internet first
        if (!ChatApplication.isNetworkAvailable(context)) {
            // Shows the no-internet toast itself, so callers only see a cancelled task with no
            // error attached.
            String message = context.getString(R.string.msg_no_internet);
            ToastHelper.show(context, message);
            // Returns a cancelled task instead of attempting the upload.
            return Task.cancelled();
        }

        // Only secured endpoints go through the refresh-and-retry loop; others, and an endpoint
        // not cached yet, upload once.
        if (coreApi != null && coreApi.getIsSecured()) {
            return uploadWithRetry();
        } else {
            return uploadFile();
        }
    }

    /**
     * Returns this for chaining with upload(); it only affects attempts that start after it is
     * called.
     */
    public FileUploader setProgressListener(ProgressRequestBody.ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }
}
