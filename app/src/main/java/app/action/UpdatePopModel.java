package app.action;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.update.config.UpdateConfig;
import com.alibaba.wireless.update.ui.UIConfirmFor1688;
import com.alibaba.wireless.util.AliNetworkUtils;
import com.alibaba.wireless.util.Handler_;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.framework.UpdateRuntime;

/**
 * Texts and button actions of the update prompt. It is an install prompt when the action installs
 * a downloaded package, otherwise an update prompt; a null action gives an update prompt whose
 * buttons do nothing.
 */
public class UpdatePopModel {
    private static final String DEFAULT_MESSAGE_DOWNLOAD = "1688客户端已下载，快去安装吧！";
    private static final String DEFAULT_MESSAGE_UPDATE = "优化更多细节，提升购物体验，尝鲜版不容错过！";

    private final String message;
    private final UserAction action;
    private final boolean forInstall;

    public UpdatePopModel(String message, UserAction action) {
        this.message = message;
        this.action = action;
        this.forInstall = action != null && UIConfirmFor1688.isInstallConfirm(action);
    }

    public String getTitle() {
        return forInstall ? "安装提醒" : UpdateConfig.getInstance().getTitleForUpdate();
    }

    /** Only the update prompt has one: the template filled with a share of 85% to 94%. */
    public String getSubtitle() {
        if (forInstall) {
            return null;
        }
        int downloadPercent = 85 + (int) (Math.random() * 10);
        return String.format(UpdateConfig.getInstance().getSubtitleForUpdate(), downloadPercent + "%");
    }

    /** The given message, or the prompt's default when it is empty. */
    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            return forInstall ? DEFAULT_MESSAGE_DOWNLOAD : DEFAULT_MESSAGE_UPDATE;
        }
        return message;
    }

    public String getConfirmText() {
        if (forInstall) {
            return "立即安装";
        }
        return "立即更新" + (AliNetworkUtils.isWiFi() ? "(不耗流量)" : "");
    }

    /** Shown only for an update on Wi-Fi; null hides the tips line. */
    public String getConfirmTips() {
        return !forInstall && AliNetworkUtils.isWiFi() ? "您目前处于WiFi环境" : null;
    }

    public void onConfirm() {
        if (action == null) {
            return;
        }
        action.onConfirm();
        if (!forInstall) {
            Handler_.getInstance().postAsNeeded(() -> Toast.makeText(UpdateRuntime.getContext(),
                    "开始下载更新包，您可以在通知栏中查看下载进度", Toast.LENGTH_LONG).show());
        }
    }

    public void onCancel() {
        if (action != null) {
            action.onCancel();
        }
    }

    public boolean isForInstall() {
        return forInstall;
    }
}
