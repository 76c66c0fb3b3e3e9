/*
 * Acts as a data source that always reports a fixed value of true, and listens to relation events
 * from the messaging SDK while it is connected. use() fetches the relation service for the stored
 * identifier and identity type, and registers bizEvent on the first call only; dispose()
 * unregisters it. identifier() has to be called before the first use(), because use() reads the
 * identifier when it fetches the service. Only incoming verification requests are acted on: in
 * debug builds each one shows a dialog on the main thread that can agree to the request.
 */
package com.taobao.message.relation.category.source;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Command;
import com.taobao.message.lab.comfrm.inner2.Source;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.HandleVerifyType;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationVerifyJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerify;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.VerifyDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 监听好友操作
 */
public class ContactOptSource implements Source<Boolean>, UserIdentifier {

    /**
     * Account identifier supplied through identifier(); it is handed to MsgSdkAPI when the service
     * is first fetched in use().
     */
    private String identifier;
    /**
     * Stays null until the first use(). The null check there keeps the listener from being
     * registered twice, and lets dispose() skip removal when use() never ran.
     */
    private IRelationServiceFacade relationServiceFacade;
    /**
     * Listener registered on the relation service. Every callback except onRelationVerifyAdd has
     * an empty body.
     */
    private RelationBizEvent bizEvent = new RelationBizEvent() {
        @Override
        public void onRelationAdd(ArrayList<Relation> arrayList) {

        }

        @Override
        public void onRelationDel(ArrayList<ProfileTarget> arrayList) {

        }

        @Override
        public void onRelationUpdate(ArrayList<NtyRelationJVData> arrayList) {

        }

        @Override
        public void onBlacklistAdd(ArrayList<BlackMember> arrayList) {

        }

        @Override
        public void onBlacklistDel(ArrayList<ProfileTarget> arrayList) {

        }

        @Override
        public void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> arrayList) {

        }

        @Override
        public void onRelationVerifyAdd(final ArrayList<RelationVerify> arrayList) {
            // A null batch is dropped before anything is logged.
            if (arrayList == null) {
                return;
            }
            MessageLog.d("relation", "onRelationVerifyAdd" + JSONObject.toJSONString(arrayList));
            if(Env.isDebug()) {
                // Posted to the main looper so the dialogs are built on the UI thread, whatever
                // thread delivered the callback.
                new Handler(Looper.getMainLooper()).post(() -> {
                    for (RelationVerify relationVerify : arrayList) {
                        // Only entries whose verify param direction is ADD_ME get a dialog. Null
                        // entries and entries with a null param are skipped, and each matching
                        // entry opens its own dialog.
                        if (relationVerify != null && relationVerify.relationVerifyParam != null
                                && relationVerify.relationVerifyParam.direction == VerifyDirection.ADD_ME) {
                            // A dialog needs a live activity, so nothing is shown when there is no
                            // current activity or it is finishing.
                            if (Env.getCurrentActivity() != null && !Env.getCurrentActivity().isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Env.getCurrentActivity());
                                // OK agrees to this one request by calling handleRelationVerify
                                // with AGREE and null callbacks. Cancel runs an empty handler, so
                                // it only closes the dialog.
                                builder.setTitle("好友添加消息").setMessage(relationVerify.verifyMsg)
                                        .setPositiveButton(android.R.string.ok, (dialog, which) -> relationServiceFacade.handleRelationVerify(Arrays.asList(relationVerify.relationVerifyParam), HandleVerifyType.AGREE, null, null))
                                        .setNeutralButton(android.R.string.cancel, (dialog, which) -> {

                                        });
                                // Not cancelable, so the dialog can only be closed through one of
                                // its two buttons.
                                builder.setCancelable(false);
                                builder.create().show();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onRelationVerifyDel(ArrayList<RelationVerifyParam> arrayList) {

        }

        @Override
        public void onRelationVerifyUpdate(ArrayList<NtyRelationVerifyJVData> arrayList) {

        }
    };

    @Override
    public void dispose() {
        // Guarded because the facade exists only after use() has run at least once.
        if (relationServiceFacade != null) {
            relationServiceFacade.removeEventListener(bizEvent);
        }
    }

    @Override
    public void use(Command command, Map<String, Object> args, ActionDispatcher dataDispatcher) {
        // Falls back to "im_bc" when args has no identityType key. A key that is present but
        // mapped to null yields null.
        String identityType = "im_bc";
        if (args.containsKey("identityType")){
            identityType = (String) args.get("identityType");
        }
        // Only the first use() fetches the service, so an identityType passed on a later call has
        // no effect here.
        if (relationServiceFacade == null) {
            relationServiceFacade = MsgSdkAPI.getInstance()
                    .getDataService(identifier, identityType)
                    .getRelationService();
            relationServiceFacade.addEventListener(bizEvent);
        }
        // Only the "initSource" command dispatches updateOriginal with true; any other command
        // only makes sure the listener is registered.
        if (TextUtils.equals(command.getName(), "initSource")) {
            dataDispatcher.dispatch(new Action.Build("action.frm.std.updateOriginal").data(true).build());
        }
    }

    @Override
    public void identifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void subscribe(ActionDispatcher dataDispatcher) {

    }

    @Override
    public Boolean updateOriginalData(Action action, Boolean original) {
        // Actions never change this source's value; the original is returned as it is.
        return original;
    }
}
