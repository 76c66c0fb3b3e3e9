/*
 * Implements gif emotion keyword search and trending lookups against a remote open API. Each
 * request runs as a runnable on the shared thread pool. It reads optional paging values from
 * extInfo, builds a parameter string, signs it with an uppercased MD5 and sends a blocking GET. It
 * then parses the JSON body into MPGifEmotion objects with parseResponseData. Outcomes reach the
 * caller only through the DataCallback, either as onData followed by onComplete or as a single
 * onError with code "0", and a null callback simply skips reporting.
 */
package com.taobao.message.uibiz.gifexpression.adapter;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;

import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.gifexpression.IMPEmotionSearchService;
import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion;
import com.taobao.message.uikit.callback.DataCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import anetwork.channel.entity.RequestImpl;

/**
 * Description : 根据关键字搜索动图接口实现。
 */
public class EmotionSearchHelperImpl implements IMPEmotionSearchService {
    private static final String GIF_SEARCH_DOMAIN = "https://open-api.biaoqingmm.com/open-api";
    private static final String TAG = "BcEmotionSearchAdapter";
    private static final String APPID = "YOUR_APP_ID";

    /**
     * Selects which JSON array parseResponseData reads: keyword results come under "gifs",
     * trending results under "emojis".
     */
    private static final int TYPE_KEYWORD = 0;  //search
    private static final int TYPE_TRENDING = 1;//trending

