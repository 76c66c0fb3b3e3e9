/*
 * Shows a banner with a title and a single-line content text, inflated once from a layout and
 * added as the only child. setViewStyle sets the display time from a seconds string and, for
 * message type 30017, builds the title from the buyer level in the message payload and the
 * sender's nick. setShowRank schedules two delayed messages that the WeakHandler delivers to
 * handleMessage, which turns them into the listener's onViewShowEnd and onViewHideForce callbacks.
 * setHideRank cancels them. setViewStyle has to run before setShowRank for the configured duration
 * to apply.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.frame.chat.ChatTopMessage;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

public class RocketMessageView extends FrameLayout implements IHandler {
    /**
     * setShowRank schedules both messages with the same delay; MSG_LOWERING_LEVEL is sent first
     * and maps to onViewShowEnd, while MSG_HIDE_TOPVIEW_FORCE maps to onViewHideForce.
     */
    private final static int MSG_LOWERING_LEVEL      = 20000;
    private final static int MSG_HIDE_TOPVIEW_FORCE  = 20001;

    private TextView mTopMessageTitle;
    private TextView mTopMessageContent;
    private Context mContext;
    /**
     * Display time in milliseconds; setViewStyle replaces it with the configured seconds times
     * 1000.
     */
    private int duration = 5000;

    /*
     * 置顶布局的View和置顶布局显示监听类
     */
    private View mContentView;
    private MsgShowStatusLisener mStatusLisener;

    private ChatTopMessage mTopMessage;

    /**
     * Delivers the delayed messages back to handleMessage, with this view acting as the IHandler.
     */
    private WeakHandler mHandler = new WeakHandler(this);


    public RocketMessageView(Context context) {
        this(context, null);
    }

    public RocketMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RocketMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.live_level_splash, this, false);
        mTopMessageTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mTopMessageContent = (TextView) mContentView.findViewById(R.id.tv_desc);
        mTopMessageContent.setMaxLines(1);
        addView(mContentView);
    }


    /**
     * Each call restarts both timers, so repeated calls push the callbacks to duration after the
     * last call instead of stacking messages.
     */
    public void setShowRank() {
        //通知消息
        if (mTopMessage != null) {
            mTopMessage.setShowRank();
        }
        mHandler.removeMessages(MSG_LOWERING_LEVEL);
        mHandler.sendEmptyMessageDelayed(MSG_LOWERING_LEVEL, duration);
        mHandler.removeMessages(MSG_HIDE_TOPVIEW_FORCE);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TOPVIEW_FORCE, duration);
    }


    public void setHideRank() {
        // Removes every pending message, so neither listener callback fires after this.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取置顶文本内容
     */
    public String getText() {
        return String.valueOf(mTopMessageContent.getText());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOWERING_LEVEL:
                if (mStatusLisener != null) {
                    mStatusLisener.onViewShowEnd();
                }
                return;
            case MSG_HIDE_TOPVIEW_FORCE:
                if (mStatusLisener != null) {
                    mStatusLisener.onViewHideForce();
                }
                return;
            default:
                break;
        }

    }


    public void setTitle(String title) {
        if (mTopMessageTitle != null) {
            mTopMessageTitle.setText(title);
        }
    }

    public void setContent(String content) {
        if (mTopMessageContent != null) {
            mTopMessageContent.setText(content);
        }
    }

    public void setMessage(ChatTopMessage topmsg) {
        this.mTopMessage = topmsg;
    }

    public ChatTopMessage getMessage() {
        return this.mTopMessage;
    }

    /**
     * 设置置顶消息显示状态的监听器，展示时长到达后回调
     */
    public void setShowStatusLisener(MsgShowStatusLisener lisener) {
        this.mStatusLisener = lisener;
    }

    public interface MsgShowStatusLisener {
        /**
         * 在通知降级之后消息已经关闭的回调
         */
        void onViewShowEnd();

        /**
         * 隐藏view的回调
         */
        void onViewHideForce();
    }

    private void setTopMessageView(ChatTopMessage topMessage, String text) {
        if (topMessage == null) {
            return;
        }


        // The payload is turned into a string and must parse to a JSON object holding a levelInfo
        // entry whose buyerLevel goes into the title.
        AliLiveNewDetailData.LevelInfo levelInfo = ((JSONObject) JSON.parse(new String(topMessage.msg.data))).getObject("levelInfo", AliLiveNewDetailData.LevelInfo.class);
        String level = levelInfo.buyerLevel;
        String nick = topMessage.mUserNick;
        // For example, buyerLevel L3 and nick abc give the title L3买家abc进入直播间了，
        setTitle(level + "买家" + nick + "进入直播间了，");
        setContent(text);

    }

    public void setViewStyle(ChatTopMessage chatTopMessage, String text, String conf) {
        // conf is whole seconds as text, e.g. "8" gives 8000 ms. It is applied before the null
        // check, so it changes later setShowRank timing even without a message. A non-numeric
        // value throws NumberFormatException.
        duration = Integer.parseInt(conf) * 1000;

        if (chatTopMessage == null) {
            return;
        }

        this.mTopMessage = chatTopMessage;
        // Only type 30017 fills the title and content from the message; other types are stored
        // while the current text stays.
        if (chatTopMessage.getType() == 30017) {
            setTopMessageView(chatTopMessage, text);
        }
    }

}
