package com.lanbevo.waplink.updata.presenter;

import java.io.File;

/**
 * Shows the progress of an app update download.
 */
public interface DownloadView {
    void setCurrentDown(float process);

    void downSuccess(File file);

    void downFail();
}
