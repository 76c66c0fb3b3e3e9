/*
 * Routes the SDK's HTTP work through a lazily created singleton. The singleton holds a fixed-size
 * thread pool and, when the tribe plugin factory supplies one, a delegate for group operations.
 * Static state is filled first by initStatic: it stores the app type, builds the user agent and,
 * through initDomain, picks one set of endpoint strings per environment, which instance methods
 * later read to build URLs. Many request methods check the account, fill a parameter map (often
 * with a web token and converted ids) and either sign it through CreatePostSingRequest or queue it
 * unsigned as an HttpRequestPost or HttpRequestGet, wrapping the caller's callback in a
 * token-aware callback. Cloud-sync and contact calls instead build a dedicated callback object and
 * call its request method.
 */
package com.alibaba.mobileim.channel;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.account.AccountProfileJsonInterpret;
import com.alibaba.mobileim.channel.account.AccountSubMsgJsonInterpret;
import com.alibaba.mobileim.channel.account.AccountUploadAvatarJsonInterpret;
import com.alibaba.mobileim.channel.cloud.contact.LatestContactCallback;
import com.alibaba.mobileim.channel.cloud.contact.LatestContactMsgCallback;
import com.alibaba.mobileim.channel.cloud.message.OpenSyncStateCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncGroupMessageCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncOpenIMProfileCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncP2PBatchRecentMessageCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncP2PMessageCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncP2PMessageReadFlagCallback;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.contact.AsyncGetMultiWWUserProfileByGroupTask;
import com.alibaba.mobileim.channel.contact.AsyncGetMultiWWUserStatusByGroupTask;
import com.alibaba.mobileim.channel.contact.ChildAccountRedirectJsonInterpret;
import com.alibaba.mobileim.channel.contact.ChildAccountRedirectNewJsonInterpret;
import com.alibaba.mobileim.channel.contact.DelLatestShopContactCallback;
import com.alibaba.mobileim.channel.contact.ProfileInfoCallback;
import com.alibaba.mobileim.channel.contact.TicketApplyCallback;
import com.alibaba.mobileim.channel.contact.TicketCallback;
import com.alibaba.mobileim.channel.contact.UserProfileCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.UploadImageJsonInterpret;
import com.alibaba.mobileim.channel.http.HttpDownloadWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpGetWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpPostSignWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpPostWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpRequestPost;
import com.alibaba.mobileim.channel.http.HttpTokenManager;
import com.alibaba.mobileim.channel.http.JsonChunkUploadCallback;
import com.alibaba.mobileim.channel.http.UploadChunkFileCallbackWithRetry;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IVideoMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.upload.FileChunkUpload;
import com.alibaba.mobileim.channel.upload.WantuFileChunkUpload;
import com.alibaba.mobileim.channel.upload.args.ChunkUploadArgFactory;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.Base64;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.sdk.R;
import com.alibaba.mobileim.xplugin.tribe.ITribePluginWxSdkFactory;
import com.alibaba.mobileim.xplugin.tribe.TribePluginWxSdkFactoryMgr;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeHttpChannel;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.util.ShortVideoProtocalProcesser;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.thread.threadpool.WXExecutor;
import com.alibaba.wxlib.thread.threadpool.WXFixedThreadPool;
import com.alibaba.wxlib.util.ApplicationBuildInfo;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.http.HttpRequest;
import com.alibaba.wxlib.util.http.HttpRequestGet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * 通过HTTP平台工作应该都在这个类实现
 */
public class HttpChannel {

    private static final String TAG = "HttpChannel";
    /**
     * Parameter key "version"; asyncUploadClientInfo puts the IM version under it, next to the
     * "ver" key that the signing step adds.
     */
    public static final String VERSION_3 = "version";
    /**
     * Parameter key "user_id"; asyncUploadClientInfo puts the converted long user id under it, and
     * CreatePostSingRequest.invoke later writes the same key with the same value.
     */
    public static final String USER_NICK = "user_id";


    /**
     * Created in init and used for every asynchronous request in this class; asyncGetRequest runs
     * init again if it finds this still null.
     */
    private WXExecutor mThreadPool;

    /**
     * Returned by getInstance; recycle sets it to null, so the next getInstance builds a new
     * instance with its own pool and tribe delegate.
     */
    private volatile static HttpChannel serviceManager;
    /**
     * Starts at commu_null until setCommuType changes it; volatile so a change made on one thread
     * is seen by later reads on any other.
     */
    private volatile WXType.WXCommuType mCommuType = WXType.WXCommuType.commu_null;


    /**
     * This field and the endpoint fields below are static and shared by all instances. initDomain
     * assigns them per environment, and each stays null until initDomain or a setter writes it.
     */
    private static String appKey;
    private static String wxopsDomain;
    private static String pluginImDomain;
    private static String tribeMediaDomain;
    private static String wxapiDomain;
    private static String CloudBaseUrl;
    private static String userAgent;
    private static String configeFileUrl;
    private static String targetVersionUrl;
    private static String myTaobaoUrl;
    private static String shopUrl;
    private static String orderDetailUrl;
    private static String userStatusUrl;
    private static String hotpatchUrl;
    private static String mtopUrl;
    private static String wxConfigURL;
    private static String publicItemSearchURL;
    private static String publicMsgDetailURL;
    private static String taobaoLoginDomain;
    private static String fileChunkUploadDomain;
    private static String logisticsDomain;
    private static String sGameUrl;
    private static String wxsubMsgDomain;
    private static String wxAddrBookDomain;
    private static String sImageDomain;
    private static String sSetPushTokenUrl;
    private static String sOpenImEnableDomain;
    private static String sOpenIMPrefixDomain;
    private static String sChat;
    private static String conversationNetworkSplit;
    private static String sAnnoyDomain;
    /**
     * App type passed to initStatic. It is forwarded to HttpRequest.prepareHttpRequest and to each
     * of the sync and contact callbacks built below; it reads as 0 before initStatic runs.
     */
    private static int sAppId;
    private static String qrCodeDomain;

    /**
     * Fixed tracking base that does not change with the environment chosen in initDomain; the four
     * track methods append an action name such as "init" or "addtrack" to it.
     */
    private static final String TrackDomain = "http://track-service.example/track/";
    /**
     * Group-operation delegate created in init. When the plugin factory is absent it stays null,
     * so the tribe methods return without calling anything and uploadChunkTribeImage returns
     * false.
     */
    private IXTribeHttpChannel ixTribeHttpChannel;
    /**
     * Base for asyncNewRedirectChildAccount. Every non-sandbox branch of initDomain gives it a
     * value ending in '?', so "charset=" is appended directly after it.
     */
    private static String sBypassDomain;

    static {
        ReportUtil.addClassCallTime(1624200071);
    }

    /**
     * Returns null until initStatic has run initUserAgent.
     */
    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Builds the agent string once and stores it in the static field, which initStatic then passes
     * to HttpRequest.prepareHttpRequest.
     */
    private static void initUserAgent(String userName) {
        if (!TextUtils.isEmpty(userName)) {
            // Example: userName "im" on a device with model M1, brand B, release 9 and SDK 28
            // gives "im(M1;B;android;9;28)".
            userAgent = userName + "(" + Build.MODEL + ";" + Build.BRAND + ";android;" + Build.VERSION.RELEASE + ";" + Build.VERSION.SDK_INT + ")";
        } else {
            // A null or empty name falls back to a fixed agent, so the field is never left null by
            // this method.
            userAgent = "wangxin(wangxin;android;0)";
        }

        // Both branches get the app-version suffix after two spaces. For example, if
        // getAppVersionName returns 1.0, the result is "im(M1;B;android;9;28)  AliApp(WX/1.0)".
        userAgent = userAgent + "  " + getSubUserAgent();
    }

    public static String getSubUserAgent() {
        return "AliApp(WX/" + ApplicationBuildInfo.getAppVersionName() + ")";
    }

    /**
     * Order matters: sAppId and userAgent must be set before prepareHttpRequest, which receives
     * both. Any Throwable is swallowed, so a failure part way leaves the later steps (domains,
     * HTTP setup) undone without any report to the caller.
     */
    protected static void initStatic(String userName, WXType.WXEnvType env, int type) {
        try {
            sAppId = type;
            initUserAgent(userName);

            initDomain(env);
            // HTTP请求准备
            HttpRequest.prepareHttpRequest(userAgent, type);
        } catch (Throwable e) {
        }
    }


