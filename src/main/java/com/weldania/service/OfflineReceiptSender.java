/*
 * Sends at most one cached offline receipt over XMPP per call, and only the first stored entry. It
 * goes out as a received receipt when its type is D, and as seen for any other type, null
 * included. An empty store sends nothing.
 */
package com.weldania.service;

import com.weldania.data.CacheManager;
import com.weldania.model.OfflineReceipt;
import com.weldania.xmpp.XmppSender;

import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class OfflineReceiptSender {
    public void sendOfflineReceipts(XmppSender xmppChatManager, XMPPTCPConnection xmppConnection) {
        List<OfflineReceipt> receiptList = CacheManager.offlineReceiptStore.getAll();
        if (receiptList.size() > 0) {
            OfflineReceipt offlineReceipt = receiptList.get(0);
            String type = "D".equals(offlineReceipt.getType()) ? "received" : "seen";
            xmppChatManager.sendTypedMessage(xmppConnection, offlineReceipt.getMid(), offlineReceipt.getToJid(), type, Message.Type.chat);
        }
    }
}
