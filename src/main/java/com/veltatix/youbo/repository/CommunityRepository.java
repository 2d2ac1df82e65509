/*
 * Holds one list for a community: a header row built from the community details at index 0,
 * followed by its posts, all in one CommunityState inside a LiveData. A first page fetches the
 * details and then the posts. Later pages fetch only posts, using the last held post's publish
 * time as the cursor, and handlePostsResult appends them and posts the state. checkIn,
 * toggleSubscription, toggleReaction and incrementCommentCount change the held rows at once,
 * record the changed index in pendingIndexes with status 4, and publish with setValue, so they
 * must run on the main thread. All except incrementCommentCount then send the change to the
 * server.
 */
package com.veltatix.youbo.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

import com.veltatix.youbo.api.requestmodels.GetCommunityDetailReqModel;
import com.veltatix.youbo.api.requestmodels.GetCommunityPostsReqModel;
import com.veltatix.youbo.api.requestmodels.PutCommunityCheckInReqModel;
import com.veltatix.youbo.api.requestmodels.PutCommunitySubscriptionReqModel;
import com.veltatix.youbo.api.requestmodels.PutReactionReqModel;
import com.veltatix.youbo.api.responsemodels.GetCommunityDetailGson;
import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.veltatix.youbo.model.CommunityPostsHolder;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunityRepository {
    public static final class CommunityState extends PagedListState<CommunityPostsHolder> {}

    private static CommunityRepository instance = null;
    private final MutableLiveData<CommunityState> state = new MutableLiveData<>();

    /**
     * The constructor publishes an empty state, so getState().getValue() is not null right after
     * creation, and loadPosts and loadMore read it without a check.
     */
    private CommunityRepository() {
        publishState(new CommunityState(), false);
    }

    public static CommunityRepository getInstance() {
        if (instance == null) {
            synchronized (CommunityRepository.class) {
                if (instance == null) {
                    instance = new CommunityRepository();
                }
            }
        }

        return instance;
    }

    /**
     * The new singleton starts from an empty state in a new LiveData, so observers of the old
     * instance's getState() receive nothing further.
     */
    public static CommunityRepository resetInstance() {
        instance = null;
        return getInstance();
    }

    public LiveData<CommunityState> getState() {
        return state;
    }

    public void checkIn(Application application, final GetCommunityDetailGson community) {
        final PutCommunityCheckInReqModel requestModel = new PutCommunityCheckInReqModel();
        requestModel.community_id = community.community_id;
        CommunityState deltaState = state.getValue();
        // With no held state, nothing changes and no request is sent.
        if (deltaState != null) {
            List<CommunityPostsHolder> items = deltaState.items;
            if (items != null && !items.isEmpty() && items.get(0).community != null) {
                // Assumes the header sits at index 0. Skips the update when the list is empty
                // or index 0 holds no header.
                CommunityPostsHolder item = items.get(0);
                // Matches by community_id, not by reference, so a details object held elsewhere
                // still matches the header row.
                if (community.community_id.equals(item.community.community_id)) {
                    // update the local header item that matches the community
                    item.community.is_check_in = true;
                    items.set(0, item);
                    // Records index 0 in pendingIndexes and sets status 4, a value no load path
                    // sets.
                    deltaState.pendingIndexes.add(0);
                    deltaState.status = 4;
                }
            }
            publishState(deltaState, false);
            // The local change stays whether or not the request succeeds; a failure is only
            // logged.
            new CoreApiRequest<Void>(application, "6a9a3008-ca7c-4623-8dfe-950382bbde19", requestModel){}.execute().continueWith(new Continuation<Void, Void>(){
                @Override
                public Void then(Task<Void> response) {
                    CommunityState resultState = state.getValue();
                    if (response.isFaulted()) {
                        AppLog.logException(response.getError());
                    } else if (response.isCompleted()) {
                        // Clears the pending indexes and sets status 1 on the held object in
                        // place; observers see this only with the next publish.
                        resultState.pendingIndexes = new ArrayList<>();
                        resultState.status = 1;
                    }

                    return null;
                }
            });
        }
    }

    public void toggleReaction(Application application, final GetPostsGson post) {
        final PutReactionReqModel requestModel = new PutReactionReqModel();
        requestModel.reaction_target = 0;
        requestModel.reaction_target_id = post.post_id;
        CommunityState deltaState = state.getValue();
        if (deltaState != null) {
            List<CommunityPostsHolder> items = deltaState.items;
            if (items != null) {
                // Starts at 1 because index 0 holds the header row, whose posts field loadPosts
                // never sets.
                for (int i=1; i<items.size(); i++) {
                    CommunityPostsHolder item = items.get(i);
                    if (post.post_id.equals(item.posts.post_id)) {
                        GetPostsGson updated = item.posts;
                        // Flips the reaction locally. With no reaction and a total of 5, the post
                        // ends with my_reaction 7 and a total of 6; any non-zero reaction goes
                        // back to 0 and the total drops by one.
                        if (updated.my_reaction == 0) {
                            updated.my_reaction = 7;
                            updated.total_reaction++;
                        } else {
                            updated.my_reaction = 0;
                            updated.total_reaction--;
                        }

                        items.set(i, item);
                        deltaState.pendingIndexes.add(i);
                        deltaState.status = 4;
                        // Stops at the first matching post, so each call updates one row at most.
                        break;
                    }
                }
            }
            publishState(deltaState, false);
            new CoreApiRequest<Void>(application, "67602d43-3c08-4965-a588-49326d150370", requestModel){}.execute().continueWith(new Continuation<Void, Void>(){
                @Override
                public Void then(Task<Void> response) {
                    CommunityState resultState = state.getValue();
                    if (response.isFaulted()) {
                        AppLog.logException(response.getError());
                    } else if (response.isCompleted()) {
                        resultState.pendingIndexes = new ArrayList<>();
                        resultState.status = 1;
                    }

                    return null;
                }
            });
        }
    }

    public void refresh(Application application, String community_id) {
        loadPosts(application, community_id, 0);
    }

    /**
     * Only changes the held count and publishes it; no request is sent from here.
     */
    public void incrementCommentCount(final GetPostsGson post) {
        CommunityState deltaState = state.getValue();
        if (deltaState != null) {
            List<CommunityPostsHolder> items = deltaState.items;
            if (items != null) {
                for (int i=1; i<items.size(); i++) {
                    CommunityPostsHolder item = items.get(i);
                    if (post.post_id.equals(item.posts.post_id)) {
                        GetPostsGson updated = item.posts;
                        updated.comment_count++;

                        items.set(i, item);
                        deltaState.pendingIndexes.add(i);
                        deltaState.status = 4;
                        break;
                    }
                }
            }
            publishState(deltaState, false);
        }
    }

    public void toggleSubscription(Application application, final GetCommunityDetailGson community) {
        final PutCommunitySubscriptionReqModel requestModel = new PutCommunitySubscriptionReqModel();
        requestModel.community_id = community.community_id;
        // Sends the inverse of the passed object's is_subscribed, and the header row below gets
        // the same value, so the request and the local row agree.
        requestModel.is_subscribed = !community.is_subscribed;
        CommunityState deltaState = state.getValue();
        if (deltaState != null) {
            List<CommunityPostsHolder> items = deltaState.items;
            if (items != null && !items.isEmpty() && items.get(0).community != null) {
                CommunityPostsHolder item = items.get(0);
                if (community.community_id.equals(item.community.community_id)) {
                    // update the local header item that matches the community
                    item.community.is_subscribed = !community.is_subscribed;
                    items.set(0, item);
                    deltaState.pendingIndexes.add(0);
                    deltaState.status = 4;
                }
            }
            publishState(deltaState, false);
            new CoreApiRequest<Void>(application, "9e5a9ed4-37fe-e811-8207-1831bfb60712", requestModel){}.execute().continueWith(new Continuation<Void, Void>(){
                @Override
                public Void then(Task<Void> response) {
                    CommunityState resultState = state.getValue();
                    if (response.isFaulted()) {
                        AppLog.logException(response.getError());
                    } else if (response.isCompleted()) {
                        resultState.pendingIndexes = new ArrayList<>();
                        resultState.status = 1;
                    }

                    return null;
                }
            });
        }
    }

    public void loadMore(Application application, String community_id) {
        // An empty page or a failed load sets endReached, and only a successful first page from
        // refresh clears it again.
        if (getState().getValue().endReached) {
            // nothing more to load: republish the current state
            publishState(getState().getValue(), false);
            return;
        }

        int nextPageIndex = getState().getValue().pageIndex + 1;
        loadPosts(application, community_id, nextPageIndex);
    }

    /**
     * forceChange uses postValue and the other path uses setValue. Fetch results are always
     * published with true, while local edits use false.
     */
    private void publishState(CommunityState state, boolean forceChange) {
        if (forceChange) {
            this.state.postValue(state);
        } else {
            this.state.setValue(state);
        }
    }

    private void loadPosts(Application application, String community_id, final int pageIndex) {
        CommunityState pagedState = state.getValue();
        // Status 0 marks a load in flight. handlePostsResult always replaces it with a non-zero
        // value, so calls made during a load are ignored.
        if (pagedState.status == 0) return;
        pagedState.status = 0;
        publishState(pagedState, false);
        // Capture boxes the page index, and below the request model, for the anonymous
        // continuations that read them after this method returns.
        final Capture<Integer> pageHolder = new Capture<>(pageIndex);
        final GetCommunityPostsReqModel model = new GetCommunityPostsReqModel();
        model.community_id = community_id;
        // Pages are keyed by time, not by index: page 0 asks from now, and later pages ask from
        // lastUpdated, the publish time of the last post already held.
        model.dt_last_modified = pageIndex <= 0 ? new Date() : new Date(pagedState.lastUpdated);
        Task<ArrayList<GetPostsGson>> result;
        Continuation<ArrayList<GetPostsGson>, Void> handlePostsResult = new Continuation<ArrayList<GetPostsGson>, Void>() {
            @Override
            public Void then(Task<ArrayList<GetPostsGson>> poResponse) {
                return handlePostsResult(poResponse, pageHolder.get());
            }
        };
        if (pageIndex <= 0) {
            // first page: load the community header before the posts
            final GetCommunityDetailReqModel headerModel = new GetCommunityDetailReqModel();
            headerModel.community_id = community_id;
            final Capture<GetCommunityPostsReqModel> modelHolder = new Capture<>(model);
            // onSuccessTask runs only when the details request succeeds. On failure the post fetch
            // is skipped, the error reaches handlePostsResult, and the old items stay, because the
            // list is reset only inside this continuation.
            result = new CoreApiRequest<ArrayList<GetCommunityDetailGson>>(application, "915a9ed4-37fe-e811-8207-1831bfb60712", headerModel){}.execute().onSuccessTask(new Continuation<ArrayList<GetCommunityDetailGson>, Task<ArrayList<GetPostsGson>>>(){
                @Override
                public Task<ArrayList<GetPostsGson>> then(Task<ArrayList<GetCommunityDetailGson>> source) {
                    List<CommunityPostsHolder> items = new ArrayList<>();
                    CommunityPostsHolder item = new CommunityPostsHolder();
                    item.page = 0;
                    CommunityState pagedListState = state.getValue();
                    // Always true in this branch, which runs only when pageIndex <= 0. Rebuilding
                    // the list here makes a refresh drop the old posts.
                    if (pageHolder.get() <= 0) {
                        pagedListState.items = new ArrayList<>();
                        ArrayList<GetCommunityDetailGson> data = source.getResult();
                        // With an empty details list no header row is added, so posts then start
                        // at index 0.
                        if (data.size() > 0) {
                            item.community = data.get(0);
                            items.add(item);
                            pagedListState.items.addAll(items);
                        }
                    }
                    return fetchPosts(application, modelHolder.get());
                }
            });
        } else {
            result = fetchPosts(application, model);
        }

        // Both branches end here, so handlePostsResult sees either the details failure or the
        // posts response.
        result.continueWith(handlePostsResult);
    }

    private Task<ArrayList<GetPostsGson>> fetchPosts(Application application, GetCommunityPostsReqModel model) {
        return new CoreApiRequest<ArrayList<GetPostsGson>>(application, "925a9ed4-37fe-e811-8207-1831bfb60712", model){}.execute();
    }

    private Void handlePostsResult(Task<ArrayList<GetPostsGson>> poResponse, int page) {
        CommunityState pagedListState = state.getValue();
        // Status is reset to 2 before the branches choose the final value, so it never stays at 0
        // and the next load can start.
        pagedListState.status = 2;
        pagedListState.message = "";
        if (poResponse.isCancelled()) {
            // cancelled: keep the default status
        } else if (poResponse.isFaulted()) {
            pagedListState.status = 3;
            pagedListState.message = poResponse.getError().getMessage();
            pagedListState.endReached = true;
        } else if (poResponse.isCompleted()) {
            pagedListState.status = 1;
            List<GetPostsGson> posts = poResponse.getResult();
            List<CommunityPostsHolder> items = new ArrayList<>();
            // A first page clears endReached, so loading can continue after an earlier empty or
            // failed page.
            if (page <= 0) {
                pagedListState.endReached = false;
            }

            if (posts != null && posts.size() > 0) {
                for (int i = 0; i < posts.size(); i++) {
                    CommunityPostsHolder item = new CommunityPostsHolder();
                    // Post rows carry page 1, while the header row carries page 0.
                    item.page = 1;
                    item.posts = posts.get(i);
                    items.add(item);
                }

                // With a header and 2 posts held and 3 posts returned, startIndex is 3 and items
                // grows to 6. lastUpdated becomes the last new post's dt_published in
                // milliseconds, which is the cursor for the next page.
                pagedListState.startIndex = pagedListState.items.size();
                pagedListState.lastUpdated = items.get(items.size() - 1).posts.dt_published.getTime();
                pagedListState.pageIndex = page;
                pagedListState.items.addAll(items);
                pagedListState.endReached = false;
            } else {
                // An empty or null result keeps the held items, sets startIndex to -1 and sets
                // endReached.
                pagedListState.startIndex = -1;
                pagedListState.endReached = true;
            }
        }

        // Posted with forceChange, because this runs on whatever thread the request completes on.
        publishState(pagedListState, true);

        return null;
    }
}
