/*
 * Keeps one process-wide list for a forum thread, with each entry wrapped in a ForumCommentHolder.
 * For page 0, loadComments first requests the forum details and chains the comment request only
 * after that succeeds; later pages fetch comments alone. Both paths end in onCommentsLoaded, which
 * appends comment holders and sets the final status. markForumCommented and toggleReaction change
 * items locally and re-emit the same state object, and toggleReaction also sends the reaction
 * without waiting for its answer. A load asked for while status is 0 is ignored.
 */
package com.veltatix.youbo.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.veltatix.youbo.api.requestmodels.GetCommentsReqModel;
import com.veltatix.youbo.api.requestmodels.GetForumDetailsReqModel;
import com.veltatix.youbo.api.requestmodels.PutReactionReqModel;
import com.veltatix.youbo.api.responsemodels.CommentGson;
import com.veltatix.youbo.api.responsemodels.ForumGson;
import com.veltatix.youbo.api.responsemodels.GetListDataGson;
import com.veltatix.youbo.chatutil.DateFormatter;
import com.veltatix.youbo.model.ForumCommentHolder;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.AppLog;

import java.util.ArrayList;
import java.util.List;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

public class CommentListViewModel {

    /**
     * Built lazily by getInstance and replaced by recreate; observers of an earlier instance's
     * LiveData get nothing from the new one.
     */
    private static CommentListViewModel instance;
    private final MutableLiveData<CommentListState> state;

    private CommentListViewModel() {
        state = new MutableLiveData<>();
        // setValue here means the first getInstance call has to happen on the main thread.
        setState(new CommentListState(), false);
    }

//    region [ Inner classes ]
    // On the first page, item 0 holds the forum and the following items hold its comments.
    public static final class CommentListState extends PagedListState<ForumCommentHolder> {

    }

//    endregion

//    region [ Singleton ]
    public static CommentListViewModel getInstance() {
        // The unlocked test skips the lock once the instance exists; the locked test stops two
        // racing callers from each building one.
        if (instance == null) {
            synchronized (CommentListViewModel.class) {
                if (instance == null) {
                    instance = new CommentListViewModel();
                }
            }
        }

        return instance;
    }

    public static CommentListViewModel recreate() {
        instance = null;
        return getInstance();
    }
//    endregion

//    region [ Functionality ]
    public void clear() {
        // A fresh state resets items, pageIndex to -1 and status to idle, so the next
        // loadFirstPage is not blocked.
        setState(new CommentListState(),false);
    }

    public void loadFirstPage(Application application, String target_host_id, String sort_column) {
        loadComments(application, target_host_id, sort_column, 0);
    }

    public LiveData<CommentListState> getState() {
        return state;
    }

    public void loadNextPage(Application application, String target_host_id, String sort_column) {
        // Once a page has come back empty, the unchanged state is re-emitted instead of requesting
        // more.
        if (getState().getValue().endReached) {
            setState(getState().getValue(), false);
            return;
        }

        // pageIndex is -1 before any load, so this asks for page 0 then; after page 1 has loaded
        // it asks for page 2.
        loadComments(application, target_host_id, sort_column, getState().getValue().pageIndex + 1);
    }

    /**
     * Must run on the main thread, since it ends in setValue.
     */
    public void markForumCommented(String forum_id){
        CommentListState newState = state.getValue();
        if(newState!=null) {
            if(newState.items!=null) {
                // Only the first holder whose forum matches is changed, and comment holders have
                // no forum, so they are skipped. forum_id must be non-null once a forum holder is
                // present, because equals is called on it.
                for (int i = 0; i < newState.items.size(); i++) {
                    ForumCommentHolder holder = newState.items.get(i);
                    if(holder.forum != null && forum_id.equals(holder.forum.forum_id)){
                        holder.forum.comment_count++;
                        holder.forum.last_comment_date = DateFormatter.currentTimeMillis();
                        newState.items.set(i, holder);
                        // pendingIndexes and status 4 mark the row that changed locally.
                        // loadComments only places a forum at index 0, so 0 is the index recorded.
                        newState.pendingIndexes.add(i);
                        newState.status = 4;
                        break;
                    }
                }
            }
            // The state is emitted even when nothing matched, so observers get a callback either
            // way.
            setState(newState,false);
        }
    }

