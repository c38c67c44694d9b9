// Stand-in for the Tencent IM SDK: voice part; the path points at the server's copy once sent.
package com.tencent;

public class TIMSoundElem extends TIMElem {
    String path;
    private long duration;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
