/* Stand-in for OkGo 2.x's BaseRequest: the type StringCallback.onBefore receives. */
package com.lzy.okgo.request;

public abstract class BaseRequest {
    protected final String url;

    BaseRequest(String url) {
        this.url = url;
    }
}
