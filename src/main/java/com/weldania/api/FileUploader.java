package com.weldania.api;

import android.content.Context;
import android.net.Uri;

import c.d_2;
import c.e_2;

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

import d.e.c.f_2;
import d.e.c.q;
import d.e.c.s;

import h.a0;
import h.b0;
import h.c0;
import h.w;
import h.x;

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

    private ProgressRequestBody.ProgressListener progressListener;

    private Context context;

    private File file;

    private String targetId;

    private String type = "0";

    private f_2 gson;

    private CoreApi coreApi;

    private CoreApi oauthApi;

    private x httpClient;

    private String clientId;

    private String clientSecret;

    protected FileUploader(Context context, String targetId, File file) {
        this.context = context;
        initialize();
        this.targetId = targetId;
        this.file = file;
    }

    private String loadAccessToken(String audienceId) {
        CoreApiToken coreApiToken = CacheManager.coreApiTokenStore.get(audienceId);
        if (coreApiToken != null) {
            return coreApiToken.getAccessToken();
        } else {
            return "";
        }
    }

    private void saveToken(String accessToken, String expiredTime, String audience) {
        // Parses an HTTP-date style expiry, read in UTC regardless of device zone; the pattern
        // uses 12-hour "hh" with no AM/PM marker.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss 'GMT'", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // The parsed millisecond value is multiplied by 1000 before it is stored as a string;
            // any unparseable input stores "0" instead.
            expiredTime = String.valueOf(formatter.parse(expiredTime).getTime() * 1000);
        } catch (ParseException e) {
            expiredTime = "0";
        }
        // cache the token
        CoreApiToken coreApiToken = new CoreApiToken(audience, accessToken, expiredTime);
        CacheManager.coreApiTokenStore.save(coreApiToken);
    }

    private c.g_2<CoreUploadModel> uploadWithRetry() {
        // Every step below writes its outcome into this holder, and the method returns the
        // holder's task.
        final c.h_2<CoreUploadModel> resultHolder = new c.h_2<>();
        final d_2<Integer> retries = new d_2<>(0);
        final d_2<Boolean> isProcessing = new d_2<>(true);
        // Stays as the final error text unless an upload failure replaces it with that failure's
        // message.
        final d_2<String> tempMessage = new d_2<>("Over retry limit");
        final d_2<String> accessToken = new d_2<>(loadAccessToken(coreApi.getAudId()));

        c.g_2.b((Object) null)
            .c(new e_2<Object, c.g_2<OAuthTokenModel>>() {
                @Override
                public c.g_2<OAuthTokenModel> a(c.g_2<Object> request) {
                    // Refreshes the token before the first attempt only when isTokenExpired()
                    // reports expiry; returning null skips the refresh.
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
                        return null;
                    }
                }
            })
            .a(new e_2<OAuthTokenModel, Void>() {
                    @Override
                    public Void a(c.g_2<OAuthTokenModel> request) {
                        // A cancelled refresh does nothing here, and a failed one only reads its
                        // error, so the loop still proceeds with the old token.
                        if (!request.c()) {
                            if (request.e()) { // fail to get new login
                                request.a();
                            } else {
                                // save tokens
                                OAuthTokenModel tokenModel = request.b();
                                // Updates the in-memory token and also persists it for later
                                // loadAccessToken() calls.
                                accessToken.a(tokenModel.access_token);
                                saveToken(tokenModel.access_token, tokenModel.expired_time, tokenModel.audience);
                            }
                        }

                        return null;
                    }
            })
            .a(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // The counter is raised before the check, so at most two upload attempts
                        // run before the loop stops with tempMessage as the error.
                        retries.a(retries.a() + 1);
                        if (retries.a() >= 3) {
                            resultHolder.a(new Exception(tempMessage.a()));
                            return false;
                        }
                        // continue retry
                        return isProcessing.a();
                    }
                }, new e_2<Void, c.g_2<Void>>() {
                    @Override
                    public c.g_2<Void> a(c.g_2<Void> request) {
                        return c.g_2.b((Object) null)
                            .c(new e_2<Object, c.g_2<CoreUploadModel>>() {
                                @Override
                                public c.g_2<CoreUploadModel> a(c.g_2<Object> request) {
                                    // create upload request
                                    return uploadFile();
                                }
                            })
                            .b(new e_2<CoreUploadModel, c.g_2<OAuthTokenModel>>() {
                                @Override
                                public c.g_2<OAuthTokenModel> a(c.g_2<CoreUploadModel> response) {
                                    // Any upload failure triggers a token refresh, whatever the
                                    // cause, and its message becomes the error reported if retries
                                    // run out.
                                    if (!response.c()) {
                                        if (response.e()) { // fail to upload
                                            Exception exception = response.a();
                                            tempMessage.a(exception.getLocalizedMessage());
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
                                            CoreUploadModel coreUploadModel = response.b();
                                            // Stores the result and stops the loop; returning null
                                            // then skips the refresh step.
                                            resultHolder.a(coreUploadModel);
                                            isProcessing.a(false);
                                        }
                                    }

                                    return null;
                                }
                            })
                            .a(new e_2<OAuthTokenModel, Void>() {
                                @Override
                                public Void a(c.g_2<OAuthTokenModel> request) {
                                    if (!request.c()) {
                                        if (request.e()) { // fail to refresh token
                                            String code = request.a().getMessage();
                                            // Only an exact "UNAUTHORIZED_401" message logs the
                                            // user out and stops retrying; other refresh failures
                                            // let the loop try again.
                                            if (code.equals("UNAUTHORIZED_401")) {
                                                ToastHelper.show(context, "Unauthorized login");
                                                postLogoutEvent();
                                                isProcessing.a(false);
                                            }
                                        } else {
                                            // save tokens
                                            OAuthTokenModel tokenModel = request.b();
                                            accessToken.a(tokenModel.access_token);
                                            saveToken(tokenModel.access_token, tokenModel.expired_time, tokenModel.audience);
                                        }
                                    }

                                    return null;
                                }
                            });
                    }
                }
            );

        return resultHolder.a();
    }

    private c.g_2<CoreUploadModel> uploadFile() {
        final c.h_2<CoreUploadModel> resultHolder = new c.h_2<>();

        try {
            // Passing null as the media type sends the part without a declared content type.
            b0 fileBody = b0.a(null, file);

            w.a_2 builder = new w.a_2();
            builder.a(w.f);
            // The form field name is "test"; the server must expect that name for the file part.
            builder.a("test", file.getName(), fileBody);

            w requestBody = builder.a();

            if (progressListener == null) {
                // A no-op listener is installed when none was set, so ProgressRequestBody always
                // has one.
                progressListener = new ProgressRequestBody.ProgressListener() {
                    @Override
                    public void onProgress(long bytesWritten, long contentLength) {
                        return;
                    }
                };
            }

            ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, progressListener);

            Uri.Builder builder1 = Uri.parse(coreApi.getValue()).buildUpon()
                    .appendQueryParameter("id", targetId)
                    .appendQueryParameter("type", type);

            String uploadUrl = builder1.build().toString();
            a0.a_2 requestBuilder = new a0.a_2();
            // Reads the token from the cache on each attempt, so a token saved by the retry loop
            // is picked up by the next upload.
            requestBuilder.b("Authorization", "bearer " + loadAccessToken(getAudienceId()));
            requestBuilder.b(uploadUrl);
            requestBuilder.a(progressRequestBody);

            final a0 request = requestBuilder.a();

            httpClient.a(request).a(new h.f_2() {
                @Override
                public void a(h.e_2 call, c0 response) {

                    if (response.f()) {
                        String result = response.a().e();

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            ResponseStatusModel responseStatus = gson.a(jsonObject.getString("status"), ResponseStatusModel.class);

                            // The HTTP status may be success while the body's status code is not
                            // 200; that case is reported as an error carrying the server message.
                            if (responseStatus.code == 200) {
                                CoreUploadModel resultModel = gson.a(jsonObject.getString("data"), CoreUploadModel.class);
                                resultHolder.a(resultModel);
                            } else {
                                resultHolder.a(new Exception(responseStatus.message));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON is reported as a null result, not as an error.
                            resultHolder.a((CoreUploadModel) null);
                        }
                    } else {
                        // On an HTTP failure the response body text becomes the exception message.
                        response.c();
                        String error = response.a().e();
                        resultHolder.a(new Exception(error));
                    }
                }

                @Override
                public void a(h.e_2 call, IOException e) {
                    call.cancel();
                    Exception exception = e;
                    if (e instanceof ConnectException) {
                        // A connection failure is reported with the localized no-internet message
                        // instead of the raw exception.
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

    private String getAudienceId() {
        // Falls back to the configured audience when no core API entry was cached.
        return coreApi != null ? coreApi.getAudId() : ApiConfig.getAudience();
    }

    private String getRefreshToken() {
        return PrefsManager.INSTANCE.getString("refresh_token");
    }

    private void postLogoutEvent() {
        EventBus.c().a(new ToggleEvent(true));
    }

    private void initialize() {
        clientId = ApiConfig.getAppId();
        clientSecret = ApiConfig.getApiKey();

        // The upload endpoint and the OAuth endpoint are looked up from the cache by fixed keys;
        // either can be null if not cached yet.
        coreApi = CacheManager.coreApiStore.get("ca5a9ed4-37fe-e811-8207-1831bfb60712");

        oauthApi = CacheManager.coreApiStore.get("8e5a9ed4-37fe-e811-8207-1831bfb60712");

        // initialize Gson
        d.e.c.g_2 gsonBuilder = new d.e.c.g_2();
        gsonBuilder.a("M/d/yy hh:mm a");
        // Dates are read from and written to JSON as epoch milliseconds.
        gsonBuilder.a(Date.class, (d.e.c.k_2<Date>) (json, typeOfT, context) -> new Date(json.c().m()));
        gsonBuilder.a(Date.class, (s<Date>) (src, typeOfSrc, context) -> new q(src.getTime()));
        gson = gsonBuilder.a();

        // initialize http client
        x.b_2 builder = new x.b_2();
        // Unlike JsonRequest, this client has no SignatureInterceptor; uploads carry only the
        // bearer token.
        httpClient = builder.a();
    }

    private boolean isTokenExpired() {
        long modifiedTime = 0;
        CoreApiToken coreApiToken = CacheManager.coreApiTokenStore.get(coreApi.getAudId());
        if (coreApiToken != null) {
            // getDtModified must hold a numeric string, or parseLong throws.
            modifiedTime = Long.parseLong(coreApiToken.getDtModified());
        }

        long currentTime = Long.parseLong(AppUtils.getTimestamp());
        long expiredTime = currentTime + 60000L; // add 1 min

        // Expired means the stored time is within one minute of now or earlier, e.g. now=1000000
        // gives 1060000, so any stored value up to 1060000 counts as expired; no cached token
        // counts as expired.
        return expiredTime > modifiedTime;
    }

    public c.g_2<CoreUploadModel> upload() {
        // check internet first
        if (!ChatApplication.isNetworkAvailable(context)) {
            String message = context.getString(R.string.msg_no_internet);
            ToastHelper.show(context, message);
            // Returns the library's no-argument task from c.g_2.i() instead of attempting the
            // upload.
            return c.g_2.i();
        }

        // Only secured endpoints go through the refresh-and-retry loop; others upload once.
        if (coreApi.getIsSecured()) {
            return uploadWithRetry();
        } else {
            return uploadFile();
        }
    }

    public FileUploader setProgressListener(ProgressRequestBody.ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }
}
