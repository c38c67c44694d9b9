// Stand-in for the Boxing image picker: holds the loader set by the app.
package com.bilibili.boxing;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader instance = new BoxingMediaLoader();
    private IBoxingMediaLoader loader;

    public static BoxingMediaLoader getInstance() {
        return instance;
    }

    public void init(IBoxingMediaLoader loader) {
        this.loader = loader;
    }

    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        if (loader != null) {
            loader.displayThumbnail(img, absPath, width, height);
        }
    }
}
