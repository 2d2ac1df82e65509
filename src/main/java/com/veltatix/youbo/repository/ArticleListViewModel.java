/*
 * Keeps one process-wide, paged list of articles in a LiveData that screens observe. loadFirstPage
 * and loadNextPage both go through loadArticles. It marks the state as loading, sends one page
 * request of ten items, then merges the page into the same state object in a first Bolts
 * continuation and sets the final status in a second. The state object is changed in place and
 * re-emitted; only clear() and recreate() put in a new one. A load asked for while status is 0 is
 * ignored, so callers must wait for a finished status before asking again.
 */
package com.veltatix.youbo.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.veltatix.youbo.api.requestmodels.GetArticleListReqModel;
import com.veltatix.youbo.api.responsemodels.GetArticleListGson;
import com.veltatix.youbo.api.responsemodels.GetListDataGson;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.AppLog;

import java.util.ArrayList;

import bolts.Continuation;
import bolts.Task;

public class ArticleListViewModel {

    /**
     * Built lazily by getInstance and dropped by recreate; observers of an earlier instance's
     * LiveData get no updates from the new one.
     */
    private static ArticleListViewModel instance;
    private final MutableLiveData<ArticleListState> state;

    private ArticleListViewModel() {
        state = new MutableLiveData<>();
        // setValue is used here, so the first getInstance call must happen on the main thread.
        setState(new ArticleListState(), false);
    }

//    region [ Inner classes ]
    public static final class ArticleListState extends PagedListState<GetArticleListGson> {

    }
//    endregion

//    region [ Singleton ]
    public static ArticleListViewModel getInstance() {
        // The unlocked test skips the lock once the instance exists; the locked test stops two
        // racing callers from each building one.
        if (instance == null) {
            synchronized (ArticleListViewModel.class) {
                if (instance == null) {
                    instance = new ArticleListViewModel();
                }
            }
        }

        return instance;
    }

    public static ArticleListViewModel recreate() {
        // Clearing the field makes getInstance build a new instance with a fresh, empty state.
        instance = null;
        return getInstance();
    }
//    endregion

//    region [ Functionality ]
    public void clear() {
        // A new state object resets items, pageIndex to -1 and status to idle, so the next load is
        // not blocked.
        setState(new ArticleListState(), false);
    }

    public void loadFirstPage(Application application, String search_keyword) {
        loadArticles(application, 0, search_keyword);
    }

    public LiveData<ArticleListState> getState() {
        return state;
    }

    public void loadNextPage(Application application, String search_keyword) {
        // When a page already came back empty, the current state is re-emitted unchanged instead
        // of requesting more, so observers still get a callback.
        if (getState().getValue().endReached) {
            setState(getState().getValue(), false);
            return;
        }

        // pageIndex starts at -1, so with nothing loaded this asks for page 0; after page 2 has
        // loaded it asks for page 3.
        loadArticles(application, getState().getValue().pageIndex + 1, search_keyword);
    }

    private void loadArticles(Application application, int pageIndex, String search_keyword) {
        // Status 0 means a request is in flight; a second call returns here without touching the
        // state.
        boolean alreadyLoading = state.getValue().status == 0;
        if (alreadyLoading) return;

        ArticleListState listState = state.getValue();
        listState.status = 0;
        // The loading status is emitted synchronously, before the request is sent.
        setState(listState, false);

        GetArticleListReqModel reqModel = new GetArticleListReqModel();
        reqModel.order_dir = "";
        reqModel.sort_column = "";
        reqModel.page_index = pageIndex;
        reqModel.page_size = 10;
        reqModel.search_keyword = search_keyword;

        new CoreApiRequest<GetListDataGson<GetArticleListGson>>(application, "99b19fe8-afa0-4a10-9fba-a854ffd85b3c", reqModel) {
        }
                .execute()
                .continueWith(new Continuation<GetListDataGson<GetArticleListGson>, ArticleListState>() {
                    @Override
                    public ArticleListState then(Task<GetListDataGson<GetArticleListGson>> response) {
                        try {
                            // A cancelled task yields null; a faulted one is rethrown so the next
                            // continuation receives a faulted task.
                            if (!response.isCancelled()) {
                                if (response.isFaulted()) {
                                    throw response.getError();
                                }

                                if (response.isCompleted()) {
                                    ArticleListState newState = state.getValue();
                                    // Page 0 or below starts a fresh list, so a new search or
                                    // refresh replaces earlier results instead of appending to
                                    // them.
                                    if(pageIndex<=0){
                                        newState.items = new ArrayList<>();
                                        newState.endReached=false;
                                    }
                                    GetListDataGson<GetArticleListGson> data = response.getResult();
                                    // startIndex records where the new page begins: with 10 items
                                    // held and 10 returned, startIndex becomes 10 and items grows
                                    // to 20. A null or empty page sets startIndex to -1 and
                                    // endReached, which stops loadNextPage from requesting more.
                                    if (data != null && data.list.size() > 0) {
                                        newState.startIndex = newState.items.size();
                                        newState.items.addAll(data.list);
                                        newState.pageIndex = pageIndex;
                                        newState.endReached = false;
                                    } else {
                                        newState.startIndex = -1;
                                        newState.endReached = true;
                                    }

                                    return newState;
                                }
                            }

                            return null;
                        } catch (Throwable thrown) {
                            // rethrow always throws; its RuntimeException return type only lets
                            // this line be written as a throw, so the compiler sees no
                            // fall-through.
                            throw rethrow(thrown);
                        }
                    }

                    // Passes the task error on unchecked so the continuation faults with it
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        // T is inferred as RuntimeException at the call site, so a checked
                        // Throwable leaves then() without a throws clause.
                        throw (T) thrown;
                    }
                })
                .continueWith(new Continuation<ArticleListState, Void>() {
                    @Override
                    public Void then(Task<ArticleListState> response) {
                        // The final status is idle (2) if the task was cancelled, failed (3) with
                        // the error message and endReached set so paging stops, or loaded (1).
                        ArticleListState listState = state.getValue();
                        listState.status = 2;
                        listState.message = "";
                        if (!response.isCancelled()) {
                            if (response.isFaulted()) {
                                listState.status = 3;
                                listState.message = response.getError().getMessage();
                                listState.endReached = true;
                                AppLog.logException(response.getError());
                            } else if (response.isCompleted()) {
                                listState.status = 1;
                            }
                        }
                        // postValue is used because this continuation may run off the main thread;
                        // LiveData delivers the value on the main thread later.
                        setState(listState, true);
                        return null;
                    }
                });
    }
//    endregion

//    region [ Helpers ]
    private void setState(ArticleListState state, boolean async) {
        // async selects postValue for background callers; otherwise setValue is used, which must
        // run on the main thread and notifies observers at once.
        if(async){
            this.state.postValue(state);
        }else{
            this.state.setValue(state);
        }
    }
//    endregion
}
