/*
 * Abstract base for relation adapters that keeps the identifier and identity type each subclass
 * reports through getIdentifier and getType. The constructors differ only in which optional pieces
 * they also store: the self target, a biz-type map or an orange config; any field a constructor
 * does not set stays null.
 */
package com.taobao.message.datasdk.ext.relation;

import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;
import java.util.Map;

public abstract class RelationBaseAdapterImpl implements IRelationAdapter {

    /**
     * Final and set by every constructor, so getIdentifier and getType never change after
     * construction.
     */
    protected final String mIdentifier;
    protected final String mIdentityType;

    /**
     * Null when built with the two-argument constructor.
     */
    protected Target mSelfTarget;
    protected IRelationOrangeConfig mRelationOrangeConfig;
    /**
     * Only the constructor taking a map fills this; the others leave it null, which subclass code
     * reading it has to allow for.
     */
    protected Map<String, List<String>> mBizTypeMap;

    protected String syncDataSourceType;

    public RelationBaseAdapterImpl(String mIdentifier, String identityType) {
        this.mIdentifier = mIdentifier;
        this.mIdentityType = identityType;
    }

    public RelationBaseAdapterImpl(Target selfTarget, String mIdentifier, String identityType, Map<String, List<String>> bizTypeMap) {
        this.mIdentifier = mIdentifier;
        this.mIdentityType = identityType;
        this.mSelfTarget = selfTarget;
        this.mBizTypeMap = bizTypeMap;
    }

    public RelationBaseAdapterImpl(Target selfTarget, String mIdentifier, String identityType, IRelationOrangeConfig orangeConfig) {
        this.mIdentifier = mIdentifier;
        this.mIdentityType = identityType;
        this.mSelfTarget = selfTarget;
        this.mRelationOrangeConfig = orangeConfig;
    }

    public RelationBaseAdapterImpl(Target selfTarget, String mIdentifier, String identityType) {
        this.mIdentifier = mIdentifier;
        this.mIdentityType = identityType;
        this.mSelfTarget = selfTarget;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getType() {
        return mIdentityType;
    }

    private com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation getRelation(ProfileTarget toTarget){
        com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation relation =
                new com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation(toTarget,null, null,null, 0L, 0L,0L, null);
        return relation;
    }
}
