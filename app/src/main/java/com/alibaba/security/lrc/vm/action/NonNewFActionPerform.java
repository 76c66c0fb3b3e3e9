/*
 * Collects non-new F results and uploads them with TYPE_OLD in batches of
 * OLD_FACE_THRESHOLD_VALUE. accept parses the pid and the liveFm model in the same way as the
 * new-F action. reportOldFace adds the model to mOldFacesPool, and the pool is sent and cleared
 * once it is full. release sends any leftover models under the liveId given at construction.
 */
package com.alibaba.security.lrc.vm.action;

import android.content.Context;

import com.alibaba.security.client.smart.core.wukong.model.Operand;
import com.alibaba.security.common.http.interfaces.OnHttpCallBack;
import com.alibaba.security.common.log.Logging;
import com.alibaba.security.common.util.JsonUtils;
import com.alibaba.security.lrc.vm.model.FResultModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 非新 f 上报
 */
public class NonNewFActionPerform extends BaseFActionPerform {

    /**
     * 旧面孔临界值
     */
    public static final int OLD_FACE_THRESHOLD_VALUE = 10;

    /**
     * 回调
     */
    public OnHttpCallBack mNoNewFHttpBack = new OnHttpCallBack() {
        @Override
        public void onFail(int errorCode, String errorMsg) {
            Logging.e("WuKongAction", "No New f errorCode: " + errorCode + " errorMsg: " + errorMsg);
        }

        @Override
        public void onSuccess(Object o) {
            Logging.d("WuKongAction", "No New f onSuccess");

        }
    };

    /**
     * 缓存池
     */
    public List<FResultModel> mOldFacesPool = new ArrayList<>();

    /**
     * 主播id
     */
    public long mLiveId;

    public NonNewFActionPerform(Context context, long liveId) {
        super(context);
        this.mLiveId = liveId;
    }

    //****************************** 业务上报 ******************************

    private void reportOldF(long pid) {
        // create serializes the pool to JSON before clear runs, so emptying the list does not
        // change the data being sent.
        reportF(create(pid, mOldFacesPool, TYPE_OLD), mNoNewFHttpBack);
        mOldFacesPool.clear();
    }

    public void reportOldFace(final long pid, final FResultModel faceResult) {
        if (faceResult == null) {
            return;
        }
        try {
            // If create or reportF throws, the catch below skips clear, so the pool keeps its
            // models and the next add tries the whole batch again.
            mOldFacesPool.add(faceResult);
            // With the threshold at 10, the tenth model sends all ten under the pid of that call,
            // and the eleventh model starts a new pool.
            if (mOldFacesPool.size() >= OLD_FACE_THRESHOLD_VALUE) {
                reportOldF(pid);
            }
        } catch (Throwable throwable) {
            Logging.e("WuKongAction", throwable);
        }
    }

    //****************************** 接口回调 ******************************

    @Override
    public String actionPerformCode() {
        return "reportNonNewF";
    }

    @Override
    public void accept(String tag, String data, ArrayList<Operand> inputs) {
        super.accept(tag, data, inputs);
        try {
            // Parse errors or a missing operand drop the input and are logged; a missing liveFm
            // drops the input silently.
            long pid = Long.valueOf(inputs.get(0).getValue());
            Map resultMap = JsonUtils.parseObject(data, Map.class);
            if (resultMap == null || resultMap.isEmpty()) {
                return;
            }
            if (resultMap.get("liveFm") == null) {
                return;
            }
            FResultModel faceResult = JsonUtils.parseObject(JsonUtils.toJSONString(resultMap.get("liveFm")), FResultModel.class);
            reportOldFace(pid, faceResult);
        } catch (Throwable throwable) {
            Logging.e("WuKongAction", throwable);
        }
    }

    @Override
    public void release() {
        //回收时，判断缓存池内的数量，不能丢！！！
        if (mOldFacesPool != null && !mOldFacesPool.isEmpty()) {
            // Uses mLiveId, not a pid from an input, for the final batch.
            reportOldF(mLiveId);
        }
    }
}
