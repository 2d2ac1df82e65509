/*
 * Keeps one process-wide, paged list of a community's forums in a LiveData. loadForums marks the
 * current state object as loading and requests a page for the given community and keyword. Two
 * chained continuations merge the page and set the final status. Both first call isStale, so a
 * result is dropped if recreate() replaced this instance or clear() replaced its state while the
 * request ran. A load asked for while status is 0 is ignored.
 */
package com.veltatix.youbo.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.veltatix.youbo.api.requestmodels.GetCommunityForumListReqModel;
import com.veltatix.youbo.api.responsemodels.ForumGson;
import com.veltatix.youbo.api.responsemodels.GetListDataGson;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.AppLog;

import java.util.ArrayList;

import bolts.Continuation;
import bolts.Task;

public class ForumListViewModel {

    /**
     * Compared against this in isStale, so a replaced instance discards its own pending results.
     */
    private static ForumListViewModel instance;
    private final MutableLiveData<ForumListState> state;

    private ForumListViewModel() {
        state = new MutableLiveData<>();
        // setValue here means the first getInstance call must happen on the main thread.
        setState(new ForumListState(), false);
    }

//    region [ Inner classes ]
    public static final class ForumListState extends PagedListState<ForumGson> {

    }
//    endregion

//    region [ Singleton ]
    public static ForumListViewModel getInstance() {
        // The unlocked test skips the lock once the instance exists; the locked test stops two
        // racing callers from each building one.
        if (instance == null) {
            synchronized (ForumListViewModel.class) {
                if (instance == null) {
                    instance = new ForumListViewModel();
                }
            }
        }

        return instance;
    }

    public static ForumListViewModel recreate() {
        instance = null;
        return getInstance();
    }
//    endregion

//    region [ Functionality ]
    public void clear() {
        // A new state object resets paging and status, and makes any running request stale.
        setState(new ForumListState(), false);
    }

    public void loadFirstPage(Application application, String community_id, String search_keyword) {
        loadForums(application, community_id, 0, search_keyword);
    }

    public LiveData<ForumListState> getState() {
        return state;
    }

    public void loadNextPage(Application application, String community_id, String search_keyword) {
        // After an empty page, the current state is re-emitted instead of requesting, so observers
        // still get a callback.
        if (getState().getValue().endReached) {
            setState(getState().getValue(), false);
            return;
        }

        // pageIndex starts at -1, so with nothing loaded this asks for page 0; after page 1 it
        // asks for page 2.
        loadForums(application, community_id, getState().getValue().pageIndex + 1, search_keyword);
    }

    private void loadForums(Application application, String community_id, int pageIndex, String search_keyword) {
        boolean alreadyLoading = state.getValue().status == 0;
        // Status 0 means a request is in flight; the call is dropped.
        if (alreadyLoading) return;

        ForumListState listState = state.getValue();
        listState.status = 0;
        setState(listState, false);
        // Kept so isStale can tell whether the LiveData still holds the object this request
        // started with.
        final ForumListState loadingState = listState;

        GetCommunityForumListReqModel reqModel = new GetCommunityForumListReqModel();
        reqModel.sort_column = "dtlastmodified";
        reqModel.page_index = pageIndex;
        reqModel.search_keyword = search_keyword;
        reqModel.community_id = community_id;

        new CoreApiRequest<GetListDataGson<ForumGson>>(application, "3ec0846b-f3ba-43ef-a3d9-0540473d6c8c", reqModel) {
        }
                .execute()
                .continueWith(new Continuation<GetListDataGson<ForumGson>, ForumListState>() {
                    @Override
                    public ForumListState then(Task<GetListDataGson<ForumGson>> response) {
                        try {
                            if (!response.isCancelled()) {
                                // The error is rethrown so the next continuation receives a
                                // faulted task.
                                if (response.isFaulted()) {
                                    throw response.getError();
                                }

                                if (response.isCompleted()) {
                                    // A stale result returns null without touching the newer
                                    // state.
                                    if (isStale(loadingState)) return null;
                                    ForumListState newState = state.getValue();
                                    // Page 0 or below starts a fresh list instead of appending.
                                    if(pageIndex<=0){
                                        newState.items = new ArrayList<>();
                                        newState.endReached=false;
                                    }
                                    GetListDataGson<ForumGson> data = response.getResult();
                                    // A null list counts as empty here. With 10 items held and 10
                                    // returned, startIndex becomes 10 and items grows to 20; an
                                    // empty page sets startIndex to -1 and endReached, which stops
                                    // loadNextPage.
                                    if (data != null && data.list != null && data.list.size() >0) {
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
                            // rethrow always throws; the throw keyword only tells the compiler
                            // that then() does not fall through.
                            throw rethrow(thrown);
                        }
                    }

                    // Passes the task error on unchecked so the continuation faults with it
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        // T is inferred as RuntimeException at the call site, so a checked
                        // Throwable needs no throws clause.
                        throw (T) thrown;
                    }
                })
                .continueWith(new Continuation<ForumListState, Void>() {
                    @Override
                    public Void then(Task<ForumListState> response) {
                        // A stale request leaves the newer state's status alone, so the old
                        // object's loading status is never finished here.
                        if (isStale(loadingState)) return null;
                        ForumListState listState = state.getValue();
                        // The final status is idle (2) when cancelled, failed (3) with the message
                        // and endReached set, or loaded (1).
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
                        // postValue is used because this continuation may run off the main thread.
                        setState(listState, true);
                        return null;
                    }
                });
    }
//    endregion

//    region [ Helpers ]
    private boolean isStale(ForumListState loadingState) {
        // Stale when recreate() has made another object the singleton, even if this state is
        // unchanged, or when clear() has swapped the state object.
        return instance != this || state.getValue() != loadingState;
    }

    private void setState(ForumListState state, boolean async) {
        // async selects postValue; otherwise setValue is used, which must run on the main thread
        // and notifies observers at once.
        if(async){
            this.state.postValue(state);
        }else{
            this.state.setValue(state);
        }
    }
//    endregion
}
