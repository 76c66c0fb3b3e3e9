/*
 * Forwards app log lines to an SLS log store through one lazily created instance. The constructor
 * starts three things: an async IP lookup whose result reaches the main-thread handler, an API
 * call that fetches credentials, and config listeners that can swap credentials and set the upload
 * switch and tag list. Either credential source reaches startSetup, which stores the keys, builds
 * a fresh LOGClient and routes HygeaLog output into asyncUploadLog. mStatus gates uploads: nothing
 * is sent until it reaches INIT_FINISH, and a line also needs isOpen and, unless its type is
 * "upload", a matching tag:type entry.
 */
package com.alibaba.wireless.cloudlog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.dlog.sls.SLSData;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.ILogAdapter;
import com.alibaba.wireless.divine.support.log.HygeaLog;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AppUtil;
import com.aliyun.sls.android.sdk.CacheManager;
import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.aliyun.sls.android.sdk.utils.IPService;

import java.util.concurrent.ConcurrentHashMap;

public class SLSCloudLogService extends CloudLogService {

    /**
     * Posted to the handler after each post attempt; the handler takes no action on either code.
     */
    public static final int HANDLER_MESSAGE_UPLOAD_FAILED = 9;
    public static final int HANDLER_MESSAGE_UPLOAD_SUCCESS = 10;
    private static final int GET_ACCOUT_ING = 1;
    private static final int GETED_ACCOUT = 2;
    private static final int INIT_CLIENT = 3;
    private static final int INIT_FINISH = 4;
    private static final int START = 0;

    /**
     * Moves START, GET_ACCOUT_ING, GETED_ACCOUT, INIT_CLIENT, INIT_FINISH in that order; only
     * INIT_FINISH lets asyncUploadLog send, and getInfo can move it back to GET_ACCOUT_ING.
     */
    private int mStatus;

    /**
     * Replaced by each startSetup call, so a posting call uses whichever client is current at that
     * moment.
     */
    public LOGClient logClient;
    /**
     * Start empty and are set only by startSetup; empty values make asyncUploadLog fetch again,
     * and the config listener compares against them to skip repeats.
     */
    private String STS_AK = "";
    private String STS_SK = "";
    private String STS_TOKEN = "";

    //sls log source
    String endpoint = "https://cn-shanghai-corp.sls.aliyuncs.com";
    String project = "1688wireless";
    String logStore = "1688_zhuke_android";
    //补充日志来源ip
    public String source_ip = "no_info";

    /**
     * Defaults to false, so nothing uploads until a config with isopen true arrives.
     */
    private boolean isOpen;
    private String mUserid = "";

    /**
     * Holds each allowed tag:type string as both key and value.
     */
    private ConcurrentHashMap<String, String> uploadTag = new ConcurrentHashMap<>();


