/*
 * Base for an open point that supplies Profile data and reports profile changes. onInit stores the
 * identifier and dispatcher, looks up the profile, conversation and relation services for that
 * identifier, then registers eventListener with the profile service; onUnit unregisters it. Each
 * update batch from the profile service becomes a list of DataChange entries, keyed by
 * getUniqueDataId and dispatched together under the group id "profile". onInit must run before
 * onUnit or any listener callback, since both rely on the fields it sets.
 */
package com.taobao.message.datasdk.openpoint.impl;

import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.calucatorcenter.model.DataChange;
import com.taobao.message.datasdk.calucatorcenter.observer.IDataChangeDispatch;
import com.taobao.message.datasdk.facade.model.Reason;
import com.taobao.message.datasdk.facade.service.IConversationService;
import com.taobao.message.datasdk.facade.service.IProfileService;
import com.taobao.message.datasdk.facade.service.IRelationService;
import com.taobao.message.datasdk.openpoint.InitMessageContext;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractProfileMessageSubDataOpenPoint extends BaseMessageSubDataOpenPoint<Profile> {
    protected static final String TAG = "ProfileOpenPoint";
    protected IDataChangeDispatch dataChangeDispatch;
    protected IAccount mAccount;
    protected IConversationService mConversationService;
    protected IProfileService mProfileService;
    protected IRelationService mRelationService;
    protected String identifier;
    /**
     * Turns profile service update notifications into data changes; it reads dataChangeDispatch,
     * so it is only registered once onInit has set that field.
     */
    protected ProfileService.EventListener eventListener = new ProfileService.EventListener() {

        @Override
        public void onProfileUpdate(List<NtfProfileUpdateData> data) {
            // A null or empty batch returns here, so no empty dispatch is ever sent.
            if (data == null || data.size() == 0) {
                return;
            }
            List<DataChange> dataChangeList = new ArrayList<>(data.size());
            for (NtfProfileUpdateData updateData : data) {
                // Each change carries the full profile as data and the update's delta as diffData,
                // keyed with the same id used by getUniqueDataId.
                dataChangeList.add(new DataChange.Build(1)
                        .id(getUniqueDataId(updateData.profile)).data(updateData.profile)
                        .diffData(updateData.delta).build());
            }
            // The whole batch goes out in one dispatch, and the Reason keeps the raw notification
            // list.
            dataChangeDispatch.dispatchDataChange(getUniqueGroupDataId(), new Reason("profileUpdate", data),
                    dataChangeList);
        }
    };

    @Override
    public void onInit(InitMessageContext initContext, IDataChangeDispatch dataChangeDispatch) {
        this.identifier = initContext.identifier;
        this.dataChangeDispatch = dataChangeDispatch;
        init(identifier);
        mProfileService = GlobalContainer.getInstance().get(IProfileService.class, identifier);
        mConversationService = GlobalContainer.getInstance().get(IConversationService.class, identifier);
        mRelationService = GlobalContainer.getInstance().get(IRelationService.class, identifier);
        // Registration comes last so that no callback can arrive before the services and
        // dispatcher are assigned.
        mProfileService.addEventListener(eventListener);
    }

    @Override
    public void onUnit() {
        mProfileService.removeEventListener(eventListener);
    }

    @Override
    public String getUniqueDataId(Profile profile) {
        // Plain concatenation with no separator, e.g. targetId "123", targetType "3", bizType "11"
        // gives "123311".
        return profile.getTarget().getTargetId() + profile.getTarget().getTargetType() + profile.getBizType();
    }

    @Override
    public String getUniqueGroupDataId() {
        return "profile";
    }

    @Override
    public boolean isSupportChangeReport() {
        return true;
    }
}
