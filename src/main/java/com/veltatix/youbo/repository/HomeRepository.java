/*
 * Holds one paged list of home feed posts in a LiveData, loaded with a search keyword and a time
 * cursor. refresh asks from the current time and replaces the list, while loadMore continues from
 * the last held post's publish time until an empty page sets endReached. A load runs as two
 * continuations on the UI thread executor: the first folds the page into the state or rethrows,
 * and the second sets status and message and posts the state. toggleReaction, setEmoji and
 * incrementCommentCount edit a matching post in place, mark its index with status 4, and publish
 * with setValue.
 */
package com.veltatix.youbo.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import bolts.Continuation;
import bolts.Task;

import com.veltatix.youbo.api.requestmodels.GetHomePostsReqModel;
import com.veltatix.youbo.api.requestmodels.PutEmojiReqModel;
import com.veltatix.youbo.api.requestmodels.PutReactionReqModel;
import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeRepository {
    public static final class HomeState extends PagedListState<GetPostsGson> {}

    private static HomeRepository instance = null;
    private final MutableLiveData<HomeState> state = new MutableLiveData<>();

    /**
     * Publishes an empty state, so state.getValue() is never null after construction.
     */
    public HomeRepository() {
        publishState(new HomeState(), false);
    }

    public static HomeRepository getInstance() {
        if (instance == null) {
            synchronized (HomeRepository.class) {
                if (instance == null) {
                    instance = new HomeRepository();
                }
            }
        }

        return instance;
    }

    /**
     * The new singleton starts from an empty state in a new LiveData; observers of the old one
     * receive nothing further.
     */
    public static HomeRepository resetInstance() {
        instance = null;
        return getInstance();
    }

    /**
     * Replaces the held state with a fresh, empty HomeState without sending a request. A load
     * still in flight then writes its page into this new object, since its continuations re-read
     * state.getValue().
     */
    public void reload() {
        publishState(new HomeState(), false);
    }

    public void toggleReaction(Application application, final GetPostsGson post) {
        final PutReactionReqModel requestModel = new PutReactionReqModel();
        requestModel.reaction_target = 0;
        requestModel.reaction_target_id = post.post_id;
        HomeState deltaState = state.getValue();
        if (deltaState != null) {
            List<GetPostsGson> items = deltaState.items;
            if (items != null) {
                for (int i=0; i<items.size(); i++) {
                    GetPostsGson updated = items.get(i);
                    if (post.post_id.equals(updated.post_id)) {
                        // With no reaction and a total of 5, the post ends with my_reaction 7 and
                        // a total of 6. Any non-zero reaction goes back to 0 and the total drops
                        // by one.
                        if (updated.my_reaction == 0) {
                            updated.my_reaction = 7;
                            updated.total_reaction++;
                        } else {
                            updated.my_reaction = 0;
                            updated.total_reaction--;
                        }

                        items.set(i, updated);
                        // Replaces pendingIndexes with a list holding only this row, whereas
                        // incrementCommentCount appends to the existing list.
                        deltaState.pendingIndexes = new ArrayList<>();
                        deltaState.pendingIndexes.add(i);
                        deltaState.status = 4;
                        break;
                    }
                }
            }
            publishState(deltaState, false);
            // Only a failure is logged; the local toggle stays whatever the outcome.
            new CoreApiRequest<Void>(application, "67602d43-3c08-4965-a588-49326d150370", requestModel){}.execute().continueWith(new Continuation<Void, Void>(){
                @Override
                public Void then(Task<Void> response) {
                    if (response.isFaulted()) {
                        AppLog.logException(response.getError());
                    }

                    return null;
                }
            });
        }
    }

    public void setEmoji(Application application, final GetPostsGson post, final int emoji_type) {
        final PutEmojiReqModel requestModel = new PutEmojiReqModel();
        requestModel.emoji_target = 0;
        requestModel.emoji_target_id = post.post_id;
        requestModel.type = emoji_type;
        HomeState deltaState = state.getValue();
        if (deltaState != null) {
            List<GetPostsGson> items = deltaState.items;
            if (items != null) {
                for (int i=0; i<items.size(); i++) {
                    GetPostsGson updated = items.get(i);
                    if (post.post_id.equals(updated.post_id)) {
                        // Compares the passed post's my_emoji with the new type. 2 then 0 lowers
                        // total_emoji by one, 0 then 3 raises it by one, and 2 then 3 leaves it
                        // unchanged while my_emoji becomes 3.
                        if (post.my_emoji != 0 && emoji_type == 0) {
                            updated.total_emoji--;
                        } else if (post.my_emoji == 0 && emoji_type > 0) {
                            updated.total_emoji++;
                        }

                        updated.my_emoji = emoji_type;

                        items.set(i, updated);
                        deltaState.pendingIndexes = new ArrayList<>();
                        deltaState.pendingIndexes.add(i);
                        deltaState.status = 4;
                        break;
                    }
                }
            }
            publishState(deltaState, false);
            // The callback runs on the UI thread executor and only logs a failure.
            new CoreApiRequest<Void>(application, "d8039bf5-7f48-4189-81d0-3442c33810d8", requestModel){}.execute().continueWith(new Continuation<Void, Void>(){
                @Override
                public Void then(Task<Void> response) {
                    if (response.isCancelled()) {
                        // cancelled: nothing to do
                    } else if (response.isFaulted()) {
                        AppLog.logException(response.getError());
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    public void refresh(Application application, String search) {
        // Page 0 uses the current time as its cursor and replaces the list once the response
        // arrives.
        loadHomePosts(application,0, search);
    }

    public void incrementCommentCount(final GetPostsGson post) {
        HomeState deltaState = state.getValue();
        if (deltaState != null) {
            List<GetPostsGson> items = deltaState.items;
            if (items != null) {
                for (int i=0; i<items.size(); i++) {
                    GetPostsGson updated = items.get(i);
                    if (post.post_id.equals(updated.post_id)) {
                        updated.comment_count++;

                        items.set(i, updated);
                        // Appends to pendingIndexes, so earlier indexes stay listed until
                        // toggleReaction or setEmoji replaces the list.
                        deltaState.pendingIndexes.add(i);
                        deltaState.status = 4;
                        break;
                    }
                }
            }
            publishState(deltaState, false);
        }
    }

    public LiveData<HomeState> getState() {
        return state;
    }

    public void loadMore(Application application, String search) {
        // An empty page or a failed load sets endReached, and only a successful refresh clears it.
        if (getState().getValue().endReached) {
            // nothing more to load: republish the current state
            publishState(getState().getValue(), false);
            return;
        }

        int nextPageIndex = getState().getValue().pageIndex + 1;
        loadHomePosts(application, nextPageIndex, search);
    }

    /**
     * setValue delivers at once but must run on the main thread, which is why the local edits use
     * it. postValue may be called from any thread and delivers on the main thread, and the final
     * load step uses it.
     */
    private void publishState(HomeState state, boolean forceChange) {
        if (forceChange) {
            this.state.postValue(state);
        } else {
            this.state.setValue(state);
        }
    }

    private void loadHomePosts(Application application, final int pageIndex, String search) {
        HomeState pagedState = state.getValue();
        // Status 0 marks a load in flight. The final continuation always sets a non-zero status,
        // so a call made during a load returns at once.
        if (pagedState.status == 0) return;
        pagedState.status = 0;
        publishState(pagedState, false);
        GetHomePostsReqModel model = new GetHomePostsReqModel();
        // If the last held post was published at time T, the next page asks from T; page 0 asks
        // from the current time. The search keyword is sent with every page.
        model.dt_last_modified = pageIndex <= 0 ? new Date() : new Date(pagedState.lastUpdated);
        model.search_keyword = search;

        new CoreApiRequest<List<GetPostsGson>>(application, "955a9ed4-37fe-e811-8207-1831bfb60712", model){}.execute().continueWith(new Continuation<List<GetPostsGson>, HomeState>(){
            @Override
            public HomeState then(Task<List<GetPostsGson>> poResponse) throws Exception {
                if (poResponse.isCancelled()) {
                    return null;
                } else if (poResponse.isFaulted()) {
                    // Rethrowing makes the next continuation see a faulted task and record its
                    // message.
                    throw poResponse.getError();
                } else if (poResponse.isCompleted()) {
                    HomeState pagedState = state.getValue();
                    if (pageIndex <= 0) {
                        pagedState.items = new ArrayList<>();
                        pagedState.endReached = false;
                    }

                    List<GetPostsGson> posts = poResponse.getResult();
                    if (posts != null && posts.size() > 0) {
                        // With 10 posts held and 10 returned, startIndex is 10, items grows to 20
                        // and lastUpdated becomes the 20th post's dt_published in milliseconds.
                        pagedState.startIndex = pagedState.items.size();
                        pagedState.items.addAll(posts);
                        pagedState.pageIndex = pageIndex;
                        pagedState.lastUpdated = posts.get(posts.size() - 1).dt_published.getTime();
                        pagedState.endReached = false;
                    } else {
                        // An empty or null page keeps the held items, sets startIndex to -1 and
                        // stops loadMore.
                        pagedState.startIndex = -1;
                        pagedState.endReached = true;
                    }

                    return pagedState;
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<HomeState, Void>() {
            @Override
            public Void then(Task<HomeState> resultState) {
                HomeState pagedListState = state.getValue();
                // Re-reads the shared state and resets status to 2 and clears message before the
                // branches choose the outcome; status is never left at 0.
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
        }, Task.UI_THREAD_EXECUTOR);
    }
}
