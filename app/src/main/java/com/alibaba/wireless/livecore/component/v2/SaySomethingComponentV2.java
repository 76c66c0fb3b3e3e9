/*
 * Drives the chat entry bar at the bottom of a live room: a tappable hint text, a back-to-live
 * button and an optional icon, plus a container registered with BoBoRuntime. bindData reads
 * audienceInfo from the component's original JSON and posts it again as event 5026, and sets the
 * icon and hint from its "icon" and "text" fields. Taps post event 5011 with the hint, or 5019,
 * through LiveEventCenter. Incoming event 5018 swaps the hint for the back button and 5019 swaps
 * it back; 5035 hides or shows the bar, and 5043 replaces the hint.
 */
package com.alibaba.wireless.livecore.component.v2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.bobo.config.Mission;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.BaseComponent;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.util.QuickWordUtil;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class SaySomethingComponentV2 extends BaseComponent implements View.OnClickListener{
    private TextView mChatTv;
    private AlibabaImageView mBackToLive;
    private AlibabaImageView mHongBaoIcon;
    private ViewGroup mContainer;


    public SaySomethingComponentV2(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        super.createView();
        View root = LayoutInflater.from(mContext).inflate(R.layout.live_say_something_component_v2, null);
        ViewGroup BoBoContainer = root.findViewById(R.id.high_light_reply);
        BoBoRuntime.INSTANCE.registerCanvas(Mission.HIGHLIGHT_ANCHOR_REPLY.getValue(), BoBoContainer);
        mChatTv = root.findViewById(R.id.chat);
        mBackToLive = (AlibabaImageView) root.findViewById(R.id.btn_back_to_live);
        mBackToLive.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.live_back_to_live));

        mHongBaoIcon = (AlibabaImageView) root.findViewById(R.id.hongbao_icon);
        mContainer = root.findViewById(R.id.chat_lay);
        mChatTv.setOnClickListener(this);
        mBackToLive.setOnClickListener(this);
        // Requests the quick words once at creation, with no callback.
        fetchQuickWord();
        acceptInteractiveEventType(5018);
        acceptInteractiveEventType(5035);
        acceptInteractiveEventType(5019);
        acceptInteractiveEventType(5043);
        return root;
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        if (mRocComponent == null || mRocComponent.getOriginalData() == null) {
            return;
        }
        // Any failure while parsing is printed and skips the rest, including setRedPackage.
        try {
            JSONObject json = mRocComponent.getOriginalData();
            JSONObject audienceInfoJson = json.getJSONObject("audienceInfo");
            if (audienceInfoJson != null) {
                // The JSON object is turned into a string and parsed again into AudienceInfo
                // before it is posted as event 5026.
                AliLiveDetailExtraData.AudienceInfo info = JSON.parseObject(audienceInfoJson.toString(), AliLiveDetailExtraData.AudienceInfo.class);
                if (info != null) {
                    LiveEventCenter.getDefault().post(new InteractiveEvent<>(5026, info));
                }
            }
            setRedPackage(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A non-empty icon URL shows the icon and binds it through ImageService, and an empty one
     * hides it with GONE; the text replaces the hint only when non-empty, otherwise the current
     * hint stays.
     */
    private void setRedPackage(JSONObject extraParam) {
        String hongbao = extraParam.getString("icon");
        String text = extraParam.getString("text");
        if (!TextUtils.isEmpty(hongbao)) {
            mHongBaoIcon.setVisibility(View.VISIBLE);
            ((ImageService) ServiceManager.get(ImageService.class)).bindImage(mHongBaoIcon, hongbao);//下载  ImageService
        } else {
            mHongBaoIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(text)) {
            mChatTv.setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.chat) {
            // The hint is added only when the text is non-empty, so receivers of 5011 get an empty
            // map otherwise.
            HashMap<String, String> map = new HashMap(1);
            if (!TextUtils.isEmpty(mChatTv.getText().toString())) {
                map.put("hint", mChatTv.getText().toString());
            }
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5011, map));

            HashMap<String, String> utArgs = new HashMap<>(16);
            utArgs.put("action", "send_message");
            utArgs.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_send_message", utArgs);
        } else if (id == R.id.btn_back_to_live) {
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5019, null));
        }
    }

    @Override
    public void onEvent(InteractiveEvent interactiveEvent) {
        if (interactiveEvent.getType() == 5018) {
            mChatTv.setVisibility(View.GONE);
            mBackToLive.setVisibility(View.VISIBLE);
        } else if (interactiveEvent.getType() == 5035) {
            // A true payload hides the bar with GONE, which frees its layout space.
            if ((Boolean) interactiveEvent.getData()) {
                mContainer.setVisibility(View.GONE);
            } else {
                mContainer.setVisibility(View.VISIBLE);
            }
        } else if (interactiveEvent.getType() == 5019) {
            mBackToLive.setVisibility(View.GONE);
            mChatTv.setVisibility(View.VISIBLE);
        } else if (interactiveEvent.getType() == 5043) {
            mChatTv.setText((String) interactiveEvent.getData());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes mEventListener from LiveEventCenter when the component ends.
        LiveEventCenter.getDefault().unregister(mEventListener);
    }

    private void fetchQuickWord() {
        QuickWordUtil.fetchQuickWord(null);
    }



    /**
     * Drops null events and hands every other event to onEvent.
     */
    private LiveEventCenter.IEventObserver mEventListener = new LiveEventCenter.IEventObserver() {
        @Override
        public void onEvent(InteractiveEvent event) {
            if (event == null) {
                return;
            }

            SaySomethingComponentV2.this.onEvent(event);
        }
    };

}
