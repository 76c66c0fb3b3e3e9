/*
 * Serves WebView resources from locally packaged apps and reports the versions of those packages
 * to monitoring. getResourceByPackApp first checks the page path stored by setPath. For the make
 * page, it returns nothing when ConfigDataUtil.isNotUsePa() is true. Otherwise it starts a
 * one-time background scan that commits each package's version. It then asks WVEventService for a
 * packaged response and wraps it in a UC WebResourceResponse. Calling setPath for each page resets
 * the upload flag, so the scan can run again.
 */
package com.alibaba.wireless.zenlarex.packapp;

import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.file.FileAccesser;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWrapWebResourceResponse;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.zenlarex.monitor.ConfigDataUtil;
import com.alibaba.wireless.zenlarex.pagecache.downloader.StreamUtil;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.File;

/**
 * Zenlarex PA包管理类
 */
public class AliWvPaMgr {
    private static final String TAG = "zenlarex";
    private String mPath = "";
    private static AliWvPaMgr instance = null;
    private boolean mIsUpload;

    /**
     * Creates the single shared instance lazily under a class lock, so every caller shares one
     * path and one upload flag.
     */
    public static AliWvPaMgr getInstance() {
        synchronized(AliWvPaMgr.class) {
            if(instance == null) {
                instance = new AliWvPaMgr();
            }
        }
        return instance;
    }

    /**
     * Clears the upload flag as well, so the next make-page request reports package versions
     * again.
     */
    public void setPath(String path){
        mPath = path;
        mIsUpload = false;
    }

    /**
     * Reads each subdirectory of files/wvapp/apps/make on the thread pool, parses its package.json
     * and commits the version to AppMonitor as H5Monitor/PAInfo.
     */
    private void uploadData(){
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try{
                    StringBuilder sb = new StringBuilder(128);
                    sb.append(GlobalConfig.context.getFilesDir().getAbsolutePath());
                    sb.append(File.separator);
                    sb.append("wvapp/apps/make");
                    File file = new File(sb.toString());
                    // The trailing separator lets each child folder name be appended directly to
                    // build its package.json path.
                    sb.append(File.separator);

                    // 判断当前目录下面有几个子目录 ， 逐个读取每个文件夹
                    String [] list = file.list();
                    // A missing directory leaves list null, and the resulting exception is caught
                    // below, so nothing is reported.
                    for (int i=0; i< list.length ;i++){
                        StringBuilder packJsonBuilder = new StringBuilder(sb.toString());
                        packJsonBuilder.append(list[i]);
                        packJsonBuilder.append(File.separator);
                        packJsonBuilder.append("package.json");
                        byte[] byteresult = FileAccesser.read(packJsonBuilder.toString());
                        char[] charresult = StreamUtil.getChars(byteresult);
                        StringBuffer sb1 = new StringBuffer();
                        sb1.append(charresult, 0, charresult.length);
                        JSONObject jsonObject = JSONObject.parseObject(sb1.toString());
                        String version = jsonObject.getString("version");
                        String[] versionlist = version.split("\\.");
                        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                        dimensionValueSet.setValue("pa", "make");
                        MeasureValueSet measureValueSet = MeasureValueSet.create();

                        // Only the last dot-separated segment is reported: version 1.0.23 gives
                        // 23.0. A non-numeric segment throws, and the catch then skips all
                        // remaining packages.
                        measureValueSet.setValue("version", Double.parseDouble(versionlist[versionlist.length - 1]));
                        AppMonitor.Stat.commit("H5Monitor", "PAInfo", dimensionValueSet, measureValueSet);
                    }
                }catch (Exception e){
                    e.getStackTrace();
                }

            }
        });
    }

    public WebResourceResponse getResourceByPackApp(WebView view, String url) {
        WebResourceResponse response = null;
        Log.i(TAG, "AliWvPaMgr getResourceByPackApp url: " +url);
        // Only the make page path passes through the PA switch and the version upload; other paths
        // go straight to the lookup.
        if(mPath!=null&&mPath.contains("h5.m.1688.com/make/page")){
            if(ConfigDataUtil.isNotUsePa()){
                return response;
            }

            // The flag limits the upload to once per setPath call.
            if(!mIsUpload){
                mIsUpload = true;
                uploadData();
            }
        }

        if(view instanceof IWVWebView) {
            // Rewrites the 1688 path to the taobao app path before the lookup, so
            // h5.m.1688.com/g/m/x.js becomes h5.m.taobao.com/app/x.js.
            if(!TextUtils.isEmpty(url)&&url.contains("h5.m.1688.com/g/m")){
                url = url.replace("h5.m.1688.com/g/m","h5.m.taobao.com/app");
            }
            WVEventResult temp = WVEventService.getInstance().onEvent(1004, (IWVWebView)view, url);
            // Only a successful result that carries a WVWrapWebResourceResponse is converted; in
            // every other case null is returned.
            if(temp.isSuccess && temp.resultObj != null && temp.resultObj instanceof  WVWrapWebResourceResponse) {
                String localPath = url;
                Log.i(TAG, "AliWvPaMgr getResourceByPackApp sucess: " + localPath);
                WVWrapWebResourceResponse localPath1 = (WVWrapWebResourceResponse) temp.resultObj;
                response = new WebResourceResponse( localPath1.mMimeType,
                        localPath1.mEncoding, localPath1.mInputStream);
            }
        }
        return response;
    }
}
