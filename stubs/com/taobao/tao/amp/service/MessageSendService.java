// Stand-in for the IM SDK class MessageSendService (com.taobao.tao.amp.service.MessageSendService): sends messages
// through the AMP message service. There is no AMP server here: each send is refused on the main thread with the
// listener's onFail and the error "not connected" (only the members that the app calls).
package com.taobao.tao.amp.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.tao.amp.exception.ParamErrorException;
import com.taobao.tao.amp.listener.MessageSendPrepareCallBackListener;
import com.taobao.wireless.amp.im.api.model.AMPMessage;

public class MessageSendService {
    private static final String TAG = "MessageSendService";

    private static void refuse(final AMPMessage message, final MessageSendPrepareCallBackListener listener) {
        Log.i(TAG, "no AMP server: send refused");
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(message, "not connected");
            }
        });
    }

    private static void check(String conversationCode) throws ParamErrorException {
        if (conversationCode == null || conversationCode.length() == 0) {
            throw new ParamErrorException("no conversation code");
        }
    }

    public void processreSend(AMPMessage message, MessageSendPrepareCallBackListener listener) {
        refuse(message, listener);
    }

    public void sendTextMessage(String text, String conversationCode, Object messageType, java.util.List atList, String extra,
                                MessageSendPrepareCallBackListener listener) throws ParamErrorException {
        check(conversationCode);
        refuse(null, listener);
    }

    public void sendImgMessage(String path, int width, int height, String conversationCode, Object messageType, String extra,
                               MessageSendPrepareCallBackListener listener, String[] more) throws ParamErrorException {
        check(conversationCode);
        refuse(null, listener);
    }

    public void sendAudioMessage(String path, int duration, String conversationCode, Object messageType, String extra,
                                 MessageSendPrepareCallBackListener listener) throws ParamErrorException {
        check(conversationCode);
        refuse(null, listener);
    }

    public void sendVideoMessage(String picPath, String picUrl, String videoPath, String videoUrl, String conversationCode,
                                 Object messageType, String extra, java.util.Map ext, MessageSendPrepareCallBackListener listener)
            throws ParamErrorException {
        check(conversationCode);
        refuse(null, listener);
    }
}
