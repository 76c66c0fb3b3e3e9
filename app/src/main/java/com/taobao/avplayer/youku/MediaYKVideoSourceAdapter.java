/*
 * Turns a video id into one m3u8 address for an IYKVideoSourceAdapter caller and reports it
 * through the mediaplay IDWVideourlCallBack. createPlay fills a PlayVideoInfo, and getVideoUrlInfo
 * mirrors its identity fields into an AntiTheftChainParam before starting an asynchronous GetUps
 * request. The anonymous IVideoInfoCallBack checks the connection status and asks getVideoHDUrl
 * for a stream. It then delivers the result on the UI thread when it can. The context kept in
 * mContext links the two phases: it is written when the request starts and read when the answer is
 * handled, so a newer call replaces it for older pending ones.
 */
package com.taobao.avplayer.youku;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.avplayer.utils.DWDeviceUtils;
import com.taobao.avplayer.utils.NetworkUtils;
import com.taobao.mediaplay.common.IDWVideourlCallBack;
import com.taobao.mediaplay.common.IYKVideoSourceAdapter;
import com.taobao.tao.Globals;
import com.ut.device.UTDevice;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.upsplayer.GetUps;
import com.youku.upsplayer.IVideoInfoCallBack;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.network.HttpTask;
import com.youku.upsplayer.request.NetworkParameter;
import com.youku.upsplayer.request.PlayVideoInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MediaYKVideoSourceAdapter implements IYKVideoSourceAdapter {
    static final String FLVHD="flvhd";
    static final String MP4HD="mp4hd1";
    static final String MP4HD2="mp4hd2";
    static final String MP4HD3="mp4hd3";
    /**
     * Read by getVideoHDUrl for the wifi check and by the callback to find an Activity; a null
     * value means mobile-only choices and direct delivery.
     */
    private Context mContext;

    static {
        Dog.watch(203, "com.taobao.android:taobaoavsdk");
        Dog.watch(201, "com.taobao.android:dw_interactive_adapter");
    }

    @Override
    public void getVideoUrlInfo(Context context, String vid, final IDWVideourlCallBack videoUrlCallBack) {
        this.mContext = context;
        GetUps ups = new GetUps(context, new HttpTask());
        NetworkParameter parameter = new NetworkParameter();
        parameter.connect_timeout = 10 * 1000;
        parameter.read_timeout = 10 * 1000;
        PlayVideoInfo info = createPlay(context, vid);
        // The shared fields are copied from info rather than recomputed, so client_ts here matches
        // the request's timestamp exactly.
        AntiTheftChainParam param = new AntiTheftChainParam();
        param.setVid(info.vid);
        param.setServerEnv(0);
        param.setContext(mContext);
        param.setClientTs(info.client_ts);
        param.setAntiTheftChainClientType(AntiTheftChainClientType.Internal);
        param.setCcode(info.ccode);
        param.setClientIP(info.client_ip);
        param.setUtid(info.utid);
        ups.setAntiTheftChainParam(param);
        // No URL exists when this call returns; every outcome, success or failure, reaches
        // videoUrlCallBack exactly once from the callback below.
        ups.getUrlInfo(info, null, parameter,
                new IVideoInfoCallBack() {
                    @Override
                    public void onGetVideoInfoResult(VideoInfo info, ConnectStat stat) {
                        // Failure needs both a successful connection and a 200 status to be ruled
                        // out; otherwise null is delivered immediately on the result's thread.
                        if (stat == null || !stat.connect_success
                                || stat.response_code != 200) {
                            videoUrlCallBack.getVideoUrl(null);
                        } else {
                            if (info != null) {
                                final String url=getVideoHDUrl(info);
                                // A successful result is posted through runOnUiThread only for an
                                // Activity context; any other context gets the call on the
                                // result's thread, with url possibly null.
                                if(mContext!=null&&mContext instanceof Activity) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            videoUrlCallBack.getVideoUrl(url);
                                        }
                                    });
                                }else{
                                    videoUrlCallBack.getVideoUrl(url);
                                }
                            } else {
                                videoUrlCallBack.getVideoUrl(null);
                            }
                        }
                    }
                });
    }

    // Prefers mp4hd3/mp4hd2/mp4hd1 on wifi, otherwise flvhd or any other standard stream
    private String getVideoHDUrl(VideoInfo info) {
        Stream[] stream = info.getStream();
        String str = "";
        if (stream != null && stream.length != 0) {
            int streamlen = stream.length;
            int index = streamlen-1;
            int mp4 = -1,mp4_1=-1 ,flv = -1,other=-1,hd3=-1;
            // Walking downward lets mp4_1, mp4, flv and other be overwritten until they hold the
            // lowest matching index. Unlike a stop at the first mp4hd3, the loop always visits
            // every entry. For example, [mp4hd3, flvhd, mp4hd3] yields hd3 = 2 and flv = 1.
            int i = index;
            for (; i >= 0; --i) {
                if (!TextUtils.isEmpty(stream[i].m3u8_url)&&"mp4hd3".equals(stream[i].stream_type)
                        && "standard".equals(stream[i].media_type)) {
                    // hd3 keeps the highest mp4hd3 index; the scan goes on so the other streams
                    // are still recorded.
                    if (hd3 == -1) {
                        hd3 = i;
                    }
                } else if(!TextUtils.isEmpty(stream[i].m3u8_url)&&"mp4hd2".equals(stream[i].stream_type)
                        && "standard".equals(stream[i].media_type)) {
                    mp4_1=i;
                }else if(!TextUtils.isEmpty(stream[i].m3u8_url)&&"mp4hd1".equals(stream[i].stream_type)
                        && "standard".equals(stream[i].media_type)) {
                    mp4=i;
                }else if(!TextUtils.isEmpty(stream[i].m3u8_url)&&"flvhd".equals(stream[i].stream_type)
                        && "standard".equals(stream[i].media_type)) {
                    flv=i;
                }else if(!TextUtils.isEmpty(stream[i].m3u8_url)&&"standard".equals(stream[i].media_type)){
                    other=i;
                }
            }
            boolean isWifi=false;
            if(mContext!=null){
                isWifi= NetworkUtils.isWifi(mContext);
            }
            // Wifi unlocks the three mp4hd tiers in the order hd3, mp4_1, mp4. Without wifi, or
            // when none of those exist, flvhd and then any other standard stream are tried, and
            // null is returned when nothing has a URL.
            if (hd3 != -1&&isWifi) {
                str = stream[hd3].m3u8_url;
            }else if(mp4_1!=-1&&isWifi){
                str = stream[mp4_1].m3u8_url;
            }else if(mp4!=-1&&isWifi){
                str = stream[mp4].m3u8_url;
            }else if(flv!=-1){
                str = stream[flv].m3u8_url;
            }else if(other!=-1){
                str = stream[other].m3u8_url;
            }else{
                str=null;
            }
        } else {
            str = null;
        }
        return str;
    }
    /**
     * 创建播放器的PlayVideoInfo
     */
    public PlayVideoInfo createPlay(Context context,String vid) {
        // Every call makes a fresh object with a new seconds-based client_ts, for example
        // 1700000000 for 1700000000999 ms. Reusing an old PlayVideoInfo would resend a stale
        // timestamp.
        PlayVideoInfo info = new PlayVideoInfo();
        info.vid = vid;
        info.client_ip = "127.0.0.1";
        info.ccode = "0101010A";
        info.utid = UTDevice.getUtdid(context);
        info.client_ts = String.valueOf(System.currentTimeMillis() / 1000);
        info.point = "1";
        info.audiolang = "1";
        info.media_type = "standard";
        info.mac=DWDeviceUtils.getLocalMacAddressFromIp(context);
        info.network="1000";
        // Encoding replaces spaces and reserved characters, so "Android 10"-style values arrive as
        // "Android+10". The fallback literals apply only when UTF-8 is reported unsupported, never
        // for a single failing field.
        try {
            info.brand= URLEncoder.encode(Build.MODEL,"UTF-8");
            info.os_ver=URLEncoder.encode(Build.VERSION.RELEASE,"UTF-8");
            info.app_ver= URLEncoder.encode(Globals.getVersionName(),"UTF-8");
        } catch (UnsupportedEncodingException ex) {
            info.brand="google";
            info.os_ver="5.0.2";
            info.app_ver="6.4.4";
        }
        return info;
    }
}
