/*
 * Keeps one process-wide, paged list of communities in a LiveData. loadFirstPage and loadNextPage
 * go through loadCommunities. It marks the current state object as loading and requests a page of
 * ten. Two continuations on the UI thread executor then merge the page into that object and set
 * its final status. Each continuation first checks that the LiveData still holds the object the
 * request started with, so after clear() a late response changes nothing. A load asked for while
 * status is 0 is ignored.
 */
package com.veltatix.youbo.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.veltatix.youbo.api.requestmodels.GetCompactCommunitiesReqModel;
import com.veltatix.youbo.api.responsemodels.GetCompactCommunitiesGson;
import com.veltatix.youbo.api.responsemodels.GetListDataGson;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.AppLog;

import java.util.ArrayList;

import bolts.Continuation;
import bolts.Task;

public class CommunityListViewModel {

    /**
     * Built lazily by getInstance and replaced by recreate; observers of an earlier instance's
     * LiveData get nothing from the new one.
     */
    private static CommunityListViewModel instance;
    private final MutableLiveData<CommunityListState> state;

    private CommunityListViewModel() {
        state = new MutableLiveData<>();
        // setValue here means the first getInstance call must happen on the main thread.
        setState(new CommunityListState(), false);
    }

//    region [ Inner classes ]
    public static final class CommunityListState extends PagedListState<GetCompactCommunitiesGson> {

    }
//    endregion

//    region [ Singleton ]
    public static CommunityListViewModel getInstance() {
        // The unlocked test skips the lock once the instance exists; the locked test stops two
        // racing callers from each building one.
        if (instance == null) {
            synchronized (CommunityListViewModel.class) {
                if (instance == null) {
                    instance = new CommunityListViewModel();
                }
            }
        }

        return instance;
    }

    public static CommunityListViewModel recreate() {
        instance = null;
        return getInstance();
    }
//    endregion

//    region [ Functionality ]
    public void clear() {
        // A new state object resets paging and sets status to idle. Any request still running then
        // sees a different object and drops its result.
        setState(new CommunityListState(),false);
    }

    public void loadFirstPage(Application application, String search_keyword) {
        loadCommunities(application, 0, search_keyword);
    }

    public LiveData<CommunityListState> getState() {
        return state;
    }

    public void loadNextPage(Application application, String search_keyword) {
        // After an empty page, the current state is re-emitted instead of requesting more, so
        // observers still get a callback.
        if (getState().getValue().endReached) {
            setState(getState().getValue(),false);
            return;
        }

        // pageIndex starts at -1, so with nothing loaded this asks for page 0; after page 3 has
        // loaded it asks for page 4.
        loadCommunities(application, getState().getValue().pageIndex + 1, search_keyword);
    }

    private void loadCommunities(Application application, int pageIndex, String search_keyword) {
        // Status 0 means a request is in flight; the call returns without changes.
        boolean alreadyLoading = state.getValue().status == 0;
        if (alreadyLoading) return;

        CommunityListState listState = state.getValue();
        listState.status = 0;
        setState(listState, false);
        // The identity of this object, not its contents, marks the request as current; both
        // continuations compare against it with !=.
        final CommunityListState requestState = listState;

        GetCompactCommunitiesReqModel reqModel = new GetCompactCommunitiesReqModel();
        reqModel.order_dir = "";
        reqModel.sort_column = "";
        reqModel.page_index = pageIndex;
        reqModel.page_size = 10;
        reqModel.search_keyword = search_keyword;

        new CoreApiRequest<GetListDataGson<GetCompactCommunitiesGson>>(application, "0592b0f2-886f-45c4-9f08-ffcc41ee196f", reqModel) {
        }
                .execute()
                .continueWith(new Continuation<GetListDataGson<GetCompactCommunitiesGson>, CommunityListState>() {
                    @Override
                    public CommunityListState then(Task<GetListDataGson<GetCompactCommunitiesGson>> response) {
                        try {
                            if (!response.isCancelled()) {
                                if (response.isFaulted()) {
                                    // The error is rethrown so the next continuation receives a
                                    // faulted task.
                                    throw response.getError();
                                }

                                if (response.isCompleted()) {
                                    CommunityListState newState = state.getValue();
                                    // A state put in place by clear() while the request ran is left untouched.
                                    if (newState != requestState) return null;
                                    // Page 0 or below starts a fresh list, so a new search
                                    // replaces the old results.
                                    if(pageIndex<=0){
                                        newState.items = new ArrayList<>();
                                        newState.endReached=false;
                                    }
                                    GetListDataGson<GetCompactCommunitiesGson> data = response.getResult();
                                    // With 20 items held and 10 returned, startIndex becomes 20
                                    // and items grows to 30. A null or empty page sets startIndex
                                    // to -1 and endReached, so loadNextPage stops requesting.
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
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new Continuation<CommunityListState, Void>() {
                    @Override
                    public Void then(Task<CommunityListState> response) {
                        // This step also runs on the UI thread executor, and clear() uses setValue
                        // on the main thread, so the identity check and the status update run in
                        // sequence with clear().
                        if (state.getValue() != requestState) return null;
                        CommunityListState listState = state.getValue();
                        // The final status is idle (2) when cancelled, failed (3) with the message
                        // and endReached set so paging stops, or loaded (1).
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
                        // postValue hands the value to the main thread on a later pass rather than
                        // notifying observers at once.
                        setState(listState, true);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }
//    endregion

//    region [ Helpers ]
    private void setState(CommunityListState state, boolean async) {
        // async selects postValue; otherwise setValue is used, which must run on the main thread
        // and notifies observers immediately.
        if(async){
            this.state.postValue(state);
        }else{
            this.state.setValue(state);
        }
    }
//    endregion
}
