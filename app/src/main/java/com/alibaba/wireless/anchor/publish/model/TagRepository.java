/*
 * Loads the live-stream tag strings with SDK.getByMTOP on the AliThreadPool, wraps each in a
 * TagBean and marks the ones equal to a previously chosen tag as checked. The built list is kept
 * in the instance, so later loadData calls on the same repository answer at once without a
 * request. Results reach the caller only through LoadTagCallback, where null stands for both an
 * empty result and a failed request.
 */
package com.alibaba.wireless.anchor.publish.model;

import android.text.TextUtils;

import com.alibaba.wireless.anchor.publish.TagBean;
import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;

import java.util.ArrayList;
import java.util.List;

public class TagRepository {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    private TagRepository() {

    }

    public static TagRepository newTagRepository() {
        return new TagRepository();
    }

    /**
     * Holds the last non-empty list; it stays null after empty or failed fetches, so those are
     * retried on the next call, and the same list object is handed to every later callback, so
     * changes a caller makes to its beans persist.
     */
    private List<TagBean> dataList;

    /**
     * Same caching and threading rules as ChannelRepository.loadData: cache only non-empty
     * results, callback thread varies, cached path skips the null check.
     */
    public void loadData(final LoadTagCallback callback, final String preTag) {
        if (null != dataList && !dataList.isEmpty()) {
            callback.onTagsLoaded(dataList);
        } else {
            // The fetch and the callback both run on a pool thread, not on the thread that called
            // loadData.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    List<String> tags = null;
                    try {
                        // Fetches the tag strings with the fixed key "wl_cbu" and wraps each in a
                        // TagBean.
                        tags = SDK.newInstance().getByMTOP("wl_cbu");
                        if (null != tags && !tags.isEmpty()) {
                            List<TagBean> list = new ArrayList<TagBean>();
                            for (int i = 0; i < tags.size(); i++) {
                                String title = tags.get(i);
                                TagBean bean = new TagBean();
                                bean.tag = title;
                                // An empty preTag never matches, so no tag is preselected; every
                                // tag equal to preTag is checked.
                                if (!TextUtils.isEmpty(title) && title.equals(preTag)) {
                                    bean.isCheck = true;
                                }
                                list.add(bean);
                            }
                            dataList = list;
                            if (null != callback) {
                                callback.onTagsLoaded(list);
                            }
                        } else if (null != callback) {
                            callback.onTagsLoaded(null);
                        }
                    } catch (MVVMException e) {
                        if (null != callback) {
                            callback.onTagsLoaded(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives either a non-empty list or null, never an empty list.
     */
    public interface LoadTagCallback {
        void onTagsLoaded(List<TagBean> tags);
    }

}
