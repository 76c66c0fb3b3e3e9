/*
 * Lets the user pick a location on a map and sends it as a chat message. When a "position" bubble
 * event arrives, handleEvent asks for the fine and coarse location permissions and, once they are
 * granted, opens the map selection screen for a result under request code 100. onReceive catches
 * the matching activity result, reads latitude, longitude, address and picture path from the
 * returned Intent, and passes them to the MessageSender. componentWillMount must run first,
 * because it sets the activity and the sender that both handlers use.
 */
package com.taobao.message.ui.biz.map;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.runtimepermission.PermissionUtil;

@ExportExtension
public class SendFeature extends ChatBizFeature {
    /**
     * Name this feature is registered under; getName returns it.
     */
    public static final String NAME = "feature.message.chat.sendFeature";
    private static final String TAG = "SendFeature";
    private Activity mActivity;
    private String mTargetLongNick;
    private MessageSender mMessageSender;

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Only the "position" event is handled here; every other event goes to the parent feature.
        if(TextUtils.equals(event.name,"position")) {
            final String[] persmisions = new String[]{
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"};
            // Both permissions go into one task, so the same relation text, grant action and deny
            // action cover the pair.
            PermissionUtil.PermissionRequestTask task =  PermissionUtil.buildPermissionTask(mActivity, persmisions);
            task.g = "message_location";
            task.f = true;
// 接入方填写申请多项权限的描述
            String relationStr = PermissionHelper.getRelationStr(Env.getApplication(), persmisions, "当您定位时需要系统授权位置权限");
            task.c  = relationStr;
// 接入方编写权限已经授权过从而走到的业务逻辑
            task.b(new Runnable() {
                @Override
                public void run() {
                    Intent intent = MapHelper.getMapActivitySelectIntent(mActivity);
                    // The request code 100 must match the check in onReceive, or the chosen
                    // location is never sent.
                    mActivity.startActivityForResult(intent, 100);
                }
            });
// 接入方编写授权被拒绝时的处理
            task.e = new Runnable() {
                @Override
                public void run() {
                    PermissionHelper.onPermissionDenied(mActivity,persmisions);
                    MessageLog.e(TAG, "permission denied");
                }
            };
            // Nothing runs until this call, so the grant and deny Runnables must be set before it.
            task.a();
            // Returning true consumes the event, so the parent feature never sees "position".
            return true;
        } else{
            return super.handleEvent(event);
        }
    }

    @Override
    public void onReceive(NotifyEvent event) {
        // A null event is ignored before its name is read.
        if (event == null) return;

        if (event.name.equals("event.base.container.onActivityResult")) {
            // Results from other request codes are ignored, because other screens share this
            // activity's results.
            if(event.intArg0 == 100){
                Intent data = (Intent)event.object;
                // The Intent is null when the map screen closes without a result, for example when
                // the user backs out, so nothing is sent.
                if(data == null){
                    return;
                }
                // A missing latitude or longitude extra becomes 0, so a result without coordinates
                // is still sent as 0, 0.
                double latitude = data.getDoubleExtra("latitude",0);
                double longitued = data.getDoubleExtra("longitude",0);
                String address = data.getStringExtra("address");
                String filePath = data.getStringExtra("pic_url");
                mMessageSender.sendMap(latitude,longitued,address,filePath);
            }

        }
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup group) {
        super.componentWillMount(group);
        mActivity = group.getRuntimeContext().getContext();
        mTargetLongNick = group.getRuntimeContext().getParam().getString("targetNick");
        // The sender is built from the conversation code, identity and data source that the
        // parent's componentWillMount has just set.
        mMessageSender = new MessageSender(mBizType,mConversation.getConversationCode(),mIdentity,mDataSource);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

}
