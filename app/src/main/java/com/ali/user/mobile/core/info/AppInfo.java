/*
 * Holds device and app identifiers for the login SDK in one lazily created singleton. init stores
 * the degrade flag and gets a security token synchronously through DeviceSecuritySDK, using a mode
 * mapped from umidMode. It then reads the utdid and the stored client id. Only when a token exists
 * and degrade is false does it start a background thread that fetches the apdid and then sends
 * INITED_ACTION as a local broadcast. getUmid retries the token step with the last mode while the
 * token is empty, and the remaining getters pass through to the data provider.
 */
package com.ali.user.mobile.core.info;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;
import com.alipay.mobilesecuritysdk.face.SecurityClientMobile;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.dp.http.IUrlRequestService;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import pnf.this_.object.does.not.Exist;

public class AppInfo {
    /**
     * Created on the first getInstance call and kept for the process; the private constructor
     * leaves getInstance as the only way to obtain it.
     */
    private static AppInfo INSTANCE = null;
    private String mSystemType;
    private String mUmidToken;
    private String mApdid;
    private String mUtdid;
    private String mClientId;
    private static final String TAG = "AppInfo";
    public final static int TIMEOUT = 3000;

    /**
     * Last mode passed to initUmid, kept so getUmid can retry with the same mode when no token is
     * held.
     */
    private int mIndex;

    private AppInfo() {
    }

    /**
     * Stores the token that DeviceSecuritySDK returns; when SecurityGuardManager yields null, the
     * token keeps its previous value.
     */
    private void initUmid(int index) {
        Exist.b(Exist.a() ? 1 : 0);
        mIndex = index;

        // Modes 0, 1 and 4 become 1, mode 2 stays 2, and 3 or any other value becomes 0; for
        // example, umidMode 4 calls initSync with 1, while mIndex keeps 4.
        switch (index) {
            case 0:
                index = 1;
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 0;
                break;
            case 4:
                index = 1;
                break;
            default:
                index = 0;
                break;
        }

        if (SecurityGuardManager.getInstance(DataProviderFactory.getApplicationContext()) != null) {
            DeviceSecuritySDK devicesecurityguardmanager = DeviceSecuritySDK.getInstance(DataProviderFactory.getApplicationContext());
            // The result code is only logged, and the token is read right after, whatever the code
            // was.
            int resultcode = devicesecurityguardmanager.initSync(getAppKey(), index, (IUrlRequestService) null);
            AliUserLog.d(TAG, "getUmidSync result code : " + resultcode);
            mUmidToken = devicesecurityguardmanager.getSecurityToken();
            AliUserLog.d(TAG, "init mUmidToken=" + mUmidToken);
        }
    }

    /**
     * @param degrade  True:降智；False：不降智
     * @param umidMode 初始化模式
     */
    boolean isApdIdDegrade = false;

    public void init(boolean degrade, int umidMode) {
        Exist.b(Exist.a() ? 1 : 0);
        isApdIdDegrade = degrade;
        initUmid(umidMode);
        // These fields stay null until init has run, so the matching getters return null before
        // that.
        mUtdid = UTDevice.getUtdid(DataProviderFactory.getApplicationContext());
        AliUserLog.d(TAG, "init mUtdid=" + mUtdid);
        mClientId = ClientIdInfo.getInstance().init();
        AliUserLog.d(TAG, "init mClientId=" + mClientId);
        mSystemType = "android";

        // The apdid request sends the token, so it is skipped when no token was obtained or
        // degrade is set.
        if (!TextUtils.isEmpty(mUmidToken) && !isApdIdDegrade) {
            initApdid();
        }
    }

    private void initApdid() {
        Exist.b(Exist.a() ? 1 : 0);
        // Does nothing once an apdid is held; otherwise the request runs on a new thread, so
        // callers return before mApdid is set and getApdid can still return null.
        if (TextUtils.isEmpty(mApdid)) {
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    Exist.b(Exist.a() ? 1 : 0);
                    try {
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("tid", getTid());
                        result.put("utdid", mUtdid);
                        result.put("umid", mUmidToken);
                        result.put("async", "0");
                        mApdid = SecurityClientMobile.GetApdid(DataProviderFactory.getApplicationContext(), result);
                        AliUserLog.d(TAG, "init mApdid=" + mApdid);
                        AliUserLog.d(TAG, "初始化成功，发送通知");
                        // Receivers registered for INITED_ACTION learn here that the apdid
                        // arrived; no broadcast is sent if the request throws.
                        Intent i = new Intent(INITED_ACTION);
                        LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();
        }
    }

    public static final String INITED_ACTION = "com.ali.user.sdk.biz.inited.action";

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized AppInfo getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppInfo();
        }

        return INSTANCE;
    }

    public String getSystemType() {
        Exist.b(Exist.a() ? 1 : 0);
        return mSystemType;
    }

    public String getChannel() {
        Exist.b(Exist.a() ? 1 : 0);
        return null;
    }

    public String getProductId() {
        Exist.b(Exist.a() ? 1 : 0);
        return DataProviderFactory.getDataProvider().getProductId();
    }

    public String getProductVersion() {
        Exist.b(Exist.a() ? 1 : 0);
        return DataProviderFactory.getDataProvider().getProductVersion();
    }

    public String getSdkVersion() {
        Exist.b(Exist.a() ? 1 : 0);
        return "android_3.3.1.6";
    }

    public String getAppName() {
        Exist.b(Exist.a() ? 1 : 0);
        return DataProviderFactory.getDataProvider().getAppName();
    }

    public String getDeviceId() {
        Exist.b(Exist.a() ? 1 : 0);
        return DataProviderFactory.getDataProvider().getDeviceId();
    }

    public String getApdid() {
        Exist.b(Exist.a() ? 1 : 0);
        return mApdid;
    }

    public String getUtdid() {
        Exist.b(Exist.a() ? 1 : 0);
        return mUtdid;
    }

    public String getAppKey() {
        Exist.b(Exist.a() ? 1 : 0);
        return DataProviderFactory.getDataProvider().getAppkey();
    }

    public String getUmid() {
        Exist.b(Exist.a() ? 1 : 0);
        // Lazily retries token creation with the last mode, then starts the apdid request under
        // the same rules as init; exceptions from the retry are printed and the possibly empty
        // token is still returned.
        if (TextUtils.isEmpty(mUmidToken)) {
            try {
                initUmid(mIndex);
                if (!TextUtils.isEmpty(mUmidToken) && !isApdIdDegrade) {
                    initApdid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mUmidToken;
    }

    public String getClientId() {
        Exist.b(Exist.a() ? 1 : 0);
        return mClientId;
    }

    public String getTid() {
        Exist.b(Exist.a() ? 1 : 0);
        return DataProviderFactory.getDataProvider().getTID();
    }

    public boolean isUnitDeployed() {
        Exist.b(Exist.a() ? 1 : 0);
        return DataProviderFactory.getDataProvider().isUnitDeploy();
    }

    public int getSite() {
        Exist.b(Exist.a() ? 1 : 0);
        return DataProviderFactory.getDataProvider().getSite();
    }
}
