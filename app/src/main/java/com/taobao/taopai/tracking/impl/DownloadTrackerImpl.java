/*
 * Reports a file fetch to a TixelMission as a function start and end. The function name is
 * "download" followed by the fetcher's fetch type, so a fetch type X gives "downloadX" for both
 * calls. Every callback does nothing when the fetch type is empty or when the fetcher had no
 * session client. On success and on failure, a tid from the extra object is attached if that
 * object implements GetTidListener.
 */
package com.taobao.taopai.tracking.impl;

import android.text.TextUtils;

import com.taobao.taopai.business.music.helper.FileFetcher;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.DownloadTracker;
import com.taobao.taopai.tracking.TixelMission;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DownloadTrackerImpl implements DownloadTracker {

    public final static String PREFIX = "download";

    private TixelMission mTixelMission;
    private FileFetcher mFileFetcher;
    /**
     * May be any object, including null; it is only read when it implements GetTidListener.
     */
    private Object mExtraObject;

    /**
     * Lets the extra object supply a tid, which is asked for only when the fetch ends.
     */
    public interface GetTidListener {
        String getTid();
    }

    public static final String KEY_TID = "tid";

    public DownloadTrackerImpl(FileFetcher fetcher, Object obj) {
        this.mFileFetcher = fetcher;
        this.mExtraObject = obj;
        // Without a session client mMission stays null, and every callback below then reports
        // nothing.
        SessionClient sessionClient = fetcher.getSessionClient();
        if (null != sessionClient) {
            mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
        }
    }

    @Override
    public void onStart() {
        // The fetch type is read at each call, not in the constructor, so the start and end names
        // follow its value at that moment.
        String fetchType = mFileFetcher.getFetchType();
        if (TextUtils.isEmpty(fetchType)) {
            return;
        }
        if (null != mTixelMission) {
            mTixelMission.functionStart(PREFIX + fetchType);
        }
    }


    public void onSuccess() {
        String fetchType = mFileFetcher.getFetchType();
        if (TextUtils.isEmpty(fetchType)) {
            return;
        }
        if (null != mTixelMission) {
            Map<String, Object> objectExtraInfo = new HashMap<>();
            if (null != mExtraObject) {
                // If getTid returns null, the map still holds KEY_TID with a null value.
                if (mExtraObject instanceof GetTidListener) {
                    objectExtraInfo.put(KEY_TID, ((GetTidListener) mExtraObject).getTid());
                }
            }
            mTixelMission.functionEnd(PREFIX + fetchType, objectExtraInfo);
        }
    }

    @Override
    public void onFailure(String message) {
        // The fetch type is read again at the end call, so it must not change between this check
        // and the name built below.
        if (TextUtils.isEmpty(mFileFetcher.getFetchType())) {
            return;
        }
        if (null != mTixelMission) {
            Map<String, Object> objectExtraInfo = new HashMap<>();
            if (null != mExtraObject) {
                if (mExtraObject instanceof GetTidListener) {
                    objectExtraInfo.put(KEY_TID, ((GetTidListener) mExtraObject).getTid());
                }
            }
            // The failure text is wrapped in an IOException and reported with success false,
            // together with the same tid info as onSuccess.
            mTixelMission.functionEnd(PREFIX + mFileFetcher.getFetchType(), false, new IOException(message), objectExtraInfo);
        }
    }
}
