// Stand-in for the Boxing image picker: a picked media file.
package com.bilibili.boxing.model.entity;

import java.io.Serializable;

public abstract class BaseMedia implements Serializable {
    protected String path;

    public String getPath() {
        return path;
    }
}
