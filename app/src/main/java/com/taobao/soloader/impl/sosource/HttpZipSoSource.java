/*
 * A SoSource for a zip of native libraries that acts only as a container: its own load, name and
 * path return null, and callers use getSoList instead. The constructor fixes the zip path from the
 * base and patch versions and reads the list of extracted entries saved earlier under the
 * patchVersion key in RemoteConfig. prepareSo reuses that list if every entry still passes the
 * file check. Otherwise it downloads and unzips the zip, records the entries and saves the list.
 * Only entries matching the CPU type and the current app version become FileSoSources.
 */
package com.taobao.soloader.impl.sosource;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.Monitor;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.config.RemoteConfig;
import com.taobao.soloader.object.PatchObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HttpZipSoSource extends SoSource {
    /**
     * Filled by addToSourceList, and cleared whenever a saved entry fails its check.
     */
    private final List<FileSoSource> mSoSourceList = new ArrayList<FileSoSource>();
    /**
     * Extracted entries as recorded, stored as a JSON array under the patchVersion key.
     */
    private final List<PatchObject> mSavedObject = new ArrayList<>();
    private final PatchObject mPatchObject;
    public HttpZipSoSource(PatchObject patchObject) {
        mPatchObject = patchObject;
        // patchVersion becomes a file name, so it must be a single plain name: "", ".", ".." and
        // "1/2" are rejected because getName of "1/2" is "2". An early return leaves patchFilePath
        // unset and the list empty.
        if (!SoLoaderUtils.patchObjectValid(patchObject) || !isPlainName(patchObject.patchVersion)) {
            return;
        }
        String targetZipDownloadDir = ConfigManager.getInstance().getTargetZipDownloadDir(patchObject.baseVersion, patchObject.patchVersion);
        if (TextUtils.isEmpty(targetZipDownloadDir)) {
            return;
        }
        File targetZipFile = new File(targetZipDownloadDir, patchObject.patchVersion + ".zip");
        // Writes the path into the shared PatchObject so the download, check and unzip helpers all
        // use it.
        patchObject.patchFilePath = targetZipFile.getAbsolutePath();
        readSavedConfigIfHas();
    }

    private static boolean isPlainName(String name) {
        return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }

    /**
     * All or nothing: if three entries are saved and the second fails, the list is cleared and
     * false is returned, so prepareSo downloads afresh. Entries skipped by addToSourceList still
     * count as passed.
     */
    private boolean checkSavedConfigIfHas() {
        if (mSavedObject.isEmpty()) {
            return false;
        }
        for (int i = 0; i < mSavedObject.size();i++) {
            PatchObject curPatchObject = mSavedObject.get(i);
            if (SoLoaderUtils.PatchObjectFileCheck(curPatchObject) == SoLoaderConstants.SUCCESS) {
                addToSourceList(curPatchObject);
            } else {
                LogUtils.log_test("zip soSource is not same with local config");
                mSoSourceList.clear();
                return false;
            }
        }
        return true;
    }

    private void readSavedConfigIfHas() {
        try {
            RemoteConfig remoteConfig = ConfigManager.getInstance().getRemoteConfig();
            String key = getConfigKey();
            if (remoteConfig == null || TextUtils.isEmpty(key)) {
                return;
            }
            String jsonValue = remoteConfig.savedValue(key, "");
            if (TextUtils.isEmpty(jsonValue)) {
                LogUtils.log_test("read config is null");
                return;
            }
            JSONArray jsonArray = JSON.parseArray(jsonValue);
            // A parse error is logged, and entries added before it stay in mSavedObject.
            for (int i = 0; i < jsonArray.size(); i++) {
                PatchObject curPatchObject = jsonArray.getObject(i, PatchObject.class);
                mSavedObject.add(curPatchObject);
            }
        } catch (Throwable t) {
            LogUtils.throwAble(t);
        }
    }

    public List<FileSoSource> getSoList() {
        return mSoSourceList;
    }

    private void getSo() {
        try {
            if (SoLoaderConstants.SUCCESS != SoLoaderUtils.downloadPatchObject(mPatchObject)) {
                return;
            }
            if (SoLoaderUtils.PatchObjectFileCheck(mPatchObject) == SoLoaderConstants.SUCCESS) {
                List<PatchObject> soList = SoLoaderUtils.unzipPatchObject(mPatchObject);
                if (soList != null && !soList.isEmpty()) {
                    mSavedObject.clear();
                    for (PatchObject curPatchObject : soList) {
                        // Each extracted entry takes the zip's versions and URL, which
                        // addToSourceList's version check and the saved JSON rely on.
                        curPatchObject.baseVersion = mPatchObject.baseVersion;
                        curPatchObject.patchVersion = mPatchObject.patchVersion;
                        curPatchObject.downloadUrl = mPatchObject.downloadUrl;
                        addToSourceList(curPatchObject);
                        mSavedObject.add(curPatchObject);
                    }
                }
                // The list is saved whenever the zip passes its check, even when unzipping gives
                // no entries, in which case mSavedObject keeps its earlier contents.
                String key = getConfigKey();
                RemoteConfig remoteConfig = ConfigManager.getInstance().getRemoteConfig();
                if (!TextUtils.isEmpty(key) && remoteConfig != null) {
                    remoteConfig.save(key, JSON.toJSONString(mSavedObject));
                }
                Monitor.CommitUpdateSucceed(mPatchObject.patchVersion);
            }
        } catch (Throwable t) {
            // Any throwable sets FAILED and stores the stack trace in the status message.
            mSoStatus = SoStatus.FAILED;
            mSoStatus.msg = SoLoaderUtils.getStackTrace(t);
            t.printStackTrace();
        }
    }

    /**
     * Skips null entries, entries built for another CPU type and entries whose base version is not
     * the running app version.
     */
    private void addToSourceList(PatchObject curPatchObject) {
        if (curPatchObject == null) {
            return;
        }
        if (!TextUtils.equals(curPatchObject.cpuType, SoLoaderUtils.cpuType())) {
            //cpu 不一致
            return;
        }
        if (!TextUtils.equals(curPatchObject.baseVersion, ConfigManager.getInstance().getAppVersion())) {
            LogUtils.log_test(curPatchObject.name + " version is " + curPatchObject.baseVersion + " appversion is " + ConfigManager.getInstance().getAppVersion());
            return;
        }
        FileSoSource fileSoSource = new FileSoSource(curPatchObject.patchFilePath);
        fileSoSource.setPatchVersion(curPatchObject.patchVersion);
        mSoSourceList.add(fileSoSource);
    }

    @Override
    public void prepareSo() {
        if (!SoLoaderUtils.patchObjectValid(mPatchObject) || !isPlainName(mPatchObject.patchVersion)) {
            return;
        }
        // Relies on the numeric order of statuses: PREPARING and every later state skip, so
        // preparation runs at most once.
        if (mSoStatus.status >= SoStatus.PREPARING.status) {
            return;
        }
        mSoStatus = SoStatus.PREPARING;
        if (checkSavedConfigIfHas()) {
            mSoStatus = SoStatus.PREPARED;
        } else {
            getSo();
            mSoStatus = SoStatus.PREPARED;
        }
    }

    /**
     * Saved entries are keyed by patchVersion; returns null for an invalid patch object, which
     * disables reading and saving.
     */
    private String getConfigKey() {
        if (SoLoaderUtils.patchObjectValid(mPatchObject)) {
            return mPatchObject.patchVersion;
        }
        return null;
    }

    @Override
    public void destroy() {
        // Cascades to each FileSoSource, which deletes its extracted file.
        super.destroy();
        if (!mSoSourceList.isEmpty()) {
            for (SoSource curSoSource : mSoSourceList) {
                curSoSource.destroy();
            }
        }
    }

    @Override
    public SoLoaderConstants.SoLoaderError loadLibrary() {
        return null;
    }

    @Override
    public String soName() {
        return null;
    }

    @Override
    public String soPath() {
        return null;
    }
}
