package com.obmerex.collect.download.inter;

/**
 * Told how a FileDownloadUtils download goes.
 */
public interface DownloadListener {
    void updataDownload(float progress);

    void endDownload(String path);

    void failDownload();

    void cancelDownload();
}
