/*
 * Obtains a token through an mtop call and caches it with an expiry. getToken returns the cached
 * value when getTokenFromCache finds one whose expiry is still ahead; otherwise getTokenFromRemote
 * sends a request with bizScene "smartNLS" and turns the listener callbacks into a single
 * emission. It keeps its own in-memory copies, but it reads and writes the preference keys and
 * uses the monitor keys defined in NlsToken, so a token persisted by either class is visible to
 * the other once its cache is reloaded.
 */
package com.taobao.message.uibiz.audiorecorder.auth;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class NewNlsToken {

    private static final String TAG = "NewNlsToken";

    /**
     * Loaded lazily from NlsToken's preference keys; the expiry is in epoch seconds, which is why
     * every comparison multiplies it by 1000.
     */
    private static String sToken = null;
    private static long sExpireTime = 0;

    public static Observable<String> getToken(){
        if (!(TextUtils.isEmpty(getTokenFromCache()))){
            return Observable.just(sToken);
        }
        return getTokenFromRemote();
    }

    /**
     * Reloads both values only when the in-memory token is empty, then checks the expiry on every
     * call, e.g. expireTime 5000 becomes 5,000,000, so a clock of 5,000,001 gives null and
     * 4,999,999 gives the token.
     */
    public static String getTokenFromCache(){
        if (TextUtils.isEmpty(sToken)){
            sToken = SharedPreferencesUtil.getStringSharedPreference(NlsToken.SP_AUDIO_NLS_TOKEN);
            sExpireTime = SharedPreferencesUtil.getLongSharedPreference(NlsToken.SP_AUDIO_NLS_TOKEN_EXPIRE);
        }
        long currentTimeStamp = TimeStamp.getCurrentTimeStamp();
        if (currentTimeStamp > sExpireTime * 1000){
            return null;
        }
        return sToken;
    }

    public static Observable<String> getTokenFromRemote(){
        // Each subscription sends a new request, subscribed on the IO scheduler. Every listener
        // path emits exactly one value and then completes, and an empty string stands for failure.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                MtopTaobaoWirelessAmp2ImNlsTokenGetRequest mtopAccountRequest = new MtopTaobaoWirelessAmp2ImNlsTokenGetRequest();
                mtopAccountRequest.setBizScene("smartNLS");
                RemoteBusiness remoteBusiness = CMRemoteBusiness.build(mtopAccountRequest, Env.getTTID());
                remoteBusiness.registeListener(new IRemoteBaseListener() {
                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        MessageLog.e(TAG, "提交获取Token请求失败: " + mtopResponse.getRetMsg());
                        // Alarm codes distinguish the outcomes: -3 business error here, -2 system
                        // error, -1 unusable payload.
                        AppMonitor.Alarm.commitFail(NlsToken.KEY_MONITOR_MODULE, NlsToken.KEY_MONITOR_POINT_TOKEN, "-3", mtopResponse.getRetMsg());
                        e.onNext("");
                        e.onComplete();
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // Reads the raw JSON payload instead of the typed response, whose data
                        // class declares no fields.
                        JSONObject jsonObject = mtopResponse.getDataJsonObject();
                        if (null != jsonObject){
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (null != dataObject){
                                long expireTime = dataObject.optLong("expireTime");
                                String token = dataObject.optString("token");
                                // Accepted only if the token is non-empty and the expiry is still
                                // ahead; only then are the statics replaced and persisted, so a
                                // bad reply leaves any earlier cached token in place.
                                if (!TextUtils.isEmpty(token) && TimeStamp.getCurrentTimeStamp()< expireTime * 1000){
                                    sToken = token;
                                    sExpireTime = expireTime;
                                    SharedPreferencesUtil.addStringSharedPreference(NlsToken.SP_AUDIO_NLS_TOKEN,sToken);
                                    SharedPreferencesUtil.addLongSharedPreference(NlsToken.SP_AUDIO_NLS_TOKEN_EXPIRE,sExpireTime);
                                    AppMonitor.Alarm.commitSuccess(NlsToken.KEY_MONITOR_MODULE, NlsToken.KEY_MONITOR_POINT_TOKEN);
                                    e.onNext(sToken);
                                    e.onComplete();
                                    return;
                                }
                            }
                        }
                        // Reached for a missing data object, an empty token or an already-past
                        // expiry.
                        e.onNext("");
                        e.onComplete();
                        MessageLog.e(TAG, "提交获取Token请求失败: invalid params");
                        AppMonitor.Alarm.commitFail(NlsToken.KEY_MONITOR_MODULE, NlsToken.KEY_MONITOR_POINT_TOKEN, "-1", "invalid params");
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        MessageLog.e(TAG, "提交获取Token请求失败: " + mtopResponse.getRetMsg());
                        AppMonitor.Alarm.commitFail(NlsToken.KEY_MONITOR_MODULE, NlsToken.KEY_MONITOR_POINT_TOKEN, "-2", mtopResponse.getRetMsg());
                        e.onNext("");
                        e.onComplete();
                    }
                });
                remoteBusiness.startRequest();

            }
        }).subscribeOn(Schedulers.io());
    }

}
