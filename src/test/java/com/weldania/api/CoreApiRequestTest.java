/*
 * Robolectric tests for the REST client against the local backend server. One test signs in, waits
 * until the cached access token should be stale, and checks that a profile request still succeeds
 * with a new token, and that a reply not matching the requested model faults the task. The other
 * posts to the settings endpoint through SignatureInterceptor, with the right key, a wrong key and
 * an Arabic default locale, and checks the HTTP status of each. Every test starts its own server,
 * and tearDown stops it.
 */
package com.weldania.api;

import static com.weldania.api.ApiTestSupport.await;
import static com.weldania.api.ApiTestSupport.login;
import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import backend.BackendServer;
import bolts.Task;

import com.veltatix.youbo.api.requestmodels.GetProfileDetailReqModel;
import com.veltatix.youbo.api.responsemodels.GetProfileDetailGson;
import com.weldania.data.CacheManager;

import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the REST client rests on: token refresh and retry, and the request signature. */
@RunWith(RobolectricTestRunner.class)
public class CoreApiRequestTest {

    /**
     * Robolectric's application instance serves as the context for the token cache and the
     * requests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        // Unlike the plain start in the other test, this start passes an extra argument, which
        // this test needs for its token to go stale.
        BackendServer.start(8085, 1);
        await(login(context, "bob@youbo.test", "bob-pass1"));
        String firstToken = CacheManager.coreApiTokenStore.find(ApiConfig.getAudience()).getAccessToken();
        // The pause lets the first token go out of date, so the next request has to refresh it.
        Thread.sleep(1500);

        GetProfileDetailReqModel reqModel = new GetProfileDetailReqModel();
        reqModel.email = "bob@youbo.test";
        // The empty braces make an anonymous subclass, whose superclass type argument stays
        // readable by reflection at run time.
        GetProfileDetailGson profile = await(new CoreApiRequest<GetProfileDetailGson>(context,
                "cb5a9ed4-37fe-e811-8207-1831bfb60712", reqModel) {
        }.execute());

        assertEquals("bob_youbo.test@localhost", profile.jid);
        // A different cached token after the call shows that the token was refreshed and not
        // reused.
        assertNotEquals(firstToken, CacheManager.coreApiTokenStore.find(ApiConfig.getAudience()).getAccessToken());

        // A reply that does not fit the asked model fails the call instead of leaving it waiting.
        Task<List<String>> unfit = new CoreApiRequest<List<String>>(context,
                "cb5a9ed4-37fe-e811-8207-1831bfb60712", reqModel) {
        }.execute();
        // The task is polled until it completes, and it must then be faulted and not left pending.
        waitFor(unfit::isCompleted);
        assertTrue(unfit.isFaulted());
    }

    @Test
    public void serverTakesOnlyRequestsSignedWithTheAppKey() throws Exception {
        BackendServer.start(8085);
        String body = "{\"language\":\"en-US\",\"device_type\":0,\"content\":{\"app_id\":\"" + ApiConfig.getAppId() + "\"}}";

        // Both responses are declared in the try header so each is closed on exit, even if an
        // assertion fails.
        try (Response signed = post(new SignatureInterceptor(ApiConfig.getAppId(), ApiConfig.getApiKey()), body);
             Response wrongKey = post(new SignatureInterceptor(ApiConfig.getAppId(),
                     Base64.encodeToString("another key".getBytes("UTF-8"), Base64.NO_WRAP)), body)) {
            assertEquals(200, signed.code());
            assertTrue(signed.body().string().contains("\"code\":200"));
            // The same request signed with the Base64 of another key is rejected with 401, so the
            // signature depends on the key.
            assertEquals(401, wrongKey.code());
        }

        // A device whose locale writes other digits still signs the timestamp the server reads.
        Locale locale = Locale.getDefault();
        // Changing the default locale may change how numbers are formatted, so this checks that
        // the timestamp is still signed in a form the server accepts.
        Locale.setDefault(new Locale("ar", "EG"));
        try (Response arabic = post(new SignatureInterceptor(ApiConfig.getAppId(), ApiConfig.getApiKey()), body)) {
            assertEquals(200, arabic.code());
        } finally {
            // Restored in finally so the changed locale does not leak into later tests.
            Locale.setDefault(locale);
        }
    }

    /**
     * Builds a new client for each call, so each request passes only through the given signer; the
     * call runs synchronously and the caller must close the response.
     */
    private static Response post(SignatureInterceptor signer, String body) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(signer).build();
        return client.newCall(new Request.Builder().url(ApiConfig.getSettingsUrl())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build()).execute();
    }
}
