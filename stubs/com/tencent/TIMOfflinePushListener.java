// Stand-in for the Tencent IM SDK: told of messages that arrive while nobody is logged in.
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
