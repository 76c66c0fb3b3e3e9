/*
 * Feeds page and input events to RDSInfoSDK and turns the collected data into an encrypted string.
 * initPage and initObserveViews report to RDSInfoSDK; initSO starts APSE on a background thread,
 * and getRdsData later merges RDSInfoSDK's data with location, device and environment objects and
 * encrypts the JSON through that APSE instance. getSafeData separately builds a timestamped
 * SecBody value. initPage, initObserveViews, initSO and getRdsData each ask checkAPSEDegrade
 * first, so a DefaultAppProvider reporting degrade turns them off.
 */
package com.ali.user.mobile.login.data;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.dataprovider.DefaultAppProvider;
import com.ali.user.mobile.core.info.AppInfo;
import com.ali.user.mobile.core.info.DeviceInfo;
import com.ali.user.mobile.core.info.NetWorkInfo;
import com.ali.user.mobile.core.log.AliUserLog;
import com.ali.user.mobile.core.util.DeviceProperties;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.security.senative.APSE;
import com.alipay.rdssecuritysdk.face.RDSInfoSDK;
import com.alipay.rdssecuritysdk.impl.EnvInfoCollector;
import com.taobao.securityjni.SecBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RDSWraper {
    
    private static final String TAG = "RDSWraper";
    
    /**
     * Sends a field map for the current page to RDSInfoSDK; any exception is only logged and never
     * reaches the caller. userName is joined to an empty string, so a null name is stored as the
     * text "null" rather than as null.
     */
    public static void initPage(Context context, String userName, String pageSrc, String pageFrom){
        try{
            if(!checkAPSEDegrade()){
                RDSInfoSDK.setMcontext(context.getApplicationContext());
                
                Map<String, String> tFileds = new HashMap<String, String>();
                
                tFileds.put("appname", AppInfo.getInstance().getAppName());
                tFileds.put("appver", AppInfo.getInstance().getProductVersion());
                tFileds.put("sdkname", "aliusersdk");
                tFileds.put("sdkver", "1.0.0.0");
                tFileds.put("user", "" + userName);
                tFileds.put("pagesrc", pageSrc);
                tFileds.put("page", pageFrom);
                
                RDSInfoSDK.onPage(context.getApplicationContext(), tFileds);
            }
        }catch(Exception e){
            AliUserLog.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Touch views report each event, click views are registered and report focus changes, and edit
     * texts report their text after each change. Null lists, empty lists and null entries are
     * skipped.
     */
    public static void initObserveViews(List<EditText> editTexts, List<View> onClickView, List<View> onTouchView){
        if(!checkAPSEDegrade()){
            if(onTouchView != null && onTouchView.size() > 0){
                for(View oneView : onTouchView){
                    if(oneView != null){
                        // Replaces any touch listener already set on the view; returning false
                        // lets the view go on handling the event itself.
                        oneView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                RDSInfoSDK.onTouchScreen(v, event);
                                return false;
                            }
                        });
                    }
                }
            }
            
            if(onClickView != null && onClickView.size() > 0){
                for(View oneView : onClickView){
                    if(oneView != null){
                        
                        // Runs once here at setup for each click view, not from a click listener.
                        RDSInfoSDK.onControlClick(oneView);
                        
                        // The earlier focus listener is kept and called after the SDK is told, so
                        // existing focus handling still runs.
                        final View.OnFocusChangeListener inputFoucusChangeListener = oneView.getOnFocusChangeListener();
                        oneView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                RDSInfoSDK.onFocusChange(v, hasFocus);
                                if(inputFoucusChangeListener != null){
                                    inputFoucusChangeListener.onFocusChange(v, hasFocus);
                                }
                            }
                        });
                    }
                }
            }
            
            if(editTexts != null && editTexts.size() > 0){
                for(EditText editView : editTexts){
                    if(editView != null){
                        // Copied into a final local so the anonymous watcher can refer to it.
                        final EditText currentView = editView;
                        // A field whose input type variation is the text password variation gets
                        // no text watcher, whatever other flags it carries.
                        int variation = currentView.getInputType() & InputType.TYPE_MASK_VARIATION;
                        if(InputType.TYPE_TEXT_VARIATION_PASSWORD != variation){
                            editView.addTextChangedListener(new TextWatcher() {
                                
                                @Override
                                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                        int arg3) {
                                }
                                
                                @Override
                                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                        int arg3) {
                                }
                                
                                @Override
                                public void afterTextChanged(Editable arg0) {
                                    // Runs after every edit and passes the field's whole Editable,
                                    // not only the changed characters.
                                    RDSInfoSDK.onKeyDown(currentView , arg0);
                                }
                            });
                        }
                    }
                }
            }
        }
    }
    

    /**
     * Set only by the initSO thread; stays null until that thread succeeds and is reset to null if
     * init throws.
     */
    private static APSE apse;
    /**
     * Becomes true only after apse.init returns; getRdsData needs both this flag and a non-null
     * apse.
     */
    private static boolean isApseInited = false;
    /**
     * Fetched once when the class loads; getRdsData and getSafeData read the tid and app key from
     * this cached instance.
     */
    private static AppInfo appInfo = AppInfo.getInstance();
    
    

    /**
     * Returns null when degraded, when APSE is not ready, or when encryption yields null or
     * throws; otherwise the encrypted bytes as a String. The loc, dev and env blocks each sit in
     * their own try, so a failure in one is logged and the others are still added.
     */
    public static String getRdsData(Context context){
        String result = null;
        if(!checkAPSEDegrade() && apse != null && isApseInited){
            AliUserLog.i(TAG, "start rds encode");
            
            System.getProperty("java.vm.name");
            System.getProperty("ro.yunos.version");
            String sInput = RDSInfoSDK.getData();
            // If getData gives null, parse gives null; each put below then throws inside its try
            // and is logged, and the null check further down skips encryption, so the result stays
            // null.
            JSONObject jsonInput = (JSONObject) JSON.parse(sInput);
            RDSLocation rdsLocation = new RDSLocation();
            try{
                rdsLocation.bssid = NetWorkInfo.getBssid();
                rdsLocation.ssid = NetWorkInfo.getSsid();
                rdsLocation.active = NetWorkInfo.getActive();
                // lo and la are always sent as empty strings, and level is never set.
                rdsLocation.lo = "";
                rdsLocation.la = "";
                
                //地理位置相关
                rdsLocation.mcc = DeviceInfo.getMcc();
                rdsLocation.mnc = DeviceInfo.getMnc();
                rdsLocation.cid = DeviceInfo.getCellId()+"";
                rdsLocation.lac = DeviceInfo.getTelLac()+"";
                // put stores the object itself; its fields are turned into JSON only when the
                // whole map is serialized below.
                jsonInput.put("loc", rdsLocation);
            } catch (Exception e){
                AliUserLog.e(TAG, e.getMessage());
            }
            
            RDSDev rdsdev = new RDSDev();
            try{
                rdsdev.imei = DeviceInfo.getImei();
                rdsdev.imsi = DeviceInfo.getImsi();
                rdsdev.umid = AppInfo.getInstance().getUmid();
                rdsdev.utdid = AppInfo.getInstance().getUtdid();
                rdsdev.tid = appInfo.getTid();
                rdsdev.apdid = AppInfo.getInstance().getApdid();
                rdsdev.sensor = "";
                // Height comes first, so a screen 1920 high and 1080 wide gives "1920x1080", while
                // w and h hold each size alone.
                rdsdev.px = DeviceInfo.getHeightPix() + "x" + DeviceInfo.getWidthPix();
                rdsdev.w = "" +DeviceInfo.getWidthPix();
                rdsdev.h = "" +DeviceInfo.getHeightPix();
                rdsdev.mac = NetWorkInfo.getWifiMac();
                jsonInput.put("dev", rdsdev);
            } catch (Exception e){
                AliUserLog.e(TAG, e.getMessage());
            }
            
            RDSEnv env = new RDSEnv();
            try{
                env.os = "android";
                // root holds the raw ro.secure property value, not a computed flag.
                env.root = DeviceProperties.getProperties("ro.secure");
                
                // em is "1" when EnvInfoCollector reports an emulator, else "0".
                env.em = EnvInfoCollector.isEmulator(context)?"1":"0";
                env.board = DeviceProperties.getProperties("ro.product.board");
                env.brand = DeviceProperties.getProperties("ro.product.brand");
                env.device = DeviceProperties.getProperties("ro.product.device");
                env.displayid = DeviceProperties.getProperties("ro.build.display.id");
                env.ncremental = DeviceProperties.getProperties("ro.build.version.incremental");
                env.manufacturer = DeviceProperties.getProperties("ro.product.manufacturer");
                env.model = DeviceProperties.getProperties("ro.product.model");
                env.name = DeviceProperties.getProperties("ro.product.name");
                env.release = DeviceProperties.getProperties("ro.build.version.release");
                env.asdk = DeviceProperties.getProperties("ro.build.version.sdk");
                env.tags = DeviceProperties.getProperties("ro.build.tags");
                env.qemu = DeviceProperties.getProperties("ro.kernel.qemu");
                env.rip = NetWorkInfo.getIPAddress();
                env.ua = DeviceInfo.getUA();
                jsonInput.put("env", env);
            } catch (Exception e){
                AliUserLog.e(TAG, e.getMessage());
            }
            
            if(jsonInput != null){
                try {
                    String tempResult = JSON.toJSONString(jsonInput);
                    // Encrypts and signs the serialized JSON with the shared APSE instance;
                    // getBytes uses the platform default charset.
                    byte[] encryptBytesData = apse.encryptAndSignRds(context.getApplicationContext(), tempResult.getBytes());
                    // A null result is only logged, with the plaintext and whether the application
                    // context is null, and result stays null.
                    if(null == encryptBytesData){
                        AliUserLog.d(TAG, tempResult + "application context is null or not:" + (context.getApplicationContext() == null));
                    } else {
                        AliUserLog.i(TAG, "rds data="+new String(encryptBytesData));
                        // The encrypted bytes are turned back into a String with the platform
                        // default charset.
                        result = new String(encryptBytesData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else{
            AliUserLog.w(TAG, "getRdsData while APSE degrade or APSE.getInstance is null or init failed");
        }
        
        return result;
    }
    
    /**
     * Its public fields give the keys of the loc object in the JSON.
     */
    static class RDSLocation{
        public String bssid;
        public String ssid;
        public String active;
        public String la;
        public String lo;
        public String level;
        public String mcc;
        public String mnc;
        public String cid;
        public String lac;
    }
    
    /**
     * Sent as the dev object; sensor is always empty.
     */
    static class RDSDev{
        public String imei;
        public String imsi;
        public String umid;
        public String utdid;
        public String tid;
        public String apdid;
        public String sensor;
        public String mac;

        public String px;
        public String w;
        public String h;
    }

    /**
     * Sent as the env object; most of its fields come from system properties read by
     * DeviceProperties.
     */
    static class RDSEnv{
        public String os;
        public String root;
        public String em;
        public String board;
        public String brand;
        public String device;
        public String displayid;
        public String ncremental;
        public String manufacturer;
        public String model;
        public String name;
        public String release;
        public String asdk;
        public String tags;
        public String qemu;
        public String rip;
        public String ua;
    }

    /**
     * Builds JSON with the current time in milliseconds as t, the SecBody value for that same time
     * string as wua, and the app key; returns null if any step throws. It does not consult
     * checkAPSEDegrade.
     */
    public static String getSafeData(Context context){
        String result = null;
        try {   
            // The same string is given to getSecBodyData and sent as t, so the two match.
            String time = System.currentTimeMillis() + "";
            ContextWrapper tempContext = new ContextWrapper(context);
            SecBody secBody = new com.taobao.securityjni.SecBody(tempContext);
            String wua = secBody.getSecBodyData(time);
            JSONObject jsObj = new JSONObject();
            jsObj.put("t", time);
            jsObj.put("wua", wua);
            String aplientAppKey = appInfo.getAppKey();
            jsObj.put("appKey", aplientAppKey);
            result = JSON.toJSONString(jsObj);
        }catch (Exception e){
            AliUserLog.e(TAG, "" + e.getMessage());
        }
        return result;
    }
    
    /**
     * Returns at once; apse and isApseInited become usable only after the background thread
     * finishes, so getRdsData returns null until then. A later call while apse is still null,
     * including after a failed init, starts another thread.
     */
    public synchronized static void initSO(final Context c){  
        if(apse == null && c != null && !checkAPSEDegrade()){
            new Thread(){
                public void run(){
                    // Degrade is checked again on the thread, so a degrade reported after the
                    // thread was started still stops the init.
                    if(!checkAPSEDegrade()){
                        long start = System.currentTimeMillis();
                        try {
                            apse = APSE.getInstance(c);
                            apse.init(c);
                            isApseInited = true;
                            AliUserLog.i("APSE", "init apse, useTime=" + (System.currentTimeMillis() - start));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            AliUserLog.w("APSE", "init apse failed");
                            apse = null;
                            isApseInited = false;
                        }
                    }
                }
            }.start();
        }
    }
    
    /**
     * Returns false unless the data provider is a DefaultAppProvider, in which case its
     * isAPSEDegrade answer decides; a null provider also gives false.
     */
    public static boolean checkAPSEDegrade(){
        boolean checkResult = false;
        if(DataProviderFactory.getDataProvider() != null && DataProviderFactory.getDataProvider() instanceof DefaultAppProvider){
            DefaultAppProvider dataProvider = (DefaultAppProvider) DataProviderFactory.getDataProvider();
            checkResult = dataProvider.isAPSEDegrade();
        }
        return checkResult;
    }
}
