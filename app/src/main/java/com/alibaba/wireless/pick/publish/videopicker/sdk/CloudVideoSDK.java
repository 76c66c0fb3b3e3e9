/*
 * VideoStore for a cloud source whose getVideos produces a list only when the ISurgeon hook
 * handles key "1"; otherwise it returns null, so callers must be ready for a null VideoListData
 * from this store.
 */
package com.alibaba.wireless.pick.publish.videopicker.sdk;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.pick.publish.mvvm.sdk.ASDK;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoListData;

public class CloudVideoSDK extends ASDK implements VideoStore{
    private static transient ISurgeon $surgeonFlag;

    @Override
    public VideoListData getVideos(int page, int pageSize, int categoryId,int maxDuration) throws MVVMException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (VideoListData) surgeon.surgeon$dispatch("1", new Object[]{this, page, pageSize, categoryId, maxDuration});
        }
        return null;
    }
}
