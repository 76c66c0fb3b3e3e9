/*
 * Turns an update-check response into user-facing behaviour: it decodes the ANResponse into a
 * ResponseData, then chooses by update priority, current network type and whether the check was
 * manual. The outcome is a no-update dialog, an optional or forced update dialog, or a direct
 * start of UpdateService to download and install. The Context given to the constructor is used for
 * every step and is cleared when onPostExecute finishes, so each instance handles one response.
 * Download starts go through startService, which also builds the shared static loading dialog
 * once; forced dialogs finish the host Activity on confirm or close.
 */
package com.alibaba.wireless.update.updatecallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.NetworkInfo;
import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateManager;
import com.alibaba.android.update.UpdateService;
import com.alibaba.android.update4mtl.UpdatePriority;
import com.alibaba.android.update4mtl.Utils;
import com.alibaba.android.update4mtl.data.ResponseData;
import com.alibaba.wireless.R;
import com.alibaba.wireless.update.DialogClickListener;
import com.alibaba.wireless.update.updateversion.InitUpdateVersion;
import com.alibaba.wireless.update.view.V6DownloadDialog;
import com.alibaba.wireless.update.view.V6UpdateDialog;
import com.alibaba.wireless.util.ToastUtil;

/**
 * 默认升级
 */
public class DefaultUpdateCallback implements IUpdateCallback {

    private static String TAG = "DefaultUpdateCallback";

    private ILogger logger;

    /**
     * Created only for a manual check that finds no update, consumed by showNoUpdateDialog and
     * reset to null right after it is shown.
     */
    private V6DownloadDialog v6DownloadDialog;

    /**
     * Holds the latest update dialog so the click listeners can dismiss it; replaced on each
     * showDialog call.
     */
    private V6UpdateDialog mBuilder;

    /**
     * Set in the constructor and nulled at the end of onPostExecute, so a second onPostExecute on
     * the same instance stops at its first check.
     */
    private Context context;

    //是否主动检测
    private boolean isManual;

    /**
     * Forwarded to UpdateService as extra_patch_is_switch_on; isMd5On goes the same way as
     * extra_md5_is_switch_on.
     */
    private boolean isPatchOn;

    private boolean isMd5On;

    /**
     * Static and public, so one loading dialog and its tip text view are shared by every instance;
     * initLoadingDialog builds them once from the first Context it receives.
     */
    public static Dialog DIALOG;

    public static TextView DIALOG_TEXTVIEW;

    public DefaultUpdateCallback(Context context, boolean isManual, boolean isPatchOn, boolean isMd5On) {
        if (logger == null) {
            logger = (ILogger) ServiceProxyFactory.getProxy().getService("common_logger");
        }
        logger.logd(TAG, "update->DefaultUpdateCallback");
        this.context = context;
        this.isManual = isManual;
        this.isPatchOn = isPatchOn;
        this.isMd5On = isMd5On;
    }

    @Override
    public void onPreExecute(Context context) {
        logger.logd(TAG, "update->onPreExecute");
    }

