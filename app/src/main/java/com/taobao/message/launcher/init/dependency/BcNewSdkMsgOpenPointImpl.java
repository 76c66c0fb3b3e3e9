/*
 * Open point that rewrites message summaries before display. For type 101, the summary becomes the
 * "text" entry of the original data, mapped through the expression summary provider when one is
 * configured. For type 102, a message whose show_type ext is 1 gets the GIF-emotion resource
 * string. Sending goes straight to the base class.
 */
package com.taobao.message.launcher.init.dependency;

import android.util.Log;

import com.alibaba.wireless.R;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.List;

public class BcNewSdkMsgOpenPointImpl extends NewBaseSdkMsgOpenPointImpl {
    /**
     * Log tag used only for the per-message error logs below.
     */
    private String TAG = "summary";


    public BcNewSdkMsgOpenPointImpl(String identifier, String targetType) {
        super(identifier, targetType);
    }

    @Override
    @Deprecated
    public List<Message> preProcessMessages(List<Message> list) {
        // A null or empty list is returned unchanged.
        if (CollectionUtil.isEmpty(list)){
            return list;
        }
        for (Message msg : list) {
            int msgType = msg.getMsgType();
            // Only types 101 and 102 are touched; all other messages keep their summary.
            if (msgType == 101){
                try{
                    String originalText = (String) msg.getOriginalData().get("text");
                    //表情映射
                    if (ConfigManager.getInstance().getExpressionSummaryProvider() != null) {
                        originalText = ConfigManager.getInstance().getExpressionSummaryProvider().convertExpressionSummary(originalText);
                    }
                    msg.setSummary(originalText);
                } catch (Throwable e){
                    MessageLog.e(TAG, Log.getStackTraceString(e));
                }
            } else if (msgType == 102){
                try{
                    // A missing show_type defaults to 0, so the summary stays as it is.
                    int showType = (Integer) NewMessageExtUtil.getMsgBizDataExt(msg, "show_type", Integer.valueOf(0));
                    if (1 == showType) {
                        msg.setSummary(Env.getApplication().getResources().getString(R.string.alimp_msg_summary_gif_emotion));
                    }
                } catch (Throwable e){
                    MessageLog.e(TAG,Log.getStackTraceString(e));
                }

            }
        }
        // The same list instance is returned, with its messages changed in place.
        return list;
    }

    @Override
    public boolean processBeforeSendRemote(List<Message> list, DataCallback<List<SendMessageProgress>> callback) {
        return super.processBeforeSendRemote(list, callback);
    }
}
