/* Stand-in for okhttputils (com.zhy): builds a GET request. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/**
 * Unlike okhttputils, there are no params or headers.
 */
public class GetBuilder {
    private String mUrl;
    private int mId;
    private Object mTag;

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public GetBuilder id(int id) {
        mId = id;
        return this;
    }

    public GetBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(mUrl).tag(mTag).get().build(), mId);
    }
}
