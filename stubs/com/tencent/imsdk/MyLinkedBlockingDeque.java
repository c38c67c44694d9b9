// Stand-in for the Tencent IM SDK's bounded deque (used by the iLive log stash).
package com.tencent.imsdk;

import java.util.concurrent.LinkedBlockingDeque;

public class MyLinkedBlockingDeque<E> extends LinkedBlockingDeque<E> {
    public MyLinkedBlockingDeque(int capacity) {
        super(capacity);
    }
}
