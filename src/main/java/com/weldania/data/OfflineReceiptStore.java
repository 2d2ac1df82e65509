/*
 * Stores receipts received for messages, one per Mid, and mirrors each receipt's type onto the
 * matching message's status through CacheManager.messageStore. A new Mid is inserted; a known Mid
 * is updated, and type "S" removes the receipt row.
 */
package com.weldania.data;

import com.weldania.ChatApplication;
import com.weldania.model.OfflineReceipt;
import com.weldania.model.OfflineReceiptDao;
import com.weldania.xmpp.log.XmppDebugLog;

import java.util.List;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class OfflineReceiptStore {

    void clearReceipts() {
        ChatApplication.getDaoSession().getOfflineReceiptDao().deleteAll();
    }

    /**
     * A first receipt for a Mid is only inserted and logged; the message status changes only when
     * a receipt arrives for a Mid already stored.
     */
    public void saveReceipt(OfflineReceipt receipt) {
        QueryBuilder<OfflineReceipt> queryBuilder = ChatApplication.getDaoSession().queryBuilder(OfflineReceipt.class);
        queryBuilder.where(OfflineReceiptDao.Properties.Mid.eq((Object) receipt.getMid()), new WhereCondition[0]);
        List<OfflineReceipt> existing = queryBuilder.list();
        if (existing.isEmpty()) {
            ChatApplication.getDaoSession().insert(receipt);
            XmppDebugLog.logDebug("ChatModule", "offline receipts empty ");
            return;
        }
        updateReceipt(receipt.getMid(), receipt.getType());
    }

    /**
     * With no receipt row for this Mid nothing changes, not even the message. Otherwise type "S"
     * in any letter case deletes the receipt and any other type is written to it; either way the
     * message's Status becomes type with an UPDATE event. type must not be null, since
     * equalsIgnoreCase is called on it.
     */
    public void updateReceipt(String mid, String type) {
        QueryBuilder<OfflineReceipt> queryBuilder = ChatApplication.getDaoSession().queryBuilder(OfflineReceipt.class);
        queryBuilder.where(OfflineReceiptDao.Properties.Mid.eq(mid), new WhereCondition[0]);
        List<OfflineReceipt> existing = queryBuilder.list();
        if (!existing.isEmpty()) {
            if (type.equalsIgnoreCase("S")) {
                ChatApplication.getDaoSession().getOfflineReceiptDao().delete(existing.get(0));
            } else {
                existing.get(0).setType(type);
                ChatApplication.getDaoSession().getOfflineReceiptDao().update(existing.get(0));
            }
            CacheManager.messageStore.updateStatus(mid, type, true);
        }
    }

    public List<OfflineReceipt> getAll() {
        return ChatApplication.getDaoSession().queryBuilder(OfflineReceipt.class).list();
    }
}
