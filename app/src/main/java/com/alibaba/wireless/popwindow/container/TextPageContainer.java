package com.alibaba.wireless.popwindow.container;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.popwindow.core.PopWindowConfig;

/**
 * Pop-window page that shows a plain text.
 */
public class TextPageContainer extends DefaultPageContainer {
    private String text;
    private TextView textView;

    public TextPageContainer(String url, Handler handler, PopWindowConfig config) {
        super(url, handler, config);
    }

    /**
     * Must be called before the page is created.
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onCreate(Activity activity, ViewGroup rootView) {
        super.onCreate(activity, rootView);
        textView = new TextView(activity);
        textView.setText(text);
        renderContent();
    }

    @Override
    public void renderContent() {
        super.renderContent();
        if (textView != null) {
            addRealContentView(textView);
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public int getEventHash() {
        return hashCode();
    }

    @Override
    public Object getRenderHand() {
        return null;
    }
}
