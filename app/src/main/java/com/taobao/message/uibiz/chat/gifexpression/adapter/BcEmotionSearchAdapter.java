/*
 * Fetches gif emotions from a remote open API over HTTP, either as a trending list or as a keyword
 * search, and turns the JSON reply into MPGifEmotion objects. Each public request first checks the
 * shared BcEmotionSearchHelper flag, then moves its work to a background thread. There it builds
 * two parallel strings from the same parameters and timestamp, one signed with MD5 and one sent as
 * the GET URL, and performs a blocking GET. The reply is decoded as UTF-8 and handed to
 * parseResponseData. The callback then gets onData followed by onComplete, or a single onError.
 */
package com.taobao.message.uibiz.chat.gifexpression.adapter;

import com.taobao.message.datasdk.ext.wx.net.HttpChannel;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.gifexpression.MPEmotionSearchService;
import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;
import com.taobao.message.uikit.callback.DataCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BcEmotionSearchAdapter implements MPEmotionSearchService {

    private static final String HOST = "https://open-api.biaoqingmm.com/open-api";
    /**
     * Identifies the client in both the signed string and the request URL.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    private String identifierType;

    public BcEmotionSearchAdapter(String pIdentifierType) {
        identifierType = pIdentifierType;
    }

    @Override
    public void requestTrendingEmotion(final Map<String, Object> extInfo, final DataCallback<List<MPGifEmotion>> callback) {
        // When searching has not been started through the helper, the method returns at once and
        // the callback is never called, so the caller gets no error either.
        if (!BcEmotionSearchHelper.getInstance().canSearch()) {
            return;
        }
        // execute() runs off the caller's thread, so every callback method is invoked from a pool
        // thread, and callers that touch UI must switch threads themselves.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // Defaults of page 1 and 20 items apply unless extInfo supplies Integer values
                // under "page" and "pageSize"; a value of any other type fails the cast.
                int page = 1;
                int pageSize = 20;
                if (extInfo != null) {
                    if (extInfo.containsKey("page")) {
                        page = (Integer) extInfo.get("page");
                    }
                    if (extInfo.containsKey("pageSize")) {
                        pageSize = (Integer) extInfo.get("pageSize");
                    }
                }

                // One timestamp is read and used in both the signed string and the URL, so the
                // signature covers the parameters actually sent.
                long timestamp = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();

                // the signature is computed over the url without the '?' separator
                StringBuilder encodeBuilder = new StringBuilder();
                encodeBuilder.append(HOST);
                encodeBuilder.append("/trending");
                encodeBuilder.append("app_id");
                encodeBuilder.append("=");
                encodeBuilder.append(APP_ID);
                encodeBuilder.append("&");
                encodeBuilder.append("p");
                encodeBuilder.append("=");
                encodeBuilder.append(page);
                encodeBuilder.append("&");
                encodeBuilder.append("size");
                encodeBuilder.append("=");
                encodeBuilder.append(pageSize);
                encodeBuilder.append("&");
                encodeBuilder.append("timestamp");
                encodeBuilder.append("=");
                encodeBuilder.append(timestamp);
                // Same parameters in the same order as the signed string, but with the '?' after
                // the path and a trailing signature parameter whose value is appended once the MD5
                // is known.
                StringBuilder requestUrl = new StringBuilder();
                requestUrl.append(HOST);
                requestUrl.append("/trending?");
                requestUrl.append("app_id");
                requestUrl.append("=");
                requestUrl.append(APP_ID);
                requestUrl.append("&");
                requestUrl.append("p");
                requestUrl.append("=");
                requestUrl.append(page);
                requestUrl.append("&");
                requestUrl.append("size");
                requestUrl.append("=");
                requestUrl.append(pageSize);
                requestUrl.append("&");
                requestUrl.append("timestamp");
                requestUrl.append("=");
                requestUrl.append(timestamp);
                requestUrl.append("&");
                requestUrl.append("signature");
                String signEncodeUrl = encodeBuilder.toString();
                // The signature is the upper-cased MD5 of the signed string, e.g.
                // "…/trendingapp_id=X&p=1&size=20&timestamp=T".
                String signurl = WXUtil.getMD5Value(signEncodeUrl).toUpperCase();
                requestUrl.append("=");
                requestUrl.append(signurl);
                // Blocking call, which is workable here because execute() runs on the thread pool;
                // a null result is reported as a failure below.
                byte[] result = HttpChannel.getInstance().syncGetRequest(requestUrl.toString(), null);
                if (result != null) {
                    String data = null;
                    try {
                        data = new String(result, "UTF-8");
                        if (MessageLog.isDebug()) {
                            MessageLog.d("BaseRunnable", "searchTrending:" + data);
                        }
                        // Type 1 makes the parser read the "emojis" array of the reply.
                        List<MPGifEmotion> mpGifEmotionList = parseResponseData(1,
                                data);
                        if (callback != null) {
                            // A null list means the reply held no "emojis" array; the raw reply
                            // text goes into the error message.
                            if (mpGifEmotionList != null) {
                                callback.onData(mpGifEmotionList);
                                callback.onComplete();
                            } else {
                                callback.onError("0", "request failed:" + data, null);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        // Decoding with the UTF-8 charset name does not fail on Java, so this
                        // branch is not expected in practice.
                        if (callback != null) {
                            callback.onError("0", "request failed: http response decode error", null);
                        }
                        MessageLog.e("BaseRunnable", "requestTrendingEmotion", e);
                    } catch (JSONException e) {
                        // Reached when parseResponseData finds that the reply is not a JSON
                        // object.
                        if (callback != null) {
                            callback.onError("0", "request failed: http respnose json error", null);
                        }
                        MessageLog.e("BaseRunnable", "requestTrendingEmotion", e);
                    }
                } else {
                    if (callback != null) {
                        callback.onError("0", "Request data return null", null);
                    }
                }
            }
        });
    }

    /**
     * Request emotion with keyword
     */
    @Override
    public void requestEmotionWithKeywords(final String keywords, final Map<String, Object> extInfo, final DataCallback<List<MPGifEmotion>> callback) {
        // Same gate as the trending request: without startSearch() nothing is fetched and the
        // callback stays silent.
        if (!BcEmotionSearchHelper.getInstance().canSearch()) {
            return;
        }
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                long timestamp = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
                int page = 1;
                int pageSize = 20;
                // limit defaults to 100; a value of zero or less drops the fs_limit parameter from
                // both the signed string and the URL, and the two checks must stay in step.
                int limit = 100;
                if (extInfo != null) {
                    if (extInfo.containsKey("page")) {
                        page = (Integer) extInfo.get("page");
                    }
                    if (extInfo.containsKey("pageSize")) {
                        pageSize = (Integer) extInfo.get("pageSize");
                    }
                    if (extInfo.containsKey("limit")) {
                        limit = (Integer) extInfo.get("limit");
                    }
                }
                // the signature is computed over the url without the '?' separator and with the raw keyword
                StringBuilder encodeBuilder = new StringBuilder();
                // Parameters appear in alphabetical order of name in both strings (app_id, fs,
                // fs_limit, p, partner, q, size, ssl_res, timestamp), so a new parameter must go
                // into the same slot in each.
                encodeBuilder.append(HOST);
                encodeBuilder.append("/gifs/search");
                encodeBuilder.append("app_id");
                encodeBuilder.append("=");
                encodeBuilder.append(APP_ID);
                encodeBuilder.append("&");
                encodeBuilder.append("fs");
                encodeBuilder.append("=");
                encodeBuilder.append("medium");
                if (limit > 0){
                    encodeBuilder.append("&");
                    encodeBuilder.append("fs_limit");
                    encodeBuilder.append("=");
                    encodeBuilder.append(limit);
                }
                encodeBuilder.append("&");
                encodeBuilder.append("p");
                encodeBuilder.append("=");
                encodeBuilder.append(page);
                encodeBuilder.append("&");
                encodeBuilder.append("partner");
                encodeBuilder.append("=");
                encodeBuilder.append("&");
                encodeBuilder.append("q");
                encodeBuilder.append("=");
                // The keyword enters the signed string as typed, while the URL carries its UTF-8
                // form-encoded version; for "a b" the signed text holds "q=a b" and the URL holds
                // "q=a+b".
                encodeBuilder.append(keywords);
                encodeBuilder.append("&");
                encodeBuilder.append("size");
                encodeBuilder.append("=");
                encodeBuilder.append(pageSize);
                encodeBuilder.append("&");
                encodeBuilder.append("ssl_res");
                encodeBuilder.append("=");
                encodeBuilder.append("false");
                encodeBuilder.append("&");
                encodeBuilder.append("timestamp");
                encodeBuilder.append("=");
                encodeBuilder.append(timestamp);

                String signEncodeUrl = encodeBuilder.toString();
                // Here signing happens before the URL is built, unlike the trending request, but
                // the input is the same kind of '?'-free string.
                String signurl = WXUtil.getMD5Value(signEncodeUrl).toUpperCase();
                StringBuilder requestUrl = new StringBuilder();
                requestUrl.append(HOST);
                requestUrl.append("/gifs/search?");
                requestUrl.append("app_id");
                requestUrl.append("=");
                requestUrl.append(APP_ID);
                requestUrl.append("&");
                requestUrl.append("fs");
                requestUrl.append("=");
                requestUrl.append("medium");
                if (limit > 0){
                    requestUrl.append("&");
                    requestUrl.append("fs_limit");
                    requestUrl.append("=");
                    requestUrl.append(limit);
                }
                requestUrl.append("&");
                requestUrl.append("p");
                requestUrl.append("=");
                requestUrl.append(page);
                requestUrl.append("&");
                requestUrl.append("partner");
                requestUrl.append("=");
                requestUrl.append("&");
                requestUrl.append("q");
                requestUrl.append("=");
                try {
                    // UTF-8 is a charset every Java platform supports, so the catch below is not
                    // expected to run.
                    requestUrl.append(URLEncoder.encode(keywords, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                requestUrl.append("&");
                requestUrl.append("size");
                requestUrl.append("=");
                requestUrl.append(pageSize);
                requestUrl.append("&");
                requestUrl.append("ssl_res");
                requestUrl.append("=");
                requestUrl.append("false");
                requestUrl.append("&");
                requestUrl.append("timestamp");
                requestUrl.append("=");
                requestUrl.append(timestamp);
                requestUrl.append("&");
                requestUrl.append("signature");
                requestUrl.append("=");
                requestUrl.append(signurl);

                // Same blocking GET, null handling and error strings as the trending request.
                byte[] result = HttpChannel.getInstance().syncGetRequest(requestUrl.toString(), null);
                if (result != null) {
                    String data = null;
                    try {
                        data = new String(result, "UTF-8");
                        List<MPGifEmotion> mpGifEmotionList = null;
                        if (MessageLog.isDebug()) {
                            MessageLog.d("BaseRunnable", "searchGif:" + data);
                        }
                        mpGifEmotionList = parseResponseData(0,
                                data);
                        if (callback != null) {
                            // A null list means the reply lacked the expected array and is
                            // reported through onError along with the raw text.
                            if (mpGifEmotionList != null){
                                callback.onData(mpGifEmotionList);
                                callback.onComplete();
                            }else {
                                callback.onError("0", "request failed:" + data, null);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        if (callback != null) {
                            callback.onError("0", "request failed: http response decode error", null);
                        }
                        MessageLog.e("BaseRunnable", "requestEmotionWithKeywords", e);
                    } catch (JSONException e) {
                        if (callback != null) {
                            callback.onError("0", "request failed: http respnose json error", null);
                        }
                        MessageLog.e("BaseRunnable", "requestEmotionWithKeywords", e);
                    }
                }else {
                    if (callback != null) {
                        callback.onError("0", "Request data return null", null);
                    }
                }
            }
        });
    }

    // type 0 reads the "gifs" array, any other type the "emojis" array
    private List<MPGifEmotion> parseResponseData(int type, String resultData) throws JSONException {
        // Throws JSONException when the text is not a JSON object, and the callers turn that into
        // the json error callback.
        JSONObject result = new JSONObject(resultData);
        JSONArray data = result.optJSONArray(type == 0? "gifs":"emojis");
        // Stays null when the array is missing, which the callers treat as a failed request; an
        // empty array gives an empty list and onData.
        List<MPGifEmotion> mpGifEmotionList = null;
        if (data != null) {
            int size = data.length();
            mpGifEmotionList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                MPGifEmotion mpGifEmotion = new MPGifEmotion();
                // The opt accessors turn missing string fields into empty strings and missing
                // numbers into 0.
                JSONObject dataItem = data.optJSONObject(i);
                mpGifEmotion.setStaticThumbUrl(dataItem.optString("thumb"));
                mpGifEmotion.setGifUrl(dataItem.optString("main"));
                mpGifEmotion.setHeight(dataItem.optInt("height"));
                mpGifEmotion.setWidth(dataItem.optInt("width"));
                mpGifEmotion.setMd5(dataItem.optString("md5"));
                mpGifEmotion.setSize(dataItem.optInt("fsize"));
                mpGifEmotion.setGifThumbUrl(dataItem.optString("gif_thumb"));
                mpGifEmotionList.add(mpGifEmotion);
            }
        }
        return mpGifEmotionList;
    }

}
