/*
 * Handles the network result of a sid deploy request. When the server reports success, it stores
 * the sid and the current time for this user in the owner's two preference stores. On each normal
 * return it clears the owner's pending flag so a later refresh can start.
 */
package com.alibaba.wireless.intentkit;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class DeployListener implements NetDataListener {
    public final SidManager owner;
    public final String userId;
    public final String sid;
    public DeployListener(SidManager owner, String userId, String sid) {
        this.owner = owner;
        this.userId = userId;
        this.sid = sid;
    }
    @Override
    public void onProgress(String phase, int process, int total) {
    }
    @Override
    public void onDataArrive(NetResult result) {
        SidManager manager = owner;
        // A null, failed or empty result skips storing but still falls through to clear pending
        // below.
        if (result != null && result.isApiSuccess() && result.getData() != null) {
            SidDeployResponse.Data data = ((SidDeployResponse) result.getData()).getData();
            if (data == null) {
                manager.pending = false;
                return;
            }
            data.getResultCode();
            // The sid and the time are stored together because refreshSid checks both when
            // deciding whether to deploy again.
            if (data.isSuccess()) {
                manager.prefs.edit().putString(userId, sid).commit();
                manager.deployTimePrefs
                        .edit()
                        .putLong(userId, System.currentTimeMillis())
                        .commit();
            } else {
                data.getErrorMsg();
            }
        }
        manager.pending = false;
    }
}