    //解析json结果。 Parse the JSON response of original sever
    private List<MPGifEmotion> parseResponseData(int requestType, String jsonStr) throws JSONException {
        // Stays null when the chosen array is missing, and both callers turn that into onError; an
        // array that is present but empty yields an empty list, which callers deliver through
        // onData.
        List<MPGifEmotion> mpGifEmotionList = null;
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray infoArray = jsonObject.optJSONArray(requestType == TYPE_KEYWORD ? "gifs" : "emojis");
        if (infoArray != null) {
            int n = infoArray.length();
            mpGifEmotionList = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                MPGifEmotion mpGifEmotion = new MPGifEmotion();
                JSONObject infoJSON = infoArray.optJSONObject(i);
                // Fields absent from an item fall back to the defaults of optString and optInt
                // rather than failing the parse.
                mpGifEmotion.setStaticThumbUrl(infoJSON.optString("thumb"));
                mpGifEmotion.setGifUrl(infoJSON.optString("main"));
                mpGifEmotion.setHeight(infoJSON.optInt("height"));
                mpGifEmotion.setWidth(infoJSON.optInt("width"));
                mpGifEmotion.setMd5(infoJSON.optString("md5"));
                mpGifEmotion.setSize(infoJSON.optInt("fsize"));
                mpGifEmotion.setGifThumbUrl(infoJSON.optString("gif_thumb"));
                mpGifEmotionList.add(mpGifEmotion);
            }
        }
        return mpGifEmotionList;
    }

    @Override
    public void requestEmotionWithKeywords(final String keywords, final Map<String, Object> extInfo, final DataCallback<List<MPGifEmotion>> requestCallback) {
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // The timestamp is read once and used in both the signed string and the sent URL,
                // so the two carry the same value; two separate reads could differ.
                final long currentServerTime = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
                // Defaults are page 1, 20 items per page and an fs_limit of 100, and extInfo can
                // override any of them.
                int pageIndex = 1;
                int pageSize = 20;
                int limitSize = 100;
                // Values under "page", "pageSize" and "limit" must be Integer objects because the
                // cast unboxes them; another type throws ClassCastException, and a present key
                // mapped to null throws NullPointerException inside the runnable.
                if (extInfo != null) {
                    if (extInfo.containsKey("page")) {
                        pageIndex = (int) extInfo.get("page");
                    }
                    if (extInfo.containsKey("pageSize")) {
                        pageSize = (int) extInfo.get("pageSize");
                    }
                    if (extInfo.containsKey("limit")) {
                        limitSize = (int) extInfo.get("limit");
                    }
                }

                // string to be signed: unencoded keywords, no "?" after the path
                StringBuilder preSignStr = new StringBuilder();
                // The signed string repeats the sent parameters in the same alphabetical order, so
                // any parameter added to, removed from or reordered in urlStr needs the same
                // change here, or the signature no longer corresponds to the URL.
                preSignStr.append(GIF_SEARCH_DOMAIN);
                preSignStr.append("/gifs/search")
                        .append("app_id=").append(APPID).append("&fs=medium");
                // A limit of zero or below drops fs_limit from both strings; for example, limit 0
                // gives ...&fs=medium&p=1... with no fs_limit.
                if (limitSize > 0) {
                    preSignStr.append("&fs_limit=").append(limitSize);
                }
                preSignStr.append("&p=").append(pageIndex).append("&partner=").append("&q=").append(keywords)
                        .append("&size=").append(pageSize).append("&ssl_res=false").append("&timestamp=").append(currentServerTime);

                // Worked case with no extInfo and the keyword cat: the hashed text is the domain
                // followed by
                // /gifs/searchapp_id=<APPID>&fs=medium&fs_limit=100&p=1&partner=&q=cat&size=20&ssl_res=false&timestamp=T,
                // and its MD5 is uppercased before being appended as the signature.
                String md5Result = WXUtil.getMD5Value(preSignStr.toString()).toUpperCase();


                //final request url, carrying the signature
                StringBuilder urlStr = new StringBuilder();
                urlStr.append(GIF_SEARCH_DOMAIN);
                urlStr.append("/gifs/search?app_id=").append(APPID).append("&fs=medium");
                if (limitSize > 0) {
                    urlStr.append("&fs_limit=").append(limitSize);
                }
                urlStr.append("&p=").append(pageIndex).append("&partner=").append("&q=");
                try {
                    // Only the sent URL encodes the keywords as UTF-8, while the signed copy above
                    // uses the raw text, so for keywords with spaces or non-ASCII characters the
                    // two strings differ in that part.
                    urlStr.append(URLEncoder.encode(keywords, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                urlStr.append("&size=").append(pageSize).append("&ssl_res=false").append("&timestamp=").append(currentServerTime)
                        .append("&signature=").append(md5Result);

                //make request
                Network network = new DegradableNetwork(Env.getApplication());
                Request request = new RequestImpl(urlStr.toString());
                request.setMethod("GET");
                request.setConnectTimeout(30000);
                request.setReadTimeout(30000);
                // syncSend blocks this pool thread until a response arrives or the 30-second
                // connect or read timeout ends, and no callback fires before it returns.
                Response response = network.syncSend(request, null);
                byte[] gifData = null;
                // A null response and a null body both end in the "Request data return null" error
                // at the bottom.
                if (response != null) {
                    gifData = response.getBytedata();
                }

                if (gifData != null) {
                    try {
                        // Callbacks are invoked from within execute, on whichever thread the pool
                        // runs it, rather than on the caller's thread.
                        String jsonStr = new String(gifData, "UTF-8");
                        if (MessageLog.isDebug()) {
                            MessageLog.d("BaseRunnable", "searchGif:" + jsonStr);
                        }

                        List<MPGifEmotion> gifEmotionList = parseResponseData(TYPE_KEYWORD, jsonStr);
                        if (requestCallback != null) {
                            // On success onData is always followed by onComplete, while each
                            // failure path calls only onError, so a callback sees exactly one of
                            // the two endings.
                            if (gifEmotionList != null) {

                                requestCallback.onData(gifEmotionList);
                                requestCallback.onComplete();
                            } else {
                                // The full response body is embedded in the error message when the
                                // expected array is absent.
                                requestCallback.onError("0", "request failed:" + jsonStr, null);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        if (requestCallback != null) {
                            requestCallback.onError("0", "request failed: http response decode error", null);
                        }
                        MessageLog.e("BaseRunnable", "requestEmotionWithKeywords", e);
                    } catch (JSONException e) {
                        if (requestCallback != null) {
                            requestCallback.onError("0", "request failed: http respnose json error", null);
                        }
                        MessageLog.e("BaseRunnable", "requestEmotionWithKeywords", e);
                    }
                } else {
                    if (requestCallback != null) {
                        requestCallback.onError("0", "Request data return null", null);
                    }
                }
            }
        });

    }

    @Override
    public void requestTrendingEmotion(final Map<String, Object> extInfo, final DataCallback<List<MPGifEmotion>> requestCallback) {
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {

                // Trending reads only "page" and "pageSize" from extInfo, with the same Integer
                // requirement; a "limit" entry is ignored here.
                int pageIndex = 1;
                int pageSize = 20;
                if (extInfo != null) {
                    if (extInfo.containsKey("page")) {
                        pageIndex = (int) extInfo.get("page");
                    }
                    if (extInfo.containsKey("pageSize")) {
                        pageSize = (int) extInfo.get("pageSize");
                    }

                }
                StringBuilder requestUrl = new StringBuilder();
                long currentTimeStamp = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
                requestUrl.append(GIF_SEARCH_DOMAIN);
                // The signed string mirrors the sent trending URL without the "?" after the path,
                // listing app_id, p, size and timestamp in that order; unlike search, it carries
                // no fs, fs_limit, partner, q or ssl_res.
                requestUrl.append("/trending").append("app_id=").append(APPID).append("&p=").append(pageIndex)
                        .append("&size=").append(pageSize).append("&timestamp=").append(currentTimeStamp);

                // Example with the defaults: the hashed text is the domain, then
                // /trendingapp_id=<APPID>&p=1&size=20&timestamp=T, and the uppercased MD5 becomes
                // the signature parameter of urlStr.
                String md5Result = WXUtil.getMD5Value(requestUrl.toString()).toUpperCase();

                StringBuilder urlStr = new StringBuilder();
                urlStr.append(GIF_SEARCH_DOMAIN);
                urlStr.append("/trending?app_id=").append(APPID).append("&p=").append(pageIndex)
                        .append("&size=").append(pageSize).append("&timestamp=").append(currentTimeStamp)
                        .append("&signature=").append(md5Result);

                //make request
                Network network = new DegradableNetwork(Env.getApplication());
                Request request = new RequestImpl(urlStr.toString());
                request.setMethod("GET");
                request.setConnectTimeout(30000);
                request.setReadTimeout(30000);
                Response response = network.syncSend(request, null);
                byte[] gifData = null;
                if (response != null) {
                    gifData = response.getBytedata();
                }

                if (gifData != null) {
                    try {
                        String jsonStr = new String(gifData, "UTF-8");
                        if (MessageLog.isDebug()) {
                            MessageLog.d("BaseRunnable", "searchTrending:" + jsonStr);
                        }

                        // Reads the "emojis" array; when it is absent, the whole body goes into
                        // the error message, as in keyword search.
                        List<MPGifEmotion> gifEmotionList = parseResponseData(TYPE_TRENDING, jsonStr);
                        if (requestCallback != null) {
                            if (gifEmotionList != null) {
                                requestCallback.onData(gifEmotionList);
                                requestCallback.onComplete();
                            } else {
                                requestCallback.onError("0", "request failed:" + jsonStr, null);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        if (requestCallback != null) {
                            requestCallback.onError("0", "request failed: http response decode error", null);
                        }
                        MessageLog.e("BaseRunnable", "requestTrendingEmotion", e);
                    } catch (JSONException e) {
                        if (requestCallback != null) {
                            requestCallback.onError("0", "request failed: http respnose json error", null);
                        }
                        MessageLog.e("BaseRunnable", "requestTrendingEmotion", e);
                    }
                } else {
                    if (requestCallback != null) {
                        requestCallback.onError("0", "Request data return null", null);
                    }
                }

            }
        });
    }
}
