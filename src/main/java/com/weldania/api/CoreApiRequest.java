/*
 * Sends JSON requests to server endpoints that are looked up by name in a local cache, decodes the
 * reply into the type a subclass gives for TResult, and keeps OAuth tokens fresh for secured
 * endpoints. Construction resolves the target endpoint, the token endpoint and the Gson setup.
 * execute then chooses either a plain call or a retry loop that refreshes the access token between
 * attempts. Access tokens are shared through CacheManager's token store, keyed by audience, and
 * the refresh token through PrefsManager, so login must have run before a secured call can
 * refresh. retrieveCoreApis fills the endpoint cache that the constructors read.
 */
package com.weldania.api;

import android.content.Context;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.weldania.ChatApplication;
import com.weldania.StringResourceIds;
import com.weldania.api.model.CoreApiModel;
import com.weldania.api.model.CoreApiModelItem;
import com.weldania.api.model.OAuthTokenModel;
import com.weldania.data.CacheManager;
import com.weldania.event.ToggleEvent;
import com.weldania.media2.AppUtils;
import com.weldania.media2.PrefsManager;
import com.weldania.media2.ToastHelper;
import com.weldania.model.CoreApi;
import com.weldania.model.CoreApiToken;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreApiRequest<TResult> {
    private String appId;
    private String apiKey;

    /**
     * Type used to decode replies, taken from the subclass's type argument; a direct new
     * CoreApiRequest<Foo>(...) with no subclass leaves it null.
     */
    private Type resultType;
    /**
     * Token endpoint, found under a fixed id in the endpoint cache; its value is the URL that
     * password and refresh grants post to.
     */
    private CoreApi authApi;
    /**
     * Target endpoint found by apiName; it is null when the cache has no entry for that name, and
     * execute treats that as not secured.
     */
    private CoreApi coreApi;

    private Gson gson;
    /**
     * Request body; it stays null when none is given or when the model could not be turned into a
     * JSONObject.
     */
    private JSONObject params = null;
    private Context context;

    public CoreApiRequest(Context context, String apiName) {
        this(context, apiName, null);
    }

    public CoreApiRequest(Context context, String apiName, JSONObject params) {
        this.context = context;
        initialize(apiName);
        this.params = params;
    }

    /**
     * A JSONObject argument binds to the previous constructor as the more specific overload, so
     * only other models reach this one and go through Gson, which writes their Date fields as
     * epoch milliseconds.
     */
    public <TModel> CoreApiRequest(Context context, String apiName, TModel bodyModel) {
        this.context = context;
        // initialize has to run before serializing, because it creates the Gson used on the next
        // lines.
        initialize(apiName);

        try {
            String json = this.gson.toJson(bodyModel);
            this.params = new JSONObject(json);
        } catch (JSONException e) {
            // On a JSONException params stays null and the error is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached access token for the audience, or an empty string when none is stored;
     * callers pass it to the request without checking.
     */
    private String loadAccessToken(String audId) {
        String token = "";
        CoreApiToken coreApiToken = CacheManager.coreApiTokenStore.find(audId);
        if(coreApiToken != null){
            token = coreApiToken.getAccessToken();
        }

        return token;
    }

    // Resolves the type argument a subclass passes for TResult; null when there is none
    private Type resolveResultType(Class<?> clazz){
        Type superclass = clazz.getGenericSuperclass();
        if (superclass instanceof Class<?>) {
            return null;
        }
        // Only a parameterized superclass reaches this point: an anonymous subclass new
        // CoreApiRequest<User>(...){} gives User. The first type argument is canonicalized so that
        // it compares equal to Gson's own type representations.
        ParameterizedType type = (ParameterizedType) superclass;

        Type fType = null;
        if (type != null) {
            fType = com.google.gson.internal.$Gson$Types.canonicalize(type.getActualTypeArguments()[0]);
        }
        return fType;
    }

    private void saveToken(String token, String expired_date, String audience){
        // Parses the expiry as an HTTP-style date in GMT using US day and month names, independent
        // of the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // If parsing fails, "0" is kept as the stored expiry, which is the same value
        // isTokenExpired uses when no token is cached.
        String expired_ts = "0";
        try {
            // Stores the parsed epoch milliseconds multiplied by 1000, so a parse result of 1,500
            // ms is saved as "1500000". isTokenExpired compares this stored number directly with
            // AppUtils.getTimestamp().
            expired_ts = String.valueOf(dateFormat.parse(expired_date).getTime() * 1000L);
        } catch (ParseException e) {

        }

        CoreApiToken token2 = new CoreApiToken(audience, token, expired_ts);
        CacheManager.coreApiTokenStore.save(token2);
    }

    private void initialize(String apiName) {
        this.appId = ApiConfig.getAppId();
        this.apiKey = ApiConfig.getApiKey();
        this.resultType = resolveResultType(this.getClass());

        this.coreApi = CacheManager.coreApiStore.find(apiName);
        this.authApi = CacheManager.coreApiStore.find("8e5a9ed4-37fe-e811-8207-1831bfb60712");

        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");


        // Dates are read from JSON numbers as epoch milliseconds and written back with getTime(),
        // so date fields travel as numbers and not in the text pattern set above.
        builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) ->
                new Date(json.getAsJsonPrimitive().getAsLong()));


        builder.registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) ->
                new JsonPrimitive(date.getTime()));

        this.gson = builder.create();
    }

    /**
     * Sends a secured request with the cached access token. It refreshes the token first when it
     * is near expiry, and again after each failed attempt. All continuations share the Capture
     * holders: count and doRetry drive the loop, message keeps the last failure text for the final
     * error, and accessToken carries a refreshed token into the next attempt. The returned task is
     * completed from inside the chain, not by the chain's own result.
     */
    private Task<TResult> fetchWithRetry() {
        final TaskCompletionSource<TResult> task = new TaskCompletionSource<>();
        final Capture<Integer> count = new Capture<>(0);
        final Capture<Boolean> doRetry = new Capture<>(true);
        final Capture<String> message = new Capture<>("Over retry limit");
        final Capture<String> accessToken = new Capture<>(loadAccessToken(this.coreApi.getAudId()));

        Task.forResult(null).onSuccessTask(new Continuation<Object, Task<OAuthTokenModel>>() {
            @Override
            public Task<OAuthTokenModel> then(Task<Object> result) {
                // Refreshes up front only when the cached token is within the expiry buffer;
                // returning null lets the chain go on with no token result.
                if(isTokenExpired()){
                    return OauthTokenRequest.createRefreshTokenRequest(authApi.getValue(), getRefreshToken(), getAudienceId(), appId, apiKey).execute();
                }
                return null;
            }
        }).continueWith(new Continuation<OAuthTokenModel, Void>() {
            @Override
            public Void then(Task<OAuthTokenModel> result) {
                if(!result.isCancelled()){
                    if(result.isFaulted()){
                        // a failed refresh is left to the request loop below
                        result.getError();
                    }else{
                        //refresh token successfully
                        OAuthTokenModel tokenModel = result.getResult();
                        // The fresh token replaces the one loaded at the start and is cached for
                        // later requests to the same audience.
                        accessToken.set(tokenModel.access_token);
                        saveToken(tokenModel.access_token, tokenModel.expired_time, tokenModel.audience);
                    }
                }
                return null;
            }
        }).continueWhile(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                //Prepare for retry
                count.set(count.get() + 1);
                // count is raised before the check, so the body runs for counts 1 and 2. The third
                // check ends the loop with an error that carries the last captured message, for
                // example the reply text of the second failed attempt.
                if(count.get() >= 3){
                    task.setError(new Exception(message.get()));
                    return false;
                }else{
                    // doRetry becomes false after a success or after an unauthorized refresh,
                    // which ends the loop without another attempt.
                    return doRetry.get();
                }
            }
        }, new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> result) {
                return Task.forResult(null).onSuccessTask(new Continuation<Object, Task<TResult>>() {
                    @Override
                    public Task<TResult> then(Task<Object> result) {
                        // Each attempt builds a new request, so the token sent is the one
                        // refreshed by the previous attempt.
                        JsonRequest<TResult> request = JsonRequest.create(context, coreApi.getValue(), params);
                        request.setAccessToken(accessToken.get());
                        request.setResultType(resultType);
                        return request.execute();
                    }
                }).continueWithTask(new Continuation<TResult, Task<OAuthTokenModel>>() {
                    @Override
                    public Task<OAuthTokenModel> then(Task<TResult> result) {
                        if(!result.isCancelled()){
                            if(result.isFaulted()){
                                Exception error = result.getError();
                                // Kept so that the error raised at the attempt limit reports the
                                // request's own failure.
                                message.set(error.getLocalizedMessage());

                                //retry - refresh token
                                return OauthTokenRequest.createRefreshTokenRequest(authApi.getValue(), getRefreshToken(), getAudienceId(), appId, apiKey).execute();
                            }else{
                                TResult resultModel = result.getResult();
                                // Completes the caller's task and stops the loop; returning null
                                // then gives the next step no refresh result to handle.
                                task.setResult(resultModel);
                                doRetry.set(false);
                            }
                        }

                        return null;
                    }
                }).continueWith(new Continuation<OAuthTokenModel, Void>() {
                    @Override
                    public Void then(Task<OAuthTokenModel> result) {
                        if(!result.isCancelled()){
                            if(result.isFaulted()){

                                Exception error = result.getError();
                                // This local message shadows the captured one, so a refresh error
                                // never replaces the request error kept for the limit message.
                                String message = error.getMessage();

                                // OauthTokenRequest turns an HTTP 400 from the token endpoint into
                                // this text. In that case the user is told to log in again, a
                                // ToggleEvent(true) is posted and the loop stops. Other refresh
                                // errors leave doRetry true, so the next attempt runs with the old
                                // token.
                                if("UNAUTHORIZED_401".equals(message)) {
                                    ToastHelper.show(context, context.getString(StringResourceIds.error_msg_unauthorized_login));
                                    postLogoutEvent();
                                    task.setError(error);
                                    doRetry.set(false);
                                }
                            }else{
                                //refresh token successfully
                                OAuthTokenModel tokenModel = result.getResult();
                                accessToken.set(tokenModel.access_token);
                                saveToken(tokenModel.access_token, tokenModel.expired_time, tokenModel.audience);
                            }
                        }
                        return null;
                    }
                });
            }
        });

        return task.getTask();
    }

    private void saveRefreshToken(String refresh_token){
        PrefsManager.INSTANCE.putString("refresh_token", refresh_token);
    }

    /**
     * Sends the request with no access token and passes its result or error straight to the
     * returned task.
     */
    private Task<TResult> fetchPublic() {
        final TaskCompletionSource<TResult> task = new TaskCompletionSource<>();

        final JsonRequest<TResult> request = JsonRequest.create(context, coreApi.getValue(), this.params);
        request.setResultType(resultType);
        request.execute().continueWith(new Continuation<TResult, Task<Void>>() {
            @Override
            public Task<Void> then(Task<TResult> result) {
                if(!result.isCancelled()){
                    if(result.isFaulted()){
                        Exception error = result.getError();
                        task.setError(error);
                    }else{
                        TResult resultModel = result.getResult();
                        task.setResult(resultModel);
                    }
                }
                return null;
            }
        });

        return  task.getTask();
    }

    /**
     * Falls back to the configured default audience when the endpoint is unknown.
     */
    private String getAudienceId(){
        if(this.coreApi != null){
            return  this.coreApi.getAudId();
        }else{
            return ApiConfig.getAudience();
        }
    }

    private String getRefreshToken() {
        return PrefsManager.INSTANCE.getString("refresh_token");
    }

    private void postLogoutEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ToggleEvent(true));
    }

    /**
     * The token counts as expired when the current timestamp plus a 60,000 buffer exceeds the
     * stored expiry, and the expiry is 0 when no token is cached. For example, a stored expiry of
     * 1,000,000 and a timestamp of 950,000 give 1,010,000, so a refresh runs.
     */
    private boolean isTokenExpired() {
        CoreApiToken coreApiToken = CacheManager.coreApiTokenStore.find(this.coreApi.getAudId());
        long dt_modified = 0;

        if(coreApiToken != null){
            dt_modified = Long.parseLong(coreApiToken.getDtModified());
        }

        long curr_ts = Long.parseLong(AppUtils.getTimestamp());
        long buffer_ts = 60000;
        curr_ts += buffer_ts;

        if(curr_ts > dt_modified){
            return true;
        }else{
            return false;
        }
    }

    public Task<TResult> execute(){

        // Fails at once without a network, using the localized no-internet text as the error
        // message.
        if(!ChatApplication.isNetworkAvailable(this.context)){
            return Task.forError(new Exception(this.context.getString(StringResourceIds.msg_no_internet)));
        }

        if(this.coreApi != null && this.coreApi.getIsSecured()){
            return fetchWithRetry();
        }else{
            return fetchPublic();
        }
    }

    /**
     * Exchanges the credentials for tokens, with the password argument first. It caches the access
     * token by audience and puts the refresh token in preferences, where fetchWithRetry later
     * reads it for refreshes.
     */
    public Task<Void> login(String password, String username) {
        final TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        OauthTokenRequest.createPasswordRequest(this.authApi.getValue(), password, username, getAudienceId(), appId, apiKey).execute().continueWith(new Continuation<OAuthTokenModel, Task<Void>>() {
            @Override
            public Task<Void> then(Task<OAuthTokenModel> result) {
                if(!result.isCancelled()){
                    if(result.isFaulted()){
                        Exception error = result.getError();
                        task.setError(error);
                    }else{
                        OAuthTokenModel tokenModel = result.getResult();
                        saveToken(tokenModel.access_token, tokenModel.expired_time, tokenModel.audience);
                        saveRefreshToken(tokenModel.refresh_token);

                        // A password returned with the token is stored only when the saved
                        // password is empty, so an existing value is not overwritten here.
                        if("".equals(PrefsManager.INSTANCE.getString("password"))) {
                            PrefsManager.INSTANCE.putString("password", tokenModel.password);
                        }

                        task.setResult(null);
                    }
                }
                return null;
            }
        });
        return task.getTask();
    }

    /**
     * Downloads endpoint definitions changed since the last check and caches them for the
     * constructors' lookups by name.
     */
    public Task<Void> retrieveCoreApis(){
        final TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        JSONObject params = new JSONObject();
        // The server's dt_last_modified from the previous successful call is sent back, so only
        // newer entries need to be returned.
        long last_checked_ts = PrefsManager.INSTANCE.getLong("retrieve_api_last_checked_date");

        try {
            params.put("app_id", this.appId);
            params.put("dt_last_modified", last_checked_ts);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Type resultType = new TypeToken<CoreApiModel>(){}.getType();
        JsonRequest<CoreApiModel> request = JsonRequest.create(this.context, ApiConfig.getSettingsUrl(), params);
        request.setAccessToken(loadAccessToken(ApiConfig.getAudience()));
        request.setResultType(resultType);
        request.execute().continueWith(new Continuation<CoreApiModel, Task<Void>>() {
            @Override
            public Task<Void> then(Task<CoreApiModel> result) {
                if(!result.isCancelled()){
                    if(result.isFaulted()){
                        Exception error = result.getError();
                        task.setError(error);
                    }else{
                        CoreApiModel coreApiModel = result.getResult();
                        ArrayList<CoreApi> coreApis = new ArrayList<>();
                        for(CoreApiModelItem modelItem : coreApiModel.core_api_list){
                            CoreApi coreApi = new CoreApi(modelItem.id, modelItem.name, modelItem.is_secured, modelItem.value, modelItem.aud_id, modelItem.dt_modified);
                            coreApis.add(coreApi);
                        }
                        CacheManager.coreApiStore.saveAll(coreApis);
                        // Saved only after the cache write, so a failed call asks for the same
                        // time window again next time.
                        PrefsManager.INSTANCE.putLong("retrieve_api_last_checked_date", coreApiModel.dt_last_modified);
                        task.setResult(null);
                    }
                }
                return null;
            }
        });

        return task.getTask();
    }
}
