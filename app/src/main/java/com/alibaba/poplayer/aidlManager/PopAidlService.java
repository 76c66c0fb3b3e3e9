// Stand-in for the PopLayer (pop-up layer) SDK service com.alibaba.poplayer.aidlManager.PopAidlService: the service
// that PopAidlInfoManager binds to; it hands out the tree's PopBinder.
// It lies in src/main/java because it returns the tree's PopBinder.
package com.alibaba.poplayer.aidlManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PopAidlService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new PopBinder();
    }
}
