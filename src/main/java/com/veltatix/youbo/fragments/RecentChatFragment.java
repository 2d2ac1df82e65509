/*
 * Lists recent chats from the pending store and can switch the same recycler to search results
 * built from recents, rosters and text messages. Taps open ChatViewActivity, and a long press
 * offers deletion through a popup and a confirmation dialog answered in onDialogResult. The views
 * are bound before onViewCreated, and setupViews must create the adapters and lists before any
 * load or search. Between onStart and onStop the fragment is on EventBus and reloads recents on
 * each chat event. Typing notices are kept in a jid-to-id map that is handed to the adapter with
 * every reload.
 */
package com.veltatix.youbo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.ChatViewActivity;
import com.veltatix.youbo.adapters.RecentChatAdapter;
import com.veltatix.youbo.adapters.SearchResultAdapter;
import com.veltatix.youbo.api.requestmodels.AddRemoveContactReqModel;
import com.veltatix.youbo.api.responsemodels.GetContactsGson;
import com.veltatix.youbo.dialogs.NewSingleChatRoomDialogFragment;
import com.veltatix.youbo.views.CustomRecyclerView;
import com.veltatix.youbo.views.DialogHelper;
import com.weldania.ChatApplication;
import com.weldania.api.CoreApiRequest;
import com.weldania.data.CacheManager;
import com.weldania.event.MessageEvent;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.ContactHelper;
import com.weldania.media2.ItemClickSupport;
import com.weldania.media2.ServiceRequestSender;
import com.weldania.model.Message;
import com.weldania.model.Recent;
import com.weldania.model.Roster;
import com.weldania.model.Vcard;
import com.weldania.models.MessageDetail;
import com.weldania.models.RecentSearch;
import com.weldania.media2.ToastHelper;
import com.weldania.service.ChatService;
import com.weldania.v2.models.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentChatFragment extends BaseFragment implements RecentChatAdapter.OnRecentClickListener, DialogHelper
        .DialogListener {

    /**
     * Set by RecentChatFragment_ViewBinding when the view is created and set back to null on
     * unbind.
     */
    CustomRecyclerView listRecent;
    TextView emptyView;
    private RecentChatAdapter recentAdapter;
    /**
     * Snapshot from pendingStore that is also handed to the adapter, so the click positions index
     * into it and it must be replaced whenever the adapter data changes.
     */
    private List<Recent> recents;
    /**
     * Recents chosen for deletion: a long press replaces it with a single item, and a confirmed
     * dialog deletes the items and sets it to null.
     */
    private List<Recent> selectedRecents;
    /**
     * Multi-selected search results; while it is empty, a search tap opens the result instead of
     * toggling it.
     */
    private List<RecentSearch> selectedSearches;
    private Activity activity;
    private OnSearchUpdateListener searchListener;
    private List<RecentSearch> searchResults;
    private SearchResultAdapter searchAdapter;
    /**
     * Null until onResume defaults it to RECENT; the click handlers read it to decide whether a
     * position refers to a recent or to a search result.
     */
    private ChatListMode mode;
    private String searchQuery;
    /**
     * Maps a chat jid to the id from its latest "Composing" notice.
     */
    private HashMap<String, String> composingMap;
    protected DialogHelper dialogHelper;
    /**
     * Counts delayed retries of onRecentItemClick while a group's vcard is missing; it is reset on
     * success or once the limit is hit.
     */
    int retryCount = 0;

    public static RecentChatFragment newInstance() {

        return new RecentChatFragment();
    }


    @Override protected int getLayoutResId() {

        return R.layout.fragment_recent_chat;
    }

    @Override public void onRecentClick(View v, int position) {
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        // BaseFragment has already bound listRecent and emptyView by this point, which setupViews
        // needs.
        super.onViewCreated(v, savedInstanceState);
        setupViews(v);
        v.findViewById(R.id.fab_new_chat).setOnClickListener(view -> NewSingleChatRoomDialogFragment.newInstance(0, "")
                .show(getParentFragmentManager(), NewSingleChatRoomDialogFragment.TAG));
    }

    public void onItemSelected(int position) {
    }

    public void setMode(ChatListMode mode) {

        this.mode = mode;
    }

    public void setSearchListener(OnSearchUpdateListener searchListener) {

        this.searchListener = searchListener;
    }


    /**
     * A recent with no roster is treated as "chat", so it gets the private menu and the private
     * confirmation text.
     */
    private void onRecentItemLongClick(int position, View view) {

        Recent recent = recents.get(position);
        Roster roster = recent.getRoster();
        String chatType = roster != null ? roster.getRosterType() : "chat";
        selectedRecents = new ArrayList<>();
        selectedRecents.add(recent);

        showPopupMenu(view, chatType, position);

    }


    /**
     * Shows a two-button confirmation worded by chat type, and any other type shows nothing. For
     * "chat", the contact's display name is put into the message with String.format. The answer
     * arrives in onDialogResult.
     */
    private void confirmDelete(int position, String chatType) {

        switch (chatType) {
            case "chat":
                String jid = recents.get(position).getJid();
                String name = CacheManager.contactStore.getDisplayName(jid);
                String msg = String.format(getString(R.string.msg_delete_chat_single_conversation), name);
                dialogHelper.showDialog(msg, getString(R.string.action_yes), getString(R.string.action_no), DialogHelper.DialogType.DIALOG_DUAL);
                break;
            case "groupchat":
                dialogHelper.showDialog(getString(R.string.msg_are_you_sure_delete), getString(R.string.action_delete), getString(R.string.action_cancel), DialogHelper.DialogType.DIALOG_DUAL);
                break;
            case "broadcast":
                dialogHelper.showDialog(getString(R.string.msg_are_you_sure_delete_broadcast), getString(R.string.action_delete), getString(R.string.action_cancel), DialogHelper.DialogType.DIALOG_DUAL);
                break;
        }
    }

    /**
     * Private and broadcast chats share one menu and groups use another, while any other type gets
     * an empty menu. The position and type are captured so the delete item can reach
     * confirmDelete.
     */
    private void showPopupMenu(View view, final String chatType, final int position) {

        ContextThemeWrapper wrapper = new ContextThemeWrapper(view.getContext(), R.style.PopupMenuStyle);
        PopupMenu popupMenu = new PopupMenu(wrapper, view, Gravity.RIGHT);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        if ("chat".equals(chatType) || "broadcast".equals(chatType)) {
            menuInflater.inflate(R.menu.delete_private_menu, popupMenu.getMenu());
        } else {
            if ("groupchat".equals(chatType)) {
                menuInflater.inflate(R.menu.delete_group_menu, popupMenu.getMenu());
            }
        }

        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.action_delete) {
                    confirmDelete(position, chatType);
                    // Returning true consumes only the delete item; other items fall through with
                    // false.
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Creates both adapters and the selection and result lists, then routes item clicks and long
     * clicks according to the current mode.
     */
    private void setupViews(View view) {
        activity = getActivity();
        searchAdapter = new SearchResultAdapter(activity);

        selectedRecents = new ArrayList<>();
        selectedSearches = new ArrayList<>();
        composingMap = new HashMap<>();
        searchResults = new ArrayList<>();

        listRecent.setLayoutManager(new LinearLayoutManager(activity));
        recentAdapter = new RecentChatAdapter(activity);
        recentAdapter.setOnItemClickListener(this); // itemClickListener
        emptyView.setText(getString(R.string.msg_no_chats));
        ItemClickSupport itemClickSupport = ItemClickSupport.getOrAttach(listRecent);

        itemClickSupport.setOnItemClickListener((recyclerView, position, itemView) -> {
            // NO_POSITION is filtered out here so that recents.get never receives it.
            if (mode == ChatListMode.RECENT && position != RecyclerView.NO_POSITION) {
                onRecentItemClick(position);
            } else if (mode == ChatListMode.SEARCH) {
                onSearchItemClick(position);
            }
        });

        itemClickSupport.setOnItemLongClickListener((recyclerView, position, itemView) -> {
            if (mode == ChatListMode.RECENT) {
                onRecentItemLongClick(position, itemView);
            }

            // Returns true in every mode, so long presses are consumed even in search mode, where
            // they do nothing.
            return true;
        });

        listRecent.setEmptyView(emptyView);
        // This fragment listens to the dialog, so every confirmation ends in onDialogResult.
        dialogHelper = new DialogHelper(activity);
        dialogHelper.setListener(this);
    }


    /**
     * Besides re-reading the data, refreshAdapter sets recentAdapter on the list, which also takes
     * the list out of search results.
     */
    public void reloadRecents() {
        loadRecents();
        refreshAdapter();
    }


    /**
     * Replaces recents with a fresh list from pendingStore. When that list is empty, the empty
     * view becomes clickable with LinkMovementMethod so links in the HTML message can be tapped,
     * and it is tinted in the primary colour.
     */
    private void loadRecents() {

        recents = CacheManager.pendingStore.getRecents();
        recentAdapter.setData(recents, composingMap);

        if (recents.isEmpty()) {
            emptyView.setClickable(true);
            emptyView.setMovementMethod(LinkMovementMethod.getInstance());
            String text = getString(R.string.msg_no_chats);
            emptyView.setText(Html.fromHtml(text));
            emptyView.setTextColor(getResources().getColor(R.color.colorPrimary));

        }
    }

    private void refreshSearch() {

        // The selection is pushed first so the redraw marks the chosen rows.
        searchAdapter.setMatchedSearches(selectedSearches);
        searchAdapter.refresh();
    }

    /**
     * Adds one "Chats" result for each recent returned by searchRecents. Recents without a roster
     * are skipped because the chat type is taken from the roster.
     */
    private void addRecentSearchResults(String searchTerm, List<RecentSearch> list) {
        List<Recent> recents = CacheManager.pendingStore.searchRecents(searchTerm);
        Roster roster;
        for (Recent recent : recents) {
            if ((roster = recent.getRoster()) != null) {
                list.add(new RecentSearch(recent.getJid(),
                        recent.getMid(),
                        "Chats",
                        roster.getRosterType(),
                        true));
            }
        }
    }

    /**
     * Each roster that searchRosters returns becomes a "Contact" result with a null message id.
     */
    private void addRosterSearchResults(String searchTerm, List<RecentSearch> list) {
        List<Roster> rosters = CacheManager.dbStore.searchRosters(searchTerm);
        for (Roster r : rosters) {
            list.add(new RecentSearch(r.getJid(),
                    null,
                    "Contact",
                    r.getRosterType(),
                    true));
        }
    }

    /**
     * Scans every cached message and matches the term case-insensitively against the text of
     * details typed "text" or "auto_text"; other types are never matched. For example, the term
     * "Hi" matches "oh hi there". Each hit becomes a "Message" result that carries the message id,
     * so opening it can target that message.
     */
    private void addMessageSearchResults(String searchTerm, List<RecentSearch> list) {
        List<Message> messages = CacheManager.messageStore.getMessages();
        for (Message msg : messages) {
            MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(msg.getMsgBody());
            if (messageDetail != null && ("text".equals(messageDetail.getMessageType()) || "auto_text".equals(messageDetail.getMessageType()))) {
                if (messageDetail.getMessage().toLowerCase().contains(searchTerm.toLowerCase())) {
                    list.add(new RecentSearch(msg.getChatUser(),
                            msg.getMid(),
                            "Message",
                            msg.getChatType(),
                            true));
                }
            }

        }
    }

    /**
     * Rosters that have a vcard open ChatViewActivity directly. Groups without a vcard ask
     * ChatService for the participants and the groups, then call this method again after 2000 ms.
     * Private chats without a vcard, and recents with no roster while online, go through
     * openContactChat, and any other roster type does nothing. Exceptions are logged and not
     * rethrown.
     */
    private void onRecentItemClick(int position) {
        try {
            // Trace: the first tap at count 0 sends the requests and sets 1, and the delayed calls
            // at 1 and 2 do the same. The call at 3 shows the unknown-user toast and resets to 0,
            // so at most three request rounds go out.
            if (retryCount >= 3) {
                ToastHelper.show(activity, getString(R.string.msg_unknown_user));
                retryCount = 0;
                return;
            }
            Handler handler = new Handler();
            NotificationManagerCompat.from(activity).cancel(123);
            // An empty list is reloaded first so the position resolves against current data.
            if (recents.isEmpty()) {
                reloadRecents();
            }
            Recent recent = recents.get(position);
            String jid = AppUtils.trimOrEmpty(recent.getJid());
            String messageId = AppUtils.trimOrEmpty(recent.getMid());
            Roster roster = recent.getRoster();

            if (roster != null && roster.getRosterType() != null) {
                if (roster.getVcard() != null) {
                    retryCount = 0;
                    // CLEAR_TOP brings back an existing ChatViewActivity in the task and closes
                    // the activities above it instead of stacking another one. The position is
                    // passed as a String.
                    startActivity(new Intent(activity, ChatViewActivity.class).putExtra("jid", jid)
                            .putExtra("message_id", messageId)
                            .putExtra("chat_type", roster.getRosterType())
                            .putExtra("Position", String.valueOf(position))
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    return;

                } else
                {
                    // No vcard yet: for groups, request the group data again and retry shortly
                    if (roster.getRosterType() != null && "groupchat".equals(roster.getRosterType())) {
                        Intent intent = new Intent(activity, ChatService.class);
                        intent.putExtra("group_id", jid);
                        intent.setAction("com.veltatix.youbo.group.get.participants");
                        ServiceRequestSender.sendServiceRequest(activity, intent);

                        intent = new Intent(activity, ChatService.class);
                        intent.setAction("com.veltatix.youbo.get.groups");
                        ServiceRequestSender.sendServiceRequest(activity, intent);
                        retryCount++;
                        // The Handler belongs to the main looper here, so the retry runs on the UI
                        // thread with the same position and needs recents to still hold that item.
                        handler.postDelayed(() -> onRecentItemClick(position), 2000);
                        return;
                    } else if (roster.getRosterType() != null && "chat".equals(roster.getRosterType())) {
                        // Private chats go on to open the contact chat below
                    } else {
                        return;
                    }
                }
            } else if (!ChatApplication.isNetworkAvailable(activity)) {
                ToastHelper.show(activity, "Kindly connect the network and try again later");
                return;
            }
            openContactChat(jid, messageId, position);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * Looks the user up through the API, using the vcard email when it is non-blank and otherwise
     * the jid with its domain stripped. On success it clears the active contact states, caches the
     * result as a Contact marked "unknown_contact", and opens a private chat. A failed task shows
     * the error message, and a cancelled task does nothing.
     */
    private void openContactChat(String jid, String messageId, int position) {
        AddRemoveContactReqModel addRemoveContactReqModel = new AddRemoveContactReqModel();
        Vcard vcard = CacheManager.dbStore.getVcard(jid);
        addRemoveContactReqModel.contact_username = vcard != null && AppUtils.trimOrEmpty(vcard.getEmail()).length() > 0 ? vcard.getEmail() : AppUtils.stripDomain(jid);
        CoreApiRequest<GetContactsGson> apiRequest = new CoreApiRequest<GetContactsGson>(activity, "a85b02cd-c77c-e911-aa10-9ee1e11f3927", addRemoveContactReqModel) {};
        apiRequest.execute().continueWith(new bolts.Continuation<GetContactsGson, Void>() {
            @Override
            public Void then(bolts.Task<GetContactsGson> _response) {
                if (!_response.isCancelled()) {
                    if (_response.isFaulted()) {
                        Exception error = _response.getError();
                        ToastHelper.show(activity, error.getMessage());
                    } else {
                        GetContactsGson getContactsGson = _response.getResult();
                        CacheManager.contactStore.clearActiveContactStates();
                        Contact contact = new Contact();
                        contact.setJid(getContactsGson.jid);
                        contact.setName(ContactHelper.removeDomain(getContactsGson.jid, activity));
                        contact.setNickName(AppUtils.trimOrEmpty(getContactsGson.nickname));
                        contact.setImage(getContactsGson.avatar_url);
                        contact.setEmail(getContactsGson.username);
                        contact.setStatus(getContactsGson.status);
                        contact.setIsActiveType("unknown_contact");
                        CacheManager.contactStore.addContact(contact, "chat");
                        retryCount = 0;
                        RecentChatFragment.this.startActivity(new Intent(activity, ChatViewActivity.class).putExtra("jid", jid)
                                .putExtra("message_id", messageId)
                                .putExtra("chat_type", "chat")
                                .putExtra("Position", String.valueOf(position))
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }
                return null;
            }
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Search results of every kind open ChatViewActivity with the result's chat type and message
     * id. The adapter's list is cast, so its entries must be RecentSearch.
     */
    private void openSearchResult(int position) {
        RecentSearch r = (RecentSearch) searchAdapter.getSearches().get(position);
        startActivity(new Intent(activity, ChatViewActivity.class).putExtra("jid", AppUtils.trimOrEmpty(r.getJid()))
                .putExtra("chat_type", r.getChatType())
                .putExtra("message_id", r.getMid())
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * In multi-select, only "Chats" results toggle: tapping a selected one removes it. An
     * unselected one is added only when neither it nor the first selected item is a group, so
     * groups never join a multi-selection. The listener then gets the selection with isEmpty
     * false.
     */
    private void onSearchItemClick(int position) {
        if (selectedSearches.isEmpty()) {
            openSearchResult(position);
        } else {
            if ("Chats".equals(searchResults.get(position).getSearchType())) {
                RecentSearch recentSearch = searchResults.get(position);
                if (selectedSearches.contains(recentSearch)) {
                    selectedSearches.remove(recentSearch);
                } else if (!"groupchat".equals(recentSearch.getChatType()) &&
                        !"groupchat".equals(selectedSearches.get(0).getChatType())) {
                    selectedSearches.add(recentSearch);
                }
                searchListener.onSearchResults(selectedSearches, false);
                refreshSearch();
            }
        }
    }

    /**
     * Hides the keyboard on any touch and returns false so the recycler still scrolls and clicks.
     */
    public boolean onListRecentTouched(View view, MotionEvent event) {
        AppUtils.hideKeyboard(activity, view);
        return false;
    }


    /**
     * A positive answer deletes selectedRecents, which the last long press filled with one item,
     * and then clears the DAO session and reloads. A negative answer changes nothing.
     */
    @Override public void onDialogResult(DialogHelper.DialogType dialogType, boolean choice) {

        if (choice) {
            deleteRecents(selectedRecents, activity);
            clearChatCache();
            selectedRecents = null;
        }
    }

    /**
     * A "Composing" notice, in any letter case, records the id for the jid, and any other text
     * removes the entry. The adapter always gets fresh data, but the list is redrawn only outside
     * search mode so that search results stay on screen.
     */
    public void onComposingReceived(String jid, String composingId, String composingMessage) {
        if (composingMessage.equalsIgnoreCase("Composing")) {
            composingMap.put(jid, composingId);
        } else {
            composingMap.remove(jid);
        }
        recents = CacheManager.pendingStore.getRecents();
        recentAdapter.setData(recents, composingMap);
        if (mode != ChatListMode.SEARCH) {
            refreshAdapter();
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread after the post returns, so the reload never
     * runs inside the poster's call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChatRecentEvent(MessageEvent messageEvent) {
        messageEvent.getType();
        loadRecents();
        if (mode != ChatListMode.SEARCH) {
            refreshAdapter();
        }
    }


    /**
     * For each recent, the messages and the recent entry are removed first. Then, by roster type,
     * a group's users are deleted locally, or for a broadcast a delete request goes to ChatService
     * with the domain appended to the jid. An offline broadcast only shows the no-internet toast,
     * after its local data is already gone.
     */
    public void deleteRecents(List<Recent> recents, Activity activity) {
        Recent recent;
        Roster roster;
        for (int i = 0, size = recents.size(); i < size; i++) {
            recent = recents.get(i);
            roster = recent.getRoster();
            CacheManager.messageStore.clearAllMessages(recent.getJid(), false);
            CacheManager.pendingStore.deleteRecent(recent);
            if (roster != null) {
                if (roster.getRosterType().equals("groupchat")) {
                    CacheManager.groupUserStore.deleteGroupUsers(recent.getJid());
                } else if (roster.getRosterType().equals("broadcast")) {
                    String groupJid = AppUtils.appendDomain(recent.getJid(), ChatApplication.getAppContext());
                    if (ChatApplication.isNetworkAvailable(ChatApplication.getAppContext())) {
                        Intent intent = new Intent(ChatApplication.getAppContext(), ChatService.class);
                        intent.putExtra("group_id", groupJid);
                        intent.setAction("com.veltatix.youbo.delete.broadcast");
                        ServiceRequestSender.sendServiceRequest(ChatApplication.getAppContext(), intent);
                    } else {
                        ToastHelper.show(activity.getApplicationContext(), ChatApplication.getAppContext()
                                .getResources()
                                .getString(R.string.msg_no_internet));
                    }
                }
            }
        }
    }


    @Override public void onResume() {

        super.onResume();

        // recentAdapter is null until setupViews has run, so nothing reloads before the view
        // exists.
        if (recentAdapter != null) {
            if (mode == null) {
                mode = ChatListMode.RECENT;
            }
            if (mode == ChatListMode.RECENT) {
                reloadRecents();

            } else if (mode == ChatListMode.SEARCH) {
                runSearch(searchQuery);
                // Search re-runs with the last query, then the selection is cleared and the
                // listener, if one is set, told it is empty.
                selectedSearches.clear();
                if (searchListener != null) {
                    searchListener.onSearchResults(selectedSearches, true);
                }
            }
        }
    }

    @Override public void onStop() {

        // This pairs with the register call in onStart, so events arrive only while the fragment
        // is started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override public void onStart() {

        super.onStart();
        // EventBus throws if the same subscriber registers twice, so the unregister in onStop
        // keeps the calls balanced.
        EventBus.getDefault().register(this);
    }

    public void clearComposing() {
        if (composingMap != null) {
            composingMap.clear();
        }
    }


    public void refreshAdapter() {
        if (listRecent != null && recentAdapter != null) {
            // Setting the adapter again on every refresh is what switches the list back from
            // search results to recents.
            listRecent.setAdapter(recentAdapter);
            recentAdapter.refresh();
        }
    }

    /**
     * Method to run search. Will automatically refresh the adapter
     *
     * @param query The search term
     */
    public void runSearch(String query) {
        // The query is stored so onResume can run it again. Results are rebuilt as chats, then
        // contacts, then messages, with no de-duplication, so one jid can appear under several
        // types.
        this.searchQuery = query;
        listRecent.setAdapter(searchAdapter);
        searchResults.clear();
        addRecentSearchResults(query, searchResults);
        addRosterSearchResults(query, searchResults);
        addMessageSearchResults(query, searchResults);
        searchAdapter.setSearchData(searchResults, query);
        searchAdapter.refresh();
    }

    protected void clearChatCache() {
        // Dropping the session's cached entities makes the reload read the rows left after
        // deletion instead of objects held in memory.
        ChatApplication.getDaoSession().clear();
        reloadRecents();
    }

    /**
     * Decides which adapter is on the list and how click positions are interpreted.
     */
    public enum ChatListMode {
        RECENT, SEARCH
    }

    /**
     * isEmpty is true only when onResume resets the selection; clicks pass false even if the
     * selection has become empty.
     */
    public interface OnSearchUpdateListener {
        void onSearchResults(List<RecentSearch> searchResults, boolean isEmpty);
    }

}
