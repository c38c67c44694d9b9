/*
 * Row layout codes: 0 to 2 for the user's own text, image and voice, and 3 to 5 for the other
 * side's.
 */
package com.lanrelor.tencent.im.model;

public class MessageLayoutType {

    public static final int TYPE_ME_TV = 0;
    public static final int TYPE_ME_IMG = 1;
    public static final int TYPE_ME_VOICE = 2;

    public static final int TYPE_YOU_TV = 3;
    public static final int TYPE_YOU_IMG = 4;
    public static final int TYPE_YOU_VOICE = 5;
}
