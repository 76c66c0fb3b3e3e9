/*
 * Shows a settings screen with one toggle icon that controls whether messages are also notified
 * here while the account is online on PC WW. bindData sets the icon's selected state from the IM
 * core when the screen opens. A click asks HttpChannel to store the opposite value. The icon flips
 * only in onSuccess, and that change is posted through Handler_. When the IM core is null, nothing
 * is read or sent.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WWPCLoginSettingActivity extends WWBaseActivity {

    private AlibabaTitleBarView titleBarView;
    private ImageView messageNotifyBtn;

    static {
        ReportUtil.addClassCallTime(585490867);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ww_pc_login_layout);
        titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_view);
        titleBarView.setTitle("多端登录设置");
        messageNotifyBtn = (ImageView) findViewById(R.id.wave_online_msg_icon);

        // This must run after messageNotifyBtn is found, because it sets the button's selected
        // state.
        bindData();
        messageNotifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state mirrors the current setting, so the request sends its
                // inverse. Only onSuccess is overridden, so a failed request leaves the icon as it
                // was.
                if (messageNotifyBtn.isSelected()) {
                    setPCMessageNotify(false, new WWCallBack() {
                        @Override
                        public void onSuccess(Object... result) {
                            super.onSuccess(result);
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    messageNotifyBtn.setSelected(false);
                                }
                            });
                        }
                    });
                } else {
                    setPCMessageNotify(true, new WWCallBack() {
                        @Override
                        public void onSuccess(Object... result) {
                            super.onSuccess(result);
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    messageNotifyBtn.setSelected(true);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    private void bindData() {
        YWIMCore imCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
        // With no IM core, the icon keeps the state given by the layout.
        if (imCore != null) {
            if (imCore.isNotifyMsgWhenPCWWOnline()) {
                messageNotifyBtn.setSelected(true);
            } else {
                messageNotifyBtn.setSelected(false);
            }
        }
    }

    private void setPCMessageNotify(boolean isnotify, final WWCallBack callback) {
        YWIMCore imCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
        // When the core is null, the callback is never called, so the icon does not change.
        if (imCore != null) {
            HttpChannel.getInstance().setNotifyMsgWhenPCOnline(imCore.getWxAccount().getWXContext(), isnotify, callback);
        }
    }

}
