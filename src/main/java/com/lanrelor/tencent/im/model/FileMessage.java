/*
 * Builds an outgoing IM message with one file element for a local path.
 */
package com.lanrelor.tencent.im.model;

import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;
import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.R;

import java.io.File;

/**
 * 文件消息
 */
public class FileMessage extends Message {

    public FileMessage(String path) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        // The shown name is the last path part, e.g. "/sdcard/a/report.pdf" gives "report.pdf".
        elem.setFileName(new File(path).getName());
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        // The same summary string for every file message.
        return IMContextControl.getContext().getString(R.string.summary_file);
    }

    /**
     * Left empty; saving does nothing for file messages.
     */
    @Override
    public void save() {
    }
}
