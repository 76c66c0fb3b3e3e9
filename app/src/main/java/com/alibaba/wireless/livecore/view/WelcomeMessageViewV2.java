/*
 * Shows the streamer's welcome message from the live detail data, split across a main and a
 * secondary text view. The constructors inflate the layout once and keep both text views.
 * setMessageContent then picks the detail data source by an A/B switch, walks down to the welcome
 * info and writes the text. Nothing refreshes on its own, so callers must call setMessageContent
 * after the detail data is available.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.LiveDataMap;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;

public class WelcomeMessageViewV2 extends FrameLayout {

    private TextView mWelcomeView;
    private TextView mWelcomeSubView;

    public WelcomeMessageViewV2(Context context) {
        this(context, null);
    }

    public WelcomeMessageViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WelcomeMessageViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(context);
    }

    private void initLayout(Context context) {
        // Inflated with attachToRoot false so the root gets layout params from this FrameLayout,
        // then added by hand below.
        View view = LayoutInflater.from(context).inflate(R.layout.live_frame_welcome_message,this,false);

        mWelcomeView = view.findViewById(R.id.real_content);
        mWelcomeSubView = view.findViewById(R.id.sub_content);

        // Clearing first means the view always holds exactly one copy of the inflated layout.
        removeAllViews();
        addView(view);
    }

    /***通过liveDetail接口返回的welcome info**/

    public void setMessageContent() {
        AliLiveNewDetailData aliLiveNewDetailData;
        // The A/B upgrade flag chooses the data source: LiveDataMap when hit, LiveDataManager
        // otherwise.
        if(LiveSDKABManager.getInstance().hitUpgrade()){
            aliLiveNewDetailData = LiveDataMap.getInstance().getAliLiveNewDetailData();
        }else{
            aliLiveNewDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
        }
        AliLiveNewDetailData.WelcomeInfo info = null;

        // A null at any level leaves info null, so the method changes nothing and any earlier text
        // stays.
        if (aliLiveNewDetailData != null) {
            if (aliLiveNewDetailData.audienceUserInfo != null) {
                if (aliLiveNewDetailData.audienceUserInfo.welcomeInfo != null) {
                    info = aliLiveNewDetailData.audienceUserInfo.welcomeInfo;
                }
            }
        }

        // If info is present but the message is null or empty, the early return also leaves the
        // views untouched.
        if (mWelcomeView != null && mWelcomeSubView != null && info != null) {

            String streamerSetWelcomeMessage = info.streamerSetWelcomeMessage;
            if(TextUtils.isEmpty(streamerSetWelcomeMessage)){
                return;
            }
            // Messages longer than 8 characters are split: "abcdefghij" becomes "abcdefgh" in the
            // main view and "ij" in the sub view. An exactly 8-character message goes to the else
            // branch.
            if (streamerSetWelcomeMessage.length() > 8) {
                String first = streamerSetWelcomeMessage.substring(0, 8);
                String second = streamerSetWelcomeMessage.substring(8);


                mWelcomeSubView.setVisibility(VISIBLE);
                mWelcomeView.setText(first);
                mWelcomeSubView.setText(second);
            } else {
                // The sub view is hidden, so a second part from an earlier, longer message does
                // not stay visible.
                mWelcomeSubView.setVisibility(GONE);
                mWelcomeView.setText(streamerSetWelcomeMessage);
            }
        }
    }
}
