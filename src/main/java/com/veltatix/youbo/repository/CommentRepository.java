/*
 * Holds one paged list of comments for a target in a LiveData and loads it page by page. refresh
 * asks for page 0 and replaces the list, while loadMore asks for pageIndex + 1 until an empty page
 * sets endReached. Each load marks status 0 and sends the request. A first continuation folds the
 * page into the shared state or rethrows the error, and a second sets the final status and message
 * and posts the state.
 */
package com.veltatix.youbo.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import bolts.Continuation;
import bolts.Task;

import com.veltatix.youbo.api.requestmodels.GetCommentsReqModel;
import com.veltatix.youbo.api.responsemodels.CommentGson;
import com.veltatix.youbo.api.responsemodels.GetListDataGson;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.AppLog;

import java.util.ArrayList;
import java.util.List;

public class CommentRepository {
    public static final class CommentState extends PagedListState<CommentGson> {}

    private static CommentRepository instance = null;
    /**
     * One CommentState object is mutated in place and republished at every step; no copy is made
     * per change.
     */
    private final MutableLiveData<CommentState> state = new MutableLiveData<>();

    /**
     * Publishes an empty state, so the getState().getValue() calls below never see null.
     */
    private CommentRepository() {
        publishState(new CommentState(), false);
    }

    public static CommentRepository getInstance() {
        if (instance == null) {
            synchronized (CommentRepository.class) {
                if (instance == null) {
                    instance = new CommentRepository();
                }
            }
        }

        return instance;
    }

    /**
     * The new singleton starts from an empty state in a new LiveData, so observers still attached
     * to the old instance's getState() see no further changes.
     */
    public static CommentRepository resetInstance() {
        instance = null;
        return getInstance();
    }

    public LiveData<CommentState> getState() {
        return state;
    }

    public void refresh(Application application, String target_host_id) {
        loadComments(application, target_host_id, 0);
    }

    public void loadMore(Application application, String target_host_id) {
        // An empty page or a failed load sets endReached, after which only refresh can fetch
        // again, because a successful page 0 clears it.
        if (getState().getValue().endReached) {
            // nothing more to load: republish the current state
            publishState(getState().getValue(), false);
            return;
        }

        // After page 0 returns comments, pageIndex is 0, so this asks for page 1. A page that
        // returns nothing leaves pageIndex unchanged.
        int nextPageIndex = getState().getValue().pageIndex + 1;
        loadComments(application, target_host_id, nextPageIndex);
    }

    /**
     * setValue delivers at once but must run on the main thread, so calls made from the caller use
     * false. postValue may be called from any thread and hands the value to the main thread, so
     * the request callback uses true.
     */
    private void publishState(CommentState state, boolean forceChange) {
        if (forceChange) {
            this.state.postValue(state);
        } else {
            this.state.setValue(state);
        }
    }

    private void loadComments(Application application, String target_host_id, final int pageIndex) {
        CommentState pagedState = state.getValue();
        // Status 0 marks a load in flight. It is set here and replaced with a non-zero value in
        // the final continuation on every path, so a second call made during a load returns
        // without doing anything.
        if (pagedState.status == 0) return;
        pagedState.status = 0;
        publishState(pagedState, false);
        GetCommentsReqModel model = new GetCommentsReqModel();
        model.page_index = pageIndex;
        model.target_host_id = target_host_id;

        new CoreApiRequest<GetListDataGson<CommentGson>>(application, "fe418280-cfb4-42a2-8613-1e7cfc7dd67e", model){}.execute().continueWith(new Continuation<GetListDataGson<CommentGson>, CommentState>(){
            @Override
            public CommentState then(Task<GetListDataGson<CommentGson>> poResponse) throws Exception {
                if (poResponse.isCancelled()) {
                    return null;
                } else if (poResponse.isFaulted()) {
                    // Rethrowing makes the next continuation see a faulted task, which is where
                    // the error message is stored.
                    throw poResponse.getError();
                } else if (poResponse.isCompleted()) {
                    CommentState pagedState = state.getValue();
                    // Page 0 replaces the list instead of appending to it, so a refresh starts
                    // from empty.
                    if (pageIndex <= 0) {
                        pagedState.items = new ArrayList<>();
                        pagedState.endReached = false;
                    }

                    List<CommentGson> comments = null;
                    GetListDataGson<CommentGson> data = poResponse.getResult();
                    if (data != null) {
                        comments = data.list;
                    }

                    if (comments != null && comments.size() > 0) {
                        // startIndex marks where the new rows begin: with 20 comments held and 10
                        // returned, startIndex is 20 and items grows to 30.
                        pagedState.startIndex = pagedState.items.size();
                        pagedState.items.addAll(data.list);
                        pagedState.pageIndex = pageIndex;
                        pagedState.endReached = false;
                    } else {
                        // An empty or missing page leaves the held items as they are, sets
                        // startIndex to -1 and blocks further loadMore calls.
                        pagedState.startIndex = -1;
                        pagedState.endReached = true;
                    }

                    return pagedState;
                }

                return null;
            }
        }).continueWith(new Continuation<CommentState, Void>() {
            @Override
            public Void then(Task<CommentState> resultState) {
                // Re-reads the shared state instead of using the previous step's result. It then
                // resets status to 2 and clears message before the branches below choose the
                // outcome.
                CommentState pagedListState = state.getValue();
                pagedListState.status = 2;
                pagedListState.message = "";
                if (resultState.isCancelled()) {
                    // cancelled: keep the default status
                } else if (resultState.isFaulted()) {
                    pagedListState.status = 3;
                    pagedListState.message = resultState.getError().getMessage();
                    pagedListState.endReached = true;
                    AppLog.logException(resultState.getError());
                } else if (resultState.isCompleted()) {
                    pagedListState.status = 1;
                }

                publishState(pagedListState, true);

                return null;
            }
        });
    }
}
