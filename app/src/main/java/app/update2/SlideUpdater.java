/*
 * Turns Slide subscription results into one update payload for registered listeners.
 * SlideNotifier.onNotify keeps the latest non-empty result map in resultDos and runs each non-null
 * ResultDO through mergeSlideResponse. That method parses the result's peaExtra JSON, fetching the
 * content from a url first for any pod other than the main one, and folds in the data object of
 * each result that reports hasUpdate. A non-null merged object is sent as a string through
 * dispatchUpdate under type SLIDE; otherwise, unless silent, a LatestVersionToast is posted to the
 * main looper.
 */
package app.update2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.update.UpdateCenter;
import app.update.UpdaterType;
import app.updatelog.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.slide.api.SlideSubscriber;
import com.taobao.slide.model.ResultDO;
import com.taobao.update.datasource.IUpdater;
import com.taobao.update.datasource.data.UpdateDataListener;
import com.taobao.update.datasource.logger.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SlideUpdater implements IUpdater {
    public final Handler handler;

    /**
     * Raw list of UpdateDataListener. Every access synchronizes on the list itself, and dispatch
     * iterates over a copy.
     */
    public final ArrayList dataListeners = new ArrayList();

    /**
     * Replaced by each non-empty notification; an empty or null notification leaves the previous
     * map in place.
     */
    public Map<String, ResultDO> resultDos = new HashMap<String, ResultDO>();

    public final Log log = LogUtil.getLog(SlideUpdater.class, null);

    public SlideUpdater(Handler h) {
        this.handler = h;
    }

    public Handler getHandler() {
        return  handler;
    }

    public Map<String, ResultDO> getmResultDos() {
        return resultDos;
    }

    public final class SlideNotifier extends SlideSubscriber {

        /**
         * When true, the no-update toast is suppressed; the flag is also forwarded to listeners
         * with the payload.
         */
        public final boolean silent;

        public SlideNotifier(@Nullable Handler handler, boolean silent) {
            super(handler);
            this.silent = silent;
        }

        @Override
        public void onNotify(Map<String, ResultDO> resultDOs) {
            boolean silent = this.silent;

            if (resultDOs == null || resultDOs.size() <= 0) {
                log.e("resultDOs size == 0");
                if (!silent)
                new Handler(Looper.getMainLooper()).post(new LatestVersionToast());
                return;
            }

            // 维护 resultDOs
            resultDos = resultDOs;

            JSONObject dataJson = null;
            Iterator iterator = resultDOs.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ResultDO> entry = (Map.Entry<String, ResultDO>)iterator.next();
                log.e(entry.getKey() + ":" + entry.getValue());

                if (entry.getValue() == null) {
                    continue;
                }
                ResultDO resultDO = entry.getValue();
                // Only the key equal to the main pod name of UpdateCenter.sGroup is treated as
                // "main". Any other key is passed as its own pod name, which makes
                // mergeSlideResponse fetch that result's content by url.
                if (entry.getKey().equals(PodConfig.create(UpdateCenter.sGroup).getPodName("main"))) {
                    dataJson = mergeSlideResponse(resultDO, dataJson, "main");
                } else {
                    dataJson = mergeSlideResponse(resultDO, dataJson, entry.getKey());
                }
            }

            if (dataJson != null) {
                log.e("dispatch slide response:" + dataJson.toJSONString());
                dispatchUpdate(UpdaterType.SLIDE, silent, dataJson.toJSONString());
            }else {
                if (!silent)
                new Handler(Looper.getMainLooper()).post(new LatestVersionToast());
            }
        }
    }

    /**
     * Returns dataJson unchanged whenever this result adds nothing: empty peaExtra, a caught
     * network or JSON error, no data object, or hasUpdate absent or false.
     */
    private JSONObject mergeSlideResponse(ResultDO resultDO, JSONObject dataJson, String podName) {
        if (TextUtils.isEmpty(resultDO.peaExtra)) {
            log.e("peaExtra == null");
            return dataJson;
        }

        JSONObject slideJson = null;
        try {
            slideJson = JSON.parseObject(resultDO.peaExtra);
            // 非 main 模块的内容需要通过 url 二次请求获取
            if (!podName.equals("main")) {
                if (slideJson.containsKey("url")) {
                    String url = slideJson.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        // This is a blocking GET with a 3 s connect timeout and an 8 s read
                        // timeout. The fetched body replaces the peaExtra JSON, and the finally
                        // blocks close the stream and disconnect even when reading fails.
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        try {
                            connection.setConnectTimeout(3000);
                            connection.setRequestMethod("GET");
                            connection.setReadTimeout(8000);
                            InputStream iStream = connection.getInputStream();
                            try {
                                byte[] data = readInputStream(iStream);
                                // The bytes are decoded with the platform default charset.
                                slideJson = JSON.parseObject(new String(data));
                            } finally {
                                iStream.close();
                            }
                        } finally {
                            connection.disconnect();
                        }
                    } else {
                        // A url key that is present but empty drops this result.
                        slideJson = null;
                    }
                } else {
                    slideJson = null;
                }
            }
        } catch (IOException | JSONException e) {
            // Only IO and JSON errors are caught here; the result is then skipped and dataJson is
            // kept.
            e.printStackTrace();
            slideJson = null;
        }

        if (slideJson == null || !slideJson.containsKey("data")) {
            return dataJson;
        }

        JSONObject jsonObject = slideJson.getJSONObject("data");
        if (jsonObject == null || !jsonObject.containsKey("hasUpdate") ||
                !jsonObject.getBoolean("hasUpdate")) {
            log.e("no update slide response:" + (jsonObject == null ? null : jsonObject.toJSONString()));
            return dataJson;
        }

        // The first result with an update supplies the base object. Later ones copy in only values
        // that are JSONObjects, replacing same keys. Example: base {hasUpdate:true, a:{..}} then
        // {hasUpdate:true, b:{..}, c:5} gives {hasUpdate:true, a:{..}, b:{..}}.
        if (dataJson == null) {
            dataJson = slideJson.getJSONObject("data");
        } else {
            JSONObject priv = slideJson.getJSONObject("data");
            Iterator it = priv.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = priv.get(key);
                if (value == null || !(value instanceof JSONObject))
                    continue;
                dataJson.put(key, value);
            }
        }

        log.e("merge slide response:" + dataJson.toJSONString());

        return dataJson;
    }

    /**
     * Reads 1024-byte chunks until read returns -1 and returns them joined in order. The caller
     * owns and closes the input stream.
     */
    public static byte[] readInputStream(InputStream inStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        return outStream.toByteArray();
    }

    @Override
    public void dispatchUpdate(String from, boolean silent, String updateInfo, String... args) {
        ArrayList<UpdateDataListener> dataListeners;
        synchronized (this.dataListeners) {
            // Copies the list under the lock, so callbacks run without holding it and may register
            // or unregister listeners without disturbing this loop.
            dataListeners = new ArrayList<UpdateDataListener>(this.dataListeners);
        }

        Iterator<UpdateDataListener> iterator = dataListeners.iterator();

        while(iterator.hasNext()) {
            UpdateDataListener dataListener = iterator.next();
            // The second argument is always null here.
            dataListener.onUpdate(from, null, silent, updateInfo, args);
        }
    }

    @Override
    public void registerDataListener(UpdateDataListener dataListener) {
        synchronized (dataListeners) {
            dataListeners.add(dataListener);
        }
    }

    @Override
    public void unRegisterDataListener(UpdateDataListener dataListener) {
        synchronized (dataListeners) {
            dataListeners.remove(dataListener);
        }
    }

    @Override
    public String from() {
        return UpdaterType.SLIDE;
    }
}
