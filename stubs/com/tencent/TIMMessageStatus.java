// Stand-in for the Tencent IM SDK: enum TIMMessageStatus.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
