package com.tencent.livesdk;

/** Stand-in for an iLive custom command: a number and its text. */
public class ILVCustomCmd {
    private final int cmd;
    private final String param;

    public ILVCustomCmd(int cmd, String param) {
        this.cmd = cmd;
        this.param = param;
    }

    public int getCmd() {
        return cmd;
    }

    @Override
    public String toString() {
        return cmd + ":" + param;
    }
}
