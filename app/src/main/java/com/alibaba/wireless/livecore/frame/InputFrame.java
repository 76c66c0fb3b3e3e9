/*
 * Runs the chat input panel of a live room: an editor with send and clear buttons, three
 * quick-reply hints and an expandable tag panel, laid over a container. LiveEventCenter events
 * drive it: 5011 fills and opens the editor, 5009 reports the keyboard being shown or hidden and
 * shows or hides the bar, 5026 stores audience level info and 5039 sends given text. Every send
 * goes through onEditTextSend, which allows one accepted send per 3 seconds, builds a
 * TextPowerMessage in sendMessage and posts a local ChatMessage as event 5001. The flags isOpen
 * and expanded, shared by the keyboard handling and the click handlers, decide whether a hidden
 * keyboard also closes the bar.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.fcsdk.FcAudienceApi;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.IPAddressUtils;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.livecore.util.QuickWordUtil;
import com.alibaba.wireless.livecore.util.StyleDataSpaceXUtil;
import com.alibaba.wireless.livecore.view.HintTagView;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.KeyboardUtil;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.message.abtest.MessageABManager;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputFrame extends IFrame implements View.OnClickListener {
    private ViewGroup mContainer;
    private ViewGroup mEditBar;
    private EditText mTextEditor;
    private TextView mActionBtn;
    private View mClearBtn;
    private FrameLayout root;
    private FrameLayout bottomFrameLayout;
    /**
     * True while the quick-word tag panel is shown in the keyboard's place; a keyboard-hidden
     * event then leaves the bar open.
     */
    private boolean expanded = false;
    private HintTagView hintTagView;
    private TextView hintTv1;
    private TextView hintTv2;
    private TextView hintTv3;
    private View moreBtn;
    /**
     * Keyboard height in pixels, measured once on the first keyboard-shown event; 0 means not yet
     * measured.
     */
    private int bottomLayoutHeight = 0;
    /**
     * Set only when event 5011 opens the editor; keyboard events are ignored while this is false.
     */
    private boolean isOpen = false;
    /**
     * Last status passed to onDataArrive; status 1 makes keyboard events be ignored.
     */
    private int status;
    private InteractBusiness mInteractBusiness;
    /**
     * Time in milliseconds of the last accepted send; 0 until the first one, so the first send is
     * never throttled.
     */
    private long mLastSendTime;
    /**
     * Audience identity and level from event 5026, copied into outgoing message extras.
     */
    private AliLiveDetailExtraData.AudienceInfo levelModel;
    /**
     * Area name from the IP mapping lookup; stays empty until a successful response, and empty
     * means no ipLocation extra is sent.
     */
    private String ipAddress = "";

    public InputFrame(Context context, boolean land) {
        super(context, land);
        mInteractBusiness = new InteractBusiness();
    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);
        // With no container nothing is inflated and no view field is bound.
        if (null == container) {
            return;
        }
        mContainer = container;
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_frame_input, null);
        root = (FrameLayout)view;
        container.addView(view);

        // Layout params are set after addView, so they apply to the view already attached to the
        // container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        mEditBar = root.findViewById(R.id.taolive_msg_bar);
        mClearBtn = root.findViewById(R.id.taolive_msg_clear_icon);
        mClearBtn.setOnClickListener(this);
        mActionBtn = (TextView)root.findViewById(R.id.taolive_msg_action_btn);
        mActionBtn.setOnClickListener(this);
        mTextEditor = (EditText)root.findViewById(R.id.taolive_msg_editor);
        mTextEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
        // Any editor action, whatever its action id, sends the current text, and returning true
        // consumes the action.
        mTextEditor.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onEditTextSend(mTextEditor.getText().toString());
                return true;
            }
        });
        mTextEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables the send button and hides the clear icon; INVISIBLE keeps
                // its layout space so the editor does not shift.
                boolean b = TextUtils.isEmpty(mTextEditor.getText());
                mActionBtn.setEnabled(!b);
                if (b) {
                    mClearBtn.setVisibility(View.INVISIBLE);
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        bottomFrameLayout = (FrameLayout) root.findViewById(R.id.bottom_fl);
        moreBtn = root.findViewById(R.id.hint_more);
        moreBtn.setOnClickListener(this);
        hintTagView = (HintTagView)root.findViewById(R.id.hint_tag_view);
        hintTv1 = (TextView)root.findViewById(R.id.hint1);
        hintTv1.setOnClickListener(this);
        hintTv2 = (TextView)root.findViewById(R.id.hint2);
        hintTv2.setOnClickListener(this);
        hintTv3 = (TextView)root.findViewById(R.id.hint3);
        hintTv3.setOnClickListener(this);

        // A tag in the expanded panel sends its word directly, without passing through the editor.
        hintTagView.setTagClickListener(new HintTagView.OnTagClickListener() {
            @Override
            public void onTagClick(int pos, String hint) {
                onEditTextSend(hint);
            }
        });

        // The IP lookup starts at view creation so the area is usually known before the first
        // send.
        fetchGPS();
    }

    @Override
    public void onDataArrive(int status) {
        // The bar starts hidden; it is shown only by a later keyboard-shown event.
        this.status = status;
        mEditBar.setVisibility(View.GONE);
    }

    private void fetchGPS() {
        //ip逆向转省市
        FcAudienceApi.getIpMappingService(IPAddressUtils.getIpAddress(mContext), "live", new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess()) {
                    Object obj = ((MtopResponseData)netResult.data).getModel();
                    if (obj instanceof HashMap) {
                        ipAddress = (String)((HashMap)obj).get("area");
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int j) {

            }
        });
    }

    private void showKeyboard() {
        mTextEditor.requestFocus();
        InputMethodManager manager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Landscape uses SHOW_FORCED and portrait SHOW_IMPLICIT when asking the input method to
        // show.
        if (mLandscape) {
            manager.showSoftInput(mTextEditor, InputMethodManager.SHOW_FORCED);
        } else {
            manager.showSoftInput(mTextEditor, InputMethodManager.SHOW_IMPLICIT);
        }
        // Setting a click listener makes the container clickable, so a tap outside the bar lands
        // here; setClickable(false) afterwards lets taps pass through again.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When expanded the keyboard is already gone and no keyboard-hidden event will
                // come, so the bar is closed here; otherwise dismissing the keyboard triggers
                // event 5009 with false, which closes it.
                if (expanded) {
                    isOpen = false;
                    mEditBar.setVisibility(View.GONE);
                    LiveEventCenter.getDefault().post(new InteractiveEvent<>(5035, false));
                    mContainer.setClickable(false);
                } else {
                    KeyboardUtil.dismissKeyboard(v);
                    mContainer.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // Events arriving while the frame is not resumed are dropped, including any level info
        // they carry.
        if (!isResumed()) {
            return;
        }

        if (event.getType() == 5026) {
            Object audienceTmp = event.getData();
            if (audienceTmp != null && audienceTmp instanceof AliLiveDetailExtraData.AudienceInfo) {
                levelModel = (AliLiveDetailExtraData.AudienceInfo) audienceTmp;
            }
        }
        else if (event.getType() == 5011) {

            // The map may carry a "token" to prefill as text and a "hint" for the editor's hint;
            // either key may be absent.
            HashMap map = (HashMap)event.getData();

            if (map != null && map.get("token") != null) {
                String token = (String)map.get("token");
                mTextEditor.setText(token);
            }
            if (map != null && map.get("hint") != null) {
                String hint = (String)map.get("hint");
                mTextEditor.setHint(hint);
            }

            isOpen = true;
            showKeyboard();

        } else if (event.getType() == 5009) {
            boolean showKeyboard = (Boolean) event.getData();
            // The bar reacts to the keyboard only after event 5011 opened it, and never while
            // status is 1.
            if (status == 1 || !isOpen) { //status 为 1 或输入框未打开时不处理
                return;
            }

            if (showKeyboard) {
                // Keyboard height is the decor view height minus the visible frame bottom; for
                // example 2340 minus 1500 gives 840, which becomes the bottom frame's height so
                // the tag panel fills the keyboard's space.
                if (bottomLayoutHeight == 0) {
                    Rect rect = new Rect();
                    mEditBar.getWindowVisibleDisplayFrame(rect);
                    bottomLayoutHeight = ((AlibabaBaseLibActivity) mContext).getWindow().getDecorView().getHeight() - rect.bottom;
                    if (bottomFrameLayout != null) {
                        bottomFrameLayout.getLayoutParams().height = bottomLayoutHeight;
                    }
                }
                mEditBar.setVisibility(View.VISIBLE);
                mEditBar.bringToFront();
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5035, true));
                // Quick words are reloaded each time the keyboard appears, and expanded is cleared
                // because the keyboard is now showing.
                fetchQuickWord();
                expanded = false;
            } else if (!expanded){ // 键盘被关闭 并且 未展开
                isOpen = false;
                mEditBar.setVisibility(View.GONE);
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5035, false));
            }
        } else if (event.getType() == 5039) {
            // Sends the event data's string form, through the same throttle and checks as typed
            // text.
            String msg = event.getData().toString();
            onEditTextSend(msg);
        }
    }

    private void fetchQuickWord() {
        // A null word list leaves every hint view and the tag panel as they were.
        JSONArray list = QuickWordUtil.wordlist;
        if (list == null) {
            return;
        }
        // Words after the first three go to the tag panel; with five words, hints show words 0 to
        // 2 and the panel gets words 3 and 4. With three or fewer the more button hides and the
        // panel keeps its previous words.
        if (list.size() > 3) {
            moreBtn.setVisibility(View.VISIBLE);
            List<String> tmp = new ArrayList<>();
            for (int i = 3; i < list.size(); i++) {
                tmp.add(list.getString(i));
            }
            hintTagView.setWord(tmp);
        } else {
            moreBtn.setVisibility(View.GONE);
        }

        // Each hint view shows only when the list has a word at its index, so two words hide
        // hintTv3.
        if (list.size() > 0) {
            hintTv1.setVisibility(View.VISIBLE);
            hintTv1.setText(list.getString(0));
        } else {
            hintTv1.setVisibility(View.GONE);
        }
        if (list.size() > 1) {
            hintTv2.setVisibility(View.VISIBLE);
            hintTv2.setText(list.getString(1));
        } else {
            hintTv2.setVisibility(View.GONE);
        }
        if (list.size() > 2) {
            hintTv3.setVisibility(View.VISIBLE);
            hintTv3.setText(list.getString(2));
        } else {
            hintTv3.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_msg_action_btn) {
            onEditTextSend(mTextEditor.getText().toString());
        } else if (v.getId() == R.id.taolive_msg_clear_icon) {
            mTextEditor.setText("");
        } else if (v.getId() == R.id.hint_more) {
            // Toggling expands or collapses the tag panel: expanding dismisses the keyboard so the
            // panel shows in its space, collapsing brings the keyboard back.
            expanded = !expanded;
            // Brings the input frame above sibling views so the panel stays visible.
            root.bringToFront();
            if (expanded) {
                KeyboardUtil.dismissKeyboard(v);
            } else {
                showKeyboard();
            }
        } else if (v.getId() == R.id.hint1) {
            onEditTextSend(hintTv1.getText().toString());
            collapseAfterHint();
            KeyboardUtil.dismissKeyboard(v);
        } else if (v.getId() == R.id.hint2) {
            onEditTextSend(hintTv2.getText().toString());
            collapseAfterHint();
            KeyboardUtil.dismissKeyboard(v);
        } else if (v.getId() == R.id.hint3) {
            onEditTextSend(hintTv3.getText().toString());
            collapseAfterHint();
            KeyboardUtil.dismissKeyboard(v);
        }
    }

    private void collapseAfterHint() {
        // With the panel expanded the keyboard is already gone, so no keyboard-hide event will
        // close the bar; close it here.
        if (expanded) {
            isOpen = false;
            mEditBar.setVisibility(View.GONE);
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5035, false));
            mContainer.setClickable(false);
        }
        // Cleared in both branches, so the next keyboard-hidden event closes the bar as usual.
        expanded = false;
    }

    private void onEditTextSend(final String str) {
        // Null or empty text is dropped without a toast.
        if (TextUtils.isEmpty(str)) {
            return;
        }

        long timeNow = System.currentTimeMillis();
        // Within 3000 ms of the last accepted send the text is refused with a toast; for example,
        // last send at 10000 and now 12500 gives 2500, so it is refused and mLastSendTime stays
        // 10000.
        if (mLastSendTime > 0 && timeNow - mLastSendTime < 3000) {// 距离上次发送时间间隔小于3秒
            Toast.makeText(mContext, R.string.taolive_chat_too_fast,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (mInteractBusiness == null) {
            mInteractBusiness = new InteractBusiness();
        }

        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // Without video info nothing is sent, the text stays in the editor and the cooldown does
        // not start.
        if(liveDataModel != null && liveDataModel.mVideoInfo != null) {
            TextPowerMessage msg = sendMessage(liveDataModel.mVideoInfo.topic, str);
            // A local chat entry is built from the returned message and posted as event 5001, even
            // when sendMessage returned early without a sender nick.
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.mType = ChatMessage.MessageType.TXT;
            chatMessage.mContent = msg.text;
            chatMessage.mUserNick = msg.from;
            chatMessage.renders = (HashMap) msg.value;
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5001, chatMessage));
            RealTimeReportHelper.reportTalk();
            mTextEditor.setText("");

            // The keyboard is hidden 50 ms later through a runnable posted on the editor.
            mTextEditor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboard(mTextEditor);
                }
            }, 50);

            // The cooldown starts only after this path runs, so only sends with video info count.
            mLastSendTime = timeNow;

            // untracker记录埋点
            HashMap<String, String> propsMap = new HashMap<>();
            propsMap.putAll(UTCoreTypes.getUtArgs());
            propsMap.put("text", chatMessage.mContent);
            UTLog.pageButtonClickExt("Live_LiveRoomSendMsgBtnClick", propsMap);

            // 如果所发消息与当前抽奖口令一致则标记为参与过该抽奖
            if (str.equals(LiveDataManager.getInstance().getLotteryToken())) {
                String lotteryId = LiveDataManager.getInstance().getLotteryId();
                String streamerUserId = LiveDataManager.getInstance().getStreamerUserId();
                String memberId = LiveDataManager.getInstance().audienceUserId();
                String feedId = LiveDataManager.getInstance().getTBLiveId();
                // Records the viewer as a participant of the current lottery, using ids held in
                // LiveDataManager.
                LiveCoreBusiness.addParticipateMember(lotteryId, streamerUserId, memberId, feedId);

                HashMap<String, String> args = new HashMap<>();
                args.put("streamerUserId", streamerUserId);
                args.put("feedId", feedId);
                args.put("memberId", memberId);
                args.put("lotteryId", lotteryId);
                args.put("action", "participant_lottery");
                //untracker记录
                propsMap.putAll(args);
                UTLog.pageButtonClickExt("LiveRoomParticipantLottery", propsMap);
            }
        }
    }

    private TextPowerMessage sendMessage(String topic, String text) {
        TextPowerMessage powerMessage = new TextPowerMessage();
        //业务类型
        powerMessage.bizCode = 1;
        //订阅消息的 Topic
        powerMessage.topic = topic;
        //消息的内容
        powerMessage.text = text;
        // Extras are filled below, each key only when its source value is non-empty, except
        // feedId, which is added whenever a feed model exists.
        powerMessage.value = new HashMap<>();  // 普通消息业务定义的发送的扩展字段

        if (levelModel != null) {
            if (!TextUtils.isEmpty(levelModel.getIdentity())) {
                powerMessage.value.put("identity", levelModel.getIdentity());
            }
            if (levelModel.levelInfo != null && !TextUtils.isEmpty(levelModel.levelInfo.getLevelText())) {
                powerMessage.value.put("level", levelModel.levelInfo.getLevelText());
            }
            if (levelModel.levelInfo != null && !TextUtils.isEmpty(levelModel.levelInfo.getLevelPic())) {
                powerMessage.value.put("level_url", levelModel.levelInfo.getLevelPic());
            }
        }

        // Buyer level and fan flag come from LiveDataManager, separate from the identity and level
        // taken from event 5026.
        AliLiveNewDetailData.LevelInfo levelInfo = LiveDataManager.getInstance().getLevelInfo();
        if (levelInfo != null) {
            if (!TextUtils.isEmpty(levelInfo.buyerLevel)) {
                powerMessage.value.put("buyerLevel", levelInfo.buyerLevel);
            }
            if (!TextUtils.isEmpty(levelInfo.buyerLevelPic)) {
                powerMessage.value.put("buyerLevelPic", levelInfo.buyerLevelPic);
            }
            if (!TextUtils.isEmpty(levelInfo.isFans)) {
                powerMessage.value.put("isFans", levelInfo.isFans);
            }
        }

        if (!TextUtils.isEmpty(ipAddress)) {
            powerMessage.value.put("ipLocation", ipAddress);
        }

        AliLiveDetailData detailData = LiveDataManager.getInstance().getLiveDetailData();
        if (detailData != null && detailData.feedModel != null) {
            powerMessage.value.put("feedId", detailData.feedModel.feedId);
        }

        //发送者
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        // Without a login strategy the message is returned with its extras but no sender and is
        // not sent anywhere.
        if(null != loginStrategy){
            powerMessage.from = loginStrategy.getNick();
        }else{
            return powerMessage;
        }

        // The direct PowerMsg or mbox send happens only when this switch is on; the
        // LiveCoreBusiness send below runs in either case.
        if (StyleDataSpaceXUtil.isPowerMsgOpen()) {
            sendMessageByStrategy(powerMessage, text);
        }

        // The JSON payload uses the keys topic, data, from, extParams and liveId, with extParams
        // being the same extras map.
        JSONObject msgObject = new JSONObject();
        msgObject.put("topic", powerMessage.topic);
        msgObject.put("data", powerMessage.text);
        msgObject.put("from", powerMessage.from);
        msgObject.put("extParams", powerMessage.value);
        msgObject.put("liveId", LiveDataManager.getInstance().get1688LiveId());

        // The adapter overrides nothing, so the result of this send is ignored.
        LiveCoreBusiness.sendPowerMsg(msgObject.toJSONString(), "1", new NetDataListenerAdapter() {

        });

        return powerMessage;
    }

    private void sendMessageByStrategy(final TextPowerMessage message, final String text) {
        // The AB switch chooses the mbox path over PowerMsgService; on both paths the outcome is
        // only logged.
        boolean hitUpgrade = MessageABManager.getInstance().hitUpgrade();
        TaoLog.Logi("Live", "sendMessage,byBox:"+hitUpgrade+",content:"+text);
        if (hitUpgrade) {
            TextPowerMessage msgWithExtraParams = addExtraParamsByBox(message);
            LiveCoreBusiness.sendMessageByMbox(msgWithExtraParams, text, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    if (netResult.isSuccess()) {
                        TaoLog.Logi("Live", "sendMessageByMbox SUCCESS");
                    } else {
                        TaoLog.Logi("Live", "sendMessageByMbox FAIL: errorCode"+netResult.errCode+"errorDes:"+netResult.errDescription);
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        } else {
            PowerMsgService.sendText(1, message, new IPowerMsgCallback() {
                @Override
                public void onResult(int ret, Map<String, Object> object, Object... objects) {
                    // A result code of 1000 is logged as success; any other code is logged as
                    // failure.
                    if (ret == 1000) {
                        TaoLog.Logi("Live", "sendMessage SUCCESS");
                    } else {
                        TaoLog.Logi("Live", "sendMessage FAIL");
                    }
                }
            });
        }
    }

    /**
     * Adds userId to the message's own extras map in place, so it also shows up in the JSON
     * extParams and the local chat entry; this is reached only after sendMessage found a login
     * strategy.
     */
    private TextPowerMessage addExtraParamsByBox(TextPowerMessage rawMsg) {
        Map<String, String> params = rawMsg.value;
        params.put("userId", TBLiveRuntime.getInstance().getLoginStrategy().getUserId());
        rawMsg.value = params;
        return rawMsg;
    }

    @Override
    public void handleMessage(int type, Object msg) {

    }

    @Override
    public boolean acceptMessage(int type) {
        // Returns false for every message type, and handleMessage does nothing.
        return false;
    }

    @Override
    public void reset() {

    }


}
