package com.tencent.livesdk;

/** Stand-in for the iLive role-change result (passed to the role-change callback). */
public class ILVChangeRoleRes {
}
