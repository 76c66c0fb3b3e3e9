/*
 * Turns an update framework UserAction and an optional message into the texts and button behaviour
 * of the update prompt. An install-or-update mode, fixed at construction from
 * UIConfirmFor1688.isInstallConfirm, chooses the title, label, message default and subtitle. Wi-Fi
 * state is read afresh on each text call. onConfirm and onCancel forward to the UserAction, and
 * confirming an update also posts a toast.
 */
package com.alibaba.wireless.update.ui.popwindow;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.update.config.UpdateConfig;
import com.alibaba.wireless.update.ui.UIConfirmFor1688;
import com.alibaba.wireless.util.AliNetworkUtils;
import com.alibaba.wireless.util.Handler_;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.framework.UpdateRuntime;

public class UpdatePopPresenter {
    private static transient ISurgeon $surgeonFlag;

    private final UserAction mAction;
    private boolean mForInstall;

    private final String mMessage;

    private static final String DEFAULT_MESSAGE_DOWNLOAD = "1688客户端已下载，快去安装吧！";
    private static final String DEFAULT_MESSAGE_UPDATE = "优化更多细节，提升购物体验，尝鲜版不容错过！";

    /**
     * With a null action, mForInstall stays false. The prompt then uses update wording, and both
     * callbacks return at once.
     */
    UpdatePopPresenter(UserAction action, String message) {
        this.mAction = action;
        this.mMessage = message;
        if (this.mAction != null) {
            this.mForInstall = UIConfirmFor1688.isInstallConfirm(mAction);
        }

    }

    String getConfirmText() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // The ternary binds looser than +, so the Wi-Fi suffix follows only the update label.
        // Install mode gives the install label alone, and update mode on Wi-Fi gives the update
        // label plus the suffix.
        return mForInstall ? "立即安装" : "立即更新" + (AliNetworkUtils.isWiFi() ? "(不耗流量)" : "");
    }

    String getConfirmTips() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        // Null unless in update mode and on Wi-Fi. The container turns null into a hidden tips
        // line.
        return !mForInstall && AliNetworkUtils.isWiFi() ? "您目前处于WiFi环境" : null;
    }

    String getMessage() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        String defaultMessage = mForInstall ? DEFAULT_MESSAGE_DOWNLOAD : DEFAULT_MESSAGE_UPDATE;
        // TextUtils.isEmpty treats null and an empty message alike, so either falls back to the
        // default for the current mode.
        return (TextUtils.isEmpty(mMessage) ? defaultMessage : mMessage);
    }

    String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        // Update mode reads the title from UpdateConfig, while install mode uses a fixed title.
        return !mForInstall ? UpdateConfig.getInstance().getTitleForUpdate() : "安装提醒";
    }

    String getSubtitle() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        if (!mForInstall) {
            // Example: Math.random() returns 0.37, offSet becomes 3 and the percent 88, so the
            // config template is formatted with "88%". Each call draws a new value. Install mode
            // returns null, which hides the subtitle.
            int offSet = (int) (Math.random() * 10);
            int downloadPercent = 85 + offSet; // 85~94
            return String.format(UpdateConfig.getInstance().getSubtitleForUpdate(), downloadPercent + "%");
        }
        return null;
    }

    void onConfirm() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (mAction == null) {
            return;
        }
        // The action is confirmed before the toast is posted. Install mode gets no toast.
        mAction.onConfirm();
        if (!mForInstall) {
            Handler_.getInstance().postAsNeeded(
                    () -> {
                        Toast.makeText(
                                UpdateRuntime.getContext(), "开始下载更新包，您可以在通知栏中查看下载进度", Toast.LENGTH_LONG
                        ).show();
                    });
        }
    }

    void onCancel() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (this.mAction == null) {
            return;
        }
        mAction.onCancel();
    }

    boolean isForInstall() {
        // The container reads this on each tracking call to fill the forInstall argument.
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return mForInstall;
    }
}
