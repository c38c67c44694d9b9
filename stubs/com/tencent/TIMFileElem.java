// Stand-in for the Tencent IM SDK: file part; the path points at the server's copy once sent.
package com.tencent;

public class TIMFileElem extends TIMElem {
    String path;
    private String fileName;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