    @Override
    public void onPostExecute(Context context, Object object) {
        logger.logd(TAG, "update->onPostExecute");
        // The stored field, not the context argument, is checked, and this early return is the
        // only exit that leaves the field unchanged.
        if (this.context == null || object == null) {
            logger.logd(TAG, "请求失败或返回数据为空");
            return;
        }

        if (!(object instanceof ANResponse)) {
            logger.logd(TAG, "response类型不正确");
            this.context = null;
            return;
        }

        ANResponse response = (ANResponse) object;
        // When InitUpdateVersion reports isColose as true, the response is dropped without any
        // dialog or download.
        if (InitUpdateVersion.getInitUpdateVersion().isColose()) {
            this.context = null;
            return;
        }
        // A failed request shows a no-network toast for both manual and automatic checks before
        // the body is read.
        if (!response.getNetworkIsSuccess()) {
            ToastUtil.showToastWithIcon(R.string.update_error_no_network, 2);
            this.context = null;
            return;
        }

        ResponseData data = Utils.byte2Object(response.getNetworkResponseByteBody());

        // The "no update" dialog is only for manual checks; automatic checks with no update end
        // silently.
        if (!data.hasAvailableUpdate) {
            //没有新版本
            logger.logd(TAG, "没有新版本");

            // The no-update dialog needs a live Activity context; the update branches below call
            // showDialog without this Activity check.
            if (isManual && this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
                v6DownloadDialog = new V6DownloadDialog(this.context);
                showNoUpdateDialog();
            }

        } else if (TextUtils.equals(UpdatePriority.NOT_DISTURB_A_TYPE.getValue(), data.updateInfo.pri) && isManual) {
            //勿扰模式A:不主动提醒，可手动检测
            logger.logd(TAG, "勿扰模式A:不主动提醒，可手动检测，version: " + data.updateInfo.version);
            // Reached only on manual checks; on an automatic check the chain moves on to the
            // remaining priority comparisons.
            showDialog(this.context, data, false);
        } else if (TextUtils.equals(UpdatePriority.SILENT_TYPE.getValue(), data.updateInfo.pri)) {//静默C:不区分网络，全静默
            //静默更新C:不区分网络，全静默更新
            logger.logd(TAG, "静默更新C:不区分网络，全静默更新，version: " + data.updateInfo.version);
            // SILENT_TYPE installs without a dialog on any network and regardless of isManual.
            startService(this.context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), data);
        } else if (TextUtils.equals(UpdatePriority.PRI_NORMAL_TYPE.getValue(), data.updateInfo.pri)) { //提示
            logger.logd(TAG, "提示更新：有新版本，version: " + data.updateInfo.version);
            showDialog(this.context, data, false);
        } else if (TextUtils.equals(UpdatePriority.FORCE_TYPE.getValue(), data.updateInfo.pri)) {//强制
            logger.logd(TAG, "强制更新：有新版本，version: " + data.updateInfo.version);
            showDialog(this.context, data, true);
        } else if (TextUtils.equals(UpdatePriority.NOT_DISTURB_B_TYPE.getValue(), data.updateInfo.pri)) {//勿扰模式B:仅wifi下提醒，非wifi下勿扰，可检测
            //勿扰模式B:仅wifi下提醒，非wifi下勿扰，可检测
            logger.logd(TAG, "勿扰模式B:仅wifi下提醒，非wifi下勿扰，可检测，version: " + data.updateInfo.version);
            // For NOT_DISTURB_B, Wi-Fi shows the optional dialog for any check, while other
            // networks show it only for manual checks.
            NetworkInfo.NetWorkType currentNetType = NetworkInfo.getCurrentNetType(this.context);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == currentNetType) {
                showDialog(this.context, data, false);
            } else if (isManual) {
                showDialog(this.context, data, false);
            }
        } else if (TextUtils.equals(UpdatePriority.SILENT_A_TYPE.getValue(), data.updateInfo.pri)) {//静默A:仅wifi下静默更新，非wifi下无更新
            //静默更新A:仅wifi下静默更新，在非wifi下无更新
            logger.logd(TAG, "静默更新A:仅wifi下静默更新，在非wifi下无更新，version: " + data.updateInfo.version);
            // On Wi-Fi this downloads and installs silently; off Wi-Fi an automatic check does
            // nothing and a manual check falls back to the optional dialog.
            NetworkInfo.NetWorkType currentNetType = NetworkInfo.getCurrentNetType(this.context);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == currentNetType) {
                startService(this.context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), data);
            } else if (isManual) {
                showDialog(this.context, data, false);
            }
        } else if (TextUtils.equals(UpdatePriority.SILENT_B_TYPE.getValue(), data.updateInfo.pri)) {//静默B:在wifi下静默更新，在非wifi下提示更新
            //静默更新B:在wifi下静默更新，在非wifi下提示更新
            logger.logd(TAG, "静默更新B:在wifi下静默更新，在非wifi下提示更新，version: " + data.updateInfo.version);
            // Unlike SILENT_A, off Wi-Fi the optional dialog appears for automatic checks too.
            NetworkInfo.NetWorkType currentNetType = NetworkInfo.getCurrentNetType(this.context);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == currentNetType) {
                startService(this.context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), data);
            } else {
                showDialog(this.context, data, false);
            }
        } else if (TextUtils.equals(UpdatePriority.FORCE_WHEN_WIFI_TYPE.getValue(), data.updateInfo.pri)) {
            //wifi强制
            logger.logd(TAG, "wifi强制更新：有新版本，非wifi提示更新。version: " + data.updateInfo.version);
            // The dialog is forced only on Wi-Fi; on any other network type the same dialog can be
            // closed.
            boolean isForce = false;
            NetworkInfo.NetWorkType currentNetType = NetworkInfo.getCurrentNetType(this.context);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == currentNetType) {
                isForce = true;
            }
            showDialog(this.context, data, isForce);
        }

        // An unmatched priority also ends here with no action; the dialog listeners still work
        // afterwards because they captured the context argument passed to showDialog.
        this.context = null;
    }


    /**
     * Returns on a null context or empty action; otherwise it first makes sure the shared loading
     * dialog exists, though it does not show it here.
     */
    private void startService(Context context, String action, ResponseData data) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }

        initLoadingDialog(context);

        //文件名称
        String fileName = UpdateManager.getFileNameByString(data.updateInfo.url);

        Intent it = new Intent(context, UpdateService.class);
        it.setAction(action);
        it.putExtra("extra_update_download_url", data.updateInfo.url);
        it.putExtra("extra_update_download_url_patch", data.updateInfo.patchUrl);
        it.putExtra("extra_update_apk_md5", data.updateInfo.md5);
        // Besides the URLs and MD5, this Intent carries the MD5 and patch switch flags given to
        // the constructor.
        it.putExtra("extra_md5_is_switch_on", isMd5On);
        it.putExtra("extra_patch_is_switch_on", isPatchOn);
        it.putExtra("extra_update_download_file_name", fileName);
        it.putExtra("extra_update_download_title_name", context.getString(R.string.app_name));
        logger.logd(TAG, "update->startService");
        it.setPackage(context.getPackageName());
        context.startService(it);

    }


    /**
     * Only an Activity can be finished; for any other Context a forced-update dismissal leaves
     * everything running.
     */
    private void exit(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    //---------------loadingDialog----
    public void initLoadingDialog(Context con) {
        // Both static fields must be set to skip rebuilding; once built, later calls with any
        // other Context reuse the first dialog.
        if (DIALOG != null && DIALOG_TEXTVIEW != null) {
            return;
        }
        View v = LayoutInflater.from(con).inflate(R.layout.loading_dialog, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);
        ImageView img = (ImageView) v.findViewById(R.id.img);
        DIALOG_TEXTVIEW = (TextView) v.findViewById(R.id.tipTextView);
        Animation operatingAnim = AnimationUtils.loadAnimation(con, R.anim.loading_anim);
        img.startAnimation(operatingAnim);
        // The loading animation starts on the image before the dialog exists, and the inner
        // dialog_view layout becomes content filling the window.
        DIALOG = new Dialog(con, R.style.loading_dialog);
        DIALOG.setContentView(layout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    //---------------V6UpdateDialog----

    private void showDialog(final Context context, final ResponseData responseData, final boolean isForce) {
        mBuilder = new V6UpdateDialog(context);

        mBuilder.setTitleName("更新提示");
        mBuilder.setVersition(responseData.updateInfo.version);
        mBuilder.setContent(responseData.updateInfo.info);
        // Passes !isForce to the dialog's cancelable setting; in the forced case both the confirm
        // and close buttons end by calling exit.
        mBuilder.setCancelable(!isForce);

        mBuilder.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm goes through startService, so the loading dialog is prepared and the
                // install action sent before this window closes.
                startService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), responseData);
                mBuilder.dismiss();
                if (isForce) {
                    exit(context);
                }
            }
        });
        mBuilder.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both paths dismiss; only a forced update also calls exit, finishing the host
                // Activity.
                if (isForce) {// 如果强制，则退出
                    mBuilder.dismiss();
                    exit(context);
                } else {
                    mBuilder.dismiss();
                }
            }
        });
        mBuilder.show();
    }

    //---------------V6DownloadDialog----

    public void showNoUpdateDialog() {
        // v6DownloadDialog must be assigned before each call, as onPostExecute does just before
        // calling this; the close icon and the OK button both only dismiss.
        v6DownloadDialog.showContentIcon();
        v6DownloadDialog.setOutsideTouchable(false);
        v6DownloadDialog.setTitle(R.string.check_update);
        v6DownloadDialog.setMessage(R.string.update_not_available_hint);
        v6DownloadDialog.setOnMColoseListener(new DialogClickListener() {

            @Override
            public void onClick(V6DownloadDialog dialog, int which) {
                dialog.dismiss();
            }
        });
        v6DownloadDialog.setPositiveButton(R.string.ok, new DialogClickListener() {
            @Override
            public void onClick(V6DownloadDialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
        // Cleared after show, so each no-update check builds a fresh dialog.
        v6DownloadDialog = null;
    }

    /**
     * Does nothing; all handling for this callback happens in onPostExecute.
     */
    @Override
    public void execute(Context context, Object object) {
    }
}