    /**
     * Must run on the main thread because it uses setValue. The reaction is flipped locally before
     * the server answers; if the request fails, the error is only logged and the local change
     * stays.
     */
    public void toggleReaction(Application application, CommentGson comment){
        PutReactionReqModel reqModel = new PutReactionReqModel();
        reqModel.reaction_target = 1;
        reqModel.reaction_target_id = comment.comment_id;
        CommentListState newState = state.getValue();
        if(newState!=null) {
            if(newState.items!=null) {
                // Item 0 is the forum itself
                for (int i = 1; i < newState.items.size(); i++) {
                    ForumCommentHolder holder = newState.items.get(i);
                    if(comment.comment_id.equals(holder.comment.comment_id)){
                        // Example: my_reaction 0 with total_reaction 4 becomes 7 and 5; any
                        // non-zero reaction goes back to 0, and the total drops by one.
                        if(holder.comment.my_reaction==0){
                            holder.comment.my_reaction = 7;
                            holder.comment.total_reaction++;
                        }else{
                            holder.comment.my_reaction = 0;
                            holder.comment.total_reaction--;
                        }
                        newState.items.set(i, holder);
                        break;
                    }
                }
            }
            setState(newState,false);

            // The request is sent whenever a state exists, even if no item matched the comment.
            new CoreApiRequest<Void>(application, "67602d43-3c08-4965-a588-49326d150370", reqModel) {
            }
                    .execute()
                    .continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> response) {
                            // Only a fault is logged; the response value is unused.
                            if(response.isFaulted()){
                                AppLog.logException(response.getError());
                            }
                            return null;
                        }
                    });
        }
    }

    private void loadComments(Application application, String target_host_id, String sort_column, int page_index) {
        // Status 0 means a load is already running, so the call is dropped.
        boolean alreadyLoading = state.getValue().status == 0;
        if (alreadyLoading) return;

        CommentListState listState = state.getValue();
        listState.status = 0;
        setState(listState, false);

        // Capture boxes the page index so the anonymous continuations below can read it.
        Capture<Integer> pageIndex = new Capture<>(page_index);
        GetCommentsReqModel reqModel = new GetCommentsReqModel();
        reqModel.page_index = page_index;
        reqModel.target_host_id = target_host_id;
        reqModel.sort_column = sort_column;

        Task<GetListDataGson<CommentGson>> apiResponse;

        if (pageIndex.get() <= 0) {
            GetForumDetailsReqModel forumReq = new GetForumDetailsReqModel();
            forumReq.forum_id = target_host_id;

            Capture<GetCommentsReqModel> reqModelVal = new Capture<>(reqModel);

            // The first page starts with the forum, then its comments are fetched
            apiResponse = new CoreApiRequest<ForumGson>(application, "39c7196e-535b-4c55-936a-77566eebda0d", forumReq) {
            }
                    .execute()
                    .onSuccessTask(new Continuation<ForumGson, Task<GetListDataGson<CommentGson>>>() {
                        // onSuccessTask runs only when the forum request succeeded. A fault or
                        // cancellation skips it and the comment request, and passes straight to
                        // onCommentsLoaded as a failed or idle result.
                        @Override
                        public Task<GetListDataGson<CommentGson>> then(Task<ForumGson> response) {
                            List<ForumCommentHolder> holders = new ArrayList<>();
                            ForumCommentHolder holder = new ForumCommentHolder();
                            CommentListState newState = state.getValue();
                            if (pageIndex.get() <= 0) {
                                // The list is replaced with one holding only the forum, so earlier
                                // items are dropped before page 0's comments are appended.
                                newState.items = new ArrayList<>();

                                holder.forum = response.getResult();
                                holders.add(holder);
                                newState.items.addAll(holders);
                            }

                            // Returning the comment task makes apiResponse complete only when the
                            // comments arrive, not when the forum does.
                            return fetchComments(application, reqModelVal.get());
                        }
                    });

            apiResponse.continueWith(new Continuation<GetListDataGson<CommentGson>, Void>() {
                @Override
                public Void then(Task<GetListDataGson<CommentGson>> response) {
                    // In both branches onCommentsLoaded receives the outcome of the comment task,
                    // with the page index that was requested.
                    return onCommentsLoaded(response, pageIndex.get());
                }
            });
        } else {
            // Later pages skip the forum request and append to the current items.
            apiResponse = fetchComments(application, reqModel);

            apiResponse.continueWith(new Continuation<GetListDataGson<CommentGson>, Void>() {
                @Override
                public Void then(Task<GetListDataGson<CommentGson>> response) {
                    return onCommentsLoaded(response, pageIndex.get());
                }
            });
        }
    }

//    endregion

//    region [ Helpers ]

    private Task<GetListDataGson<CommentGson>> fetchComments(Application application, GetCommentsReqModel reqModel){
        // Returns the task for one page of comments; loadComments chains onCommentsLoaded onto it
        // in both branches.
        return new CoreApiRequest<GetListDataGson<CommentGson>>(application, "ffba5059-e411-4138-aa0a-4ed73261e67c", reqModel) {
        }
                .execute();
    }

    /**
     * This may run on whichever thread completes the task, so it publishes with postValue. The
     * final status is idle (2) when cancelled, failed (3) with the message and endReached set, or
     * loaded (1). If page 0 fails at the comment step, items keep the forum-only list already set.
     */
    private Void onCommentsLoaded(Task<GetListDataGson<CommentGson>> response, int pageIndex) {
        CommentListState newState = state.getValue();
        newState.status = 2;
        newState.message = "";
        if (!response.isCancelled()) {
            if (response.isFaulted()) {
                newState.status = 3;
                newState.message = response.getError().getMessage();
                newState.endReached = true;
                AppLog.logException(response.getError());
            } else if (response.isCompleted()) {
                newState.status = 1;

                GetListDataGson<CommentGson> data = response.getResult();
                List<ForumCommentHolder> holders = new ArrayList<>();
                // On page 0 the end flag is reset before the data is checked, so a refresh can
                // page again.
                if (pageIndex <= 0) {
                    newState.endReached = false;
                }
                // Each comment gets its own holder. With the forum at index 0 and 10 comments
                // returned, startIndex becomes 1 and items grows to 11; the next page then starts
                // at 11. A null or empty page sets startIndex to -1 and endReached, which stops
                // loadNextPage.
                if (data != null && data.list.size() > 0) {
                    for (int i = 0; i < data.list.size(); i++) {
                        ForumCommentHolder holder = new ForumCommentHolder();
                        holder.comment = data.list.get(i);

                        holders.add(holder);
                    }

                    newState.startIndex = newState.items.size();
                    newState.pageIndex = pageIndex;
                    newState.items.addAll(holders);
                    newState.endReached = false;
                } else {
                    newState.startIndex = -1;
                    newState.endReached = true;
                }
            }
        }
        setState(newState, true);
        return null;
    }

    private void setState(CommentListState state, boolean async) {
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
