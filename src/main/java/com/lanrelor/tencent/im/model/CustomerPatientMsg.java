/*
 * Routing and ordering fields of a chat record, all public strings that callers set directly.
 */
package com.lanrelor.tencent.im.model;

public class CustomerPatientMsg {
    public String group_id;
    public String f_id;
    public String union_id;
    public String c_id;
    public String from_account;
    public String to_account;
    public String msg_seq;
    public String msg_timestamp;
}
