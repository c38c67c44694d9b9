// Stand-in for the Tencent IM SDK: image part; the path points at the server's copy once sent.
package com.tencent;

public class TIMImageElem extends TIMElem {
    String path;
    private int level;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** 0 = original, 1 = compressed. */
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
