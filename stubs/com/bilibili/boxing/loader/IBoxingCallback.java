// Stand-in for the Boxing image picker (not served): result of a raw image load.
package com.bilibili.boxing.loader;

public interface IBoxingCallback {
    void onSuccess();

    void onFail(Throwable t);
}
