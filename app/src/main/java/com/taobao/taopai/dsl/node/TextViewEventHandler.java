/*
 * Click binding for text views: the handler sets a click listener on the view that passes the
 * event object captured at binding time to the callback.
 */
package com.taobao.taopai.dsl.node;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.dsl.ITPEventCallback;
import com.taobao.taopai.dsl.ITPEventHandler;

public class TextViewEventHandler implements ITPEventHandler {

    private Context mContext;

    public TextViewEventHandler(Context context) {
        mContext = context;
    }

    @Override
    public boolean handleEvent(View view, ITPEventCallback callback,Object event) {

        // Replaces any earlier click listener; the same captured event is sent on every click.
        view.setOnClickListener(v -> {
            callback.onEvent(event);

        });

        // Returns false in every case.
        return false;
    }
}
