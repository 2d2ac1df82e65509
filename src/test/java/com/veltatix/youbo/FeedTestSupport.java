/*
 * Opens the dashboard after a real sign-in, finds its pages among the fragments, and waits on what
 * a page shows. It also reads a post straight from the server so tests can compare the screen with
 * the server's data. Every wait re-lays the window out, so list rows bound after data arrives are
 * counted.
 */
package com.veltatix.youbo;

import static com.veltatix.youbo.CommunityTestSupport.layout;
import static com.veltatix.youbo.CommunityTestSupport.texts;
import static com.weldania.api.ApiTestSupport.await;
import static com.weldania.api.ApiTestSupport.waitFor;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.activities.DashboardActivity;
import com.veltatix.youbo.api.requestmodels.GetHomePostsReqModel;
import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.weldania.api.CoreApiRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/** Test support for the feeds: the dashboard after a real sign-in, its pages, and the server's posts. */
public final class FeedTestSupport {

    public static final String WELCOME_POST = "p1000000-0000-4000-8000-000000000003";

    private FeedTestSupport() {
    }

    /**
     * signIn discards the activity the sign-in screen started, so the dashboard is built here; it
     * is laid out once so its pages have sizes.
     */
    public static DashboardActivity dashboard(String email, String password) throws Exception {
        CommunityTestSupport.signIn(email, password);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        layout(dashboard);
        return dashboard;
    }

    /** The dashboard page of this class. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F page(DashboardActivity dashboard, Class<F> type) {
        // Returns the first fragment of the type among those the manager currently holds, and
        // fails with an AssertionError if none match.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (F) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the page shows the text, laying the screen out each time so rows get bound. */
    public static void waitForText(DashboardActivity dashboard, Fragment page, String text) throws InterruptedException {
        // The screen is re-laid out on every check, because rows added after data arrives are only
        // bound during layout.
        waitFor(() -> {
            layout(dashboard);
            return texts(page.getView()).contains(text);
        });
    }

    public static RecyclerView list(Fragment page) {
        // Null when the page's view has no view with this id.
        return page.getView().findViewById(R.id.home_post_recycler);
    }

    /** The server's copy of a post, as the feed endpoint gives it to the signed-in user. */
    public static GetPostsGson serverPost(String postId) throws Exception {
        GetHomePostsReqModel req = new GetHomePostsReqModel();
        // Uses the current time as the last-modified stamp and an empty search keyword.
        req.dt_last_modified = new Date();
        req.search_keyword = "";
        List<GetPostsGson> posts = await(new CoreApiRequest<List<GetPostsGson>>(RuntimeEnvironment.getApplication(),
                "955a9ed4-37fe-e811-8207-1831bfb60712", req) {
        }.execute());
        // Linear search through the returned posts; a post the feed does not return ends the test
        // with an AssertionError.
        for (GetPostsGson p : posts) if (p.post_id.equals(postId)) return p;
        throw new AssertionError("no post " + postId);
    }
}
