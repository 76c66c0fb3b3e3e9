/*
 * Shows the peer's typing state in the chat header title and reports the local user's typing and
 * recording state to the peer. On mount it waits for the header layer's remote interface, then
 * sets a profile-based title from a passed-in or fetched profile and saves it. It also creates an
 * InputStatusListener whose callback swaps the title for a status text, or restores the saved
 * title when no text applies. Input and recording bubble events, plus unmount, map to numeric
 * states that handleInputEvent sends through the same listener.
 */
package com.taobao.message.uibiz.chat.inputstatus;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.track.ExposeTraceUtils;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.bc.splitflow.ConversationContext;
import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat feature that holds the header interface, the saved profile title and the input-status
 * service between mount and unmount.
 */
@ExportExtension
public class InputStatusFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.inputStatus";
    private static final String TAG = "InputStatusFeature";
    private HeaderContract.Interface mHeaderInterface;
    /**
     * Profile-based title kept so it can be put back once a status text no longer applies.
     */
    private DynamicViewVO mTitleVO;
    private InputStatusService mInputStatusService;

    /**
     * Builds a text title capped at 15 characters and stores it as mTitleVO before pushing it to
     * the header, so mHeaderInterface must already be set. An empty display name, as with the
     * blank Profile made on fetch error, falls back to the short form of mTargetNick. A null
     * profile leaves viewValue unset.
     */
    private void decorateHeaderImpl(Profile profile) {
        final DynamicViewVO titleVO = new DynamicViewVO();
        Attr attr = new Attr();
        attr.viewType = "text";
        titleVO.attr = attr;
        Style style = new Style();
        style.maxLength = 15;
        style.fontSize = 30;
        style.fontColor = "#222222";
        titleVO.style = style;
        if (profile != null) {
            if (TextUtils.isEmpty(profile.getDisplayName())) {
                MessageLog.e(TAG, JSON.toJSONString(profile));
                titleVO.attr.viewValue = AccountUtils.getShortNick(mTargetNick);
            } else {
                titleVO.attr.viewValue = profile.getDisplayName();
            }
        }
        this.mTitleVO = titleVO;
        mHeaderInterface.setTitle(this.mTitleVO);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup group) {
        super.componentWillMount(group);
        // The header interface comes from this asynchronous subscription, so both the title and
        // the status callback below depend on it arriving first.
        mDisposables.add(LayerTransactor.createRemoteTransactor("layer.key.base.common", mLayerManager).subscribe(transactor -> {
            mHeaderInterface = transactor.getRemoteInterface(HeaderContract.Interface.class);
            // A profile passed in the params is used directly; otherwise one is fetched for the
            // target.
            if (!mParam.containsKey("profile") || mParam.get("profile") == null) {
                listProfile(Target.obtain(mTarget.getTargetType(), mTarget.getTargetId()), new com.taobao.message.service.inter.tool.callback.DataCallback<Profile>() {
                    @Override
                    public void onData(final Profile data) {
                        MessageLog.e(TAG, "customBCHeader----profile:" + data);
                        // The fetch callback may run off the UI thread, so the header update is
                        // posted.
                        mContext.runOnUiThread(() -> decorateHeaderImpl(data));
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object context) {
                        MessageLog.e(TAG, "customBCHeader----errorMsg:" + errorMsg);
                        final Profile profile = new Profile();
                        mContext.runOnUiThread(() -> decorateHeaderImpl(profile));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                // Already on the main thread the title is set at once; otherwise it is posted.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    decorateHeaderImpl((Profile) mParam.get("profile"));
                } else {
                    mContext.runOnUiThread(() -> decorateHeaderImpl((Profile) mParam.get("profile")));
                }
            }
        }, throwable -> MessageLog.e(TAG, throwable.toString())));
        // The listener registers itself with the conversation service in its constructor, so peer
        // status updates can arrive from here on.
        mInputStatusService = new InputStatusListener(mIdentity,mDataSource,mTarget.getTargetId(), mConversation);
        mInputStatusService.addInputStatusNotifyListener((InputStatusViewCallBack) status -> {
            // Updates are dropped once the activity is finishing.
            if (mContext.isFinishing()) {
                return;
            }
            mContext.runOnUiThread(() -> {
                // A status can arrive before the header subscription delivers its interface; such
                // updates are skipped.
                if (mHeaderInterface == null) {
                    return;
                }
                DynamicViewVO titleVO = new DynamicViewVO();
                Attr attr = new Attr();
                attr.viewType = "text";
                titleVO.attr = attr;
                String statusText = mInputStatusService.getInputStatusText(status);
                // Status 0, or any status with no text, gives an empty string, so the saved
                // profile title is restored.
                if (TextUtils.isEmpty(statusText)){
                    titleVO = mTitleVO;
                }else {
                    // Only shown statuses with text are traced.
                    ut(statusText);
                    titleVO.attr.viewValue = statusText;
                }
                mHeaderInterface.setTitle(titleVO);
            });

        });
    }

    /**
     * Maps the shown status text to a trace code: each of the three known texts gives "1", "2" or
     * "3", and any other text gives "unknown". The code and mBizType are sent as an expose event
     * under the page name from the runtime params.
     */
    private void ut(String inputType){
        Map<String,String> args = new HashMap<>();
        String type = "unknown";
        if (TextUtils.equals(inputType,"对方正在输入...")){
            type = "1";
        }else if (TextUtils.equals(inputType,"对方正在说话...")){
            type = "2";
        }else if (TextUtils.equals(inputType,"对方正在选择照片...")){
            type = "3";
        }
        args.put("inputType",type);
        args.put("bizType",String.valueOf(mBizType));
        ExposeTraceUtils.traceExpose(mRuntimeContext.getParam().getString("mpm_page_name"),"Writing_Show",null,args);
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if(mInputStatusService!=null){
            // Sends the idle state 0 before detaching so the peer is not left seeing an active
            // status.
            handleInputEvent(0);
            mInputStatusService.removeInputStatusNotifyListener();
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Events with no name are not handled and return false; named events also go to the parent
        // handler after the status step.
        if(event!=null && !TextUtils.isEmpty(event.name)){
            switch (event.name){
                case "event.message.inputStop": {
                    handleInputEvent(0);
                    break;
                }
                case "event.message.input.focus":{
                    // Focus sends state 1 only when the event flag is true; losing focus sends
                    // nothing here.
                    if(event.boolArg0){
                        handleInputEvent(1);
                    }
                    break;
                }
                // A finished recording and a failed start both return to state 0, while a ready
                // recorder sends state 2.
                case "event.message.record.finish":
                case "event.message.record.startError":{
                    handleInputEvent(0);
                    break;
                }
                case "event.message.record.startReady":{
                    handleInputEvent(2);
                    break;
                }
            }
            return super.handleEvent(event);
        }
        return false;
    }

    /**
     * Sends a state (0 idle, 1 text input, 2 recording) and creates the listener on demand if
     * mount has not made one. Any exception is logged and swallowed so input handling goes on.
     */
    private void handleInputEvent(int state) {
        try{
            if(mInputStatusService == null){
                mInputStatusService = new InputStatusListener(mIdentity,mDataSource,mTarget.getTargetId(), mConversation);
            }
            IByPassService bypassService = GlobalContainer.getInstance().get(IByPassService.class, mIdentity,mDataSource);
            if (bypassService == null) {
                bypassService = GlobalContainer.getInstance().get(IByPassService.class, mIdentity, mDataSource);
            }
            ConversationContext conversationContext = null;
            // A bypass context for this conversation code redirects the status to the context's
            // target id with an empty nick.
            if (mConversation != null && bypassService != null) {
                conversationContext = bypassService.getByPassDispatchTargetContext(mConversation.getConversationCode());
            }
            if (conversationContext == null) {
                if(mInputStatusService!=null){
                    MessageLog.e(TAG, " sendInputStatus " + mTarget.getTargetId() +" "+ mTargetNick);
                    // Without a bypass context the chat target gets the status; its id stands in
                    // as the nick when mTargetNick is empty.
                    mInputStatusService.sendInputStatus(mTarget.getTargetId(), TextUtils.isEmpty(mTargetNick)?mTarget.getTargetId():mTargetNick,state);
                }
            } else {
                if(mInputStatusService!=null){
                    mInputStatusService.sendInputStatus(conversationContext.getTargetId(), "",state);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            MessageLog.e(TAG,"handleInputEvent error");
        }
    }

    /**
     * Asks the profile service for one profile built from the prefix and short nick of
     * mTargetNick, reading the local copy unless it is invalid. The first result, or null for an
     * empty or null list, is handed on, and errors and completion pass straight through. With no
     * profile service the callback is never called.
     */
    private void listProfile(Target target, final com.taobao.message.service.inter.tool.callback.DataCallback<Profile> callback) {
        IDataSDKServiceFacade facade = MsgSdkAPI.getInstance().getDataService(this.mIdentity,this.mDataSource);
        IProfileServiceFacade profileServiceFacade = facade.getProfileService();
        if (profileServiceFacade != null) {
            String prefixFromUserLongNick = AccountUtils.getPrefixFromUserLongNick(this.mTargetNick);
            List<ProfileTarget> profileTargets = Arrays.asList(new ProfileTarget(prefixFromUserLongNick, AccountUtils.getShortNick(this.mTargetNick), ""));
            profileServiceFacade.listProfile(profileTargets, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Profile>>() {
                @Override
                public void onData(List<Profile> data) {
                    if (callback != null) {
                        if (data != null && data.size() > 0) {
                            callback.onData(data.get(0));
                        } else {
                            callback.onData((Profile)null);
                        }
                    }

                }

                @Override
                public void onComplete() {
                    if (callback != null) {
                        callback.onComplete();
                    }

                }

                @Override
                public void onError(String code, String msg, Object args) {
                    if (callback != null) {
                        callback.onError(code, msg, args);
                    }

                }
            });
        }

    }
}
