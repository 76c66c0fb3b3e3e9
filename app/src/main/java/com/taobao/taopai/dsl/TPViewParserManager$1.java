/*
 * Observer that builds a DSL screen into a parent RelativeLayout. A JSONObject item attaches
 * parentView to rootView and paints its background from the "parent" section, while a List item
 * adds those components into parentView. Completion, errors and subscription are ignored, and both
 * fields must be set before any item arrives.
 */
package com.taobao.taopai.dsl;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class TPViewParserManager$1 implements Observer<Object> {
    RelativeLayout parentView;

    View rootView;

    @Override
    public void onNext(Object obj) {
        if (obj instanceof JSONObject) {
            JSONObject json = ((JSONObject) obj).getJSONObject("parent");
            ((ViewGroup) rootView).addView(parentView, -1, -1);
            if (json.getString("background-color") != null) {
                // Color.parseColor accepts forms such as "#RRGGBB" or a color name and throws
                // IllegalArgumentException on anything else.
                parentView.setBackgroundColor(Color.parseColor(json.getString("background-color")));
            }
        } else if (obj instanceof List) {

            // Components are placed inside parentView, not rootView, so their margins are measured
            // from the parent layout.
            TPViewParserManager.addView((List<ComponentInfo>) obj, parentView);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }
}
