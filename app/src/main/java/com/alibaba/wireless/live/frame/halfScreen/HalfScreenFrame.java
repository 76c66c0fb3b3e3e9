/*
 * A half-screen live frame that builds no views and only listens to engine messages. The
 * constructor subscribes a listener to join-notify and live-end messages through the video engine,
 * and onDestroy removes it, so each frame must be destroyed to stop receiving them. A live-end
 * message sets the end flag and keeps the message. The frame declines every type in acceptMessage
 * and its handleMessage is empty, so its messages arrive through that engine listener.
 */
package com.alibaba.wireless.live.frame.halfScreen;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.livecore.view.TaoLiveKeyboardLayout;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.sdk.utils.VideoStatus;

public class HalfScreenFrame extends IFrame {

    public static final String COMPONENT_NAME = "HalfScreenFrame";
    private static final String TAG = "HalfScreenFrame";
    protected VideoStatus mVideoStatus;
    TaoLiveKeyboardLayout mKeyboardLayout;

    private long mLiveCount = 0;
    private LiveEndMessage mLiveEndMessage;
    private boolean mIsEnd;

    private int mVideoHeight;


    public HalfScreenFrame(Context context, ViewGroup videoContainer, int videoHeight) {
        super(context, false);
        mVideoHeight = videoHeight;
        // mMessageListener is already set here, because field initializers run right after super()
        // returns and before the rest of this body.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                // 102: join notify, 1004: live end
                return type == 102
                        || type == 1004;
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mKeyboardLayout != null) {
            mKeyboardLayout = null;
        }
        // Unregisters the same listener instance that the constructor registered.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }


    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object object) {
            switch (type) {
                case 102: {
                    // The cast is unchecked; it relies on the filter and the engine pairing type
                    // 102 with a JoinNotify object.
                    TBLiveMessage.JoinNotify joinNotify = (TBLiveMessage.JoinNotify) object;
                    long liveCnt = NumberUtils.getLiveCnt(joinNotify);
                    break;
                }
                case 1004: {
                    mIsEnd = true;
                    // The cast likewise relies on type 1004 always carrying a LiveEndMessage.
                    mLiveEndMessage = (LiveEndMessage) object;
                    break;
                }
            }
        }
    };

    @Override
    public boolean acceptMessage(int type) {
        return false;
    }

    @Override
    public void handleMessage(int type, Object object) {
    }

    @Override
    public void onCreateView(ViewGroup viewGroup) {

    }

    @Override
    public void onDataArrive(int status) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void reset() {

    }


}
