/*
 * A popup that hosts a YunFeiSelectView. The constructor wires OK to post a PopFinishEvent on the
 * default EventBus, then starts an async request for templates using the login id from the current
 * live data. The response is checked step by step, with a toast on each failure, and a non-empty
 * template list is handed to Handler_ to fill the view. A response that arrives after the popup
 * has finished is ignored.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.yunfei;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.BasePopUp;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.PopFinishEvent;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class YunfeiPopUp extends BasePopUp {
    /**
     * The map key under which event receivers find the chosen bean.
     */
    public final static String YUNFEI = "yunfei";
    private YunFeiSelectView mYunFeiSelectView;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public YunfeiPopUp(Activity context) {
        super(context);
        mYunFeiSelectView = new YunFeiSelectView(context);
        setContentView(mYunFeiSelectView);
        mYunFeiSelectView.setOK(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is null if OK is tapped before any data has been set, and the map then
                // carries null under YUNFEI.
                YunfeiData.TemplateListBean selectData = mYunFeiSelectView.getSelectData();
                PopFinishEvent popFinishEvent = new PopFinishEvent();
                HashMap map = new HashMap<>();
                map.put(YUNFEI, selectData);
                popFinishEvent.setParams(map);
                // The popup's canonical class name marks which popup finished.
                popFinishEvent.setFinish(YunfeiPopUp.class.getCanonicalName());
                EventBus.getDefault().post(popFinishEvent);
            }
        });
        // The request starts as soon as the popup is built, and the list stays empty until a valid
        // response arrives.
        getYunfei();
    }

    private void getYunfei() {

        AliLiveAnchorDetailData liveData = LiveDataManager.getInstance().getLiveData();
        // Without live data or a feed model, no request is sent and no toast is shown.
        if (liveData == null || liveData.feedModel == null) {
            return;
        }

        String loginId = liveData.feedModel.loginId;
        YunfeiRequest yunfeiRequest = new YunfeiRequest();
        yunfeiRequest.setMainUserLoginId(loginId);
        AliApiProxy.getApiProxy().asyncApiCall(yunfeiRequest, YunfeiResponse.class, new NetDataListener() {

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {
            }

            @Override
            public void onDataArrive(NetResult arg0) {

                // Once the popup has finished, the result is dropped, so no toast is shown and the
                // view is not touched.
                if (isFinish()) {
                    return;
                }
                if (arg0 == null) {
                    ToastUtil.showToast("没有运费信息");
                    return;
                }
                // Only the errCode "SUCCESS" counts as success; any other code shows the server's
                // description.
                if (!"SUCCESS".equals(arg0.errCode)) {
                    ToastUtil.showToast(arg0.description);
                    return;
                }

                if (arg0 == null || arg0.getData() == null) {
                    ToastUtil.showToast("没有运费信息");
                    return;
                }
                YunfeiResponse data = (YunfeiResponse) arg0.getData();
                YunfeiData yunfeiData = data.getData();
                // A missing or empty template list ends with a toast, and the list is left unset.
                if (yunfeiData == null || yunfeiData.getTemplateList() == null || CollectionUtil.isEmpty(yunfeiData.getTemplateList())) {
                    ToastUtil.showToast("暂无运费模版，无法发布商品，请到PC端“卖家工作台>交易>物流管理”中设置非计重运费模版");
                    return;
                }
                setData(yunfeiData.getTemplateList());
            }
        }, null);

    }


    /**
     * The list is handed to Handler_ instead of being applied to the view inside the network
     * callback.
     */
    private void setData(final List<YunfeiData.TemplateListBean> list) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mYunFeiSelectView.setData(list);
            }
        });

    }
}