    /**
     * Online and onlineReallot share one endpoint set, daily and dailyReallot share another, and
     * pre and test each have their own. The sandbox branch overwrites only the chunk-upload
     * domain, the open-message prefix, the conversation-split base and the push-token base. Every
     * other field keeps whatever value it held before, or null if nothing set it. An env that
     * matches no branch changes nothing.
     */
    protected static void initDomain(WXType.WXEnvType env) {
        if (env == WXType.WXEnvType.online || env == WXType.WXEnvType.onlineReallot) {
            sImageDomain = "http://media-upload.example/";
            pluginImDomain = "http://plugin-service.example/";
            wxopsDomain = "http://ops-service.example/";
            wxapiDomain = "https://api-service.example/";
            tribeMediaDomain = "http://group-media.example/";
            CloudBaseUrl = "http://cloud-sync.example/";
            configeFileUrl = "http://static-files.example/wxfiles/cardlist.txt";
            targetVersionUrl = "http://version-service.example/";
            hotpatchUrl = "http://patch-service.example/patch?";
            mtopUrl = "http://mobile-gateway.example/rest/api3.do";
            userStatusUrl = "http://presence.example/";
            myTaobaoUrl = "http://account-portal.example/myTaobao.htm?";
            shopUrl = "http://store-portal.example/shop/shop_index.htm?shop_nick=";
            orderDetailUrl = "http://order-portal.example/i";
            wxAddrBookDomain = "http://contacts-book.example/";
            wxConfigURL = "http://static-files.example/wxfiles/wxconfig.json";
            publicItemSearchURL = "http://search-portal.example/search.htm?";
            publicMsgDetailURL = "http://web-pages.example/we/index.htm?";
            taobaoLoginDomain = "http://login-portal.example/";
            // This field is only returned by getAppKey; the signing paths below write their own
            // fixed appKey string into request maps rather than reading it.
            appKey = "YOUR_APP_KEY";
            fileChunkUploadDomain = "https://media-upload.example/ul";
            logisticsDomain = "http://shipping-status.example/batchOrderStatus.json";
            sGameUrl = "http://web-pages.example/wx/tjb.html";
            wxsubMsgDomain = "http://subscription-center.example/";
            sOpenImEnableDomain = "http://10.125.200.77/openim/loginquery?";
            sOpenIMPrefixDomain = "http://open-msg-config.example/";
            // This value ends in '&' in every branch, which setEServiceContactGroupId relies on
            // when it appends "fromId=" directly.
            conversationNetworkSplit = "http://presence.example/getRealCid.aw?charset=utf-8&";
            sSetPushTokenUrl = "http://push-token.example/";
            sChat = "https://chat-service.example/";
            sAnnoyDomain = "https://anon-id.example/";
            qrCodeDomain = "http://qr-service.example/gentribe?";
            sBypassDomain = "https://route-dispatch.example/dispatch?";
        } else if (env == WXType.WXEnvType.daily || env == WXType.WXEnvType.dailyReallot) {
            sImageDomain = "http://media-upload-dev.example/";
            pluginImDomain = "http://100.69.162.32/";
            wxopsDomain = "http://ops-service-dev.example/";
            wxapiDomain = "http://api-service-dev.example/";
            tribeMediaDomain = "http://group-media-dev.example/";
            CloudBaseUrl = "http://cloud-sync-dev.example:8080/";
            configeFileUrl = "http://10.232.129.217/cardList.txt";
            targetVersionUrl = "http://10.125.200.77/";
            hotpatchUrl = "http://10.125.200.77:8090/patch?";
            mtopUrl = "http://mobile-gateway-dev.example/rest/api3.do";
            userStatusUrl = "http://presence-dev.example/";
            myTaobaoUrl = "http://account-portal-dev.example/myTaobao.htm?";
            shopUrl = "http://store-portal-dev.example/shop/shop_index.htm?shop_nick=";
            orderDetailUrl = "http://order-portal-dev.example/i";
            wxAddrBookDomain = "http://contacts-book-dev.example/";
            wxConfigURL = "http://10.125.55.30:8081/wxconfig.json";
            publicItemSearchURL = "http://search-portal-dev.example/search.htm?";
            publicMsgDetailURL = "http://web-pages-dev.example/we/index.htm?";
            taobaoLoginDomain = "http://login-portal-dev.example/";
            appKey = "YOUR_TEST_APP_KEY";
            fileChunkUploadDomain = "http://chunk-upload-dev.example/ul";
            logisticsDomain = "http://10.125.195.73/batchOrderStatus.json";
            sGameUrl = "http://game-pages-dev.example/wx/tjb.html";
            wxsubMsgDomain = "http://10.125.197.109/";
            sOpenImEnableDomain = "http://10.125.200.77/openim/loginquery?";
            sOpenIMPrefixDomain = "http://open-msg-config-dev.example/";
            conversationNetworkSplit = "http://presence.example/getRealCid.aw?charset=utf-8&";
            sSetPushTokenUrl = "http://100.69.169.243/";
            sChat = "http://chat-service-dev.example:7001/";
            sAnnoyDomain = "http://10.125.58.107:7011/";
            qrCodeDomain = "media-upload-dev.example";
            sBypassDomain = "http://route-dispatch-dev.example/dispatch?";
        } else if (env == WXType.WXEnvType.pre) {
            sImageDomain = "http://media-upload-staging.example/";
            pluginImDomain = "http://203.0.113.1/";
            wxopsDomain = "http://ops-service-staging.example/";
            wxapiDomain = "http://api-service-staging.example/";
            tribeMediaDomain = "http://media-upload-staging.example/";
            CloudBaseUrl = "http://cloud-sync.example/";
            configeFileUrl = "http://10.232.129.217/cardList.txt";
            targetVersionUrl = "http://version-service.example/";
            hotpatchUrl = "http://patch-service.example/patch?";
            mtopUrl = "http://mobile-gateway-staging.example/rest/api3.do";
            userStatusUrl = "http://presence.example/";
            myTaobaoUrl = "http://account-portal-staging.example/myTaobao.htm?";
            shopUrl = "http://store-portal-staging.example/shop/shop_index.htm?shop_nick=";
            orderDetailUrl = "http://order-portal-staging.example/i";
            wxAddrBookDomain = "http://203.0.113.2/";
            wxConfigURL = "http://10.125.55.30:8081/wxconfig_pre.json";
            publicItemSearchURL = "http://search-portal-staging.example/search.htm?";
            publicMsgDetailURL = "http://web-pages-staging.example/we/index.htm?";
            taobaoLoginDomain = "http://login-portal-staging.example/";
            appKey = "YOUR_APP_KEY";
            fileChunkUploadDomain = "http://media-upload-staging.example/ul";
            logisticsDomain = "http://shipping-status-staging.example/batchOrderStatus.json";
            sGameUrl = "http://game-pages-staging.example/wx/tjb.html";
            wxsubMsgDomain = "http://172.21.91.52/";
            sOpenImEnableDomain = "http://10.125.200.77/openim/loginquery?";
            sOpenIMPrefixDomain = "http://open-msg-config.example/";
            conversationNetworkSplit = "http://203.0.113.3/getRealCid.aw?charset=utf-8&";
            sSetPushTokenUrl = "http://100.69.169.243/";
            sChat = "https://chat-service.example/";
            sAnnoyDomain = "https://anon-id.example/";
            qrCodeDomain = "http://qr-service.example/gentribe?";
            sBypassDomain = "http://203.0.113.4/dispatch?";
        } else if (env == WXType.WXEnvType.test) {
            sImageDomain = "http://media-upload-dev.example/";
            pluginImDomain = "http://100.69.162.32/";
            wxopsDomain = "http://10.125.200.79:8080/";
            wxapiDomain = "http://api-service-dev.example/";
            tribeMediaDomain = "http://group-media-dev.example/";
            CloudBaseUrl = "http://cloud-sync-dev.example:8080/";
            configeFileUrl = "http://10.232.129.217/cardList.txt";
            targetVersionUrl = "http://10.125.200.77/";
            hotpatchUrl = "http://10.125.200.77:8090/patch?";
            mtopUrl = "http://mobile-gateway-dev.example/rest/api3.do";
            userStatusUrl = "http://presence-dev.example/";
            myTaobaoUrl = "http://account-portal-dev.example/myTaobao.htm?";
            shopUrl = "http://store-portal-dev.example/shop/shop_index.htm?shop_nick=";
            orderDetailUrl = "http://order-portal-dev.example/i";
            wxAddrBookDomain = "http://contacts-book-dev.example/";
            wxConfigURL = "http://10.125.55.30:8081/wxconfig.json";
            publicItemSearchURL = "http://search-portal-dev.example/search.htm?";
            publicMsgDetailURL = "http://web-pages-dev.example/we/index.htm?";
            taobaoLoginDomain = "http://login-portal-dev.example/";
            appKey = "YOUR_TEST_APP_KEY";
            fileChunkUploadDomain = "http://chunk-upload-dev.example/ul";
            logisticsDomain = "http://10.125.195.73/batchOrderStatus.json";
            sGameUrl = "http://game-pages-dev.example/wx/tjb.html";
            wxsubMsgDomain = "http://10.125.197.109/";
            sOpenImEnableDomain = "http://10.125.200.77/openim/loginquery?";
            sOpenIMPrefixDomain = "http://open-msg-config-dev.example/";
            conversationNetworkSplit = "http://presence-dev.example/getRealCid.aw?charset=utf-8&";
            sSetPushTokenUrl = "http://100.69.169.243/";
            sChat = "http://chat-service-dev.example:7001/";
            sAnnoyDomain = "http://10.125.58.107:7011/";
            qrCodeDomain = "media-upload-dev.example";
            sBypassDomain = "http://route-dispatch-dev.example/dispatch?";
        } else if (env == WXType.WXEnvType.sandbox) {
            // Sandbox writes the chunk-upload domain through its private setter; the other three
            // fields are assigned directly.
            setFileChunkUploadDomain("http://203.0.113.5/");
            sOpenIMPrefixDomain = "http://203.0.113.6/";
            conversationNetworkSplit = "http://presence.example/getRealCid.aw?charset=utf-8&";
            sSetPushTokenUrl = "http://100.69.169.243/";
        }
    }

    /**
     * Builds the request pool and, if the plugin is present, the tribe delegate. The pool has five
     * threads, reduced to two when IMChannel.getAppId() returns 3. Called from the constructor and
     * again from asyncGetRequest when the pool is found null.
     */
    private void init() {
        int threadCount = 5;
        int appKey = IMChannel.getAppId();
        if (appKey == 3) {
            threadCount = 2;
        }
        mThreadPool = new WXFixedThreadPool("wxsdk-httpthread-", threadCount);
        // The tribe factory is looked up once per init. If the manager has no factory at that
        // moment, tribe calls on this instance stay no-ops until init runs again.
        ITribePluginWxSdkFactory factory = TribePluginWxSdkFactoryMgr.getInstance().getTribePluginWxSdkFactory();
        if (factory != null) {
            ixTribeHttpChannel = factory.createIXTribeHttpChannel();
        }
    }

