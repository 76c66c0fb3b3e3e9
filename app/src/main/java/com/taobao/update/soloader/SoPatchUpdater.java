package com.taobao.update.soloader;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.tb.env.TBSoPatchLauncher;
import com.taobao.update.datasource.UpdateListener;
import com.taobao.update.framework.UpdateLifeCycle;

/**
 * SoPatch 更新器
 *
 */
public class SoPatchUpdater extends UpdateLifeCycle implements UpdateListener {

    static {
        Dog.watch(413, "com.taobao.android:update-soloader");
        Dog.watch(414, "com.taobao.android:update-datasource");
    }

    /**
     * patchProcessListener and init keep nothing. onUpdate ignores currentVersion and forwards
     * appupdate as a JSON string only when success is set and appupdate is not null.
     */
    @Override
    public void patchProcessListener(PatchListener listener) {
    }

    /**
     * Solo 服务端下发回调接口
     *
     */
    @Override
    public void onUpdate(boolean success, JSONObject appupdate, String currentVersion) {
        // SoPatch服务端下发
        if (!success || appupdate == null) {
            return;
        }
        TBSoPatchLauncher.notifyFromUpdate(appupdate.toJSONString());
    }

    /**
     * Holder idiom: INSTANCE is built on the first call, and class initialisation guarantees it is
     * built only once.
     */
    public static SoPatchUpdater instance() {
        return SoPatchUpdaterHolder.INSTANCE;
    }

    public void init(Application mApplication) {
    }

    private static class SoPatchUpdaterHolder {
        private static final SoPatchUpdater INSTANCE;

        static {
            Dog.watch(413, "com.taobao.android:update-soloader");
            INSTANCE = new SoPatchUpdater();
        }
    }

    public String registerName() {
        return "sopatch";
    }
}
