/*
 * Listening for view-map changes registers the profile, conversation and relation listeners in
 * that order; all other behaviour comes from AbstractIConversationViewMapDataCache.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

/**
 * 加载viewmap数据
 */
public class ImCcIConversationViewMapDataCache extends AbstractIConversationViewMapDataCache {
    protected static String TAG = "viewMap:im_cc:cache";

    public ImCcIConversationViewMapDataCache(String identity, String identityType) {
        super(identity, identityType);
    }


    @Override
    public void addConversationViewMapDataChangeListener() {
        addProfileDataChangeListener();
        addConversationDataChangeListener();
        addRelationDataChangeListener();
    }
}
