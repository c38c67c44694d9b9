/*
 * Declares one method by which an implementer reports an int type code.
 */
package com.lanrelor.tencent.im.adapter;

public interface MultiTypeViewTypeListener {
    int getType();
}
