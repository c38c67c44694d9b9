// Stand-in for the Tencent IM SDK: enum TIMLogLevel.
package com.tencent;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
