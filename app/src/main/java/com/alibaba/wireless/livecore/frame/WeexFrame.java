/*
 * Live-room frame that shows a Weex popup in response to interactive events. Events of type 5016
 * carry a template string, which is shown in a single popup window that is created on first use;
 * reset and onDestroy dismiss that window if it is showing. The frame ignores data arrivals and
 * accepts no messages.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.view.popwindow.WeexPopupWindow;

public class WeexFrame extends IFrame {

    private WeexPopupWindow weexPopupWindow;


    public WeexFrame(Context context, boolean owner) {
        super(context, owner);
    }

    @Override
    public void onCreateView(ViewGroup containerView) {
        super.onCreateView(containerView);
    }

    @Override
    public void onDataArrive(int what) {

    }

    @Override
    public boolean acceptMessage(int messageId) {
        return false;
    }

    @Override
    public void handleMessage(int messageId, Object data) {

    }

    @Override
    public void onEvent(InteractiveEvent event) {
        if (event.getType() == 5016) {
            String weextpl = (String) event.getData();
            // Later events reuse the same window, so each new template is passed to showPackage on
            // the window already created.
            if (weexPopupWindow == null) {
                weexPopupWindow = new WeexPopupWindow(mContext);
            }
            weexPopupWindow.showPackage(weextpl);
        }
    }

    @Override
    public void reset() {
        if (weexPopupWindow != null && weexPopupWindow.isShowing()) {
            weexPopupWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weexPopupWindow != null && weexPopupWindow.isShowing()) {
            weexPopupWindow.dismiss();
        }
    }
}
