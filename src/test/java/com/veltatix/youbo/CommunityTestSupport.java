/*
 * Gives tests a real sign-in through the sign-in screen, direct server calls to read and post
 * comments, and helpers that inspect the visible text of laid-out screens. signIn resets the
 * shared view models and repositories before the sign-in screen is built, so every test starts
 * from empty lists. Text checks work by laying the window out on a tall screen and then collecting
 * the text of visible TextViews in layout order. PickedFile stands in for a picker's content
 * provider, and its static file and type must be set before a screen queries it.
 */
package com.veltatix.youbo;

import static com.weldania.api.ApiTestSupport.await;
import static com.weldania.api.ApiTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltatix.youbo.activities.LoginActivity;
import com.veltatix.youbo.api.requestmodels.GetCommentsReqModel;
import com.veltatix.youbo.api.requestmodels.PutCommentReqModel;
import com.veltatix.youbo.api.responsemodels.CommentGson;
import com.veltatix.youbo.api.responsemodels.GetListDataGson;
import com.veltatix.youbo.repository.ArticleListViewModel;
import com.veltatix.youbo.repository.CommentListViewModel;
import com.veltatix.youbo.repository.CommentRepository;
import com.veltatix.youbo.repository.CommunityListViewModel;
import com.veltatix.youbo.repository.CommunityRepository;
import com.veltatix.youbo.repository.ForumListViewModel;
import com.veltatix.youbo.repository.HomeRepository;
import com.weldania.api.CoreApiRequest;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** Test support for the community screens: a real sign-in, and reading or writing the server's comments. */
public final class CommunityTestSupport {

    /**
     * Fixed ids, used as they stand; the helpers below take such ids as host or parent ids.
     */
    public static final String CYCLING = "c1000000-0000-4000-8000-000000000001";
    public static final String COOKING = "c1000000-0000-4000-8000-000000000002";
    public static final String TYRES_TOPIC = "f1000000-0000-4000-8000-000000000001";
    public static final String SUNDAY_RIDE_POST = "p1000000-0000-4000-8000-000000000001";

    private CommunityTestSupport() {
    }

    /**
     * Signs in on the sign-in screen, which stores the profile (rank level) and the roster. The
     * shared list repositories start empty, as in a new app process (a test's screens are not
     * destroyed, so their view models never reset them).
     */
    public static void signIn(String email, String password) throws Exception {
        // These resets must run before the sign-in screen is built, so that it and the dashboard
        // it opens see empty shared state.
        ArticleListViewModel.recreate();
        CommunityListViewModel.recreate();
        CommunityRepository.resetInstance();
        ForumListViewModel.recreate();
        CommentListViewModel.recreate();
        CommentRepository.resetInstance();
        HomeRepository.resetInstance();
        // setup() takes the screen through create, start and resume, so its views exist before the
        // fields are filled in.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_email_et)).setText(email);
        ((EditText) screen.findViewById(R.id.login_password_et)).setText(password);
        screen.findViewById(R.id.login_btn).performClick();
        // The screen finishes itself once sign-in succeeds, so finishing is the signal that the
        // profile and roster are stored.
        waitFor(screen::isFinishing);
        // The dashboard it opened is not under test.
        shadowOf(screen).clearNextStartedActivities();
    }

    /** One page of comments on a post or topic (parent null) or of a comment's replies, as the server has them. */
    public static List<CommentGson> comments(String api, String host, String parent, int page, String sort) throws Exception {
        GetCommentsReqModel req = new GetCommentsReqModel();
        req.target_host_id = host;
        req.parent_comment_id = parent;
        req.page_index = page;
        req.sort_column = sort;
        // The empty braces create an anonymous subclass, which keeps the generic response type in
        // its class metadata rather than erasing it.
        GetListDataGson<CommentGson> data = await(new CoreApiRequest<GetListDataGson<CommentGson>>(RuntimeEnvironment.getApplication(), api, req) {
        }.execute());
        return data.list;
    }

    public static CommentGson putComment(String host, String parent, String text) throws Exception {
        PutCommentReqModel req = new PutCommentReqModel();
        req.target_host_id = host;
        req.parent_comment_id = parent;
        req.content = text;
        // Posts through a fixed API id and returns the comment object as the server sends it back.
        return await(new CoreApiRequest<CommentGson>(RuntimeEnvironment.getApplication(), "5a4b1e7c-9147-487f-90c2-fd6b8655a169", req) {
        }.execute());
    }

    /** Texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // EditText and Button are TextViews too, so their text is collected as well.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        // A group that is invisible or gone is skipped with its whole subtree. Example: a layout
        // holding "a", a gone frame holding "b", then "c" yields ["a", "c"].
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Runs the main looper until a visible TextView under the activity shows the text. */
    public static void waitForText(Activity activity, String text) throws InterruptedException {
        try {
            waitFor(() -> texts(layout(activity)).contains(text));
        } catch (AssertionError e) {
            // The rethrown error lists the text that was visible, to show what the screen held
            // instead.
            throw new AssertionError("no \"" + text + "\" in " + texts(layout(activity)), e);
        }
    }

    /** Lays the activity's views out on a tall screen, so lists bind all their rows. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 1080 by 6000 specs force a full measure regardless of earlier layouts, so a list
        // tall enough for all its rows binds every row.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return root;
    }

    /** Stands in for a picker's content provider (documents, gallery): serves one file of one type. */
    public static class PickedFile extends ContentProvider {
        /**
         * Static and shared by every instance; tests set both fields before a screen reads from
         * the provider.
         */
        public static File file;
        public static String type;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Each requested column is answered from the file: _size gives its length,
                // mime_type the type, flags gives 0, _data its path, and any other column its
                // name. Example: columns [_display_name, _size] for a 1200-byte a.pdf give
                // ["a.pdf", 1200L].
                row[i] = columns[i].equals("_size") ? (Object) file.length() : columns[i].equals("mime_type") ? type
                        : columns[i].equals("flags") ? (Object) 0 : columns[i].equals("_data") ? file.getPath() : file.getName();
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Always opens the file read-only, whatever mode is requested.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return type;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
