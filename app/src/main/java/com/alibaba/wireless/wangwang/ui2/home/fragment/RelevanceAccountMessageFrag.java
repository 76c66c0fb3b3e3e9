package com.alibaba.wireless.wangwang.ui2.home.fragment;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.alibaba.wireless.wangwang.mtop.UserTagsResponse;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.List;
import java.util.Map;

/**
 * Message list of one relevance (sub) account, the one whose id comes in the "loginId" argument.
 */
public class RelevanceAccountMessageFrag extends WWBaseMessageFrag {

    @Override
    String getLoginId() {
        return getArguments() == null ? "" : getArguments().getString("loginId", "");
    }

    /**
     * Fetches the tags of the given chats and hands them to the account's conversations.
     */
    @Override
    void syncTags(List<String> tags) {
        if (mAdapter == null || CollectionUtil.isEmpty(tags)) {
            return;
        }
        RequestService.asyncConversationTagsList(tags, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null || !netResult.isSuccess() || !(netResult.getData() instanceof UserTagsResponse)) {
                    return;
                }
                UserTagsResponse response = (UserTagsResponse) netResult.getData();
                if (response.getData() == null) {
                    return;
                }
                Map<String, List<TagModel>> tagMap = response.getData().tagMap;
                if (tagMap != null && tagMap.size() > 0 && iConversationService != null) {
                    iConversationService.updateUserTags(tagMap);
                }
            }

            @Override
            public void onProgress(String s, int i, int i2) {

            }
        });
    }

    @Override
    public String getClassName() {
        return RelevanceAccountMessageFrag.class.getName();
    }
}
