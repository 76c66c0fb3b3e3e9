/*
 * Background task that turns a key string into a decoded T. It tries local sources first: for
 * numeric keys and "pic_1_" names that resolve to a drawable, then a file in the storage
 * directory. Only then does it download the URL. Subclasses supply both decode overloads; null, or
 * Boolean.FALSE for the key-based ones, means a miss and moves on to the next source. Download
 * progress reaches the UI through onProgress and publishProgress. The static inLoadPaths set,
 * together with isPathInLoading and onPostExecute, stops callers from starting a second task for a
 * url already loading.
 */
package com.alibaba.mobileim.kit.common;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/**
 * 加载文件的异步任务：先检查本地资源和本地文件，再从网络下载
 *
 * @param <T>
 */
public abstract class IMAsyncLoadFileTask<T> extends AsyncTask<String, Integer, T> implements IWxCallback {

    private static final String TAG = "IMAsyncLoadFileTask";

    static {
        ReportUtil.addClassCallTime(-1775508900);
        ReportUtil.addClassCallTime(851513030);
    }

    /**
     * Set from the task argument in doInBackground; onPostExecute removes this same string from
     * inLoadPaths.
     */
    public String url;
    protected String id;
    protected String md5Name;
    protected int preProgress;
    /**
     * Shared by all tasks: isPathInLoading adds a url and onPostExecute removes it when a task
     * ends.
     */
    protected static Set<String> inLoadPaths = new HashSet<>(8);
    protected static int progressStep = 10;

    /**
     * Used with find(), so any URL containing "&wxasynTag=1" gets the redirect probe.
     */
    private static Pattern pattern = Pattern
            .compile(".*(&wxasynTag=1)");

    @Override
    public void onProgress(int progress){
        // The task is the download callback, so HttpChannel progress is forwarded to
        // onProgressUpdate on the UI thread.
        publishProgress(progress);
    }
    public IMAsyncLoadFileTask(String id){
        this.id = id;
    }
    @Override
    protected T doInBackground(String... args) {
        // Exactly one argument is required; anything else yields null.
        if (args == null || args.length != 1) {
            return null;
        }
        url = args[0];
        //如果是数字，则检查本地资源
        if(TextUtils.isDigitsOnly(url)){
            T t = decode(url, url);
            if(t != null  && !Boolean.FALSE.equals(t)){
                return t;
            }
        }
        if(url.startsWith("pic_1_")){
            int id = YWChannel.getIdByName("drawable", url);
            // A positive id means a drawable with that name exists, so decoding by name can
            // succeed.
            if(id > 0){
                T t = decode(url, url);
                if(t != null  && !Boolean.FALSE.equals(t)){
                    return t;
                }
            }
        }


        String oldNameFile = WXUtil.getFileName(url);
        md5Name = WXUtil.getMD5FileName(url);
        String filePath = IMFileTools.getFileNameWithExtension(url);

        // Tries the file names in order: the plain name from the URL, then the name with
        // extension, then the md5 name. The md5 name is passed without checking that the file
        // exists, so decode must handle a missing file.
        if (WXFileTools.isSdCardAvailable()) {
            File saveFile = new File(StorageConstant.getFilePath(), oldNameFile);
            //先检查旧名字文件，不存在再检查带扩展名的文件，都不存在则使用md5名
            if (!saveFile.exists()) {
                saveFile = new File(StorageConstant.getFilePath(), filePath);
                oldNameFile = filePath;
            }
            String keyFile = oldNameFile;
            if (!saveFile.exists()) {
                keyFile = md5Name;
            }
            T t = decode(url, keyFile);
            if(t != null  && !Boolean.FALSE.equals(t) ){
                return t;
            }
        }

        // Keys that are not valid URLs end here after the local attempts.
        if (!URLUtil.isValidUrl(url)) {
            return null;
        }
        String realUrl = getRedirectUrl(url);
        if (WXFileTools.isSdCardAvailable()) {
            byte[] buf = null;
            if (!TextUtils.isEmpty(realUrl)) {
                // Downloads the redirect target if one was found, otherwise the original URL.
                buf = HttpChannel.getInstance().downloadFileForISV(null, realUrl, "ISV", this);

            }else{
                buf = HttpChannel.getInstance().downloadFileForISV(null, url, "ISV", this);
            }
            if (buf != null && buf.length > 0) {
                // Here only null counts as failure; unlike the local lookups, a Boolean.FALSE
                // result is returned.
                T t = decode(url, buf);
                if (t != null) {
                    return t;
                }
            }
        }

        // Also reached when no SD card is available, since the download is skipped.
        return null;
    }

    /**
     * 获取302跳转URL。注意<b>耗时操作</b>
     * @param url
     * @return 获取失败返回null
     */
    private String getRedirectUrl(String url) {
        String realUrl = null;

        // Sends a POST with redirects disabled, so a 302 is seen instead of followed; connect and
        // read timeouts are 5 seconds each.
        if(pattern.matcher(url).find()) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5*1000);
            params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5*1000);
            HttpClientParams.setRedirecting(params, false);
            HttpPost httpPost = new HttpPost(url);
            try
            {
                HttpResponse response = httpClient.execute(httpPost);
                int stateCode = response.getStatusLine().getStatusCode();
                if (302 == stateCode )
                {
                        Header[] arr = response.getHeaders("Location");
                        if(arr != null && arr.length != 0) {
                            // 取出 response 中名为 location 的
                            // 并保存这个url
                            realUrl = arr[arr.length - 1].getValue();
                        }
                }
            }
            catch (ClientProtocolException e) {
                WxLog.w(TAG, e);
            }
            catch (IOException e) {
                WxLog.w(TAG, e);
            } catch (java.lang.OutOfMemoryError e) {
                WxLog.w(TAG, e);
            }catch (Exception e) {
                WxLog.w(TAG, e);
            } finally {
                // Runs on every path, including errors, to release the connection.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return realUrl;
    }

    protected abstract T decode(String url, final String nameKey);

    protected abstract T decode(String url, byte[] buf);

    /**
     * Left empty: the download result is read from its return value, not from this callback.
     */
    @Override
    public void onSuccess(Object... results) {

    }

    @Override
    public void onError(int code, String info) {

    }

    @Override
    protected void onPostExecute(T object) {
        super.onPostExecute(object);
        // Frees the url so a later isPathInLoading call can start a new task for it.
        inLoadPaths.remove(url);
    }

    //已在加载中返回true，否则记为加载中并返回false
    public static boolean isPathInLoading(String url){
        if(!inLoadPaths.contains(url)){
            inLoadPaths.add(url);
            return false;
        }
        return true;
    }
}
