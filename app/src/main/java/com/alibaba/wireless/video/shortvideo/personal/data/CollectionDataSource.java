/*
 * Pages a video collection both up and down through one remote request, keeping one shared list
 * plus the forward and backward cursors the server returns. loadPage sends the extra params, both
 * cursors and the direction. On success it stores the category name and new cursors, adds the
 * returned items at the end or the front, then notifies each registered callback. Both error paths
 * report the response and call onFailed on every callback. setExtraParams must be called before
 * loadPage, because loadPage copies that map.
 */
package com.alibaba.wireless.video.shortvideo.personal.data;

import android.taobao.windvane.file.a_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.ShortVideoConstant;
import com.alibaba.wireless.video.base.ValueSpace;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponse;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import shortvideo.VideoTrack;

public final class CollectionDataSource {
    public Map<String, String> extraParams;
    /**
     * The list getVideoList returns itself, so callers see items added by later loads.
     */
    public final ArrayList videoList = new ArrayList();
    public String categoryName;
    /**
     * Cursor for downward loads and, below, for upward loads; both start at "0", and "-1" from the
     * server marks that end as reached.
     */
    public String offset = "0";
    public String preOffset = "0";
    /**
     * Listeners told about every load, in the order they were added.
     */
    public final ArrayList callbacks = new ArrayList();

    public interface Callback<T> {
        void onSuccess(T t, Direction direction);

        void onFailed();
    }

    public enum Direction {
        up,
        down
    }

    public CollectionDataSource(ValueSpace valueSpace) {
        // Registers this instance under its class key, so code sharing the same ValueSpace can
        // fetch it.
        valueSpace.putGlobal(ShortVideoConstant.CLASS_KEY.CLASS_CollectionDataSource, this);
    }

    public final void setExtraParams(Map<String, String> map) {
        this.extraParams = map;
    }

    public final List<VideoDetailInfo> getVideoList() {
        return this.videoList;
    }

    public final void loadPage(final Direction direction) {
        // An offset of "-1" means there is nothing more to load in that direction.
        if (direction == Direction.down && "-1".equals(this.offset)) {
            return;
        }
        if (direction == Direction.up && "-1".equals(this.preOffset)) {
            return;
        }
        HashMap hashMap = new HashMap();
        // Extra params go in first, so the offset, preOffset and direction keys below overwrite
        // any entries with the same names.
        hashMap.putAll(this.extraParams);
        hashMap.put("offset", this.offset);
        hashMap.put("preOffset", this.preOffset);
        hashMap.put("direction", direction.name());
        CollectionDataSource.loadVideoCollection(hashMap, new IRemoteBaseListener() {
            @Override
            public final void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                if (baseOutDo instanceof VideoRecommendResponse) {
                    VideoRecommendResponse videoRecommendResponse = (VideoRecommendResponse) baseOutDo;
                    // A response whose data is null changes nothing and calls no callback, neither
                    // onSuccess nor onFailed.
                    if (videoRecommendResponse.getData() != null) {
                        VideoRecommendResponseData data = videoRecommendResponse.getData();
                        CollectionDataSource.this.categoryName = data.name;
                        // Both cursors are replaced whichever way the load went: an up load
                        // returning preOffset "-1" makes isUpEnd true.
                        CollectionDataSource.this.offset = data.offset;
                        CollectionDataSource.this.preOffset = data.preOffset;
                        Direction downDirection = Direction.down;
                        if (direction == downDirection) {
                            CollectionDataSource.this.videoList.addAll(data.list);
                        } else {
                            // Items are prepended in their returned order: a list [c, d] plus an
                            // up batch [a, b] becomes [a, b, c, d].
                            CollectionDataSource.this.videoList.addAll(0, data.list);
                        }
                        // Callbacks get only this page's data, not the merged list.
                        Iterator it = CollectionDataSource.this.callbacks.iterator();
                        while (it.hasNext()) {
                            ((Callback) it.next()).onSuccess(data, direction);
                        }
                    }
                }
            }

            @Override
            public final void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                VideoTrack.reportResponseError(mtopResponse);
                Iterator it = CollectionDataSource.this.callbacks.iterator();
                while (it.hasNext()) {
                    ((Callback) it.next()).onFailed();
                }
            }

            @Override
            public final void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                // System errors are treated the same as business errors.
                VideoTrack.reportResponseError(mtopResponse);
                Iterator it = CollectionDataSource.this.callbacks.iterator();
                while (it.hasNext()) {
                    ((Callback) it.next()).onFailed();
                }
            }
        });
    }

    public final void addCallback(Callback callback) {
        this.callbacks.add(callback);
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    public final boolean isUpEnd() {
        return "-1".equals(this.preOffset);
    }

    public final boolean isDownEnd() {
        return "-1".equals(this.offset);
    }

    /**
     * Wraps the params as one JSON string in a component request and starts it on the INNER Mtop
     * instance.
     */
    private static void loadVideoCollection(Map<String, String> map, IRemoteBaseListener iRemoteBaseListener) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.taobao.widgetService.getJsonComponent");
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        HashMap hashMap = a_2.c("cid", "cbuSvideoUniEntry:cbuSvideoUniEntry", "methodName", "execute");
        hashMap.put("params", JSON.toJSONString(map));
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(hashMap));
        // The response is parsed as VideoRecommendResponse, which the instanceof check in
        // loadPage's listener expects.
        MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), mtopRequest).registerListener(iRemoteBaseListener).startRequest(VideoRecommendResponse.class);
    }
}
