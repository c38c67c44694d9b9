// Stand-in for the Tencent IM SDK: enum TIMGroupMemberRoleType.
package com.tencent;

public enum TIMGroupMemberRoleType {
    Normal, Admin, Owner
}
