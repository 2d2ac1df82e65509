/*
 * Records one MsgStatus row per message and recipient, optionally linked to a broadcast message
 * id, and reads rows back by Mid or by broadcast id.
 */
package com.weldania.data;

import com.weldania.ChatApplication;
import com.weldania.model.MsgStatus;
import com.weldania.model.MsgStatusDao;

import java.util.List;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MsgStatusStore {

    /**
     * Lists every status row linked to this broadcast message; rows saved through addStatus carry
     * a null BroadcastMsgId and belong to no such list.
     */
    public List<MsgStatus> getStatusesForMessage(String broadcastMsgId) {
        QueryBuilder<MsgStatus> query = ChatApplication.getDaoSession().getMsgStatusDao().queryBuilder();
        query.where(MsgStatusDao.Properties.BroadcastMsgId.eq(broadcastMsgId), new WhereCondition[0]);
        return query.list();
    }

    void clearStatuses() {
        ChatApplication.getDaoSession().getMsgStatusDao().deleteAll();
    }

    /**
     * Shortcut for a status that is tied to no broadcast.
     */
    public void addStatus(String mid, String jid, String chatType) {
        String noBroadcast = null;
        addStatusCopy(mid, jid, chatType, noBroadcast);
    }

    /**
     * Inserts a new row on each call without checking whether one for this Mid already exists.
     */
    public void addStatusCopy(String mid, String jid, String chatType, String broadcastMsgId) {
        MsgStatus msgStatus = new MsgStatus();
        msgStatus.setMid(mid);
        msgStatus.setJid(jid);
        msgStatus.setChatType(chatType);
        msgStatus.setBroadcastMsgId(broadcastMsgId);
        ChatApplication.getDaoSession().insert(msgStatus);
    }

    /**
     * Returns the first row with this Mid, or null.
     */
    public MsgStatus findStatusByMid(String mid) {
        QueryBuilder<MsgStatus> queryBuilder = ChatApplication.getDaoSession().queryBuilder(MsgStatus.class);
        queryBuilder.where(MsgStatusDao.Properties.Mid.eq(mid), new WhereCondition[0]);
        List<MsgStatus> list = queryBuilder.list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }
}
