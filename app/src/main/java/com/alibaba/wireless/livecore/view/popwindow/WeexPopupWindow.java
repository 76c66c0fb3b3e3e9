/*
 * Hosts a Weex page in a popup that appears only after the page renders, and reacts to actions the
 * page sends as WindVane events. showPackage registers render callbacks and then starts rendering
 * the URL. A successful render clears the background and shows the popup unless the activity is
 * finishing; a timeout destroys the container instead. onStop removes the event listener and
 * destroys the container.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.view.weex.AbsContainer;
import com.alibaba.wireless.livecore.view.weex.WeexContainer;

public class WeexPopupWindow extends BasePopupWindow implements WVEventListener {
    private FrameLayout parent;
    private WeexContainer mWeexContiner;

    public WeexPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        parent = new FrameLayout(mContext);
        mWeexContiner = new WeexContainer(mContext, parent);
        return parent;
    }


    /**
     * Needs onCreateContentView to have created mWeexContiner and parent, and mContext to be an
     * Activity; a render error does nothing, so the popup stays hidden.
     */
    public void showPackage(String url){
        mWeexContiner.registerListener(new AbsContainer.IRenderLisener() {
            @Override
            public void renderSuccess(View view) {
                if(parent != null && !((Activity)mContext).isFinishing()){
                    parent.setBackgroundColor(0);
                    show();
                }
            }

            @Override
            public void renderError(String msg) {

            }

            @Override
            public void onRenderTimeOut() {
                if(mWeexContiner != null)
                    mWeexContiner.onDestroy();
            }
        });
        mWeexContiner.render(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The ZenlaRex listener is registered only while the popup is started and removed in
        // onStop, so events reach only a visible popup.
        WVEventService.getInstance().addEventListener(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        WVEventService.getInstance().removeEventListener(this);
        mWeexContiner.onDestroy();
    }


    @Override
    public WVEventResult onEvent(int id, WVEventContext wvEventContext, Object... params) {
        switch (id) {
            // 页面发来的事件，首个参数为JSON字符串
            case 3005:
                Object p = (params != null && params.length != 0) ? params[0] : null;
                if(p instanceof String){
                    String data = (String) p;
                    if(TextUtils.isEmpty(data))
                        return null;
                    // A string that is not a JSON object will fail here, so the page is expected
                    // to send an object with "event" and "param" keys.
                    JSONObject json = JSON.parseObject(data);
                    if("__820aniversary_wap_action__".equals(json.getString("event"))
                            && json.containsKey("param")){
                        String type = json.getJSONObject("param").getString("type");
                        if("_share_live_".equals(type)){
                            LiveEventCenter.getDefault().post(new InteractiveEvent(5017, null));
                        }else if("_close_pop_page_".equals(type)){
                            dismiss();
                        }else if("_show_offer_list_".equals(type)){
                            dismiss();
                            LiveEventCenter.getDefault().post(new InteractiveEvent(5015, null));
                        }
                    }
                }
                break;
            default:
                break;
        }
        return null;
    }
}
