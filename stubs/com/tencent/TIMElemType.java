// Stand-in for the Tencent IM SDK: enum TIMElemType.
package com.tencent;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, File, GroupTips, Face, Location
}
