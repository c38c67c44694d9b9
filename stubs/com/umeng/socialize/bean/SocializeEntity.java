package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for UMeng social's share entity: the content of one share service.
 */
public class SocializeEntity {
    public final String descriptor;
    public String shareContent;
    public UMImage shareMedia;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
