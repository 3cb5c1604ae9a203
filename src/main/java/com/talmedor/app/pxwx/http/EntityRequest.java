/*
 * Parses the data text of a response into an object of the class passed to the constructor, using
 * fastjson.
 */
package com.talmedor.app.pxwx.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.RequestMethod;

/**
 * 把返回的data解析成clazz的对象；没有data时按数据格式错误处理
 */
public class EntityRequest<T> extends AbstractRequest<T> {
    private Class<T> clazz;

    public EntityRequest(String url, RequestMethod requestMethod, Class<T> clazz, ISignStrategy signStrategy) {
        super(url, requestMethod, signStrategy);
        this.clazz = clazz;
    }

    @Override
    protected T getResult(String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            // An empty or null data string throws here instead of returning null; any parse error
            // from fastjson below also propagates as an exception.
            throw new Exception("no data");
        }
        return JSON.parseObject(data, clazz);
    }
}
