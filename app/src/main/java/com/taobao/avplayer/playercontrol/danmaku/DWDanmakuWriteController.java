/*
 * Lets the user write and send danmaku. Input opens either from a tap on the host view or from a
 * DWPopDanmakuInputEvent, and both lead to popInput. popInput first requires login, then picks an
 * input path by screen type. In landscape full screen it launches DialogActivity, with a callback
 * placed in a static holder. In portrait full screen or full-screen mode it shows an in-process
 * Dialog with an edit field and the soft keyboard. Both paths end in send, which checks length and
 * posts a request through the context's network adapter. On the result, send notifies the send
 * listener, shows a toast and answers any pending event callback.
 */
package com.taobao.avplayer.playercontrol.danmaku;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWLifecycleType;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.common.IDWBackKeyEvent;
import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.common.IDWUserLoginAdapter;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.event.DWEventCallback;
import com.taobao.avplayer.event.DWEventResult;
import com.taobao.avplayer.event.DWEventSubscriber;
import com.taobao.avplayer.event.events.DWPopDanmakuInputEvent;
import com.taobao.avplayer.playercontrol.hiv.DialogActivity;
import com.taobao.avplayer.playercontrol.hiv.UserTrackUtils;
import com.taobao.avplayer.utils.DWViewUtil;

import java.util.HashMap;
import java.util.Map;