    /**
     * Only getInstance constructs this class; init runs here, so the pool exists before any
     * request method can be reached.
     */
    private HttpChannel() {
        init();
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance. Because the
     * field is volatile, a reset made by recycle is seen by later calls.
     */
    public synchronized static HttpChannel getInstance() {
        if (serviceManager == null) {
            serviceManager = new HttpChannel();
        }
        return serviceManager;
    }

    /**
     * 回收
     */
    public static void recycle() {
        // Runs shutdownThreadPool on the current instance, then drops it. A later getInstance
        // builds a fresh instance, with init creating a new pool and looking up the tribe delegate
        // again.
        if (serviceManager != null) {
            serviceManager.shutdownThreadPool();
        }
        serviceManager = null;
    }

    private void shutdownThreadPool() {

    }

    /**
     * Uploads one image or audio message file as an unsigned post that carries the web token. Each
     * guard follows the class pattern: in DEBUG builds it throws IllegalArgumentException;
     * otherwise it reports code 6 to a non-null callback, logs and returns. The message content is
     * used as the local file path, so empty content stops the call.
     */
    public void uploadFile(EgoAccount egoAccount, String receiver, IMsg message, boolean multiChat, final IWxCallback result) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (result != null)
                result.onError(6, "egoAccount object is null.");
            WxLog.w("HttpChannel.api", "egoAccount object is null.");
            return;
        }
        if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty.");
            }
            if (result != null)
                result.onError(6, "egoAccount.getID() is empty.");
            WxLog.w("HttpChannel.api", "egoAccount.getID() is empty.");
            return;
        }
        if (TextUtils.isEmpty(receiver)) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("receiveId is empty.");
            }
            if (result != null)
                result.onError(6, "receiveId is empty.");
            WxLog.w("HttpChannel.api", "receiveId is empty.");
            return;
        }

        if (message == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("message is null");
            }
            if (result != null)
                result.onError(6, "message is null");
            WxLog.w("HttpChannel.api", "message is null");
            return;
        }

        if (TextUtils.isEmpty(message.getContent())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("message content is empty");
            }
            if (result != null)
                result.onError(6, "message content is empty");
            WxLog.w("HttpChannel.api", "message content is empty");
            return;
        }

        Map<String, String> param = new HashMap<String, String>();
        try {
            String uid = egoAccount.getEgoId();
            // Ids are sent as Base64 of their UTF-8 bytes, with any line breaks the encoder emits
            // removed so each value stays on one line. Java always supports UTF-8, so the catch is
            // not expected to run; if it did, uid and receiver_id would simply be missing.
            String encodeUid = new String(Base64.encode(uid.getBytes("UTF-8"), 0));
            param.put("uid", encodeUid.replace("\n", ""));

            String encodeRecv = new String(Base64.encode(receiver.getBytes("UTF-8"), 0));
            param.put("receiver_id", encodeRecv.replace("\n", ""));
        } catch (UnsupportedEncodingException e1) {
            WxLog.e("WxException", e1.getMessage(), e1);
        }
        // The token is read from HttpTokenManager when the map is built. The
        // HttpPostWebTokenCallback below is given this same param map.
        param.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
        // msgType is "1" when multiChat is true and "0" otherwise.
        if (multiChat) {
            param.put("msgType", "1");
        } else {
            param.put("msgType", "0");
        }
        // Subtype 1 is cast to IImageMsg and subtype 2 to IAudioMsg, so a message with those
        // subtypes must implement the matching interface or a ClassCastException follows. Any
        // other subtype sends only the common fields added below.
        if (message.getSubType() == 1) {
            IImageMsg image = (IImageMsg) message;
            param.put("mediaSize", String.valueOf(image.getFileSize()));
            param.put("width", image.getWidth() + "");
            param.put("height", image.getHeight() + "");
            if (TextUtils.isEmpty(image.getMimeType())) {
                // Unlike the guards above, a missing MIME type throws in every build, not only in
                // DEBUG, and the callback is not told.
                throw new IllegalArgumentException("图片消息上传mimeType不能为空，" + " IImageMsg#getMimeType()");
            }
            param.put("mimetype", image.getMimeType());
        } else if (message.getSubType() == 2) {
            IAudioMsg audio = (IAudioMsg) message;
            param.put("mediaSize", String.valueOf(audio.getFileSize()));
            param.put("duration", String.valueOf(audio.getPlayTime()));
            if (TextUtils.isEmpty(audio.getMimeType())) {
                throw new IllegalArgumentException("语音消息上传mimeType不能为空，" + " IAudioMsg#getMimeType()");
            }
            param.put("mimetype", audio.getMimeType());
        }
        // type repeats the subtype for every message, for example "2" for audio; message_id is the
        // message id as text.
        param.put("type", String.valueOf(message.getSubType()));
        param.put("message_id", String.valueOf(message.getMsgId()));
        String filePath = message.getContent();
        // The second map holds only the path under file_data. It is passed to HttpRequestPost as
        // its files argument, separate from the form fields in param.
        Map<String, String> dataParam = new HashMap<String, String>();
        dataParam.put("file_data", filePath);

        // UploadImageJsonInterpret wraps the caller's callback and parses the reply.
        // HttpPostWebTokenCallback wraps that and also holds the account, the url and both maps.
        String url = sImageDomain + "mobileimweb/fileupload/uploadPriFile/cnhhupan";
        asyncPostRequest(url, param, dataParam, new HttpPostWebTokenCallback(egoAccount, url, param, dataParam, new UploadImageJsonInterpret(result)));
        WxLog.i("HttpChannel.api", "uploadFile");
    }


    /**
     * This method and the next three pass their arguments unchanged to the tribe delegate. When
     * the delegate is null they do nothing and the callback is never called; only
     * uploadChunkTribeImage signals that case, by returning false.
     */
    public void uploadTribeGif(EgoAccount egoAccount, IImageMsg imageMsg, long tribeId, IWxCallback heartCallback) {
        if (ixTribeHttpChannel != null) {
            ixTribeHttpChannel.uploadTribeGif(egoAccount, imageMsg, tribeId, heartCallback);
        }
    }

    public void uploadTribeImage(EgoAccount egoAccount, IImageMsg imageMsg, long tribeId, IWxCallback wxCallback) {
        if (ixTribeHttpChannel != null) {
            ixTribeHttpChannel.uploadTribeImage(egoAccount, imageMsg, tribeId, wxCallback);
        }
    }

    public void forwardTribeImage(EgoAccount account, IImageMsg msg, IWxCallback wxCallback) {
        if (ixTribeHttpChannel != null) {
            ixTribeHttpChannel.forwardTribeImage(account, msg, wxCallback);
        }
    }

    public boolean uploadChunkTribeImage(EgoAccount egoAccount, IImageMsg imageMsg, long tribeId, ChunkPosition chunkPosition, IWxCallback wxCallback) {
        if (ixTribeHttpChannel != null) {
            return ixTribeHttpChannel.uploadChunkTribeImage(egoAccount, imageMsg, tribeId, chunkPosition, wxCallback);
        }
        return false;
    }

    /**
     * Synchronous download on the calling thread that returns the body bytes from
     * HttpDownloadWebTokenCallback.execute. It returns null for an empty url or a failed id
     * encoding. The account is optional: with a null account or a null id, only the url is
     * requested, with no token or uid.
     */
    public byte[] downloadFile(EgoAccount egoAccount, String url, IWxCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("url is empty");
            }
            if (callback != null) {
                callback.onError(6, "url is empty");
            }
            return null;
        }

        // Makes sure a '?' is present so query fields can follow: "a/f" becomes "a/f?" and
        // "a/f?x=1" is kept. A '?' at index 0 also counts as missing, so another '?' is appended.
        if ((url.lastIndexOf("?") <= 0)) {
            String replaceUrl = url + "?";
            url = replaceUrl;
        }

        String uid;
        String encodeUid;
        // LinkedHashMap keeps insertion order, so the token entry comes before uid when the map is
        // iterated.
        Map<String, String> params = new LinkedHashMap<String, String>();
        // The check is on getID, but the value sent is getEgoId. Here the Base64 result is used
        // without the line-break removal that uploadFile applies.
        if (egoAccount != null && egoAccount.getID() != null) {
            try {
                uid = egoAccount.getEgoId();
                encodeUid = new String(Base64.encode(uid.getBytes("UTF-8"), 0));
            } catch (UnsupportedEncodingException e1) {
                WxLog.e("WxException", e1.getMessage(), e1);
                return null;
            }
            params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
            params.put("uid", encodeUid);
        }
        WxLog.i(TAG, "downloadFile");
        return new HttpDownloadWebTokenCallback(egoAccount, url, params, callback).execute();
    }

    /**
     * Anonymous variant: it passes a null account, so no token or uid is attached.
     */
    public byte[] downloadFile(String url, final IWxCallback callback) {
        return downloadFile(null, url, callback);
    }

    /**
     * Same synchronous download, but DownloadFileInfo.invoke checks the url, appends '?' when
     * needed and supplies a map holding only ISV. When is() returns true the url was empty and the
     * error has already been reported, so null is returned.
     */
    public byte[] downloadFileForISV(EgoAccount egoAccount, String url, String isv, IWxCallback callback) {
        DownloadFileInfo downloadFileInfo = new DownloadFileInfo(url, isv, callback).invoke();
        if (downloadFileInfo.is())
            return null;
        url = downloadFileInfo.getUrl();
        Map<String, String> params = downloadFileInfo.getParams();
        return new HttpDownloadWebTokenCallback(egoAccount, url, params, callback).execute();
    }

    /**
     * Large-file variant that writes into destDir through requestBigResource. It returns false for
     * an empty url and otherwise returns whatever requestBigResource reports.
     */
    public boolean downloadBigFileForISV(EgoAccount egoAccount, String url, String destDir, String isv, IWxCallback callback) {
        DownloadFileInfo downloadFileInfo = new DownloadFileInfo(url, isv, callback).invoke();
        if (downloadFileInfo.is())
            return false;
        url = downloadFileInfo.getUrl();
        Map<String, String> params = downloadFileInfo.getParams();
        return new HttpDownloadWebTokenCallback(egoAccount, url, destDir, params, callback).requestBigResource();
    }

    /**
     * Queues an AsyncGetMultiWWUserProfileByGroupTask on the pool instead of building a request
     * here. A rejected task is reported as code 13 with an empty message. Unlike uploadFile, an
     * empty but non-null id passes the check.
     */
    public void asyncGetContactProfileList(EgoAccount egoAccount, List<String> contactIds, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        if (egoAccount.getID() == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount.getID() is null.");
            return;
        }

        try {
            mThreadPool.execute(new AsyncGetMultiWWUserProfileByGroupTask(egoAccount, contactIds, callback));
        } catch (RejectedExecutionException e) {
            WxLog.w(TAG, "asyncGetContactProfileList", e);
            if (callback != null) {
                callback.onError(13, "");
            }
            WxLog.i("HttpChannel.api", "asyncGetContactProfileList");
        }
    }

    /**
     * Signed post to the profile endpoint. contactId is sent as given, whereas asyncUserProfile
     * first converts it with fetchEcodeLongUserId.
     */
    public void asyncContactProfile(EgoAccount egoAccount, String contactId, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", contactId);
        asyncPostSignRequest(egoAccount, wxapiDomain + "api/profile/getUserInfo.json?", param, new ProfileInfoCallback(callback));
        WxLog.i("HttpChannel.api", "asyncContactProfile");
    }

    /**
     * 通用接口查询用户信息
     */
    public void asyncUserProfile(EgoAccount egoAccount, String contactId, IWxCallback callback) {
        // Converts contactId with fetchEcodeLongUserId, then signs and posts it.
        // UserProfileCallback parses the reply.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        Map<String, String> param = new HashMap<String, String>();

        contactId = Base64Util.fetchEcodeLongUserId(contactId);

        param.put("uid", contactId);
        asyncPostSignRequest(egoAccount, wxapiDomain + "api/user/getUser.json", param, new UserProfileCallback(callback));
        WxLog.i("HttpChannel.api", "asyncContactProfile");
    }

    /**
     * uid is the sender and userId the current account, both converted with fetchEcodeLongUserId,
     * plus the web token. The signed reply is parsed by TicketCallback.
     */
    public void asyncGetBonusInfo(EgoAccount egoAccount, String senderId, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        Map<String, String> param = new HashMap<String, String>();

        senderId = Base64Util.fetchEcodeLongUserId(senderId);

        param.put("uid", senderId);

        String curId = egoAccount.getEgoId();
        curId = Base64Util.fetchEcodeLongUserId(curId);

        param.put("userId", curId);
        param.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));

        asyncPostSignRequest(egoAccount, wxapiDomain + "api/bonus/getBonus.json", param, new TicketCallback(callback));
        WxLog.i("HttpChannel.api", "asyncGetBonusInfo");
    }

    /**
     * Same fields as asyncGetBonusInfo plus activity_id, taken from packetId. TicketApplyCallback
     * parses the reply.
     */
    public void asyncApplyBonus(EgoAccount egoAccount, String senderId, String packetId, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        Map<String, String> param = new HashMap<String, String>();

        senderId = Base64Util.fetchEcodeLongUserId(senderId);

        param.put("uid", senderId);

        String curId = egoAccount.getEgoId();
        curId = Base64Util.fetchEcodeLongUserId(curId);

        param.put("userId", curId);

        param.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));

        param.put("activity_id", packetId);
        asyncPostSignRequest(egoAccount, wxapiDomain + "api/bonus/applyBonus.json", param, new TicketApplyCallback(callback));
        WxLog.i("HttpChannel.api", "asyncApplyBonus");
    }

    /**
     * Sends an empty map. invoke then adds ver, appKey, user_id and appId and signs it, so the
     * only user field the server receives is the current account's id. AccountProfileJsonInterpret
     * also receives the account object.
     */
    public void asyncGetAccountProfile(EgoAccount egoAccount, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        asyncPostSignRequest(egoAccount, wxapiDomain + "api/user/getUser.json", param, new AccountProfileJsonInterpret(callback, egoAccount));
        WxLog.i("HttpChannel.api", "asyncGetAccountProfile");
    }

    /**
     * Unsigned post with uid and userId both set to the converted current id, plus the web token.
     * In every initDomain branch that sets the base, it ends in '/', so the endpoint name is
     * appended directly.
     */
    public void asyncGetSubMsgInfo(EgoAccount egoAccount, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
        param.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
        param.put("userId", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
        String url = wxsubMsgDomain+"typelist.json";
        asyncPostRequest(url, param, null, new HttpPostWebTokenCallback(egoAccount, url, param, new AccountSubMsgJsonInterpret(callback)));
    }

    /**
     * Subscribe and unsubscribe (next method) differ only in endpoint. A null id becomes the text
     * "null" through String.valueOf.
     */
    public void asyncSubscribeSubMsgConfig(EgoAccount egoAccount, Integer id, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
        param.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
        param.put("id", String.valueOf(id));
        String url = wxsubMsgDomain+"subscribe.json";
        asyncPostRequest(url, param, null, new HttpPostWebTokenCallback(egoAccount, url, param, new AccountSubMsgJsonInterpret(callback)));
    }

    public void asyncUnSubscribeSubMsgConfig(EgoAccount egoAccount, Integer id, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
        param.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
        param.put("id", String.valueOf(id));
        String url = wxsubMsgDomain+"unsubscribe.json";
        asyncPostRequest(url, param, null, new HttpPostWebTokenCallback(egoAccount, url, param, new AccountSubMsgJsonInterpret(callback)));
    }

    /**
     * Checks the account but hands only the contact list and callback to
     * AsyncGetMultiWWUserStatusByGroupTask on the pool. A rejected task is reported as code 13.
     */
    public void asyncContactOnlineInfo(EgoAccount egoAccount, List<String> contactId, IWxCallback callback) {
        WxLog.i("HttpChannel.api", "asyncContactOnlineInfo");
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }

        if (egoAccount.getID() == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount.getID() is null.");
            return;
        }

        try {
            mThreadPool.execute(new AsyncGetMultiWWUserStatusByGroupTask(contactId, callback));
        } catch (RejectedExecutionException e) {
            WxLog.w(TAG, "asyncContactOnlineInfo", e);
            if (callback != null) {
                callback.onError(13, "");
            }
        }
    }

    /**
     * userId and the token travel in the form map. The Base64 image string goes under "image" in
     * the separate map passed as the files argument. Both maps are also given to
     * HttpPostWebTokenCallback together with AccountUploadAvatarJsonInterpret.
     */
    public void setProfileAvatar(EgoAccount egoAccount, String imageBase64, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        String url = wxapiDomain + "api/profile/uploadAvatar.json?";
        String uid = egoAccount.getEgoId();
        Map<String, String> params = new HashMap<String, String>();
        uid = Base64Util.fetchEcodeLongUserId(uid);

        params.put("userId", uid);
        params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));

        Map<String, String> param = new HashMap<String, String>();
        param.put("image", imageBase64);
        asyncPostRequest(url, params, param, new HttpPostWebTokenCallback(egoAccount, url, params, param, new AccountUploadAvatarJsonInterpret(callback)));

        WxLog.i("HttpChannel.api", "setProfileAvatar");
    }

    /**
     * The profile setters from here to setContactVerify each build a small field map and send it
     * through updateProfile, which signs it.
     */
    public void setProfileNickName(EgoAccount egoAccount, String nickName, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("name", nickName);
        updateProfile(egoAccount, param, callback);
        WxLog.i("HttpChannel.api", "setProfileNickName");
    }

    public void setSignatures(EgoAccount egoAccount, String Signatures, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        Map<String, String> param = new HashMap<String, String>();

        //如果是个空字符串或者null，都需要清空，所以先判断
        if (TextUtils.isEmpty(Signatures) || TextUtils.isEmpty(Signatures.trim())) {
            // A whitespace-only value such as "  " also clears the signature. A non-blank value is
            // sent as given, without trimming.
            param.put("clear_signature", "1");
        } else {
            param.put("signature", Signatures);
        }

        updateProfile(egoAccount, param, callback);
        WxLog.i("HttpChannel.api", "setSignatures");
    }

    public void setGender(EgoAccount egoAccount, int gender, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        // 1 maps to the word for male, 0 to female, and any other value, such as -1 or 2, to the
        // word for undisclosed.
        if (gender == 1) {
            param.put("gender", "男");
        } else if (gender == 0) {
            param.put("gender", "女");
        } else {
            param.put("gender", "保密");
        }
        updateProfile(egoAccount, param, callback);
        WxLog.i("HttpChannel.api", "setGender");
    }

    public void setAddress(EgoAccount egoAccount, String country, String province, String city, String street, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        // Only non-empty parts are sent, and street goes under the key district. If all four are
        // empty the map stays empty, and only the signing fields reach the server.
        if (!TextUtils.isEmpty(country))
            param.put("country", country);
        if (!TextUtils.isEmpty(province))
            param.put("province", province);
        if (!TextUtils.isEmpty(city))
            param.put("city", city);
        if (!TextUtils.isEmpty(street))
            param.put("district", street);
        updateProfile(egoAccount, param, callback);
        WxLog.i("HttpChannel.api", "setAddress");

    }


    public void setProfileCardBackground(EgoAccount egoAccount, String cardBG, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("bg_image", cardBG);
        updateProfile(egoAccount, param, callback);
        WxLog.i("HttpChannel.api", "setProfileCardBackground");
    }

    public void setContactVerify(EgoAccount egoAccount, boolean verifyOn, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        // verify_flag is "1" when verification is on and "0" otherwise.
        param.put("verify_flag", verifyOn ? "1" : "0");
        updateProfile(egoAccount, param, callback);
        WxLog.i("HttpChannel.api", "setContactVerify");
    }

    /**
     * Shared path for the profile setters: it signs params through asyncPostSignRequest and posts
     * them to updateProfile.json. The caller's callback is wrapped only by
     * HttpPostSignWebTokenCallback, with no reply interpreter.
     */
    private void updateProfile(EgoAccount egoAccount, Map<String, String> params, IWxCallback result) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (result != null)
                result.onError(6, "egoAccount object is null.");
            return;
        }

        asyncPostSignRequest(egoAccount, wxapiDomain + "api/profile/updateProfile.json?", params, result);
    }

    /**
     * 获取最近会话（联系人或讨论组）列表
     */
    public void getLatestContacts(EgoAccount egoAccount, int count, long timeStamp, boolean getAllEntity, boolean useTcp, IWxCallback callback) {
        // The request goes through SocketChannel.getRecentContactList, with LatestContactCallback
        // handling the reply. flag packs two bits, 0x1 for getAllEntity and 0x2 for useTcp, so
        // both true gives 3 and neither gives 0.
        if (!isParamValid(egoAccount, callback, "getLatestContacts")) {
            return;
        }
        int flag = 0;
        LatestContactCallback contactCallback = new LatestContactCallback(egoAccount, sAppId, callback);
        if (useTcp) {
            flag |= 0x2;
        }

        if (getAllEntity) {
            flag |= 0x1;
        }

        SocketChannel.getInstance().getRecentContactList(egoAccount, timeStamp, count, flag, null, contactCallback);
        WxLog.i("HttpChannel.api", "getLatestContacts count=" + count + " version=" + timeStamp + " flag=" + flag);
    }

    /**
     * Check order matters. A null callback is tested first and only logged, since there is nothing
     * to report to. A null account or an empty id then reports code 6 to the callback. In DEBUG
     * builds each failure throws instead. Returns true only when all three checks pass.
     */
    private boolean isParamValid(EgoAccount egoAccount, IWxCallback result, String api) {
        if (result == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException(api + " callback is null");
            }
            WxLog.e(TAG, api + " callback is null");
            return false;
        }
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            WxLog.e(TAG, api + " egoAccount object is null");
            result.onError(6, "egoAccount object is null.");
            return false;
        }
        if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            WxLog.e(TAG, api + " egoAccount.getID() is empty");
            result.onError(6, "egoAccount.getID() is empty");
            return false;
        }
        return true;
    }

    /**
     * 批量获取最近会话联系人
     */
    public void getLatestContactMsgs(EgoAccount egoAccount, List<String> contactIds, IWxCallback result) {
        if (!isParamValid(egoAccount, result, "getLatestContactMsgs")) {
            return;
        }
        // request() on the callback object starts the fetch; the object carries the account, the
        // ids, the app type and the caller's callback.
        new LatestContactMsgCallback(egoAccount, contactIds, sAppId, result).request();
        WxLog.i("HttpChannel.api", "getLatestContactMsgs");
    }

    /**
     * Same guard pair as the sync methods, then OpenSyncStateCallback sends flag unchanged
     * together with the app type.
     */
    public void enableMessageCloudSync(EgoAccount egoAccount, IWxCallback callback, boolean flag) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null)
                callback.onError(6, "egoAccount object is null.");
            return;
        }
        if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null)
                callback.onError(6, "egoAccount.getID() is empty");
            return;
        }

        new OpenSyncStateCallback(egoAccount, sAppId, flag, callback).request();
        WxLog.i("HttpChannel.api", "enableMessageCloudSync");
    }

    /**
     * The tribe sync methods below pass every argument to the delegate. When it is null they
     * return without calling the callback.
     */
    public void syncTribeMessages(EgoAccount egoAccount, long tribeId, long start, long end, int count, String sid, boolean reverse, IWxCallback callback) {
        if (ixTribeHttpChannel != null) {
            ixTribeHttpChannel.syncTribeMessages(egoAccount, tribeId, start, end, count, sid, reverse, callback);
        }
    }

    public void syncTribeAtMessage(EgoAccount egoAccount, long tribeId, long startTime, long endTime, int count, String sid, boolean left, IWxCallback callback) {
        if (ixTribeHttpChannel != null) {
            ixTribeHttpChannel.syncTribeAtMessage(egoAccount, tribeId, startTime, endTime, count, sid, left, callback);
        }
    }

    public void syncTribeContextMessage(EgoAccount egoAccount, long tribeId, long fromId, String sid, long aheadFromId, int msgCount, int aheadCount, boolean resetReadFlag, IWxCallback callback) {
        if (ixTribeHttpChannel != null) {
            ixTribeHttpChannel.syncTribeContextMessage(egoAccount, tribeId, fromId, sid, aheadFromId, msgCount, aheadCount, resetReadFlag, callback);
        }
    }

    public void syncTribeAtMsgUnReadCount(EgoAccount egoAccount, IWxCallback callback, long firstFetchTime, List<List<Object>> tribeList) {
        if (ixTribeHttpChannel != null) {
            ixTribeHttpChannel.syncTribeAtMsgUnReadCount(egoAccount, callback, firstFetchTime, tribeList);
        }
    }

    public void syncTribeAtMsgReadUnReadList(EgoAccount egoAccount, IWxCallback callback, long tribeId, String msgId, String parameter) {
        if (ixTribeHttpChannel != null) {
            ixTribeHttpChannel.syncTribeAtMsgReadUnReadList(egoAccount, callback, tribeId, msgId, parameter);
        }
    }

    /**
     * Returns the app type stored by initStatic, or 0 before it runs.
     */
    public static int getsAppId() {
        return sAppId;
    }

    /**
     * Checks the account and its id, then starts a SyncP2PMessageCallback request carrying the
     * target, cursor, count, session id and the first-request and last-request flags.
     */
    public void syncP2PMessages(EgoAccount egoAccount, String targetId, long cursor, long start, int count, String sid, boolean isFirstRequest, boolean isLastRequest, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
            return;
        }
        new SyncP2PMessageCallback(egoAccount, sAppId, callback, targetId, cursor, 0L, count, sid, isFirstRequest, isLastRequest).request();
        WxLog.i("HttpChannel.api", "syncP2PMessages");
    }

    public void syncP2PMessagesReadFlag(EgoAccount account, List<IMsg> messageList, String longId, IWxCallback callback) {
        new SyncP2PMessageReadFlagCallback(account, messageList, sAppId, longId, callback).request();
    }

    /**
     * Same guard pair as syncP2PMessages, then SyncOpenIMProfileCallback requests profiles for the
     * given contacts.
     */
    public void syncOpenIMProfiles(EgoAccount egoAccount, List<String> contacts, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
            return;
        }
        new SyncOpenIMProfileCallback(egoAccount, sAppId, contacts, callback).request();
        WxLog.i("HttpChannel.api", "syncOpenIMProfile");
    }

    /**
     * isTribe, the cursor, start, count and session id are passed to SyncGroupMessageCallback,
     * which performs the request.
     */
    public void syncGroupMessages(EgoAccount egoAccount, boolean isTribe, String targetId, long cursor, long start, int count, String sid, boolean isLastRequest, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
            return;
        }
        new SyncGroupMessageCallback(egoAccount, isTribe, sAppId, callback, targetId, cursor, start, count, sid, isLastRequest).request();
        WxLog.i("HttpChannel.api", "syncP2PMessages");

    }

    /**
     * params (string keys to Long values) and count go unchanged to
     * SyncP2PBatchRecentMessageCallback, which makes one batched request.
     */
    public void syncBatchP2PMessages(EgoAccount egoAccount, Map<String, Long> params, int count, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
            return;
        }
        new SyncP2PBatchRecentMessageCallback(egoAccount, params, sAppId, count, callback).request();
        WxLog.i("HttpChannel.api", "syncBatchP2PMessages");
    }

    /**
     * Unsigned post of a user setting, with settingKey receiveWwPcOL and a value of "1" or "0".
     * The null guard here throws WXRuntimeException in DEBUG and reports code -1 otherwise. Local
     * state changes only on success, so a failed request leaves both the account flag and the
     * notification manager unchanged.
     */
    public void setNotifyMsgWhenPCOnline(final EgoAccount egoAccount, final boolean receiveFlag, final IWxCallback result) {
        if(egoAccount == null){
            if(IMChannel.DEBUG){
                throw new WXRuntimeException("egoAccount in setNotifyMsgWhenPCOnline is null!");
            }
            if(result != null){
                result.onError(-1, "egoAccount in setNotifyMsgWhenPCOnline is null!");
            }
            return;
        }

        String url = getWxapiDomain() + "api/user/updateSetting.json?";
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
        param.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
        param.put("settingKey", "receiveWwPcOL");
        param.put("settingValue", String.valueOf(receiveFlag? 1:0));

        HttpPostWebTokenCallback createPostSignRequest = new HttpPostWebTokenCallback(egoAccount, url, param,
                new IWxCallback() {
                    @Override
                    public void onSuccess(Object... results) {
                        WxLog.d(TAG, "setNotifyMsgWhenPCOnline:"+receiveFlag+", onSuccess");

                        // The account flag and the notification manager are updated before the
                        // caller's onSuccess, so the caller already sees the new value. Results
                        // are then forwarded as received.
                        egoAccount.setNotifyMsgWhenPCWWOnline(receiveFlag);
                        //同时更新本地设置
                        MessageNotificationManager.getInstance().setReceive(receiveFlag);

                        if (result != null) {
                            result.onSuccess(results);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (result != null) {
                            result.onProgress(progress);
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        WxLog.d(TAG, "setNotifyMsgWhenPCOnline:"+receiveFlag+", onError");

                        if (result != null) {
                            result.onError(code, info);
                        }
                    }
                });
        // Queued through getInstance rather than this. With the usual singleton these are the same
        // object, but after recycle the request uses the newer instance's pool.
        HttpChannel.getInstance().asyncPostRequest(url, param, createPostSignRequest);
    }

    /**
     * Same pattern with settingKey pushWwPcOL; on success only the account's push flag changes.
     * egoAccount must be non-null, because it is read at once to build userId.
     */
    public void setPushMsgWhenPCOnline(final EgoAccount egoAccount, final boolean pushFlag,  final IWxCallback result) {
        String url = getWxapiDomain() + "api/user/updateSetting.json?";
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
        param.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
        param.put("settingKey", "pushWwPcOL");
        param.put("settingValue", String.valueOf(pushFlag? 1:0));
        HttpPostWebTokenCallback createPostSignRequest = new HttpPostWebTokenCallback(egoAccount, url, param, new IWxCallback() {
            @Override
            public void onSuccess(Object... results) {
                egoAccount.setPushMsgWhenPCWWOnline(pushFlag);

                if (result != null) {
                    result.onSuccess(results);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (result != null) {
                    result.onProgress(progress);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (result != null) {
                    result.onError(code, info);
                }
            }
        });
        HttpChannel.getInstance().asyncPostRequest(url, param, createPostSignRequest);
    }

    /**
     * 需要签名的,调用此方法
     */
    public void asyncPostSignRequest(EgoAccount egoAccount, String url, Map<String, String> param, IWxCallback result) {
        // invoke changes param in place, adding ver, appKey, user_id and appId, so param must be a
        // mutable map. The signed map and its HttpPostSignWebTokenCallback wrapper are then queued
        // with no file map.
        CreatePostSingRequest createPostSignRequest = new CreatePostSingRequest(egoAccount, url, param, result).invoke();
        asyncPostRequestImpl(url, createPostSignRequest.getResultParam(), null, createPostSignRequest.getWxCallback());
    }

    /**
     * 需要签名的, 同步调用此方法, 在非ui线程调用
     */
    public void syncPostSignRequest(EgoAccount egoAccount, String url, Map<String, String> param, IWxCallback result) {
        // Same signing as asyncPostSignRequest, but HttpRequestPost.execute runs on the calling
        // thread, so this returns only after the request has run.
        CreatePostSingRequest createPostSignRequest = new CreatePostSingRequest(egoAccount, url, param, result).invoke();
        syncPostRequest(url, createPostSignRequest.getResultParam(), null, createPostSignRequest.getWxCallback());
    }

    /**
     * 需要签名的
     */
    public void asyncGetSignRequest(EgoAccount egoAccount, String url, Map<String, String> param, IWxCallback callback) {
        // Fills the signing fields itself instead of using CreatePostSingRequest. user_id here is
        // the raw getEgoId value, not the fetchEcodeLongUserId form used by the post path, and the
        // signed map is sent as a GET on the pool.
        param.put("ver", IMChannel.getIMVersion());
        param.put("appKey", "YOUR_APP_KEY");
        param.put("user_id", egoAccount.getEgoId());
        param.put("appId", HttpRequest.getAppType() + "");
        Map<String, String> paramMap = WXUtil.getSignedHttpParam(egoAccount, param);
        if (IMChannel.DEBUG) {
            WxLog.d(TAG, paramMap.toString());
        }
        // The GET is wrapped in HttpPostSignWebTokenCallback, which is given the url and the
        // signed map.
        asyncGetRequest(url, paramMap, new HttpPostSignWebTokenCallback(egoAccount, url, paramMap, callback));
    }

    /**
     * 需要签名的
     * 同步方式, 在后台线程调用
     */
    public byte[] syncGetSignRequest(EgoAccount egoAccount, String url, Map<String, String> param, IWxCallback callback) {
        // Writes the app type under both app_id and appId before signing. The signed map is then
        // sent with the synchronous post helper, and its raw bytes are returned.
        param.put("ver", IMChannel.getIMVersion());
        param.put("appKey", "YOUR_APP_KEY");
        param.put("user_id", egoAccount.getEgoId());
        param.put("app_id", HttpRequest.getAppType() + "");
        param.put("appId", HttpRequest.getAppType() + "");
        Map<String, String> paramMap = WXUtil.getSignedHttpParam(egoAccount, param);
        if (IMChannel.DEBUG) {
            WxLog.d(TAG, paramMap.toString());
        }
        return syncPostRequest(url, paramMap);
    }

    /**
     * 不需要签名的
     */
    public void asyncPostRequest(String url, Map<String, String> params, IWxCallback callback) {
        // The unsigned variants pass the caller's map and callback straight to the pool, adding no
        // token or signing fields.
        asyncPostRequestImpl(url, params, null, callback);
    }

    /**
     * 不需要签名的
     */
    public void asyncPostRequest(String url, Map<String, String> params, Map<String, String> files, IWxCallback callback) {
        asyncPostRequestImpl(url, params, files, callback);
    }

    /**
     * Single queueing point for posts: each call becomes one HttpRequestPost task on the pool. If
     * the pool rejects the task, a non-null callback receives code 13.
     */
    private void asyncPostRequestImpl(String url, Map<String, String> params, Map<String, String> files, IWxCallback callback) {
        try {
            mThreadPool.execute(new HttpRequestPost(params, files, callback, url));
        } catch (RejectedExecutionException e) {
            WxLog.w("HttpChannel", "asyncPostRequest", e);
            if (callback != null) {
                callback.onError(13, "RejectedExecutionException");
            }
        }
    }

    /**
     * 分片上传文件使用同一种机制
     *
     * @param url      要post到的地址
     * @param params   post的参数
     * @param file     上传的文件
     * @param position 当前是上传的第几片
     */
    public boolean asyncChunkUploadFile(final EgoAccount egoAccount, final String url, final Map<String, String> params, final File file, final ChunkPosition position, final IWxCallback callback) {
        // callback must be non-null, because a missing file calls its onError(6) directly and
        // returns false. The existence check runs on the caller's thread and the upload runs on
        // the pool, so true only means the task was queued.
        if (!file.exists()) {
            callback.onError(6, "file not exist, please check!");
            return false;
        }
        final FileChunkUpload fileUpload = new FileChunkUpload(egoAccount, url, file, params, position, callback);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                fileUpload.upload();
            }
        });
        return true;
    }

    /**
     * 文件上传（同步方法）
     */
    public boolean syncChunkUploadFile(EgoAccount egoAccount, String url,
              Map<String, String> params,File file,ChunkPosition position,
              IWxCallback callback) {

        // Same check, but the upload runs on the calling thread. true is returned after upload()
        // returns, whatever the upload's outcome.
        if (!file.exists()) {
            callback.onError(6, "file not exist, please check!");
            return false;
        }

        new FileChunkUpload(egoAccount, url, file, params, position, callback).upload();

        return true;
    }
    /**
     * Chunked upload of a message file to the chunk-upload domain. Unlike uploadFile, the guards
     * call result.onError without a null check, so result is required. Returns false when a guard
     * fails or the file is missing, and true once the chunk task is queued.
     */
    public boolean uploadChunkFile(EgoAccount egoAccount, String receiver,
                                   IMsg message, boolean multiChat, ChunkPosition position, final IWxCallback result) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            result.onError(6, "egoAccount object is null.");
            WxLog.w("HttpChannel.api", "egoAccount object is null.");
            return false;
        }
        if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty.");
            }
            result.onError(6, "egoAccount.getID() is empty.");
            WxLog.w("HttpChannel.api", "egoAccount.getID() is empty.");
            return false;
        }
        if (TextUtils.isEmpty(receiver)) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("receiveId is empty.");
            }
            result.onError(6, "receiveId is empty.");
            WxLog.w("HttpChannel.api", "receiveId is empty.");
            return false;
        }

        if (message == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("message is null");
            }
            result.onError(6, "message is null");
            WxLog.w("HttpChannel.api", "message is null");
            return false;
        }

        if (TextUtils.isEmpty(message.getContent())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("message content is empty");
            }
            result.onError(6, "message content is empty");
            WxLog.w("HttpChannel.api", "message content is empty");
            return false;
        }

        Map<String, String> param = new HashMap<String, String>();
        // uid uses fetchEcodeLongUserId rather than the Base64 path of the other uploadFile, and
        // biztype is a fixed tag.
        String encodeUid = Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId());
        param.put("uid", encodeUid);
        param.put("biztype", "WX_S");
        String filePath = message.getContent();
        File file = new File(filePath);
        // The factory picks a creator by subtype. It builds args from the account, the converted
        // receiver id, the message and the chat kind, and the result is stored as its string form.
        param.put("args", ChunkUploadArgFactory.fetchArgCreator(message.getSubType())
            .createArgs(egoAccount, Base64Util.fetchEcodeLongUserId(receiver), message, multiChat).toString());

        if (message instanceof IImageMsg) {
            // Image messages may get extra fields for original-image uploads. This must happen
            // before param is handed to the callbacks below, which hold this same map.
            OriginalImageRelatedBasicProcesser.uploadFileAddParamIfIsOriginalImage((IImageMsg) message, param);
        }
        // JsonChunkUploadCallback parses replies for result. UploadChunkFileCallbackWithRetry
        // wraps it and holds the same domain, file, params and position that are passed to
        // asyncChunkUploadFile.
        IWxCallback cb = new UploadChunkFileCallbackWithRetry(egoAccount, fileChunkUploadDomain, file, param, position, new JsonChunkUploadCallback(result));
        WxLog.i("HttpChannel.api", "uploadChunkFile");
        return asyncChunkUploadFile(egoAccount, fileChunkUploadDomain, param, file, position, cb);
    }

    /**
     * Hands the video upload to ShortVideoProtocalProcesser and returns its controller unchanged.
     */
    public WantuFileChunkUpload.VideoUploadController uploadVideoToWantuCDN(EgoAccount egoAccount, IVideoMsg videoMsg, IWxCallback wxCallback, int quality) {
        return ShortVideoProtocalProcesser.uploadShortVideo(egoAccount, videoMsg, wxCallback, quality);
    }

    /**
     * 同步，在后台线程调用
     */
    public void syncPostRequest(String url, Map<String, String> params, Map<String, String> files, IWxCallback result) {
        // Blocks the calling thread in execute; the result callback is handed to HttpRequestPost
        // together with both maps.
        HttpRequestPost httpPostWebTokenCallback = new HttpRequestPost(params, files, result, url);
        httpPostWebTokenCallback.execute();
        WxLog.d(TAG, "syncPostRequest");
    }

    /**
     * 同步，在后台线程调用
     */
    public byte[] syncPostRequest(String url, Map<String, String> params) {
        WxLog.d(TAG, "syncPostRequest");
        // Callback-free variant that returns the raw response bytes from execute.
        return new HttpRequestPost(params, url).execute();
    }

    public void asyncGetRequest(String url, final IWxCallback result) {
        asyncGetRequest(url, null, result);
    }

    /**
     * Recreates the pool lazily: if mThreadPool is null, it throws IllegalStateException in DEBUG
     * and otherwise runs init. If the pool is still null, result gets code 0 with an empty
     * message. Any Throwable, including a rejected task, is caught and only logged, so the
     * callback is not told in that case.
     */
    public void asyncGetRequest(String url, Map<String, String> params, final IWxCallback result) {
        try {
            if (mThreadPool == null) {
                if (IMChannel.DEBUG) {
                    throw new IllegalStateException("not call init");
                }
                init();
            }
            if (mThreadPool == null) {
                if (result != null) {
                    result.onError(0, "");
                }

                return;
            }

            mThreadPool.execute(new HttpRequestGet(url, params, result));
        } catch (Throwable e) {
            WxLog.w(TAG, "asyncGetRequest", e);
        }
    }

    public byte[] syncGetRequest(String url, final IWxCallback callback) {
        // Synchronous GET on the calling thread that returns the raw bytes from requestResource;
        // the callback goes to HttpRequestGet.
        return new HttpRequestGet(url, callback).requestResource();
    }

    /**
     * Sends a QR-code GET with uid and userId both set to the raw getEgoId value, plus ver, an
     * optional logo and from. The default host is replaced by the online host only when the
     * environment value from IMChannel.getDomain is 0. egoAccount must be non-null.
     */
    public void generateMyQRCode(final EgoAccount egoAccount, String customHead, String from, final IWxCallback result) {
        StringBuilder url = new StringBuilder("http://10.235.175.39/gen?");
        int environmentValue = IMChannel.getDomain(IMChannel.getApplication()).getValue();
        if (environmentValue == 0) { //线上
            url = new StringBuilder("http://qr-service.example/gen?");
        }

        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", egoAccount.getEgoId());
        params.put("userId", egoAccount.getEgoId());
        params.put("ver", IMChannel.getIMVersion());
        if (!TextUtils.isEmpty(customHead)) {
            params.put("logo", customHead);
        }
        params.put("from", from);
        HttpChannel.getInstance().asyncGetRequest(url.toString(), params, new HttpGetWebTokenCallback(egoAccount, url.toString(), params, result));
    }

    /**
     * 这里的toId是AppKey加上user_id
     */
    public void asyncRedirectChildAccount(String fromId, String toId, Map<String, String> params, IWxCallback callback) {
        // Prefixes both ids with what AccountUtils derives from the app id; for prefix P, ids "a"
        // and "b" become "Pa" and "Pb". The interpreter is told to pre-handle the reply.
        asyncRedirectChildAccountImpl(AccountUtils.getPrefixFromAppid(IMChannel.getAppId()) + fromId,
                AccountUtils.getPrefixFromAppid(IMChannel.getAppId()) + toId, params, true, callback);
    }

    /**
     * 这里的toId是长user_id
     */
    public void asyncRedirectChildAccountForLongUserId(String fromId, String toId, Map<String, String> params, IWxCallback callback) {
        // Ids are used as given, and pre-handling is turned off.
        asyncRedirectChildAccountImpl(fromId, toId, params, false, callback);
    }

    /**
     * @param isPreHandle 短号转长ID
     */
    private void asyncRedirectChildAccountImpl(String fromId, String toId, Map<String, String> params,
        boolean isPreHandle, IWxCallback callback) {
        // An empty id or a null callback makes the call a silent no-op. Any exception while
        // building the url or queueing it reports code 0 with an empty message.
        if (!TextUtils.isEmpty(fromId) && !TextUtils.isEmpty(toId) && callback != null) {
            ChildAccountRedirectJsonInterpret childAccountRedirectJsonInterpret = new ChildAccountRedirectJsonInterpret(callback, isPreHandle);
            StringBuilder url = new StringBuilder();
            try {
                // The base is a fixed string, not the conversationNetworkSplit field. Both ids are
                // URL-encoded as UTF-8, and appendParams adds any extra params after them.
                url.append("https://presence.example/getRealCid.aw?").append("charset=").append("utf-8").append("&fromId=").append(URLEncoder.encode(fromId, "UTF-8")).append("&toId=").append(URLEncoder.encode(toId, "UTF-8"));
                if (params != null) {
                    url = new StringBuilder(HttpChannel.appendParams(url.toString(), params));
                }
                if(IMChannel.DEBUG){
                    WxLog.d(TAG, "asyncRedirectChildAccount url=" + url.toString());
                }
                asyncGetRequest(url.toString(), childAccountRedirectJsonInterpret);
            } catch (Exception e) {
                callback.onError(0, "");
            }

        }
    }

    /**
     * 这里的toId是AppKey加上user_id
     */
    public void asyncNewRedirectChildAccount(String fromId, String toId, Map<String, String> params, IWxCallback callback) {
        // Same flow as asyncRedirectChildAccountImpl, but the base is sBypassDomain, the ids are
        // used as given and ChildAccountRedirectNewJsonInterpret parses the reply. In the sandbox
        // environment initDomain leaves sBypassDomain unset, so the url begins with its earlier
        // value, or the text "null" if none was set.
        if (!TextUtils.isEmpty(fromId) && !TextUtils.isEmpty(toId) && callback != null) {
            ChildAccountRedirectNewJsonInterpret childAccountRedirectJsonInterpret = new ChildAccountRedirectNewJsonInterpret(callback);
            StringBuilder url = new StringBuilder();
            try {
                url.append(sBypassDomain).append("charset=").append("utf-8").append("&fromId=").append(URLEncoder.encode(fromId, "UTF-8")).append("&toId=").append(URLEncoder.encode(toId, "UTF-8"));
                if (params != null) {
                    url = new StringBuilder(HttpChannel.appendParams(url.toString(), params));
                }
                if(IMChannel.DEBUG){
                    WxLog.d(TAG, "asyncRedirectChildAccountNew url=" + url.toString());
                }
                asyncGetRequest(url.toString(), childAccountRedirectJsonInterpret);
            } catch (Exception e) {
                callback.onError(0, "");
            }

        }
    }

    /**
     * Adds '?' only when the url is non-empty, params is non-null and no '?' exists. It then
     * appends "&key=value" for each entry with a non-empty value; values are URL-encoded as UTF-8
     * but keys are not. For example, "a/p" with {x="1 2"} gives "a/p?&x=1+2", and "a/p?k=v" with
     * {y=""} stays unchanged. Entry order follows the map's iteration order.
     */
    private static String appendParams(String url, Map<String, String> params) {
        StringBuilder tmpUrl = new StringBuilder(url);
        if (tmpUrl.length() > 0 && params != null && tmpUrl.toString().indexOf("?") == -1) {
            tmpUrl.append("?");
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey();

                if (!TextUtils.isEmpty(value)) {
                    try {
                        //参数值做一次url encode
                        tmpUrl.append("&").append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return tmpUrl.toString();
    }

    /**
     * 同步方式, 在后台线程调用
     * 获取资源文件，像js png等
     */
    public byte[] syncRequestResource(String url) {

        // Synchronous GET with no params or callback that returns the raw bytes.
        return new HttpRequestGet(url).requestResource();
    }

    /**
     * The private setters below only rewrite fields that initDomain also assigns. The getters
     * return the current value, which is null before initialization.
     */
    private static void setCloudBaseUrl(String cloudBaseUrl) {
        CloudBaseUrl = cloudBaseUrl;
    }

    public static String getCloudBaseUrl() {
        return CloudBaseUrl;
    }

    private static void setTribeMediaDomain(String tribeMediaDomain) {
        HttpChannel.tribeMediaDomain = tribeMediaDomain;
    }

    private static void setWxapiDomain(String wxapiDomain) {
        HttpChannel.wxapiDomain = wxapiDomain;
    }

    private static void setWxopsDomain(String wxopsDomain) {
        HttpChannel.wxopsDomain = wxopsDomain;
    }

    private static void setPluginImDomain(String pluginImDomain) {
        HttpChannel.pluginImDomain = pluginImDomain;
    }

    public static String getPluginImDomain() {
        return pluginImDomain;
    }

    public static String getWxapiDomain() {
        return wxapiDomain;
    }

    private static void setConfigeFileUrl(String configeFileUrl) {
        HttpChannel.configeFileUrl = configeFileUrl;
    }

    public static String getTribeMediaDomain() {
        return tribeMediaDomain;
    }

    public static String getTargetVersionUrl() {
        return targetVersionUrl;
    }

    private static void setTargetVersionUrl(String targetVersionUrl) {
        HttpChannel.targetVersionUrl = targetVersionUrl;
    }

    public static String getHotpatchUrl() {
        return hotpatchUrl;
    }

    private static void setHotpatchUrl(String hotpatchUrl) {
        HttpChannel.hotpatchUrl = hotpatchUrl;
    }

    public static String getMtopUrl() {
        return mtopUrl;
    }

    private static void setMtopUrl(String mtopUrl) {
        HttpChannel.mtopUrl = mtopUrl;
    }

    public static String getUserStatusUrl() {
        return userStatusUrl;
    }

    private static void setUserStatusUrl(String userStatusUrl) {
        HttpChannel.userStatusUrl = userStatusUrl;
    }

    public static String getWxopsDomain() {
        return wxopsDomain;
    }

    public static String getMyTaobaoUrl() {
        return myTaobaoUrl;
    }

    private static void setMyTaobaoUrl(String myTaobaoUrl) {
        HttpChannel.myTaobaoUrl = myTaobaoUrl;
    }


    public static String getShopUrl() {
        return shopUrl;
    }

    private static void setShopUrl(String shopUrl) {
        HttpChannel.shopUrl = shopUrl;
    }

    private static void setOrderDetailUrl(String orderDetailUrl) {
        HttpChannel.orderDetailUrl = orderDetailUrl;
    }

    public static String getWxConfigURL() {
        return wxConfigURL;
    }

    public static String getPublicItemSearchURL() {
        return publicItemSearchURL;
    }

    public static String getPublicMsgDetailURL() {
        return publicMsgDetailURL;
    }
    /**
     * Protected, so only this package or subclasses change the mode; the volatile field makes the
     * change visible to later reads on any thread.
     */
    protected void setCommuType(WXType.WXCommuType mCommuType) {
        this.mCommuType = mCommuType;
    }

    public WXType.WXCommuType getCommuType() {
        return mCommuType;
    }

    public static String getWxAddrBookDomain() {
        return wxAddrBookDomain;
    }

    public static String getTaobaoLoginDomain() {
        return taobaoLoginDomain;
    }

    private static void setTaobaoLoginDomain(String taobaoLoginDomain) {
        HttpChannel.taobaoLoginDomain = taobaoLoginDomain;
    }

    public static String getLogisticsDomain() {
        return logisticsDomain;
    }

    private static void setLogisticsDomain(String logisticsDomain) {
        HttpChannel.logisticsDomain = logisticsDomain;
    }

    public static String getAppKey() {
        return appKey;
    }

    private static void setAppKey(String appKey) {
        HttpChannel.appKey = appKey;
    }

    public static String getImageDomain() {
        return sImageDomain;
    }

    private static void setImageDomain(String imageDomain) {
        sImageDomain = imageDomain;
    }

    public static String getFileChunkUploadDomain() {
        return fileChunkUploadDomain;
    }

    private static void setFileChunkUploadDomain(String fileChunkUploadDomain) {
        HttpChannel.fileChunkUploadDomain = fileChunkUploadDomain;
    }

    private static void setGameUrl(String gameUrl) {
        sGameUrl = gameUrl;
    }

    public static String getGameUrl() {
        return sGameUrl;
    }

    /**
     * Synchronous GET on the calling thread that returns the response as text from
     * simpleHttpRequest.
     */
    public String simpleHttpGetRequest(String url) {
        String response;
        response = new HttpRequestGet(url).simpleHttpRequest();
        return response;
    }

    private static void setWxSubMsgDomain(String wxSubMsgDomain) {
        wxsubMsgDomain = wxSubMsgDomain;
    }

    public static String getOpenImEnableDomain() {
        return sOpenImEnableDomain;
    }

    public static String getOpenImPrefixDomain() {
        return sOpenIMPrefixDomain;
    }

    /**
     * Public override of the value initDomain set. setEServiceContactGroupId appends "fromId="
     * directly to it, so a replacement must end in '?' or '&' for the query to stay well formed.
     */
    public static void setConversationNetworkSplitDomain(String domain) {
        conversationNetworkSplit = domain;
    }

    public static String getConversationNetworkSplitDomain() {
        return conversationNetworkSplit;
    }

    public static String getChatDomain() {
        return sChat;
    }

    public static String getAnnoyDomain() {
        return sAnnoyDomain;
    }

    /**
     * Signed post of the current id and the IM version, together with the web token. user_id is
     * set here and again by invoke to the same converted id, and the version is sent under
     * "version" in addition to invoke's "ver".
     */
    public void asyncUploadClientInfo(EgoAccount egoAccount, IWxCallback result) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (result != null) {
                result.onError(6, "egoAccount object is null.");
            }
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(USER_NICK, Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
        params.put(VERSION_3, IMChannel.getIMVersion());
        params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
        asyncPostSignRequest(egoAccount, getWxapiDomain() + "api/user/uploadClientInfo.json", params, result);
    }

    /**
     * 设置上传文件相关参数
     */
    public void uploadFile(EgoAccount egoAccount, String filePath, IWxCallback callback, ChunkPosition position) {
        // Signed file upload to the image domain's uploadFile endpoint. A missing file also fails
        // the size check, because File.length returns 0 for it, and reports -1 with a localized
        // message followed by the size.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        File file = new File(filePath);
        long fileSize = file.length();
        if (fileSize <= 0) {
            if (callback != null) {
                callback.onError(-1, SysUtil.getApplication().getString(R.string.wxsdk_file_length_illegal) + fileSize);
            }
            return;
        }
        int length = filePath.length();
        // The MIME field is the text after the last '.': "/s/a.jpg" gives "jpg". A path with no
        // '.' gives the whole path, because lastIndexOf returns -1.
        String suffix = filePath.substring(filePath.lastIndexOf(".") + 1, length);
        Map<String, String> header = new HashMap<String, String>();
        header.put("appId", HttpRequest.getAppType() + "");
        // uid here is Base64Util.encode of the id, not the fetchEcodeLongUserId form used in most
        // other requests; type is fixed at "1".
        header.put("uid", Base64Util.encode(egoAccount.getEgoId()));
        header.put("type", "1");
        header.put("mimetype", suffix);
        header.put("mediaSize", String.valueOf(fileSize));

        Map<String, String> fileParams = new HashMap<String, String>();

        // Only the header map is signed; the file map holding file_data is passed beside it,
        // unsigned.
        Map<String, String> signedPostParam = WXUtil.getSignedHttpParam(egoAccount, header);
        fileParams.put("file_data", filePath);
        String url = sImageDomain + "api/file/uploadFile.json";
        asyncPostRequestImpl(url, signedPostParam, fileParams, new HttpPostSignWebTokenCallback(egoAccount, url, signedPostParam, callback));
    }

    /**
     * 上报路径，设备等信息
     */
    public void initTrackInfo(String uid, IWxCallback callback) {
        // os is "Android " plus the release, for example "Android 9", and device is the brand. The
        // remaining fields are sent as empty strings, and no account or token is involved.
        String os = "Android " + Build.VERSION.RELEASE;
        String channel = Build.BRAND;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("os", os);
        params.put("device", channel);
        params.put("browser", "");
        params.put("referer_url", "");
        params.put("referer_keyword", "");
        params.put("from_channel", "");
        params.put("extra_ui", "");
        params.put("extra_param", "");
        asyncPostRequest(TrackDomain + "init", params, callback);
    }

    /**
     * 更新路径
     */
    public void updateExtraInfo(String uid, String extraJson, String targetUid, IWxCallback callback) {

        // Posts uid, the extra JSON and the target uid to the updateinfo action; none of the
        // values are checked.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("extra_ui", extraJson);
        params.put("extra_param", targetUid);
        asyncPostRequest(TrackDomain + "updateinfo", params, callback);
    }

    /**
     * 添加事件track，使用异步线程上报
     */
    public void addTrack(Map<String, String> params, IWxCallback callback) {
        // Writes two empty referer fields into the caller's map before posting, so params must be
        // mutable, and the caller's map is changed.
        params.put("referer_url", "");
        params.put("referer_keyword", "");
        asyncPostRequest(TrackDomain + "addtrack", params, callback);
    }

    /**
     * 上报展现信息
     */
    public void reportTrackTime(Map<String, String> params, IWxCallback callback) {
        asyncPostRequest(TrackDomain + "reporttracktime", params, callback);
    }

    public static void setQRCodeDomain(String domain) {
        qrCodeDomain = domain;
    }

    public static String getQrCodeDomain() {
        return qrCodeDomain;
    }

    /**
     * @return TCMS config url
     */
    public static String getTCMSConfigURL() {
        // Returns a fixed value regardless of the environment chosen in initDomain.
        return "http://static-files.example/wxfiles/tcmsconfig.json";
    }

    /**
     * 绑定客服ID和工作组ID
     * @param accountId 当前账号ID
     * @param visitorId 客服ID
     * @param groupId 工作组ID
     * @param wxCallback 客服ID就是toID，需要拼上“cntaobao”前缀
     */
    public void setEServiceContactGroupId(final String accountId, String visitorId, long groupId, final IWxCallback wxCallback) {

        // Builds a GET on the conversation-split base, whose initDomain values end in '&'. For
        // account "a", visitor "9" and group 7 this appends "fromId=a&toId=" plus the prefixed
        // visitor id, then "&groupId=7". The one-argument URLEncoder.encode uses the platform
        // default charset. On success the caller's onSuccess is called with no results, and
        // progress is dropped.
        StringBuilder url = new StringBuilder(getConversationNetworkSplitDomain())
                .append("fromId=").append(URLEncoder.encode(accountId)).append("&toId=").append(URLEncoder.encode("cntaobao" + visitorId)).append("&groupId=").append(groupId);
        HttpChannel.getInstance().asyncGetRequest(url.toString(), null, new IWxCallback() {
            @Override
            public void onSuccess(Object... results) {
                if (wxCallback != null) {
                    wxCallback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String info) {
                if (wxCallback != null) {
                    wxCallback.onError(code, info);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * 删除最近联系人
     */
    public void delLatestShopContact(EgoAccount egoAccount, String contactId, IWxCallback callback) {
        // Same account and id guards as the sync methods, then DelLatestShopContactCallback sends
        // the delete request for contactId.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
            return;
        }
        new DelLatestShopContactCallback(egoAccount, contactId, sAppId, callback).request();
        WxLog.i("HttpChannel.api", "delLatestShopContact");
    }

    /**
     * Builds a signed parameter set and its callback wrapper in one step. invoke must run before
     * the getters, which return null until then. It writes ver, a fixed appKey, the converted
     * user_id and appId into the caller's map, signs it with WXUtil.getSignedHttpParam, and wraps
     * the callback in an HttpPostSignWebTokenCallback holding the signed map. egoAccount must be
     * non-null, because its id is read at once.
     */
    private class CreatePostSingRequest {
        private EgoAccount egoAccount;
        private String url;
        private Map<String, String> params;
        private IWxCallback callback;
        private Map<String, String> resultParam;
        private IWxCallback wxCallback;

        public CreatePostSingRequest(EgoAccount egoAccount, String url, Map<String, String> params, IWxCallback callback) {
            this.egoAccount = egoAccount;
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        public Map<String, String> getResultParam() {
            return resultParam;
        }

        public IWxCallback getWxCallback() {
            return wxCallback;
        }

        public CreatePostSingRequest invoke() {
            params.put("ver", IMChannel.getIMVersion());
            params.put("appKey", "YOUR_APP_KEY");
            String longUserId = Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId());
            params.put("user_id", longUserId);
            params.put("appId", HttpRequest.getAppType() + "");
            resultParam = WXUtil.getSignedHttpParam(egoAccount, params);
            if (IMChannel.DEBUG) {
                WxLog.d(TAG,resultParam.toString());
            }
            wxCallback = new HttpPostSignWebTokenCallback(egoAccount, url, resultParam, callback);

            return this;
        }
    }



    /**
     * Prepares an ISV download. invoke reports an empty url as code 6 (throwing in DEBUG) and sets
     * the flag that is() returns. Otherwise it makes sure the url has a '?' and builds an ordered
     * map holding only ISV. When the url is empty, params stays null.
     */
    private class DownloadFileInfo {
        private String url;
        private Map<String, String> params;
        private String isv;
        private IWxCallback listener;

        private boolean myResult;

        public DownloadFileInfo(String url, String isv, IWxCallback listener) {
            this.url = url;
            this.isv = isv;
            this.listener = listener;
        }

        boolean is() {
            return myResult;
        }

        public String getUrl() {
            return url;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public DownloadFileInfo invoke() {
            if (TextUtils.isEmpty(url)) {
                if (IMChannel.DEBUG) {
                    throw new IllegalArgumentException("url is empty");
                }
                if (listener != null) {
                    listener.onError(6, "url is empty");
                }
                myResult = true;
                return this;
            }

            if ((url.lastIndexOf("?") <= 0)) {
                String replaceUrl = url + "?";
                url = replaceUrl;
            }

            params = new LinkedHashMap<String, String>();
            // A null isv is stored as a null value. Unlike downloadFile, this map carries no token
            // or uid.
            params.put("ISV", isv);
            WxLog.i(TAG, "downloadFile");

            myResult = false;
            return this;
        }
    }
}
