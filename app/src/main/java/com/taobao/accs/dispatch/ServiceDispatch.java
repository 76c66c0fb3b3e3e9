package com.taobao.accs.dispatch;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.taobao.accs.IServiceDispatch;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.aranger.ARanger;
import com.taobao.aranger.utils.ReflectUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

@Keep
public class ServiceDispatch implements IServiceDispatch{

    static {
        ReportUtil.addClassCallTime(613380260);
        ReportUtil.addClassCallTime(-1539665200);
    }

    public static final String TAG = ServiceDispatch.class.getSimpleName();

    private static ServiceDispatch mInstance = null;
    private static HashMap<String, Service> serviceHashMap;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static Method attachBaseContextMethod;

    @Keep
    public static ServiceDispatch getInstance(){
        if (mInstance == null){
            synchronized (ServiceDispatch.class) {
                if (mInstance == null) {
                    mInstance = new ServiceDispatch();
                }
            }
        }
        return mInstance;
    }

    /**
     * A failure here is only logged, leaving the reflective method null, and every later dispatch
     * then goes to the fallback.
     */
    private ServiceDispatch() {
        try {
            serviceHashMap = new HashMap<String, Service>();

            attachBaseContextMethod = ReflectUtils.getHideMethod(ContextWrapper.class, "attachBaseContext", new Class[]{Context.class});
            attachBaseContextMethod.setAccessible(true);
        }catch (Exception e){
            ALog.e(TAG, "ServiceDispatch init error", e);
        }
    }

    @Override
    public void dispatchIntentToService(final Intent intent) {
        // Work is posted to the main looper, so services are created and started on the main
        // thread, and the map is only touched from there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ALog.e(TAG, "dispatchIntentToService service: ", intent.getComponent().getClassName());
                    ComponentName lIntentService = intent.getComponent();
                    Service lService;
                    // One instance per class name is cached, so onCreate runs once and later
                    // intents go straight to onStartCommand.
                    if (serviceHashMap.containsKey(lIntentService.getClassName())){
                        lService = serviceHashMap.get(lIntentService.getClassName());
                    } else {
                        lService = (Service) Class.forName(lIntentService.getClassName()).newInstance();
                        // The new service needs a base context before any lifecycle call; if the
                        // lookup in the constructor failed, this throws and takes the fallback
                        // path below.
                        attachBaseContextMethod.invoke(lService, ARanger.getContext());
                        serviceHashMap.put(lIntentService.getClassName(), lService);
                        // The instance is cached before onCreate, so if onCreate throws, later
                        // intents reuse it without calling onCreate again.
                        lService.onCreate();
                    }
                    lService.onStartCommand(intent, 0, 0);
                } catch (Exception e) {
                    ALog.e(TAG, "dispatchIntentToService error ", e);
                    // The flag is set before redispatch so the normal intent route handles it
                    // instead of sending it back here.
                    intent.putExtra("aranger_dispatch_enable", false);
                    IntentDispatch.dispatchIntent(GlobalClientInfo.getContext(), intent);
                }
            }
        });
    }
}
