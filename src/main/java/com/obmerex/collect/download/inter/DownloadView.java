package com.obmerex.collect.download.inter;

import java.io.File;

/**
 * Shows the progress of a FileDownloadUtils download.
 */
public interface DownloadView {
    void setCurrentDown(float process);

    void downSuccess(File file);

    void downFail();
}
