/*
 * A live-room panel that holds the chat entry, up to three quick-reply hints, a red-packet icon
 * and a back-to-live button, and talks to the rest of the room only through numbered
 * InteractiveEvent posts on LiveEventCenter. createView inflates the layout, registers the
 * highlight container as a BoBoRuntime canvas, wires clicks, requests the quick words and
 * subscribes the observer, which onDestroy later unsubscribes. bindData reads the component's
 * original JSON to publish audience info and fill the red-packet icon and chat prompt. Incoming
 * events swap between the chat state and the back-to-live state, follow orientation and replace
 * the prompt text.
 */
package com.alibaba.wireless.livecore.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.bobo.config.Mission;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.util.QuickWordUtil;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class SaySomethingComponent extends BaseComponent implements View.OnClickListener {

    private TextView mChatTv;
    private AlibabaImageView mHongBaoIcon;
    private AlibabaImageView mBackToLive;
    private TextView hintTv1;
    private TextView hintTv2;
    private TextView hintTv3;
    private ViewGroup mContainer;

    public SaySomethingComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        super.createView();
        View v = LayoutInflater.from(mContext).inflate(R.layout.live_say_something_component, null);
        ViewGroup highLightContainer = (ViewGroup) v.findViewById(R.id.high_light_reply);
        // The highlight container is registered with BoBoRuntime under the HIGHLIGHT_ANCHOR_REPLY
        // mission value, so it must exist in the layout before anything targets that canvas.
        BoBoRuntime.INSTANCE.registerCanvas(Mission.HIGHLIGHT_ANCHOR_REPLY.getValue(), highLightContainer);
        mChatTv = (TextView) v.findViewById(R.id.chat);
        mBackToLive = (AlibabaImageView) v.findViewById(R.id.btn_back_to_live);
        mBackToLive.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.live_back_to_live));
        mHongBaoIcon = (AlibabaImageView) v.findViewById(R.id.hongbao_icon);
        mContainer =(ViewGroup) v.findViewById(R.id.chat_lay);
        mChatTv.setOnClickListener(this);
        mBackToLive.setOnClickListener(this);
       
        hintTv1 = (TextView) v.findViewById(R.id.hint1);
        hintTv1.setOnClickListener(this);
        hintTv2 = (TextView) v.findViewById(R.id.hint2);
        hintTv2.setOnClickListener(this);
        hintTv3 = (TextView) v.findViewById(R.id.hint3);
        hintTv3.setOnClickListener(this);
        // The quick-word request must start only after the three hint fields are assigned, since
        // its callback writes to them.
        fetchQuickWord();

        // mEventListener is set by its field initializer before any constructor body runs, so it
        // is non-null here. This registration is paired with the unregister in onDestroy.
        LiveEventCenter.getDefault().register(mEventListener);
        return v;
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        // Nothing is bound without original data. Any parse failure is caught and printed, so bad
        // JSON leaves the view in its current state instead of crashing.
        if (mRocComponent != null && mRocComponent.getOriginalData() != null) {
            try {
                JSONObject jsonObject = mRocComponent.getOriginalData();
                JSONObject audienceInfoJson = jsonObject.getJSONObject("audienceInfo");
                if (audienceInfoJson != null) {
                    // The audience block is reparsed from its string form into the typed
                    // AudienceInfo before being posted as event 5026.
                    AliLiveDetailExtraData.AudienceInfo audienceInfo = JSON.parseObject(audienceInfoJson.toString(), AliLiveDetailExtraData.AudienceInfo.class);
                    if (audienceInfo != null) {
                        LiveEventCenter.getDefault().post(new InteractiveEvent(5026, audienceInfo));
                    }
                }

                // The red-packet fields are read from the top level of the same original data, not
                // from audienceInfo.
                setRedPackage(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty or missing "icon" hides the icon. An empty "text" keeps whatever prompt mChatTv
     * already shows, for example one set earlier by event 5043.
     */
    private void setRedPackage(JSONObject data){
        String iconUrl = data.getString("icon");
        String text =  data.getString("text");
        if (!TextUtils.isEmpty(iconUrl)){
            mHongBaoIcon.setVisibility(View.VISIBLE);
            ((ImageService) ServiceManager.get(ImageService.class)).bindImage(mHongBaoIcon, iconUrl);
        }else {
            mHongBaoIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(text)){
            mChatTv.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat) {
            HashMap<String, Object> event = new HashMap<String, Object>();
            // The "hint" key is added only when the prompt is non-empty, but event 5011 is posted
            // either way, possibly with an empty map.
            if (!TextUtils.isEmpty(mChatTv.getText().toString())) {
                event.put("hint", mChatTv.getText().toString());
            }
            LiveEventCenter.getDefault().post(new InteractiveEvent(5011, event));
            HashMap<String, String> messageMap = new HashMap<String, String>();
            messageMap.put("action", "send_message");
            // UT args are merged after "action", so a UT entry with that key would replace
            // "send_message".
            messageMap.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_send_message", messageMap);
        } else if (id == R.id.btn_back_to_live) {
            LiveEventCenter.getDefault().post(new InteractiveEvent(5019, null));
        } else if (id == R.id.hint1) {
            // Each hint posts its current text as a CharSequence under event 5039.
            LiveEventCenter.getDefault().post(new InteractiveEvent(5039, hintTv1.getText()));
        } else if (id == R.id.hint2) {
            LiveEventCenter.getDefault().post(new InteractiveEvent(5039, hintTv2.getText()));
        } else if (id == R.id.hint3) {
            LiveEventCenter.getDefault().post(new InteractiveEvent(5039, hintTv3.getText()));
        }
    }

    @Override
    public void onEvent(InteractiveEvent e) {
        // Events 5018 and 5019 are mirror states: 5018 hides the chat entry and hints and shows
        // the back button, and 5019 undoes exactly that.
        if (e.getType() == 5018) {
            mChatTv.setVisibility(View.GONE);
            hintTv1.setVisibility(View.GONE);
            hintTv2.setVisibility(View.GONE);
            hintTv3.setVisibility(View.GONE);
            mBackToLive.setVisibility(View.VISIBLE);
        } else if (e.getType() == 5035) {
            // The payload is unboxed as a boolean, so event 5035 must carry a non-null Boolean or
            // this throws. For example, true hides the whole chat row and false shows it.
            boolean isPortraitMode = (boolean) e.getData();
            if (isPortraitMode){
                mContainer.setVisibility(View.GONE);
            }else{
                mContainer.setVisibility(View.VISIBLE);
            }
        } else if (e.getType() == 5019) {
            mBackToLive.setVisibility(View.GONE);
            mChatTv.setVisibility(View.VISIBLE);
            hintTv1.setVisibility(View.VISIBLE);
            hintTv2.setVisibility(View.VISIBLE);
            hintTv3.setVisibility(View.VISIBLE);
        } else if (e.getType() == 5043) {
            // Event 5043 must carry a String or null. Null clears the prompt.
            mChatTv.setText((String)e.getData());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveEventCenter.getDefault().unregister(mEventListener);
    }

    /**
     * The observer drops null events before delegating to the component's own onEvent.
     */
    private LiveEventCenter.IEventObserver mEventListener = new LiveEventCenter.IEventObserver() {
        @Override
        public void onEvent(InteractiveEvent e) {
            if (e != null) {
                SaySomethingComponent.this.onEvent(e);
            }
        }
    };

    private void fetchQuickWord() {
        QuickWordUtil.fetchQuickWord(new QuickWordUtil.DataListener() {
            @Override
            public void onDataArrive(JSONArray wordlist) {
                // A null list leaves the hints untouched. Otherwise each hint is shown only if the
                // list reaches its index: a list of two words fills hint1 and hint2 and hides
                // hint3.
                if (wordlist != null) {
                    if (wordlist.size() > 0) {
                        hintTv1.setVisibility(View.VISIBLE);
                        hintTv1.setText(wordlist.getString(0));
                    } else {
                        hintTv1.setVisibility(View.GONE);
                    }

                    if (wordlist.size() > 1) {
                        hintTv2.setVisibility(View.VISIBLE);
                        hintTv2.setText(wordlist.getString(1));
                    } else {
                        hintTv2.setVisibility(View.GONE);
                    }

                    if (wordlist.size() > 2) {
                        hintTv3.setVisibility(View.VISIBLE);
                        hintTv3.setText(wordlist.getString(2));
                    } else {
                        hintTv3.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

}
