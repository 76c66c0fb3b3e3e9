/*
 * Pairs a profile target with an extra key-value map for one remote search result. It is a plain
 * holder with two constructors, getters and a logging toString.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public final class SearchRelationRemoteItem implements Serializable {

    /**
     * Stays null after the no-arg constructor until it is assigned.
     */
    public ProfileTarget profileTarget;

    /**
     * key:value 格式键值对
     */
    public HashMap<String, Object> ext;

    public SearchRelationRemoteItem() {
    }

    /**
     * Both arguments are stored by reference, with no copying and no null checks.
     */
    public SearchRelationRemoteItem(ProfileTarget profileTarget, HashMap<String, Object> ext) {
        this.profileTarget = profileTarget;
        this.ext = ext;
    }

    public HashMap<String, Object> getExt() {
        return ext;
    }

    public ProfileTarget getProfileTarget() {
        return profileTarget;
    }

    @Override
    public String toString() {
        return "SearchRelationRemoteItem{" +
                "profileTarget=" + profileTarget +
                ",ext=" + ext +
                "}";
    }
}
