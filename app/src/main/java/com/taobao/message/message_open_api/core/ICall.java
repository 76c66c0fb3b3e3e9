/*
 * Defines one open-API call. call receives the method name, the JSON arguments and the context
 * map, and reports its result through the observer.
 */
package com.taobao.message.message_open_api.core;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.message_open_api.core.IObserver;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface ICall<T> {

    @Retention(RetentionPolicy.SOURCE)
    @interface Scope {
        /**
         * Scope values are bit flags meant to be combined with OR. DEFAULT sets all five: 1 | 16 |
         * 256 | 4096 | 65536 = 69905.
         */
        int MESSAGE = 1 << 4;
        int CONVERSATION = 1;
        int GROUP = 1 << 8;
        int PROFILE = 1 << 16;
        int RELATION = 1 << 12;
        int DEFAULT = MESSAGE | CONVERSATION | GROUP | PROFILE | RELATION;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Level {
        int LOW = 1;
        int NORMAL = 1 << 1;
        /**
         * HIGH is 2 | 1 = 3, because the shift binds tighter than OR, so it has both the LOW and
         * the NORMAL bits set.
         */
        int HIGH = 1 << 1 | 1;
        int DEFAULT = HIGH;
    }

    void call(String method, JSONObject argJson, Map<String, Object> contextMap, @NonNull IObserver<T> observer);

}
