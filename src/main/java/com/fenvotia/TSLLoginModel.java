/*
 * Serializable bean for video sign-in parameters, filled field by field through its setters and
 * read back through its getters.
 */
package com.fenvotia;

import java.io.Serializable;

/**
 * 视频登录参数（来自 QAVData）
 */
public class TSLLoginModel implements Serializable {
    private String appid;
    /**
     * Primitive int, so it reads 0 until setClassid is called, while the String fields stay null.
     */
    private int classid;
    private String mes;
    private String result;
    private String sig;
    private String type;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
