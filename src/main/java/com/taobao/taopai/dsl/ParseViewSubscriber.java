/*
 * On each subscription, hands the stored context and layout path to
 * TPViewParserManager.parseViewAndEmit, which parses the layout and emits results through the
 * given emitter.
 */
package com.taobao.taopai.dsl;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 解析布局json并发送解析结果
 */
final class ParseViewSubscriber implements ObservableOnSubscribe {

    private Context context;
    private String path;

    @Override
    public void subscribe(ObservableEmitter ObservableEmitter) throws Exception {
        TPViewParserManager.parseViewAndEmit(context, path, ObservableEmitter);
    }
}
