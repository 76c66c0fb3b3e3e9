/*
 * Runs GIF search and trending queries against a remote HTTP API as background tasks. It parses
 * each JSON reply into a list of GifModel and reports the result through IWxCallback. Each request
 * is signed in two passes. First the parameters are concatenated in a fixed order after the
 * endpoint path, hashed with MD5 and upper-cased. Then the same parameters are rebuilt as a real
 * query string with the signature appended, so any change to one builder must be mirrored in the
 * other. Callbacks are invoked from inside the background task, so UI work in them must be posted
 * to the main thread.
 */
package com.alibaba.mobileim.kit.gifseach.presenter;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.gifseach.model.GifModel;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.http.HttpRequestGet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GifSearchManager {

    private final static String TAG = "GifSearchManager";

    /**
     * Base endpoint shared by both requests. Each request appends its own path to it.
     */
    private final static String sGifSearchDomain = "https://open-api.biaoqingmm.com/open-api";

    private final static String APPID="YOUR_APP_ID";

    /**
     * Created eagerly in the static initializer, so getInstance never returns null and needs no
     * locking.
     */
    private static GifSearchManager instance;

    static {
        ReportUtil.addClassCallTime(-1542878586);
        instance=new GifSearchManager();
    }

    private GifSearchManager(){
    }
    public static GifSearchManager getInstance(){
        return instance;
    }

    /**
     * page, size, gifField and the caller-supplied timestamp go into both the signed string and
     * the URL unchanged. fs_limit is added only when it is positive, so 0 or a negative value
     * leaves it out of both.
     */
    public void searchGif(final String query, final int page , final int size, final String gifField ,final long timestamp,final int fs_limit,final IWxCallback callback){
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                //第一步生产签名
                StringBuilder sb=new StringBuilder();
                // In this signed string, app_id follows the path directly with no '?' separator,
                // whereas the request URL below has one.
                sb.append(sGifSearchDomain+"/gifs/search");
                sb.append("app_id=").append(APPID);
                sb.append("&").append("fs=").append(gifField);
                if(fs_limit>0){
                    sb.append("&").append("fs_limit=").append(fs_limit);
                }
                sb.append("&").append("p=").append(page);
                // partner is included with an empty value in both strings so that the two
                // parameter lists stay identical.
                sb.append("&").append("partner=");
                // The raw query text is hashed, while the URL carries its percent-encoded form. A
                // query containing spaces or non-ASCII characters is therefore signed as typed but
                // sent encoded.
                sb.append("&").append("q=").append(query);
                sb.append("&").append("size=").append(size);
                sb.append("&").append("ssl_res=false");
                sb.append("&").append("timestamp=").append(timestamp);
                // The upper-cased MD5 hex digest of the whole concatenation becomes the signature
                // parameter.
                String signString=WXUtil.getMD5Value(sb.toString()).toUpperCase();
                //第二步拼装请求参数
                StringBuilder sb2=new StringBuilder();
                sb2.append(sGifSearchDomain+"/gifs/search?");
                sb2.append("app_id=").append(APPID);
                sb2.append("&").append("fs=").append(gifField);
                if(fs_limit>0){
                    sb2.append("&").append("fs_limit=").append(fs_limit);
                }
                sb2.append("&").append("p=").append(page);
                sb2.append("&").append("partner=");
                sb2.append("&").append("q=");
                // If UTF-8 encoding were unavailable, q would stay empty and the request would
                // still be sent.
                try {
                    sb2.append(URLEncoder.encode(query, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                sb2.append("&").append("size=").append(size);
                sb2.append("&").append("ssl_res=false");
                sb2.append("&").append("timestamp=").append(timestamp);
                sb2.append("&").append("signature=").append(signString);
                // Blocking GET, which runs on the pool thread inside this task.
                HttpRequestGet httpRequest = new HttpRequestGet(sb2.toString(), false,null);
                byte[] data = httpRequest.requestResource();
                // A null body reports onError(-1, "").
                if(data!=null){
                    String dataStr=null;
                    try {
                        dataStr=new String(data,"UTF-8");
                        WxLog.d(TAG, "searchGif:" + dataStr);
                        List<GifModel> gifList=new ArrayList<GifModel>();
                        JSONObject jsonObject=new JSONObject(dataStr);
                        // Each element of "gifs" is copied field by field into a GifModel. The opt
                        // accessors turn missing fields into "" or 0.
                        JSONArray jsonArray=jsonObject.optJSONArray("gifs");
                        if(jsonArray!=null&&jsonArray.length()>0){
                            int length=jsonArray.length();
                            for (int i=0;i<length;i++){
                                GifModel gifModel=new GifModel();
                                JSONObject itemobj=jsonArray.optJSONObject(i);
                                gifModel.setThumb(itemobj.optString("thumb"));
                                gifModel.setMain(itemobj.optString("main"));
                                gifModel.setHeight(itemobj.optInt("height"));
                                gifModel.setWidth(itemobj.optInt("width"));
                                gifModel.setMd5(itemobj.optString("md5"));
                                gifModel.setSize(itemobj.optInt("fsize"));
                                gifModel.setGifThumb(itemobj.optString("gif_thumb"));
                                // Search results are always marked animated, so the adapter loads
                                // every one of them with the animated image type.
                                gifModel.setIs_animated(1);
                                gifList.add(gifModel);
                            }
                        }
                        // Both branches call onSuccess. A reply without a "gifs" array therefore
                        // yields an empty list, which looks the same to the caller as an empty
                        // result.
                        if(jsonArray!=null&&callback!=null){
                            callback.onSuccess(gifList);
                        }else if(jsonArray==null&&callback!=null){
                            callback.onSuccess(gifList);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        if(callback!=null){
                            callback.onError(-1, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(callback!=null){
                            callback.onError(-1, "");
                        }
                    }
                }else{
                    if(callback!=null){
                        callback.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Trending signs and sends only app_id, p, size and timestamp, in that order, with no query or
     * format parameters.
     */
    public void searchTrending(final int page , final int size ,final long timestamp,final IWxCallback callback){
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                //第一步生产签名
                StringBuilder sb=new StringBuilder();
                sb.append(sGifSearchDomain+"/trending");
                sb.append("app_id=").append(APPID);
                sb.append("&").append("p=").append(page);
                sb.append("&").append("size=").append(size);
                sb.append("&").append("timestamp=").append(timestamp);
                String signString=WXUtil.getMD5Value(sb.toString()).toUpperCase();
                //第二步拼装请求参数
                StringBuilder sb2=new StringBuilder();
                sb2.append(sGifSearchDomain+"/trending?");
                sb2.append("app_id=").append(APPID);
                sb2.append("&").append("p=").append(page);
                sb2.append("&").append("size=").append(size);
                sb2.append("&").append("timestamp=").append(timestamp);
                sb2.append("&").append("signature=").append(signString);
                HttpRequestGet httpRequest = new HttpRequestGet(sb2.toString(), false,null);
                byte[] data = httpRequest.requestResource();
                if(data!=null){
                    String dataStr=null;
                    try {
                        dataStr=new String(data,"UTF-8");
                        WxLog.d(TAG, "searchTrending:" + dataStr);
                        List<GifModel> gifList=new ArrayList<GifModel>();
                        JSONObject jsonObject=new JSONObject(dataStr);
                        // Trending replies carry their items under "emojis" instead of "gifs".
                        JSONArray jsonArray=jsonObject.optJSONArray("emojis");
                        if(jsonArray!=null&&jsonArray.length()>0){
                            int length=jsonArray.length();
                            for (int i=0;i<length;i++){
                                GifModel gifModel=new GifModel();
                                JSONObject itemobj=jsonArray.optJSONObject(i);
                                gifModel.setThumb(itemobj.optString("thumb"));
                                gifModel.setMain(itemobj.optString("main"));
                                gifModel.setHeight(itemobj.optInt("height"));
                                gifModel.setWidth(itemobj.optInt("width"));
                                gifModel.setMd5(itemobj.optString("md5"));
                                // Unlike search, the animated flag is read from the reply and
                                // defaults to 0 (a static load) when absent.
                                gifModel.setIs_animated(itemobj.optInt("is_animated"));
                                gifModel.setSize(itemobj.optInt("fsize"));
                                gifModel.setGifThumb(itemobj.optString("gif_thumb"));
                                gifList.add(gifModel);
                            }
                            if(callback!=null){
                                callback.onSuccess(gifList);
                            }
                        }else{
                            // A present but empty "emojis" array gives onSuccess with an empty
                            // list. A missing array gives onError(-1, ""), which differs from
                            // searchGif.
                            if(jsonArray!=null){
                                if(callback!=null){
                                    callback.onSuccess(gifList);
                                }
                            }else {
                                if(callback!=null){
                                    callback.onError(-1,"");
                                }
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        if(callback!=null){
                            callback.onError(-1, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(callback!=null){
                            callback.onError(-1, "");
                        }
                    }
                }else{
                    if(callback!=null){
                        callback.onError(-1, "");
                    }
                }
            }
        });
    }

}
