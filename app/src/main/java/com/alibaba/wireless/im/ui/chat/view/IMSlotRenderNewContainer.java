/*
 * Variant of the slot header container that can remove itself from the chat message flow after a
 * delay. renderByUrl creates a SlotSDKInstance on the view's own context and registers this object
 * as its listener. onViewCreated adds the delivered view at full width and wrapped height, and
 * onException hides the container. needShow decides whether the header is shown and, when showTime
 * is positive, schedules its removal through the ChatComponent, so setShowTime and
 * setChatComponent must be called before needShow.
 */
package com.alibaba.wireless.im.ui.chat.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.IRenderContainer;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.im.ui.chat.title.BaseTopSubView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.message.chat.component.composeinput.ChatComponent;

import java.util.HashMap;
import java.util.Map;

public class IMSlotRenderNewContainer extends BaseTopSubView implements IRenderContainer, ICTRenderListener {



    private Map<String, String> mPageOptionParams = new HashMap<>();

    /**
     * 显示时间 默认0 不消失
     */
    private long showTime;

    private SlotSDKInstance instance;


    public IMSlotRenderNewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chain ends here, so the container always starts at full width and
        // content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public IMSlotRenderNewContainer(Context context) {
        // Delegates through the two-argument constructor, which passes defStyleAttr 0.
        this(context, null);
    }


    /**
     * Used only by the delayed removal; if it is unset or the removal throws, the exception is
     * swallowed and the header stays.
     */
    private ChatComponent chat;

    @Override
    public boolean needShow() {
        // showTime is in seconds: for example, 5 posts the removal after 5000 ms. Zero shows the
        // header with no removal, and a negative value makes needShow return false.
        if (showTime > 0) {
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        chat.getMessageFlowInterface().removeFixedHeaderView(IMSlotRenderNewContainer.this);
                    } catch (Exception e) {

                    }

                }
            }, showTime * 1000);
        }
        return showTime >= 0;
    }

    public void setChatComponent(ChatComponent chat){
        this.chat = chat;
    }



    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
    public IMSlotRenderNewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void renderByUrl(String key, String url, Map<String, String> pageParams, String searchArgs) {
        PageContext pageContext = new PageContext(getContext());
        instance = new SlotSDKInstance(pageContext);
        instance.registerRenderListener(this);
        instance.setComponentRenderListener(new SlotSDKInstance.SlotComponentRenderListener() {
            @Override
            public void onComponentRenderFinish(boolean b, RocUIComponent rocUIComponent) {

            }
        });

        instance.renderByUrl(key, url, pageParams, searchArgs);

    }



    RocUIComponent component;
    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        // Replaces whatever layout params the view came with, so the rendered page always spans
        // the full width.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(view);

    }

    @Override
    public void onException(CTSDKInstance ctsdkInstance, String s, String s1) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setVisibility(GONE);
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }
    }


    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

    }
}
