/*
 * Loads every native library named by a remote item, one after another in list order, through one
 * ReLinker instance. That instance uses the third-party so path reported by SoLoaderManager as its
 * workaround library directory.
 */
package com.alibaba.wireless.divine_soloader.remote;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.divine_soloader.relinker.ReLinkerInstance;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.nativelib.updater.SoLoaderManager;

import java.io.File;

public class CustomLoader {

    /**
     * The directory is resolved on first use and cached in the dir field, so later loads reuse the
     * same File.
     */
    private ReLinkerInstance mReLinkerInstance = new ReLinkerInstance() {
        File dir;

        @Override
        protected File getWorkaroundLibDir(Context context) {
            if (dir == null) {
                dir = new File(SoLoaderManager.getInstance().getThirdSoPath());
            }
            return dir;
        }
    }.recursively();

    static {
        Dog.watch(177, "com.alibaba.wireless:divine_soloader");
    }

    public void loadBySort(IRemoteItem remoteItem) {
        if (remoteItem == null) {
            return;
        }
        for (String so : remoteItem.getSoList()) {
            mReLinkerInstance.loadLibrary(AppUtil.getApplication(), so);
        }
    }
}
