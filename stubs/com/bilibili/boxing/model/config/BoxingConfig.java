// Stand-in for the Boxing image picker: picker settings.
package com.bilibili.boxing.model.config;

import java.io.Serializable;

public class BoxingConfig implements Serializable {
    /**
     * This stub has only the two image modes; the Boxing library's Mode also has VIDEO.
     */
    public enum Mode {
        SINGLE_IMG, MULTI_IMG
    }

    private final Mode mode;
    private int mediaPlaceHolderRes;
    private int albumPlaceHolderRes;
    private int videoDurationRes;
    private int cameraRes;
    private boolean needGif;
    private int maxCount = 1;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig needCamera(int cameraRes) {
        this.cameraRes = cameraRes;
        return this;
    }

    public BoxingConfig needGif() {
        this.needGif = true;
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        this.maxCount = count;
        return this;
    }

    public BoxingConfig withMediaPlaceHolderRes(int res) {
        this.mediaPlaceHolderRes = res;
        return this;
    }

    public int getMediaPlaceHolderRes() {
        return mediaPlaceHolderRes;
    }

    public BoxingConfig withAlbumPlaceHolderRes(int res) {
        this.albumPlaceHolderRes = res;
        return this;
    }

    public BoxingConfig withVideoDurationRes(int res) {
        this.videoDurationRes = res;
        return this;
    }
}
