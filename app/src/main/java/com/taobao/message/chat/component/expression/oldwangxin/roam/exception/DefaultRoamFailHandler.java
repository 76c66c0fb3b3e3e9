/*
 * A singleton that records the most recent roaming failure reason. handleFail picks a message: the
 * text passed in, or else a message looked up from the error code, or else a default resource
 * string. It stores that message for getFailReason and reports it to the app monitor.
 * showNotification builds an auto-cancelling notification, adding an icon and a tap target only
 * when they have been set through the setters.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.exception;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.PendingIntentAdapter;
import com.taobao.message.chat.component.expression.oldwangxin.roam.IRoamServer;
import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;
import com.taobao.message.kit.util.Env;

/**
 * 默认的处理失败提示通知
 *
 */
public class DefaultRoamFailHandler {

    private static final String TAG = "DefaultRoamFailHandler";

    private static DefaultRoamFailHandler instance = new DefaultRoamFailHandler();

    /**
     * This is resolved from resources when the class loads, which happens no later than the
     * creation of the singleton instance.
     */
    public static final String DEFAULT_FAIL_REASON = Env.getApplication().getString(R.string.roam_expressions_fail_tips);

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * When this is null, showNotification attaches no content intent to the notification.
     */
    private Class activityClass = null;

    /**
     * -1 means no icon has been set. In that case showNotification sets neither the small icon nor
     * the large icon.
     */
    private int iconId = -1;

    /**
     * This starts as the default text, so getFailReason returns that default until handleFail is
     * first called.
     */
    private String failReason = DEFAULT_FAIL_REASON;

    /**
     * Maps server codes 100–110 (105 has no entry) and client codes 1000–1002 to messages. Any
     * other code gives an empty string, which handleFail treats as having no message.
     */
    private String getErrorMessage(int errorCode) {
        String result = "";
        switch (errorCode) {
            case 100: result = IRoamServer.MESSAGE.Error_ParamFormat; break;
            case 101: result = IRoamServer.MESSAGE.Error_MethodType; break;
            case 102: result = IRoamServer.MESSAGE.Error_PropertyNotExist; break;
            case 103: result = IRoamServer.MESSAGE.Error_SetProperty; break;
            case 104: result = IRoamServer.MESSAGE.Error_DelProperty; break;
            case 106: result = IRoamServer.MESSAGE.Error_TimestampNotExist; break;
            case 107: result = IRoamServer.MESSAGE.Error_SetPropertyAlready; break;
            case 108: result = IRoamServer.MESSAGE.Error_ServerDegrade; break;
            case 109: result = IRoamServer.MESSAGE.Error_PropertySizeLimit; break;
            case 110: result = IRoamServer.MESSAGE.Error_GetPropertyAlready; break;

            //客户端错误信息
            case 1000: result = IRoamServer.MESSAGE.NETWORK_UNCONNECT; break;
            case 1001: result = IRoamServer.MESSAGE.DATAPARSE_ERROR; break;
            case 1002: result = "文件不存在或者文件被上传到云端"; break;
            default:break;
        }
        return result;
    }

    private void showNotification(String message){
        NotificationManager notificationManager = (NotificationManager) Env.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(Env.getApplication())
                .setTicker(Env.getApplication().getString(R.string.roam_expressions_fail))
                .setContentTitle(Env.getApplication().getString(R.string.roam_expressions_fail))
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL);
        if (iconId != -1) {
            Bitmap bmsIcon = BitmapFactory.decodeResource(Env.getApplication().getResources(),iconId);
            builder.setLargeIcon(bmsIcon);
            builder.setSmallIcon(iconId);
        }
        if (activityClass != null) {
            Intent intent = new Intent(Env.getApplication(), activityClass);
            builder.setContentIntent(PendingIntentAdapter.getActivity(Env.getApplication(),0,intent,0));
        }
        // The flag below is set on the built Notification object and not through the builder.
        Notification n = builder.getNotification();
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        // The id is fixed, so each call replaces the notification already shown instead of adding
        // another one.
        notificationManager.notify(90909, n);
    }

    public void handleFail(int errCode,String errorMessage) {
        // The literal text "null" counts as missing as well. For example, handleFail(101, "null")
        // falls through to the table and stores IRoamServer.MESSAGE.Error_MethodType.
        if (TextUtils.isEmpty(errorMessage) || "null".equals(errorMessage)) {
            errorMessage = getErrorMessage(errCode);
        }
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = DEFAULT_FAIL_REASON;
        }

        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = Env.getApplication().getString(R.string.roam_expressions_fail_tips);
        }
        // Each call overwrites the previous reason, so only the latest failure is kept.
        failReason = errorMessage;
        // The monitor record always uses the same point name and the code "100", whatever errCode
        // was. Only the message text changes.
        AppMonitorWrapper.alarmCommitFail(TAG, "flushRoamDirToDataBase", "100", errorMessage);
    }

    public String getFailReason() {
        return failReason;
    }

    public static DefaultRoamFailHandler getInstance(){
        return instance;
    }

    public void setIconId(int id){
        this.iconId = id;
    }

    public void setPendingIntentActivity(Class clazz){
        this.activityClass = clazz;
    }
}
