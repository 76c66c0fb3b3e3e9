/*
 * Test screen that, on creation and on every tap of its text view, builds a page context and a
 * frame SDK instance, registers itself as render listener and renders a fixed URL. The instance
 * hands its view back through onViewCreated, which gives the view match-parent layout params when
 * it has none and adds it to the frame container. The other render callbacks are empty, and a
 * separate snack bar routine builds a snack bar from a URL, parameters and a callback.
 */
package com.alibaba.wireless.cybertron;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.container.FrameSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.snack.CTSnackBar;
import com.alibaba.wireless.roc.component.page.PageContext;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CTTestActivity extends AlibabaBaseLibActivity implements ICTRenderListener {
    private EventBus mBus;
    private TextView tv;
    private ViewGroup container;
    private ViewGroup realContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        container = (ViewGroup) findViewById(R.id.container);
        realContainer = (ViewGroup) findViewById(R.id.frame_container);
        tv = (TextView) findViewById(R.id.cyberton_text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testFramePage();
            }
        });
        // Renders once at startup; the click listener above repeats the whole sequence, so each
        // tap builds a new page context and a new SDK instance.
        testFramePage();
    }

    private void testFramePage() {
        PageContext pageCtx = new PageContext(this);
        pageCtx.attachEventBus(mBus);
        pageCtx.setRenderUrl("https://pages.shop.example/test/6f011ko5.html?sceneName=chimera_5132");
        CTSDKInstance instance = new FrameSDKInstance(pageCtx);
        // The listener is registered before renderByUrl so that the callbacks below receive the
        // outcome of this render.
        instance.registerRenderListener(this);
        instance.renderByUrl("pagename", "https://pages.shop.example/test/6f011ko5.html?sceneName=chimera_5132", new HashMap(), "");
    }

    private void testSnackBar() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("buyerLoginId", "sample_buyer01");

        // The category is the current time in milliseconds, so calls made in different
        // milliseconds produce different category strings.
        CTSnackBar.make(this)
                .setUrl("https://pages.shop.example/page/index.html?sceneName=chimera_5683&configId=584")
                .setCategory(String.valueOf(System.currentTimeMillis()))
                .setUrlParams(params)
                .setDuration(-2)
                .addCallback(new SnackBarCallback())
                .renderContent();
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View itemView) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // A view arriving with no layout params gets match-parent in both directions; params it
        // already carries, FrameLayout or not, are kept as they are.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            // existing FrameLayout params are used unchanged
        }
        itemView.setLayoutParams(layoutParams);
        // The view goes into frame_container, not into the outer container field.
        realContainer.addView(itemView);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance instance, String errorCode, String errorMsg) {

    }
}
