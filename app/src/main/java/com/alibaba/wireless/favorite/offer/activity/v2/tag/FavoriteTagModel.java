/*
 * Serves the tag list for a paging view model and submits tag edits for a favorited offer. Loading
 * fetches every tag from the SDK in one call, and merging appends each new batch to the list
 * already held. editTags makes its SDK call on a pool thread, reads the first ret entry as a
 * "result::message" pair, and reports the outcome through a wrapper that reposts the caller's
 * callback on the handler.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.SDK;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.LanneNorResponseData;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public class FavoriteTagModel extends APagingModel<LanneNorResponseData, TagItem> {
    @Override
    public void mergeData(APagingVM.Mode mode, LanneNorResponseData responseData) {
        // Appends only when both lists exist, and the mode is not read, so every merge adds to the
        // end of the current list.
        if (getData().modelList != null && responseData.modelList != null) {
            getData().modelList.addAll(responseData.modelList);
        }
    }

    @Override
    public List<TagItem> data2list(LanneNorResponseData data) {
        return data.modelList;
    }

    @Override
    public LanneNorResponseData asyncLoadData(APagingVM.Mode mode, String old, String wind) throws MVVMException {
        // The mode and both paging strings are ignored, so every load returns the full tag set.
        return SDK.newInstance().getAllTags().getData();
    }

    public void editTags(final String offerId, final List<String> selectedTagNames, final FavoriteModel.OnFollowCallback originalCallback) {
        // Results are delivered back to the caller on the main thread
        final FavoriteModel.OnFollowCallback callback = new FavoriteModel.OnFollowCallback() {
            @Override
            public void onSuccess() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        originalCallback.onSuccess();
                    }
                });
            }

            @Override
            public void onFaild(final String msg) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        originalCallback.onFaild(msg);
                    }
                });
            }
        };
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] ret = SDK.newInstance().editTags(offerId, selectedTagNames).getRet();
                    if (ret != null && ret.length > 0) {
                        // Example: "success::ok" gives result "success"; "fail::name taken"
                        // reports "name taken" as the failure message.
                        String[] split = ret[0].split("::");
                        String result = split[0];
                        // The comparison ignores case, so "SUCCESS" also counts as success.
                        if ("success".equalsIgnoreCase(result)) {
                            callback.onSuccess();
                        } else {
                            callback.onFaild(split[1]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from the SDK call or the split are caught here, and concatenating
                    // with "" turns a null message into the text "null".
                    callback.onFaild("" + e.getMessage());
                }
            }
        });
    }
}
