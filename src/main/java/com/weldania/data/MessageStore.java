/*
 * Keeps chat messages in the local database and announces changes on the default EventBus as a
 * SyncRequest carrying the message id: ADD after inserts and UPDATE after updates, when the caller
 * asks. Deletion by users is soft: rows get IsDeleted true and stay in the table, so most readers
 * filter them out, while findMessageById, findChatUser and hasStarredMessages do not. Recalled
 * messages keep their row but their body becomes an empty MessageDetail serialized to JSON. Every
 * UPDATE event is posted from updateMessage.
 */
package com.weldania.data;

import android.text.TextUtils;

import com.weldania.ChatApplication;
import com.weldania.event.SyncRequest;
import com.weldania.model.Message;
import com.weldania.model.MessageDao;
import com.weldania.models.MessageDetail;
import com.weldania.media2.AppUtils;
import com.weldania.media2.PrefsManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MessageStore {

    /**
     * Fixes showOldToNew to true, so a forward load fetches the page just before msgTime.
     */
    public List<Message> loadMessages(String chatUser, String msgTime, int recordCount, boolean forwardLoad) {
        boolean showOldToNew = true;
        return loadMessagesOrdered(chatUser, msgTime, recordCount, forwardLoad, showOldToNew);
    }

    /**
     * Builds one page of a chat's non-deleted messages with a non-empty MsgTime, at most
     * recordCount rows. With times 1 to 10 and recordCount 3: forwardLoad with showOldToNew and
     * msgTime 6 selects below 6 newest first, 5,4,3, then reverses to 3,4,5; forwardLoad without
     * showOldToNew selects above 6 ascending, 7,8,9, unreversed; no forwardLoad ignores msgTime,
     * takes 10,9,8 and reverses to 8,9,10. Every page comes back in ascending MsgTime.
     */
    public List<Message> loadMessagesOrdered(String chatUser, String msgTime, int recordCount, boolean forwardLoad, boolean showOldToNew) {
        // Only the ascending newer-than branch clears this, because that query already returns
        // rows in display order.
        boolean reverseResults = true;
        QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().getMessageDao().queryBuilder();
        queryBuilder.where(MessageDao.Properties.IsDeleted.eq(Boolean.valueOf(false)), new WhereCondition[0]);
        queryBuilder.where(MessageDao.Properties.ChatUser.eq(chatUser), new WhereCondition[0]);
        queryBuilder.where(MessageDao.Properties.MsgTime.isNotNull(), new WhereCondition[0]);
        queryBuilder.where(MessageDao.Properties.MsgTime.notEq(""), new WhereCondition[0]);
        if (forwardLoad) {
            if (showOldToNew) {
                queryBuilder.orderDesc(MessageDao.Properties.MsgTime);
                queryBuilder.where(MessageDao.Properties.MsgTime.lt(msgTime), new WhereCondition[0]);
            } else {
                queryBuilder.orderAsc(MessageDao.Properties.MsgTime);
                queryBuilder.where(MessageDao.Properties.MsgTime.gt(msgTime), new WhereCondition[0]);
                reverseResults = false;
            }
        } else {
            queryBuilder.orderDesc(MessageDao.Properties.MsgTime);
        }
        // The limit applies before the reversal, so descending queries keep the rows nearest
        // msgTime, or the newest rows.
        queryBuilder.limit(recordCount);
        List<Message> list = queryBuilder.list();
        if (reverseResults) {
            Collections.reverse(list);
        }
        return list;
    }

    void clearMessages() {
        ChatApplication.getDaoSession().getMessageDao().deleteAll();
    }

    /**
     * Synchronized, so two calls on the same store cannot both find no row for one Mid and both
     * insert it. With no row for the Mid, the message is inserted as not deleted and an ADD event
     * may follow. With a row present, only recall state is merged: if either copy is recalled, the
     * stored or incoming one is blanked, flagged recalled, unstarred and written; if neither is,
     * the incoming message is dropped.
     */
    public synchronized void saveMessage(Message message, boolean postEvent) {
        QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
        queryBuilder.where(MessageDao.Properties.Mid.eq((Object) message.getMid()), new WhereCondition[0]);
        List<Message> existing = queryBuilder.list();
        if (existing == null || existing.isEmpty()) {
            message.setIsDeleted(false);
            ChatApplication.getDaoSession().getMessageDao().insert(message);
            if (postEvent) {
                EventBus.getDefault().post(new SyncRequest(SyncRequest.SyncOperation.ADD, message.getMid()));
            }
        } else {
            Message current = existing.get(0);
            // The stored copy is already recalled, so the incoming one is blanked before being
            // written, and a late copy cannot bring the body back.
            if (current.getIsRecall()) {
                MessageDetail detail = new MessageDetail();
                message.setMsgBody(AppUtils.getDefaultConfig().toJson(detail));
                message.setIsRecall(true);
                message.setIsFavourite(false);
                updateMessage(message, postEvent);
            } else if (message.getIsRecall()) {
                MessageDetail detail = new MessageDetail();
                current.setMsgBody(AppUtils.getDefaultConfig().toJson(detail));
                current.setIsRecall(true);
                current.setIsFavourite(false);
                updateMessage(current, postEvent);
            }
        }
    }

    public void deleteMessageByKey(String mid) {
        // The primary key is the Mid with an "M" prefix, e.g. mid 42 gives key M42; this is a hard
        // delete and posts no event.
        String key = "M" + mid;
        ChatApplication.getDaoSession().getMessageDao().deleteByKey(key);
    }

    /**
     * Package-private; OfflineReceiptStore calls it to copy a receipt type onto the message's
     * Status. A Mid with no row is ignored.
     */
    synchronized void updateStatus(String mid, String status, boolean postEvent) {
        QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
        queryBuilder.where(MessageDao.Properties.Mid.eq(mid), new WhereCondition[0]);
        List<Message> list = queryBuilder.list();
        if (!list.isEmpty()) {
            Message message = list.get(0);
            message.setStatus(status);
            updateMessage(message, postEvent);
        }
    }

    /**
     * Soft-deletes the chat's messages that are not starred, leaving favourites visible; the
     * condition passed in the array is ANDed with the ChatUser one.
     */
    public void clearUnstarredMessages(String chatUser, boolean postEvent) {
        QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
        queryBuilder.where(MessageDao.Properties.ChatUser.eq(chatUser),
                new WhereCondition[]{MessageDao.Properties.IsFavourite.eq(Boolean.valueOf(false))});
        List<Message> list = queryBuilder.list();
        if (!list.isEmpty()) {
            for (Message msg : list) {
                msg.setIsDeleted(true);
                updateMessage(msg, postEvent);
            }
        }
    }

    /**
     * For each id, a stored message is blanked, flagged recalled and unstarred with an UPDATE
     * event. An id with no row gets a new recalled message in chatUser, saved through saveMessage,
     * which inserts it and posts ADD; that row then makes a later copy of the original be blanked
     * on arrival.
     */
    public void markRecalled(List<String> msgIds, String chatUser) {
        if (!msgIds.isEmpty()) {
            for (String msgId : msgIds) {
                QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
                queryBuilder.where(MessageDao.Properties.Mid.eq(msgId), new WhereCondition[0]);
                List<Message> list = queryBuilder.list();
                Message msg;
                if (!list.isEmpty()) {
                    msg = list.get(0);
                    msg.setMsgBody(AppUtils.getDefaultConfig().toJson(new MessageDetail()));
                    msg.setIsRecall(true);
                    msg.setIsFavourite(false);
                    updateMessage(msg, true);
                } else {
                    msg = new Message();
                    msg.setChatUser(chatUser);
                    msg.setMid(msgId);
                    msg.setMsgBody(AppUtils.getDefaultConfig().toJson(new MessageDetail()));
                    msg.setIsRecall(true);
                    msg.setIsFavourite(false);
                    saveMessage(msg, true);
                }
            }
        }
    }

    /**
     * Soft-deletes each message found by id; ids with no row are skipped silently.
     */
    public void deleteMessages(List<String> msgIds, boolean postEvent) {
        if (!msgIds.isEmpty()) {
            for (String msgId : msgIds) {
                QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
                queryBuilder.where(MessageDao.Properties.Mid.eq(msgId), new WhereCondition[0]);
                List<Message> list = queryBuilder.list();
                if (!list.isEmpty()) {
                    Message msg = list.get(0);
                    msg.setIsDeleted(true);
                    updateMessage(msg, postEvent);
                }
            }
        }
    }

    /**
     * True only when every id matches a message this user sent, outside a broadcast, not yet
     * recalled, not still unsent ("N"), with MsgTime inside the recall window. The answer compares
     * counts, so an empty list, any id failing a filter, or a repeated id, which matches a single
     * row, gives false.
     */
    public boolean canDeleteForAll(List<String> msgIds) {
        List<Message> list = null;
        boolean b = false;
        if (!msgIds.isEmpty()) {
            // recall_time is given in minutes; the cutoff is compared against MsgTime scaled by 1000
            int recallTimeMs = Integer.parseInt(PrefsManager.INSTANCE.getString("recall_time")) * 60 * 1000;
            // Example: recall_time "15" gives 900000 ms; at 1000000000 ms now the cutoff is
            // 999100000 * 1000 = 999100000000. A recall_time that does not parse as an integer
            // throws NumberFormatException.
            long minTime = (System.currentTimeMillis() - recallTimeMs) * 1000;
            QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
            queryBuilder.where(MessageDao.Properties.Mid.in(msgIds), new WhereCondition[0]);
            queryBuilder.where(MessageDao.Properties.IsSender.eq(Boolean.valueOf(true)), new WhereCondition[0]);
            queryBuilder.where(MessageDao.Properties.ChatType.notEq("broadcast"), new WhereCondition[0]);
            queryBuilder.where(MessageDao.Properties.IsRecall.eq(Boolean.valueOf(false)), new WhereCondition[0]);
            queryBuilder.where(MessageDao.Properties.Status.notEq("N"), new WhereCondition[0]);
            queryBuilder.where(MessageDao.Properties.MsgTime.ge(Long.valueOf(minTime)), new WhereCondition[0]);
            list = queryBuilder.list();
        }
        if (list != null && !list.isEmpty()) {
            b = msgIds.size() == list.size();
        }
        return b;
    }

    /**
     * Picks the final row of a query with no ordering over the chat's non-deleted messages; null
     * when the chat has none.
     */
    public Message getLastMessage(String chatUser) {
        QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
        queryBuilder.where(MessageDao.Properties.ChatUser.eq(chatUser), new WhereCondition[0]);
        queryBuilder.where(MessageDao.Properties.IsDeleted.notEq(Boolean.valueOf(true)), new WhereCondition[0]);
        List<Message> list = queryBuilder.list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    public List<Message> getMessages() {
        QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().getMessageDao().queryBuilder();
        queryBuilder.where(MessageDao.Properties.IsDeleted.notEq(Boolean.valueOf(true)), new WhereCondition[0]);
        return queryBuilder.list();
    }

    /**
     * Updates the row matching the entity's key and, if asked, posts UPDATE with its Mid; soft
     * deletes, recalls, stars and status changes in this class all write through here.
     */
    public void updateMessage(Message message, boolean postEvent) {
        ChatApplication.getDaoSession().getMessageDao().update(message);
        if (postEvent) {
            EventBus.getDefault().post(new SyncRequest(SyncRequest.SyncOperation.UPDATE, message.getMid()));
        }
    }

    /**
     * Unlike clearUnstarredMessages, this soft-deletes every message of the chat, starred ones
     * included.
     */
    public void clearAllMessages(String chatUser, boolean postEvent) {
        QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().getMessageDao().queryBuilder();
        queryBuilder.where(MessageDao.Properties.ChatUser.eq(chatUser), new WhereCondition[0]);
        List<Message> list = queryBuilder.list();
        if (!list.isEmpty()) {
            for (Message msg : list) {
                msg.setIsDeleted(true);
                updateMessage(msg, postEvent);
            }
        }
    }

    /**
     * Posts UPDATE for each message found, whatever the caller's context; ids without a row are
     * skipped.
     */
    public void setFavourite(List<String> msgIds, boolean favourite) {
        for (String msgId : msgIds) {
            QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
            queryBuilder.where(MessageDao.Properties.Mid.eq(msgId), new WhereCondition[0]);
            List<Message> list = queryBuilder.list();
            if (!list.isEmpty()) {
                Message msg = list.get(0);
                msg.setIsFavourite(favourite);
                updateMessage(msg, true);
            }
        }
    }

    public Message getMessage(String mid) {
        // Excludes soft-deleted rows.
        return findMessageIncludingDeleted(mid, false);
    }

    /**
     * With includeDeleted false the IsDeleted filter is added, so a soft-deleted Mid yields null.
     */
    public Message findMessageIncludingDeleted(String mid, boolean includeDeleted) {
        QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
        queryBuilder.where(MessageDao.Properties.Mid.eq(mid), new WhereCondition[0]);
        if (!includeDeleted) {
            queryBuilder.where(MessageDao.Properties.IsDeleted.notEq(Boolean.valueOf(true)), new WhereCondition[0]);
        }
        List<Message> list = queryBuilder.list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Messages this user sent that still have status "N" and are not deleted, across all chats.
     */
    public List<Message> findUnsentMessages() {
        QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
        Boolean b = true;
        queryBuilder.where(MessageDao.Properties.IsSender.eq(b), new WhereCondition[0]);
        queryBuilder.where(MessageDao.Properties.Status.eq((Object) "N"), new WhereCondition[0]);
        queryBuilder.where(MessageDao.Properties.IsDeleted.notEq(b), new WhereCondition[0]);
        return queryBuilder.list();
    }

    /**
     * Parses a body with the same AppUtils config that serializes recalled bodies.
     */
    public MessageDetail getMessageDetail(String msgBody) {
        return AppUtils.getDefaultConfig().fromJson(msgBody, MessageDetail.class);
    }

    /**
     * A null or empty mid returns null without a query; unlike getMessage, soft-deleted rows are
     * returned.
     */
    public Message findMessageById(String mid) {
        if (!TextUtils.isEmpty(mid)) {
            QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
            queryBuilder.where(MessageDao.Properties.Mid.eq(mid), new WhereCondition[0]);
            List<Message> list = queryBuilder.list();
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * Returns the chat of a message by Mid, deleted or not; null when no row exists.
     */
    public String findChatUser(String mid) {
        QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
        queryBuilder.where(MessageDao.Properties.Mid.eq(mid), new WhereCondition[0]);
        List<Message> list = queryBuilder.list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0).getChatUser();
    }

    /**
     * All non-deleted messages of the chat, oldest MsgTime first, with no limit.
     */
    public List<Message> getAllMessages(String chatUser) {
        QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().getMessageDao().queryBuilder();
        queryBuilder.where(MessageDao.Properties.IsDeleted.eq(Boolean.valueOf(false)), new WhereCondition[0]);
        queryBuilder.orderAsc(MessageDao.Properties.MsgTime);
        queryBuilder.where(MessageDao.Properties.ChatUser.eq(chatUser), new WhereCondition[0]);
        return queryBuilder.list();
    }

    public List<Message> getUnseenMessages(String chatUser) {
        QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().getMessageDao().queryBuilder();
        // status is "D" or "A", from the other party, in this chat
        queryBuilder.where(queryBuilder.or(MessageDao.Properties.Status.eq((Object) "D"), MessageDao.Properties.Status.eq((Object) "A"),
                new WhereCondition[0]),
                new WhereCondition[]{MessageDao.Properties.IsSender.eq(Boolean.valueOf(false)),
                MessageDao.Properties.ChatUser.eq(chatUser)});
        queryBuilder.where(MessageDao.Properties.IsDeleted.notEq(Boolean.valueOf(true)), new WhereCondition[0]);
        queryBuilder.orderAsc(MessageDao.Properties.MsgTime);
        return queryBuilder.list();
    }

    /**
     * Received messages of the chat still waiting to be seen ("D" or "A") are marked seen ("S").
     */
    public void clearPendingState(String chatUser) {
        // Each message gets its own UPDATE event, so n unseen messages post n events.
        for (Message msg : getUnseenMessages(chatUser)) {
            msg.setStatus("S");
            updateMessage(msg, true);
        }
    }

    /**
     * Has no IsDeleted filter, so a starred message that was later soft-deleted still counts.
     */
    public boolean hasStarredMessages(String chatUser) {
        QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
        queryBuilder.where(MessageDao.Properties.ChatUser.eq(chatUser),
                new WhereCondition[]{MessageDao.Properties.IsFavourite.eq(Boolean.valueOf(true))});
        return !queryBuilder.list().isEmpty();
    }

    /**
     * False for a null mid, or when the only matching rows are soft-deleted.
     */
    public boolean messageExists(String mid) {
        List<Message> messages = null;
        if (mid != null) {
            QueryBuilder<Message> queryBuilder = ChatApplication.getDaoSession().queryBuilder(Message.class);
            queryBuilder.where(MessageDao.Properties.Mid.eq(mid), new WhereCondition[0]);
            queryBuilder.where(MessageDao.Properties.IsDeleted.notEq(Boolean.valueOf(true)), new WhereCondition[0]);
            messages = queryBuilder.list();
        }
        return messages != null && !messages.isEmpty();
    }
}
