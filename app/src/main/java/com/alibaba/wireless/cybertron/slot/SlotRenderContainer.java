/*
 * A LinearLayout that renders a slot page by URL and shows the result. renderByUrl builds a fresh
 * PageContext and SlotSDKInstance, registers this view as the render listener and starts the
 * render. The instance then calls back onViewCreated with the rendered view, which is appended as
 * a child, or onException, which hides the whole container. Success and refresh callbacks are
 * accepted but do nothing.
 */
package com.alibaba.wireless.cybertron.slot;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.IRenderContainer;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.Map;

public class SlotRenderContainer extends LinearLayout implements IRenderContainer, ICTRenderListener {
    public SlotRenderContainer(Context context) {
        super(context);
    }

    /**
     * Replaced on each renderByUrl call, so only the most recent instance is referenced here.
     */
    private CTSDKInstance mInstance;

    @Override
    public void renderByUrl(String baseUrl, String pageName, Map<String, String> navParams, String renderParams) {
        final PageContext pageContext = new PageContext(AppUtil.getApplication());
        mInstance = new SlotSDKInstance(pageContext);
        mInstance.registerRenderListener(this);
        mInstance.renderByUrl(baseUrl, pageName, navParams, renderParams);
    }

    @Override
    public void onException(CTSDKInstance instance, String s, String s1) {
        // On the main looper's thread the hide runs at once; from any other thread it is posted as
        // a Runnable through Handler_.b() instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setVisibility(GONE);
        } else {
            Handler_.b().post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if (view != null) {
            // Params of another type are rebuilt as LinearLayout params that carry over width and
            // height, so the child fits this layout. Null params are left for addView to fill with
            // defaults.
            if (view.getLayoutParams()!=null&&!(view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                view.setLayoutParams(new LinearLayout.LayoutParams(view.getLayoutParams()));
            }

            addView(view);
            requestLayout();
        }
    }

    public SlotRenderContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlotRenderContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
