/*
 * Supplies the dlog InitConfig: a BasicInfo map of device id, utdid, user fields and environment,
 * the application context, and event forwarding to DataTrack. The constructor fills the map and
 * registers the object as a login listener. After that, success rewrites the three user fields and
 * weedout removes them. getBasicInfo refills a missing utdid or device id on each call.
 */
package app.search.log;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dlog.init.InitConfig;
import com.alibaba.wireless.dlog.sls.BasicInfo;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;
import com.ut.device.UTDevice;

import java.util.Map;

import device.DeviceIdProvider;

public final class TrackConfig implements InitConfig, LoginListener {
    /**
     * When InstrumentAPI.support accepts this flag for a method's key, that method passes itself
     * and its boxed arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public Application application;
    /**
     * Shared mutable map read by getBasicInfo and changed by the login callbacks; the field is
     * final, so the same map is kept throughout.
     */
    public final BasicInfo basicInfo;

    public TrackConfig(Application application) {
        this.application = application;
        // A null argument falls back to the global application, which the lookups below then
        // receive.
        if (application == null) {
            this.application = AppUtil.getApplication();
        }
        this.basicInfo = new BasicInfo();
        String deviceId = DeviceIdProvider.getInstance().getDeviceId(this.application);
        // An empty device id is left out here; getBasicInfo tries to fetch it again later.
        if (!TextUtils.isEmpty(deviceId)) {
            this.basicInfo.put("deviceId", deviceId);
        }
        // Unlike the other keys, utdid is stored even when it is empty.
        this.basicInfo.put("utdid", UTDevice.getUtdid(this.application));
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())) {
            this.basicInfo.put("userId", UserInfoManager.getInstance().getUserId());
        }
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserName())) {
            this.basicInfo.put("userName", UserInfoManager.getInstance().getUserName());
        }
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getMemberId())) {
            this.basicInfo.put("memberId", UserInfoManager.getInstance().getMemberId());
        }
        // Env key 0 maps to online, 1 to pre and 2 to test; any other value leaves env unset.
        int envKey = AliConfigHolder.getEnvKey();
        if (envKey == 0) {
            this.basicInfo.put("env", "online");
        } else if (envKey == 1) {
            this.basicInfo.put("env", "pre");
        } else if (envKey == 2) {
            this.basicInfo.put("env", "test");
        }
        // This class never removes this login listener registration.
        MemberServiceHolder.getInstance().addLoginListener(this);
    }

    @Override
    public final BasicInfo getBasicInfo() {
        BasicInfo basicInfo = this.basicInfo;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (BasicInfo) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        try {
            // An absent or empty utdid is fetched again. An absent or empty device id is fetched
            // and stored even if the result is still empty, while a present one returns the map at
            // once.
            if (!basicInfo.containsKey("utdid") || TextUtils.isEmpty(basicInfo.get("utdid"))) {
                basicInfo.put("utdid", UTDevice.getUtdid(this.application));
            }
            if (basicInfo.containsKey("deviceId") && !TextUtils.isEmpty(basicInfo.get("deviceId"))) {
                return basicInfo;
            }
            basicInfo.put("deviceId", DeviceIdProvider.getInstance().getDeviceId(this.application));
            return basicInfo;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return basicInfo;
        }
    }

    @Override
    public final Context getContext() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Context) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        Application application = this.application;
        // A null application gives a null context.
        return application != null ? application.getBaseContext() : null;
    }

    @Override
    public final boolean isOnlyCallback() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            // Without the hook this always answers false.
            return false;
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("8", new Object[]{this})).booleanValue();
    }

    @Override
    public final void success() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The three user fields are overwritten with whatever the user manager returns, including
        // empty values that the constructor would skip.
        this.basicInfo.put("userId", UserInfoManager.getInstance().getUserId());
        this.basicInfo.put("userName", UserInfoManager.getInstance().getUserName());
        this.basicInfo.put("memberId", UserInfoManager.getInstance().getMemberId());
    }

    @Override
    public final void trackEvent(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, page, Integer.valueOf(eventId), arg1, arg2, arg3, args});
            return;
        }
        // Events go straight to DataTrack.customEvent with the same arguments.
        DataTrack.getInstance().customEvent(page, eventId, arg1, arg2, arg3, args);
    }

    @Override
    public final void weedout() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Removing the keys, rather than blanking them, leaves the map as the constructor builds
        // it when no user values are known.
        this.basicInfo.remove("userId");
        this.basicInfo.remove("userName");
        this.basicInfo.remove("memberId");
    }

    @Override
    public final void cancel() {
        // Without the hook this does nothing, so the map is unchanged.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }

    @Override
    public final void failured() {
        // Likewise, this does nothing without the hook.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }
}