public class DWDanmakuWriteController implements IDWLifecycleListener,
        IDWVideoLifecycleListener2,
        IDWBackKeyEvent, DWEventSubscriber<DWPopDanmakuInputEvent> {

    /**
     * Only told about text after the server accepts it; both input paths call send only while this
     * is set.
     */
    private IDWDanmakuSendMsgListener mDanmakuSendMsgListener;

    private View mHost;
    private EditText mEditText;
    /**
     * The latest edit text, refreshed by the TextWatcher after each change and read by the send
     * button.
     */
    private String mMsg;
    private View mEditView;
    /**
     * Guards one-time inflation and wiring of the edit layout; later pops reuse the same views and
     * dialog content.
     */
    private boolean mInit;
    private final InputMethodManager mInputMethodManager;
    /**
     * One dialog per controller, created in the constructor, holding the portrait edit layout.
     */
    private Dialog dialog;
    private DWLifecycleType mDWLifecycleType;

    private DWContext mDWContext;

    public DWDanmakuWriteController(DWContext dwContext){
        mDWContext = dwContext;
        // Requires a context with an activity, since both are dereferenced immediately.
        mInputMethodManager = (InputMethodManager) mDWContext.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog = new Dialog(mDWContext.getActivity(), R.style.DWTransparent);
        // ADJUST_PAN pans the dialog window so the focused edit field stays visible above the
        // keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Cancelling the dialog removes the back-key listener registered in
                // showSoftKeyboard, so later back presses are no longer consumed here.
                mDWContext.unregisterKeyBackEventListener(DWDanmakuWriteController.this);
            }
        });
        initView();
        // Subscribing lets other components request the input by posting DWPopDanmakuInputEvent,
        // which arrives in handleEvent.
        mDWContext.registerSubscriber(new DWPopDanmakuInputEvent(), this);
    }

    public void setIDWDanmakuSendMsgListener(IDWDanmakuSendMsgListener listener) {
        this.mDanmakuSendMsgListener = listener;
    }

    /**
     * Returns false only while the edit views do not exist, that is, before the portrait branch of
     * popInput has run once.
     */
    private boolean showSoftKeyboard() {
        if(mEditText == null) {
            return false;
        }
        if(!dialog.isShowing()) {
            dialog.show();
        }
        // The 100 ms delay lets the dialog window attach before focus and the IME request. The
        // back-key listener is registered only then, so a back press hides the input.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.requestFocus();
                mInputMethodManager.showSoftInput(mEditText, 0);
                mDWContext.registerKeyBackEventListener(DWDanmakuWriteController.this);
            }
        }, 100);

        return true;
    }

    private void hideSoftKeyboard() {
        if(mEditText != null){
            // Uses the same 100 ms delay. It unregisters the back listener, hides the IME using
            // the edit field's window token, then dismisses the dialog.
            mEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDWContext.unregisterKeyBackEventListener(DWDanmakuWriteController.this);
                    mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    if(dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // In any non-NORMAL screen type, the navigation bar is hidden again once the
                    // dialog closes.
                    if(mDWContext.screenType() != DWVideoScreenType.NORMAL) {
                        DWViewUtil.hideNavigationBar(mDWContext.getActivity().getWindow());
                    }
                }
            }, 100);
        }
    }

    void popInput() {
        IDWUserLoginAdapter loginAdapter = mDWContext.getUserLoginAdapter();
        // A user who is not logged in gets a login prompt, and nothing opens; the input must be
        // popped again afterwards. A null adapter skips the check.
        if(loginAdapter != null && !loginAdapter.isLogin()){
            loginAdapter.login(true);
            return;
        }

        if(mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
            Map<String, String> params = UserTrackUtils.getExtraUTParams(mDWContext, null);
            UserTrackUtils.commitButtonUT(mDWContext, "barrageclick", params);
            Intent intent = new Intent(mDWContext.getActivity(), DialogActivity.class);
            // Newlines are stripped after the empty check, so "hi\nthere" is sent as "hithere".
            DanmakuWriteCallback danmakuWriteCallback = new DanmakuWriteCallback() {
                @Override
                public void callback(String s) {
                    Map<String, String> params = UserTrackUtils.getExtraUTParams(mDWContext, null);
                    UserTrackUtils.commitButtonUT(mDWContext, "barragesent", params);

                    if(TextUtils.isEmpty(s)) {
                        mDWContext.showToast("\u5f39\u5e55\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                        return;
                    }
                    String message = s.replace("\n","");
                    if(null != mDanmakuSendMsgListener) {
                        send(message);
                    }
                }
            };
            try{
                // The shared static holder keeps only the latest pop's callback, since getAndSet
                // replaces any earlier one; onBackKeyDown clears it.
                DialogActivity.danmakuWriteCallback.getAndSet(danmakuWriteCallback);
                IntentPackageAdapter.startActivity(mDWContext.getActivity(), intent);
            }catch (Throwable e){
                // A launch failure is only logged; no toast is shown and mPopCallback stays
                // pending.
                mDWContext.mTlogAdapter.tlogE("start danmaku dialog activity error:" + e);
            }
        } else if(mDWContext.screenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN || mDWContext.getFullScreenMode()) {
            Map<String, String> params = UserTrackUtils.getExtraUTParams(mDWContext, null);
            UserTrackUtils.commitButtonUT(mDWContext, "barrageclick", params);

            if(!mInit) {
                mInit = true;
                mEditView = LayoutInflater.from(mDWContext.getActivity()).inflate(R.layout.dw_danma_normal_edit_layout, null);
                mEditView.findViewById(R.id.dw_danma_normal_edit_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the layout root closes the keyboard and dialog without sending.
                        hideSoftKeyboard();
                    }
                });
                mEditText = (EditText) mEditView.findViewById(R.id.dw_danma_normal_edit);
                mEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mMsg = s.toString();
                    }
                });
                Button button = (Button) mEditView.findViewById(R.id.dw_danma_normal_edit_send);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = UserTrackUtils.getExtraUTParams(mDWContext, null);
                        UserTrackUtils.commitButtonUT(mDWContext, "barragesent", params);

                        if(TextUtils.isEmpty(mMsg)) {
                            mDWContext.showToast("\u5f39\u5e55\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                            return;
                        }
                        // After stripping, the field is cleared and the dialog hidden even when
                        // send was skipped or rejected for length.
                        mMsg = mMsg.replace("\n","");
                        if(null != mDanmakuSendMsgListener) {
                            send(mMsg);
                        }
                        mEditText.setText("");
                        hideSoftKeyboard();
                    }
                });
                // The content is set once, on first init; later pops only reshow it.
                dialog.setContentView(mEditView);
            }
            showSoftKeyboard();
        }
    }

    private void initView() {
        mHost = LayoutInflater.from(mDWContext.getActivity()).inflate(R.layout.dw_danma_write_layout, null, false);
        mHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popInput();
            }
        });
    }

    /**
     * The callback from the most recent handleEvent; the network result completes and nulls it, so
     * each event is answered at most once.
     */
    private DWEventCallback mPopCallback;

    @Override
    public void handleEvent(DWPopDanmakuInputEvent event, DWEventCallback cb) {
        // Overwrites any callback still pending from an earlier event.
        mPopCallback = cb;
        popInput();
    }

    /**
     * Lets DialogActivity hand typed text back to this controller.
     */
    public static abstract class DanmakuWriteCallback {
        public abstract void callback(String s);
    }

    private void send(String content) {
        // More than 20 characters is rejected with a toast, so 21 characters fails and 20 passes;
        // empty text skips this check.
        if(!TextUtils.isEmpty(content) && content.length() > 20) {
            mDWContext.showToast("\u5f39\u5e55\u4fe1\u606f\u4e0d\u80fd\u8d85\u8fc720\u4e2a\u5b57\u7b26\uff01");
            return;
        }
        // Without a network adapter, a toast is shown, no request is sent and mPopCallback is left
        // pending.
        if (null == mDWContext.mNetworkAdapter){
            mDWContext.showToast("\u5f39\u5e55\u4fe1\u606f\u53d1\u9001\u5931\u8d25\uff01");
            return;
        }
        DWRequest request = new DWRequest();
        request.responseClass = null;
        request.apiName = "mtop.taobao.social.barrage.publish";
        request.apiVersion = "1.0";
        request.needLogin = true;
        request.useWua = true;
        request.paramMap = new HashMap<>();
        // The namespace parameter is added only when the video source is "TBVideo".
        if("TBVideo".equals(mDWContext.getVideoSource())) {
            request.paramMap.put("namespace", Long.toString(600010501));
        }
        request.paramMap.put("targetId", mDWContext.getVideoId());
        request.paramMap.put("content", content);
        // vtime is the playback position at the moment of sending, as a decimal string.
        request.paramMap.put("vtime", Long.toString(mDWContext.getVideo().getCurrentPosition()));
        mDWContext.mNetworkAdapter.sendRequest(new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse response) {
                // The listener receives exactly the content that was sent, and only after success.
                mDanmakuSendMsgListener.sendMsg(content);
                mDWContext.showToast("\u5f39\u5e55\u4fe1\u606f\u53d1\u9001\u6210\u529f\uff01");
                if(mPopCallback != null) {
                    mPopCallback.onEventComplete(DWEventResult.SUCCESS, DWDanmakuWriteController.this);
                    mPopCallback = null;
                }
            }

            @Override
            public void onError(DWResponse response) {
                if(mPopCallback != null) {
                    mPopCallback.onEventException(DWDanmakuWriteController.this);
                    mPopCallback = null;
                }
                mDWContext.showToast("\u53d1\u9001\u5931\u8d25\uff0c\u670d\u52a1\u5668\u88ab\u5996\u602a\u6293\u8d70\u5566");
            }
        }, request);
    }

    /**
     * The host view, whose tap opens the input, is placed in a layout by the caller.
     */
    public View getView(){
        return mHost;
    }

    public void show(){
    }
    public void hide(){
        mHost.setVisibility(View.GONE);
    }

    @Override
    public void onLifecycleChanged(DWLifecycleType lifecycleType) {
        // At MID, show is called only when not in full-screen mode. BEFORE, MID_BEGIN, MID_END and
        // AFTER hide the host view, and any other type leaves it as it is.
        mDWLifecycleType = lifecycleType;

        if (lifecycleType == DWLifecycleType.BEFORE) {
            hide();
        } else if (lifecycleType == DWLifecycleType.MID) {
            if (!mDWContext.getFullScreenMode()) {
                this.show();
            }
        } else if (lifecycleType == DWLifecycleType.MID_BEGIN
                || lifecycleType == DWLifecycleType.MID_END
                || lifecycleType == DWLifecycleType.AFTER) {
            hide();
        }
    }

    /**
     * These video lifecycle callbacks are no-ops.
     */
    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoPause(boolean isManual) {

    }

    @Override
    public void onVideoError(Object obj, int what, int extra) {

    }

    @Override
    public void onVideoSeekTo(int to) {

    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoInfo(Object obj, long what, long extra, long arg3, Object obj2) {

    }

    @Override
    public void onVideoPrepared(Object obj) {

    }

    @Override
    public void onVideoProgressChanged(int what, int progress, int videoProgress) {

    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType screenType) {
        // Any screen change hides the host view.
        hide();
    }

    @Override
    public boolean onBackKeyDown(KeyEvent keyEvent) {
        // Returns true to consume the back press. It also clears the static callback, so a
        // DialogActivity opened earlier can no longer deliver text here.
        hideSoftKeyboard();
        DialogActivity.danmakuWriteCallback.getAndSet(null);
        return true;
    }
}
