/*
 * Supplies the channel list for publishing, fetched through the SDK and kept in the instance after
 * the first non-empty result. loadData hands the kept list straight to the callback when it has
 * entries. Otherwise it fetches inside a task given to AliThreadPool.runNow, marks each channel
 * whose resourceId matches preChannel, stores the list and passes it on. An empty or missing
 * result, or an MVVMException, reaches the callback as null.
 */
package com.alibaba.wireless.anchor.publish.model;

import android.text.TextUtils;

import com.alibaba.wireless.anchor.publish.ChannelBean;
import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;

import java.util.List;

public class ChannelRepository {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    private ChannelRepository() {

    }

    public static ChannelRepository newTagRepository() {
        return new ChannelRepository();
    }

    /**
     * Assigned only after a non-empty fetch, so an empty or failed load leaves it null and the
     * next loadData call fetches again.
     */
    private List<ChannelBean> dataList;

    public void loadData(final LoadChannelCallback callback, final ChannelBean preChannel) {
        // The cached path ignores preChannel, so isCheck keeps whatever marks the first fetch set.
        if (null != dataList && !dataList.isEmpty()) {
            callback.onChannelsLoaded(dataList);
        } else {
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    List<ChannelBean> list;
                    try {
                        list = SDK.newInstance().cpsChannelList();
                        if (null != list && !list.isEmpty()) {
                            if (null != preChannel && !TextUtils.isEmpty(preChannel.resourceId)) {
                                for (ChannelBean channel : list) {
                                    // Every channel with an equal resourceId is marked, so
                                    // duplicate ids all end up checked; channels with an empty id
                                    // are never marked.
                                    if (!TextUtils.isEmpty(channel.resourceId) && channel.resourceId.equals(preChannel.resourceId)) {
                                        channel.isCheck = true;
                                    }
                                }

                            }
                            // The list is cached before the callback runs, so a loadData call made
                            // from inside the callback takes the cached path.
                            ChannelRepository.this.dataList = list;
                            if (null != callback) {
                                callback.onChannelsLoaded(list);
                            }
                        } else {
                            if (null != callback) {
                                callback.onChannelsLoaded(null);
                            }
                        }
                    } catch (MVVMException e) {

                        // A failed SDK call is reported the same way as an empty list: the
                        // callback gets null, not the exception.
                        if (null != callback) {
                            callback.onChannelsLoaded(null);
                        }
                    }
                }
            });
        }
    }

    public interface LoadChannelCallback {
        void onChannelsLoaded(List<ChannelBean> channels);
    }

}
