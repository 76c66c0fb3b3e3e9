/*
 * Chat feature that reacts to head clicks in the message flow. It handles only messages whose
 * headType is 1. It asks the profile service for the sender's profile and reads a "shopUrl" entry
 * from that profile's ext info. A non-empty value is passed to Nav's e with the feature's context.
 * Every event, head click or not, is still passed on to the parent handler.
 */
package com.taobao.message.feature.cc;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.CommonBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.List;

@ExportExtension
public class LightShopHeadClickFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.lightShopHeadClick";

    private static final String TAG = "LightShopHeadClickFeature";

    private void handleHeadClick(MessageVO messageVO) {

        // Other head types are ignored; for type 1 the original message must be a Message, or the
        // cast throws.
        if (messageVO.headType == 1) {
            Message message = (Message) messageVO.originMessage;
            Target target = message.getSender();
            IProfileServiceFacade profileServiceFacade = MsgSdkAPI.getInstance().getDataService(mIdentity,mDataSource).getProfileService();
            if (profileServiceFacade != null) {
                List<ProfileParam> param = new ArrayList<ProfileParam>();
                // The query holds a single profile param, built from a fresh Target with the
                // sender's type and id and the string "10007".
                param.add(new ProfileParam(Target.obtain(target.getTargetType(), target.getTargetId()), "10007"));
                profileServiceFacade.listProfile(param, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
                    @Override
                    public void onData(List<Profile> profiles) {
                        // Only the first profile is read; an empty or null list does nothing.
                        if (profiles != null && profiles.size() > 0) {
                            // The cast assumes "shopUrl", when present, is stored as a String.
                            String scheme = (String) profiles.get(0).getExtInfo().get("shopUrl");
                            if (MessageLog.isDebug()) {
                                MessageLog.d(TAG, "shopUrl:" + scheme);
                            }
                            if (!TextUtils.isEmpty(scheme)) {
                                new Nav(mContext).e(scheme);
                            }
                        }
                    }

                    // Completion and errors are not handled, so a failed lookup does nothing for
                    // the user.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String code, String msg, Object data) {

                    }
                });
            }
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // The event object is cast to MessageVO only after the name matches.
        if (CommonBizFeature.equalsEvent(event, "event.message.msgflow.headClick")) {
            MessageVO messageVO = (MessageVO) event.object;
            handleHeadClick(messageVO);
        }
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
