// Stand-in for the Meiqia customer chat SDK's com.meiqia.core.MQManager (customer chat service).
// There is no chat server: the stand-in keeps whether the client is online and counts the
// conversations opened. openConversation() is what the app's AppUtils.contact* calls to start a
// chat with customer service; setClientOffline() is called on logout.
package com.meiqia.core;

import android.content.Context;
import android.util.Log;

public class MQManager {
    private static MQManager instance;

    private boolean clientOnline;
    private int conversationCount;

    private MQManager() {
    }

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    /** Brings the client online and opens a conversation with customer service. */
    public synchronized void openConversation() {
        clientOnline = true;
        conversationCount++;
        Log.i("MQManager", "conversation " + conversationCount + " opened");
    }

    /** Takes the client offline; it gets no more messages until it opens a conversation again. */
    public synchronized void setClientOffline() {
        clientOnline = false;
    }

    public synchronized boolean isClientOnline() {
        return clientOnline;
    }

    public synchronized int getConversationCount() {
        return conversationCount;
    }
}
