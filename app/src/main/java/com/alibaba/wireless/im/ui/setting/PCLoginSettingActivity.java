/*
 * Lets the user switch two notification settings on the main account, one for chat messages and
 * one for system messages, each held as 1 when on and 2 when off. onCreate reads both values from
 * MultiAccountManager's main account, wires a click handler on each switch, then draws the
 * switches from those values. Each click flips one value, updates its icon and matching notice
 * view, and sends both values with RequestService.setAccountOtherStatus. The main account is
 * updated with both values only when the response reports success.
 */
package com.alibaba.wireless.im.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.mtop.AccountOtherStatusResponse;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class PCLoginSettingActivity extends WWBaseActivity {

    private AlibabaTitleBarView titleBarView;
    private ImageView chatMessageButton;
    private ImageView systemMessageButton;
    private ImageView chatNotify;
    private ImageView sysNotify;
    /**
     * Both defaults are replaced in onCreate by the main account's values; any value other than 1
     * is drawn as off and becomes 1 on the next click.
     */
    private int mobileIMNotice = 1;
    private int mobileSysMsgNotice = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pclogin_setting);
        chatNotify = (ImageView) this.findViewById(R.id.chat_msg_notify);
        sysNotify = (ImageView) this.findViewById(R.id.sys_msg_notify);

        // Must be read before the initial drawing at the end of onCreate, which depends on these
        // values.
        mobileIMNotice = MultiAccountManager.getInstance().getMainAccount().getMobileImNotice();
        mobileSysMsgNotice = MultiAccountManager.getInstance().getMainAccount().getMobileSysMsgNotice();
        titleBarView = (AlibabaTitleBarView) this.findViewById(R.id.ww_title_bar);
        titleBarView.setTitle("消息提醒设置");
        chatMessageButton = (ImageView) this.findViewById(R.id.chat_button);
        chatMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field and view change before the request is built, so the request carries
                // the new value; the main account copy changes only in the success branch below.
                if (mobileIMNotice == 1) {
                    mobileIMNotice = 2;
                    chatMessageButton.setImageResource(R.drawable.im_switch_button_close);
                    chatNotify.setVisibility(View.VISIBLE);
                } else {
                    mobileIMNotice = 1;
                    chatMessageButton.setImageResource(R.drawable.im_switch_button_open);
                    chatNotify.setVisibility(View.GONE);
                }
                // Every request sends both settings, so the server receives the current pair
                // rather than just the one that changed.
                RequestService.setAccountOtherStatus(mobileIMNotice, mobileSysMsgNotice, new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        AccountOtherStatusResponse response = (AccountOtherStatusResponse)netResult.getData();
                        // On a false result no toast is shown and nothing is written to the main
                        // account.
                        if (response.getData().isResult()) {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT,"修改成功",false);
                            // Writes both values so the account copy matches exactly what was
                            // sent.
                            MultiAccountManager.getInstance().getMainAccount().setMobileSysMsgNotice(mobileSysMsgNotice);
                            MultiAccountManager.getInstance().getMainAccount().setMobileImNotice(mobileIMNotice);
                        }
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }
                });

            }
        });
        systemMessageButton = (ImageView) this.findViewById(R.id.system_button);
        systemMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flip as the chat switch, applied to the system-message value; the chat
                // value is sent unchanged alongside it.
                if (mobileSysMsgNotice == 1) {
                    mobileSysMsgNotice = 2;
                    systemMessageButton.setImageResource(R.drawable.im_switch_button_close);
                    sysNotify.setVisibility(View.VISIBLE);
                } else {
                    mobileSysMsgNotice = 1;
                    systemMessageButton.setImageResource(R.drawable.im_switch_button_open);
                    sysNotify.setVisibility(View.GONE);
                }
                RequestService.setAccountOtherStatus(mobileIMNotice, mobileSysMsgNotice, new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        AccountOtherStatusResponse response = (AccountOtherStatusResponse)netResult.getData();
                        if (response.getData().isResult()) {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "修改成功", false);
                            MultiAccountManager.getInstance().getMainAccount().setMobileSysMsgNotice(mobileSysMsgNotice);
                            MultiAccountManager.getInstance().getMainAccount().setMobileImNotice(mobileIMNotice);
                        }
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }
                });

            }
        });

        // Draws the starting state after the listeners are set: 1 shows the open switch and hides
        // the notice view, anything else shows the closed switch and the notice.
        if (mobileIMNotice == 1) {
            chatMessageButton.setImageResource(R.drawable.im_switch_button_open);
            chatNotify.setVisibility(View.GONE);
        } else {
            chatMessageButton.setImageResource(R.drawable.im_switch_button_close);
            chatNotify.setVisibility(View.VISIBLE);
        }
        if (mobileSysMsgNotice == 1) {
            systemMessageButton.setImageResource(R.drawable.im_switch_button_open);
            sysNotify.setVisibility(View.GONE);
        } else {
            systemMessageButton.setImageResource(R.drawable.im_switch_button_close);
            sysNotify.setVisibility(View.VISIBLE);
        }
    }
}