    /**
     * The first call runs the constructor, which registers listeners and starts network calls.
     */
    public static synchronized SLSCloudLogService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SLSCloudLogService();
        }
        return INSTANCE;
    }

    private static SLSCloudLogService INSTANCE;

    private SLSCloudLogService() {
        mStatus = START;

        try {
            // Until this lookup answers, source_ip keeps its "no_info" default.
            IPService.getInstance().asyncGetIp("https://api.ipify.org?format=text", handler);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("init", e.getMessage());
        }
        getInfo();
        getPushslsdata();
        checkUid();

    }


    /**
     * Also called from asyncUploadLog when credentials or target fields are empty; setting
     * GET_ACCOUT_ING first blocks uploads until a successful response reaches startSetup.
     */
    private void getInfo() {
        mStatus = GET_ACCOUT_ING;
        AliApiProxy.getApiProxy().asyncApiCall(new SLSInfoRequest(), SLSInfoResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if(Global.isDebug()){
                    Log.i("SLSInfoRequest","onDataArrive");
                }
                // Any other error code or missing data leaves mStatus unchanged.
                if (netResult != null && "SUCCESS".equals(netResult.errCode) && netResult.getData() != null) {
                    SLSInfoResponse response = (SLSInfoResponse) netResult.getData();
                    JSONObject jsonObject = JSON.parseObject(response.getData());
                    SLSData data = JSON.parseObject(jsonObject.getString("result").toString(), SLSData.class);
                    // Skips setup if credentials from the config listener already finished it.
                    if (mStatus == INIT_FINISH) {
                        return;
                    }
                    startSetup(data);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        }, null);
    }


    /**
     * Synchronized because the API callback and the config listener can both call it; each call
     * rebuilds the client.
     */
    private synchronized void startSetup(SLSData data) {
        mStatus = GETED_ACCOUT;
        STS_AK = data.getAccessKeyId();
        STS_SK = data.getAccessKeySecret();
        STS_TOKEN = data.getSecurityToken();
        setupSLSClient();
    }

    /**
     * 注册hygea的输出日志监听
     */
    private void callBackTlog() {
        // Replaces the adapter on each setup; each method passes its one-letter level as the
        // upload type.
        HygeaLog.getInstance().setILogAdapter(new ILogAdapter() {
            @Override
            public void i(String s, String s1) {
                uploadMessage("i", s, s1);
            }

            @Override
            public void d(String s, String s1) {
                uploadMessage("d", s, s1);
            }

            @Override
            public void e(String s, String s1) {
                uploadMessage("e", s, s1);
            }

            @Override
            public void w(String s, String s1) {
                uploadMessage("w", s, s1);
            }

            @Override
            public void v(String s, String s1) {
                uploadMessage("v", s, s1);
            }

            @Override
            public void a(String s, String s1) {
                uploadMessage("a", s, s1);
            }

            @Override
            public void a(String s, String s1, String s2) {
                // The three-argument form joins the last two strings into one message.
                uploadMessage("a", s, s1 + s2);
            }
        });
    }

    /**
     * The level becomes the type, so the filter key is tag plus level, for example "net:e".
     */
    private void uploadMessage(String level, String tag, String message) {

        asyncUploadLog(tag, level, message);
    }

    /**
     * Keeps mUserid current: a successful login reads the id, a kick-out stores "weedout", and
     * cancel or failure leave it as is.
     */
    private void checkUid() {
        final AliMemberService memberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
        if (null == memberService) {
            return;
        }
        memberService.addLoginListener(new LoginListener() {

            @Override
            public void success() {
                //登录成功
                mUserid = memberService.getUserId();
            }


            @Override
            public void cancel() {
                //取消
            }

            @Override
            public void failured() {
                //登录错误
            }

            @Override
            public void weedout() {
                //被踢掉
                mUserid = "weedout";
            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }
        });

    }

    /**
     * Timeouts of 15 * 1000 = 15000 ms, at most 5 parallel requests and 2 retries, with caching on
     * and either mobile data or Wi-Fi allowed.
     */
    private void setupSLSClient() {
        mStatus = INIT_CLIENT;
        StsTokenCredentialProvider credentialProvider = new StsTokenCredentialProvider(STS_AK, STS_SK, STS_TOKEN);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        conf.setCachable(true);
        conf.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);

        // 开启调试日志
        SLSLog.enableLog();

        // Reads the old client's private cacheManager by reflection and stops its timer before the
        // client is dropped, so the old timer does not keep running.
        if (logClient != null) {
            CacheManager cacheManager = null;
            cacheManager = (CacheManager) AliReflect.fieldGet(LOGClient.class,
                    logClient, "cacheManager");
            if (cacheManager != null) {
                cacheManager.stopTimer();
            }
        }
        logClient = new LOGClient(AppUtil.getApplication(), endpoint,
                credentialProvider, conf);

        // INIT_FINISH is set last, so uploads begin only after logClient and the adapter are in
        // place.
        callBackTlog();
        mStatus = INIT_FINISH;
    }

    @Override
    public void uploadLog(String tag, String message) {

        // The "upload" type skips the tag filter in asyncUploadLog.
        asyncUploadLog(tag, "upload", message);
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_UPLOAD_FAILED:
                    break;
                case HANDLER_MESSAGE_UPLOAD_SUCCESS:
                    break;
                // Carries the IP string from the lookup in msg.obj.
                case 1530101:
                    source_ip = (String) msg.obj;
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Registers for credential pushes, then reads the upload config once at once and listens for
     * later changes to it.
     */
    private void getPushslsdata() {
        final String bizGroup = "wireless_hygea_group";
        final String type = "sls_token";
        final String ab_log = "com.alibaba.wireless.quality";
        final String ab_key = "zhuke_android_sls";
        SpacexService spacexService = SpacexServiceSupport.instance();
        spacexService.registBizGroupListener(bizGroup, type, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON json) {

                if (json == null) {
                    return;
                }
                SLSData data = JSON.parseObject(json.toString(), SLSData.class);
                String STS_AK = data.getAccessKeyId();
                String STS_SK = data.getAccessKeySecret();
                String STS_TOKEN = data.getSecurityToken();
                // An incomplete set is ignored, leaving the current client in place.
                if (TextUtils.isEmpty(STS_AK) || TextUtils.isEmpty(STS_SK) || TextUtils.isEmpty(STS_TOKEN)) {
                    return;
                }
                // 检测 如果和原来的key相同 不执行
                if (SLSCloudLogService.this.STS_AK.equals(STS_AK) && SLSCloudLogService.this.STS_SK.equals(STS_SK)
                        && SLSCloudLogService.this.STS_TOKEN.equals(STS_TOKEN)) {
                    return;
                }

                startSetup(data);

            }
        });

        //上报配置前置
        JSONObject jsonLog = (JSONObject) spacexService.getData(ab_log, ab_key);
        setData(jsonLog);
        //上报配置后置
        spacexService.registBizGroupListener(ab_log, ab_key, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON json) {
                setData(json);
            }
        });

    }

    /**
     * Example: {"isopen":true,"tag":["net:e"]} sets isOpen true and uploadTag to just "net:e". A
     * missing isopen reads as false.
     */
    private void setData(JSON json) {
        if (json == null) {
            return;
        }
        JSONObject jsonLog = (JSONObject) json;
        isOpen = jsonLog.getBooleanValue("isopen");
        JSONArray jsonArray = jsonLog.getJSONArray("tag");

        // isOpen is already updated here, but an empty or absent tag list keeps the previous tag
        // set.
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }

        // Cleared first so that the new list replaces the old one rather than adding to it.
        uploadTag.clear();

        for (int i = 0; i < jsonArray.size(); i++) {
            uploadTag.put(jsonArray.getString(i), jsonArray.getString(i));
        }
    }


    /**
     * Checks run cheapest first: setup state, switch, empty arguments, credentials, then the tag
     * filter.
     */
    private void asyncUploadLog(String tag, String type, String message) {
        //还在初始化配置
        if (mStatus != INIT_FINISH) {
            return;
        }
        if (!isOpen) {
            return;
        }


        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(type) || TextUtils.isEmpty(message)) {
            return;
        }

        // missing credentials or target: fetch the account again
        if (TextUtils.isEmpty(STS_AK) || TextUtils.isEmpty(STS_SK) || TextUtils.isEmpty(STS_TOKEN)
                || TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(project) || TextUtils.isEmpty(logStore)) {
            getInfo();
            return;
        }

        //检测在上报的配置的范围中

        String key = tag + ":" + type;

        // contains checks map values; since each entry stores the same string as key and value,
        // this matches configured tag:type entries.
        boolean canUpload = "upload".equals(type) || uploadTag.contains(key);
        if (!canUpload) {
            return;
        }

        // The tag becomes the group topic, and the source is the looked-up IP or " no ip " when it
        // is empty.
        LogGroup logGroup = new LogGroup(tag, TextUtils.isEmpty(source_ip) ? " no ip " : source_ip);
        com.aliyun.sls.android.sdk.model.Log demoLog = new com.aliyun.sls.android.sdk.model.Log();
        // Time in whole seconds, for example 1700000000123 ms becomes "1700000000".
        demoLog.PutContent("current time ", System.currentTimeMillis() / 1000 + "");
        demoLog.PutContent("content", message);
        // Reads the user id here if the login listener has not set it yet; it is added only when
        // non-empty.
        if(TextUtils.isEmpty(mUserid)) {
            final AliMemberService memberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
            if (null != memberService) {
                mUserid = memberService.getUserId();
            }
        }
        if (!TextUtils.isEmpty(mUserid)) {
            demoLog.PutContent("userid", mUserid + "");
        }

        logGroup.PutLog(demoLog);

        // asyncPostLog can throw LogException at once; it is printed and the line is dropped.
        try {
            PostLogRequest postLogRequest = new PostLogRequest(project, logStore, logGroup);
            logClient.asyncPostLog(postLogRequest, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest postLogRequest, PostLogResult postLogResult) {
                    // Each callback posts to the main-thread handler, and the failure message also
                    // carries the error text.
                    android.os.Message message = android.os.Message.obtain(handler);
                    message.what = HANDLER_MESSAGE_UPLOAD_SUCCESS;
                    message.sendToTarget();
                }

                @Override
                public void onFailure(PostLogRequest postLogRequest, LogException e) {
                    android.os.Message message = android.os.Message.obtain(handler);
                    message.what = HANDLER_MESSAGE_UPLOAD_FAILED;
                    message.obj = e.getMessage();
                    message.sendToTarget();
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }


}
