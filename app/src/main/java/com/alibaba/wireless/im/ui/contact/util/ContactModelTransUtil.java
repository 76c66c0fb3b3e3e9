/*
 * Converts message-SDK Profile objects into IMContactModel objects, copying each profile's target
 * login id, display name, avatar URL and target domain in input order.
 */
package com.alibaba.wireless.im.ui.contact.util;

import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: trans business data (Profile) to IMContactModel
 */
public class ContactModelTransUtil {


    /**
     * A null list yields an empty, mutable list rather than null. Each element's profile target is
     * read with no null check, so every Profile must carry one.
     */
    public static List<IMContactModel> transProfile(List<Profile> list) {
        IMContactModel imContactModel = null;
        List<IMContactModel> models = new ArrayList<>();
        String domain = "";
        String loginId = "";
        if (list != null) {
            for (Profile item : list) {
                imContactModel = new IMContactModel();
                domain = item.getProfileTarget().targetDomain;
                loginId = item.getProfileTarget().targetLoginId;
                imContactModel.setLoginId(item.getProfileTarget().getTargetLoginId());
                imContactModel.setDisplayName(item.getDisplayName());
                imContactModel.setHeadPath(item.getAvatarURL());
                imContactModel.setTargetDomain(item.getProfileTarget().getTargetDomain());
                models.add(imContactModel);
            }
        }
        return models;
    }

}
