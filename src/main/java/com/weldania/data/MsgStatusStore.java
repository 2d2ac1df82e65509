package com.weldania.data;

import com.weldania.ChatApplication;
import com.weldania.model.MsgStatus;
import com.weldania.model.MsgStatusDao;

import java.util.List;

/**
 * Per-recipient status rows for messages, optionally linked to a broadcast message id.
 */
public class MsgStatusStore {

    public List<MsgStatus> findStatusesByBroadcast(String broadcastMsgId) {
        j.a.a.l.h_2<MsgStatus> query = ChatApplication.getDaoSession().getMsgStatusDao().queryBuilder();
        query.a(MsgStatusDao.Properties.BroadcastMsgId.a((Object) broadcastMsgId), new j.a.a.l.j_2[0]);
        return query.e();
    }

    void clearStatuses() {
        ChatApplication.getDaoSession().getMsgStatusDao().deleteAll();
    }

    /**
     * Same as saveStatusWithBroadcast with a null broadcast id.
     */
    public void saveStatus(String mid, String jid, String chatType) {
        String noBroadcast = null;
        saveStatusWithBroadcast(mid, jid, chatType, noBroadcast);
    }

    /**
     * Always inserts, with no lookup, so repeated calls for one mid create duplicate rows;
     * findStatusByMid then returns only the first of them.
     */
    public void saveStatusWithBroadcast(String mid, String jid, String chatType, String broadcastMsgId) {
        MsgStatus msgStatus = new MsgStatus();
        msgStatus.setMid(mid);
        msgStatus.setJid(jid);
        msgStatus.setChatType(chatType);
        msgStatus.setBroadcastMsgId(broadcastMsgId);
        ChatApplication.getDaoSession().insert(msgStatus);
    }

    public MsgStatus findStatusByMid(String mid) {
        j.a.a.l.h_2<MsgStatus> queryBuilder = ChatApplication.getDaoSession().queryBuilder(MsgStatus.class);
        queryBuilder.a(MsgStatusDao.Properties.Mid.a((Object) mid), new j.a.a.l.j_2[0]);
        List<MsgStatus> list = queryBuilder.e();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }
}
