// Stand-in for the Boxing image picker: the app-wide default settings.
package com.bilibili.boxing.model;

import com.bilibili.boxing.model.config.BoxingConfig;

public class BoxingManager {
    private static final BoxingManager instance = new BoxingManager();
    private BoxingConfig config;

    public static BoxingManager getInstance() {
        return instance;
    }

    public void setBoxingConfig(BoxingConfig config) {
        this.config = config;
    }
}
