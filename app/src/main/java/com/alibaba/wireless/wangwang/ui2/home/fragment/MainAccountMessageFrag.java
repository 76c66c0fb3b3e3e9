package com.alibaba.wireless.wangwang.ui2.home.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.alibaba.wireless.wangwang.mtop.UserTagsResponse;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWHomeFragment;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.List;
import java.util.Map;

/**
 * Seller's message list of the main account, with the search bar at its head; while the bar is
 * scrolled out of sight the host shows its own search button, and hides it when the bar is back.
 */
public class MainAccountMessageFrag extends WWBaseMessageFrag {

    private WWHomeFragment.WWScrollListener searchCallback;

    public void setSearchCallback(WWHomeFragment.WWScrollListener searchCallback) {
        this.searchCallback = searchCallback;
    }

    @Override
    protected void bindDatas() {
        super.bindDatas();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (searchCallback == null || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                boolean headerShown = mAdapter != null && mAdapter.hasHeader()
                        && ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition() == 0;
                if (headerShown) {
                    searchCallback.onHideSearch();
                } else {
                    searchCallback.onShowSearch();
                }
            }
        });
    }

    @Override
    String getLoginId() {
        WWAccount mainAccount = MultiAccountServiceManager.getInstance().getMainAccount();
        return mainAccount == null ? "" : mainAccount.getUserId();
    }

    /**
     * Puts the search bar at the head of the list once the main account is there.
     */
    @Override
    public void setSearchHeader() {
        if (MultiAccountServiceManager.getInstance().getMainAccount() == null) {
            return;
        }
        if (mAdapter != null && !mAdapter.hasHeader()) {
            searchView = inflateSearchView(getActivity(), parent);
            mAdapter.setCustomHeader(searchView);
        }
    }

    @Override
    public void removeSearchHeader() {
        if (searchView != null && mAdapter != null && mAdapter.hasHeader()) {
            mAdapter.removeHeader();
            searchView = null;
        }
        if (searchCallback != null) {
            searchCallback.onShowSearch();
        }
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
        return MainAccountMessageFrag.class.getName();
    }
}
