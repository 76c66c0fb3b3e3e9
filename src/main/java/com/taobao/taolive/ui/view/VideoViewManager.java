// Stand-in for the class com.taobao.taolive.ui.view.VideoViewManager of the live-room SDK (com.taobao.taolive), joined to the tree's copy of the same class, com.taobao.taolive.sdk.ui.view.VideoViewManager (src/main/java/com/taobao/taolive/sdk/ui/view/VideoViewManager.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.taolive.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import com.alibaba.wireless.R;
import com.taobao.media.MediaAdapteManager;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.permisson.PermissonUtils;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.taolive.sdk.utils.DensityUtil;
import com.taobao.taolive.sdk.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.taolive.sdk.utils.VideoStatus;
import com.taobao.taolive.sdk.utils.VideoViewAdapter;
import java.util.ArrayList;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import com.taobao.taolive.sdk.ui.view.*;

public class VideoViewManager extends com.taobao.taolive.sdk.ui.view.VideoViewManager {

    public java.lang.Object notifyAnchorBack() {
        return null;
    }

    public java.lang.Object notifyAnchorLeave() {
        return null;
    }

    public java.lang.Object notifyEnd() {
        return null;
    }

    public static interface IOnVideoStatusListener {

        void onAnchorBack();

        void onAnchorLeave();

        void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer p0);

        void onEnd();

        boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer p0, int p1, int p2);

        boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer p0, int p1, int p2);

        void onNetworkChange(boolean p0, boolean p1);

        void onPrepared();

        void onSurfaceCreated();
    }
}
