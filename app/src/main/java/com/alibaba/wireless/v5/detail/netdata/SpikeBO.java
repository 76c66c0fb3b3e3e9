/*
 * Reads and sets a reminder for one offer in an activity, keyed by offer id, activity id and scene
 * key. queryStatus and remind send their requests only when checkValid passes, update the shared
 * isRemind flag from the reply, and post the outcome to the caller's ResonseCallback through
 * handler.post. When remind is refused for lack of login and checkSession is true, it starts login
 * and keeps the callback in tempCal; as a LoginListener, it repeats remind from success(). With a
 * null callback the request is still sent, but isRemind is never touched.
 */
package com.alibaba.wireless.v5.detail.netdata;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.QuerySpikeRequest;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.QuerySpikeResponse;
import com.alibaba.wireless.detail.netdata.offerdatanet.QuerySpikeResponseData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.SpikeRequest;

public class SpikeBO implements LoginListener {
    private final long id;
    /**
     * actId must be decimal text, since checkValid only rejects empty values and Long.valueOf
     * throws on anything else.
     */
    private final String actId;
    private final String key;
    private final boolean checkSession;
    private final AliApiProxy proxy;
    private final Handler_ handler;
    /**
     * Callback held between a not-logged-in refusal and the login success that repeats remind.
     */
    private ResonseCallback tempCal;
    private boolean isRemind = false;
    /**
     * Codes given to onFail by remind; queryStatus uses -1, and an unrecognized remind outcome
     * uses 1.
     */
    public static final int SYSTEM_ERROR = 1000;
    public static final int ALREAD_ERROR = 1001;
    public interface ResonseCallback{
        public void onDone(SpikeBO bo);
        public void onFail(SpikeBO bo,int errorCode);
    }
    public SpikeBO(long id,String actId,String key,boolean isCheckSession){
        this.id = id;
        this.actId = actId;
        this.key = key;
        this.checkSession = isCheckSession;
        proxy = new AliApiProxy();
        handler = Handler_.getInstance();
    }

    public void queryStatus(@Nullable final ResonseCallback cal){
        // When actId or key is empty nothing is sent and the callback never runs.
        if(checkValid()){
            QuerySpikeRequest rq = new QuerySpikeRequest();
            rq.setOfferId(id);
            rq.setActivityId(Long.valueOf(actId));
            rq.setSceneKey(key);
            proxy.asyncApiCall(rq,QuerySpikeResponse.class,new NetDataListener(){

                @Override
                public void onProgress(String s, int i, int i2) {

                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    if(cal != null){
                        // Any non-SUCCESS code, null included, fails with -1.
                        if(!"SUCCESS".equals(netResult.errCode)){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onFail(SpikeBO.this, -1);
                                }
                            });
                            return ;
                        }
                        // When the data is null after SUCCESS, onFail gets -1 as well.
                        if(netResult.getData() != null){
                            final QuerySpikeResponse resp = (QuerySpikeResponse)netResult.getData();
                            final QuerySpikeResponseData res = resp.getData();
                            if(res != null){
                                // isRemind mirrors the server's result flag; a SUCCESS reply with
                                // no data object leaves it unchanged and fails.
                                isRemind = res.isResult();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cal.onDone(SpikeBO.this);
                                    }
                                });
                            }else{

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cal.onFail(SpikeBO.this, -1);
                                    }
                                });
                            }
                        }else{
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onFail(SpikeBO.this, -1);
                                }
                            });
                        }
                    }
                }
            });
        }
    }
    public void remind(@Nullable final ResonseCallback cal){
        if(checkValid()){
            SpikeRequest rq = new SpikeRequest();
            rq.setOfferId(id);
            rq.setActivityId(Long.valueOf(actId));
            rq.setSceneKey(key);
            // The reminder reply is parsed with the same QuerySpikeResponse type as the status
            // query.
            proxy.asyncApiCall(rq, QuerySpikeResponse.class,new NetDataListener(){

                @Override
                public void onProgress(String s, int i, int i2) {

                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    // Cleared on every reply; only the not-logged-in branch below sets it again.
                    tempCal = null;
                    if(cal != null){
                        if(netResult == null){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onFail(SpikeBO.this, SYSTEM_ERROR);
                                }
                            });
                            return ;
                        }

                        // Both conditions are needed: a SUCCESS reply without data skips this
                        // branch, matches none of the codes below and ends in onFail with 1.
                        if("SUCCESS".equals(netResult.errCode) && netResult.getData() != null){//提醒成功
                            final QuerySpikeResponse resp = (QuerySpikeResponse)netResult.getData();
                            final QuerySpikeResponseData res = resp.getData();
                            if(res == null){
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cal.onFail(SpikeBO.this, SYSTEM_ERROR);
                                    }
                                });
                                return ;
                            }
                            isRemind = res.isResult();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onDone(SpikeBO.this);
                                }
                            });
                        }else if("FAIL_BIZ_NOT_LOGIN".equals(netResult.errCode) && checkSession){
                            AliMemberHelper.getService().addLoginListener(SpikeBO.this);
                            AliMemberHelper.getService().login(true);
                            tempCal = cal;
                        }else if("FAIL_BIZ_ALREAD_RESERVED".equals(netResult.errCode)){
                            // An existing reservation still counts as reminded: isRemind becomes
                            // true, but the caller gets onFail with ALREAD_ERROR (1001).
                            isRemind = true;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onFail(SpikeBO.this, ALREAD_ERROR);
                                }
                            });

                        }else{
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onFail(SpikeBO.this, 1);
                                }
                            });

                        }

                    }

                }
            });
        }
    }
    /**
     * Valid when both actId and key are non-empty; TextUtils.isEmpty treats null and "" alike.
     */
    private boolean checkValid(){
        return !TextUtils.isEmpty(actId) && !TextUtils.isEmpty(key);
    }

    public boolean isRemind() {
        return isRemind;
    }

    @Override
    public void failured() {

    }

    @Override
    public void success() {
        remind(tempCal);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void weedout() {

    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }
}
