/*
 * Downloads a product video and reuses the local file on later requests, keyed by goodsId.
 * startDownload refuses to start while downloadId marks a running download; otherwise it hands a
 * VideoPlayTask to TaskExecutor2. fetchVideo loads the record map from the private file
 * "videoShare" on first use. It reports the cached path when the stored MD5 of the URL matches and
 * the file exists, and otherwise calls runDownload. The listener in runDownload records "md5,path"
 * for the goodsId, saves the map, reports the path and clears downloadId on finish.
 */
package com.alibaba.wireless.share.micro.share.util;

import android.content.Context;
import android.os.Looper;
import android.taobao.windvane.extra.performance.StringSlicer;
import android.taobao.windvane.jsbridge.api.StringConcatHelper;
import android.taobao.windvane.jsbridge.api.StringUtils2;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Param;

import helper.FileNameUtil;
import logging.TaskExecutor2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public final class VideoUtils {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Single shared instance created by the first getInstance call; later calls ignore their
     * context argument.
     */
    public static VideoUtils instance;
    /**
     * The application context obtained in the constructor, not the caller's context.
     */
    public final Context context;
    /**
     * Maps goodsId to "md5-of-url,local-path". It stays null until fetchVideo first loads it, and
     * runDownload's listener records entries only after that.
     */
    public Map<String,String> downloadedFiles;
    /**
     * Id of the running Downloader task, or -1 when none. runDownload sets it, and cancelDownload
     * and onFinish reset it.
     */
    public int downloadId = -1;

    public static VideoUtils getInstance(Context context){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (VideoUtils) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
        if(instance == null){
            instance = new VideoUtils(context);
        }
        return instance;
    }

    public interface VideoCallBack{
        void videoCallBack(String videoPath);
        void finishDownload();
    }

    public VideoUtils(Context context){
        this.context = context.getApplicationContext();
    }

    public final boolean cancelDownload(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Returns whether a download was running. downloadId is reset at once, so the next
        // startDownload is accepted.
        boolean isDownloading = downloadId != -1;
        if(isDownloading){
            Downloader.getInstance().cancel(downloadId);
            downloadId = -1;
        }
        return isDownloading;
    }

    public final void startDownload(final String videoUrl,final String goodsId,final VideoUtils.VideoCallBack videoCallBack){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, videoUrl, goodsId, videoCallBack});
            return;
        }
        // Warns while a download is running and returns without queueing another task.
        if(downloadId != -1){
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT,"视频下载中,请稍后！",false);
            return;
        }
        // A second hook check with id "4" can take over scheduling; otherwise the task is queued
        // on TaskExecutor2.
        ISurgeon taskSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(taskSurgeon, "4")) {
            taskSurgeon.surgeon$dispatch("4", new Object[]{this, videoUrl, goodsId, videoCallBack});
        } else {
            TaskExecutor2.execute(new VideoPlayTask(videoCallBack,this,videoUrl,goodsId));
        }
    }

    /**
     * 如果本地有该视频则直接回调
     * @param videoUrl 视频的下载地址
     * @param goodsId  商品id
     * @param videoCallBack  下载回调
     */
    public static void fetchVideo(final VideoUtils.VideoCallBack videoCallBack,final VideoUtils videoUtils,final String videoUrl,final String goodsId){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{videoUtils, videoUrl, goodsId, videoCallBack});
            return;
        }
        // The first call reads the saved records. A missing file, empty text, or the literal
        // "null" that mapToJson writes for an empty map all yield an empty map.
        if(videoUtils.downloadedFiles == null){
            String recordes = videoUtils.loadRecords();
            if(TextUtils.isEmpty(recordes) || "null".equals(recordes)){
                videoUtils.downloadedFiles = new HashMap<>();
            }else{
                videoUtils.downloadedFiles = videoUtils.resolveRecordsFromString(recordes);
            }
        }
        /**
         * 记录格式为 "md5,路径"：md5与下载地址一致且文件存在则直接回调，文件不存在则重新下载；
         * md5不一致则删除旧文件和记录后重新下载
         */
        if(videoUtils.downloadedFiles.containsKey(goodsId)){
            String s = videoUtils.downloadedFiles.get(goodsId);
            // A value that does not split into exactly two parts gives no usable md5 and path, so
            // the video is downloaded again.
            String[] split = s.split(",");
            if(split.length == 2) {
                String path = split[1];
                File file = new File(path);
                // The stored hash is compared with md5 of the current URL, so a new URL for the
                // same goodsId counts as a different video.
                if(split[0].equals(videoUtils.md5(videoUrl))) {
                    if(file.exists()){
                        if(videoCallBack != null){
                            videoCallBack.videoCallBack(path);
                        }
                    }else{
                        videoUtils.runDownload(videoUrl,goodsId,videoCallBack);
                    }
                }else {
                    if(file.exists())
                        file.delete();
                    // The stale record is removed and saved before downloading, so no record
                    // points at the deleted file while the new download runs.
                    videoUtils.downloadedFiles.remove(goodsId);
                    String newJson = videoUtils.mapToJson(videoUtils.downloadedFiles);
                    videoUtils.saveRecords(newJson);
                    videoUtils.runDownload(videoUrl,goodsId,videoCallBack);
                }
            }else{
                videoUtils.runDownload(videoUrl,goodsId,videoCallBack);
            }

        }else{
            videoUtils.runDownload(videoUrl,goodsId,videoCallBack);
        }
    }

    public final void runDownload(final String videoUrl,final String goodsId,final VideoUtils.VideoCallBack callBack){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, videoUrl, goodsId, callBack});
            return;
        }
        // The Downloader request is wrapped in a Runnable so it can be moved off the main thread
        // below.
        Runnable runnable = new Runnable(){
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run(){
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    DownloadRequest request = new DownloadRequest(videoUrl);
                    //下载到文件夹 /storage/emulated/0/Android/data/com.alibaba.wireless.microsupply/cache/downloadsdk/tmp
                    request.downloadParam.fileStorePath = FileNameUtil.appendToString(new StringBuilder("/storage/emulated/0/Android/data/com.alibaba.wireless.microsupply/cache/downloadsdk/"),"tmp");
                    // The Downloader is initialised with the application before each request.
                    Downloader.init(AppUtil.getApplication());
                    // Storing the returned id makes startDownload refuse new requests until
                    // onFinish or cancelDownload sets it back to -1.
                    downloadId = Downloader.getInstance().download(request, new DownloadListener(){
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void onDownloadError(String url, int errorCode, String errorMsg){
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "2")) {
                                surgeon.surgeon$dispatch("2", new Object[]{this, url, errorCode, errorMsg});
                                return;
                            }
                            // On failure the callback receives finishDownload but no path.
                            if(callBack != null)
                                callBack.finishDownload();
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT,"视频下载失败，请重试",false);
                        }

                        @Override
                        public final void onDownloadFinish(String url, String path){
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "3")) {
                                surgeon.surgeon$dispatch("3", new Object[]{this, url, path});
                                return;
                            }
                            // Entries use the "md5,path" form that fetchVideo splits, and the
                            // whole map is saved after each success.
                            if(downloadedFiles != null){
                                downloadedFiles.put(goodsId,md5(url) + "," + path);
                                saveRecords(mapToJson(downloadedFiles));
                            }
                            if(callBack != null)
                                callBack.videoCallBack(path);
                        }

                        @Override
                        public final void onDownloadProgress(int i){
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                // Progress events have no handling beyond the hook.
                                surgeon.surgeon$dispatch("1", new Object[]{this, i});
                            }
                        }

                        @Override
                        public final void onDownloadStateChange(String str,boolean z){
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "4")) {
                                surgeon.surgeon$dispatch("4", new Object[]{this, str, z});
                            }
                        }

                        @Override
                        public final void onFinish(boolean isSuccess){
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "5")) {
                                surgeon.surgeon$dispatch("5", new Object[]{this, isSuccess});
                                return;
                            }
                            if(callBack != null)
                                callBack.finishDownload();
                            // Clearing downloadId lets the next startDownload through.
                            downloadId = -1;
                        }

                        @Override
                        public final void onNetworkLimit(int i, Param param, NetworkLimitCallback limitCallback){
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "6")) {
                                surgeon.surgeon$dispatch("6", new Object[]{this, i, param, limitCallback});
                            }
                        }
                    });
                }
            };
        // On the main thread the request is queued on TaskExecutor2; on any other thread it runs
        // directly on the calling thread.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()){
            TaskExecutor2.execute(runnable);
        }else{
            runnable.run();
        }
    }

    public final String md5(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this, str});
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuffer buffer = new StringBuffer();
            for(int i = 0; i < digest.length; i++){
                // & 255 maps the signed byte to 0–255. Single-digit results get a leading zero so
                // every byte gives two hex characters, for example 0x0a gives "0a", which makes 32
                // characters for the 16-byte digest.
                String hexString = Integer.toHexString(digest[i] & 255);
                if(hexString.length() == 1){
                    buffer.append("0");
                    buffer.append(Integer.toHexString(digest[i] & 255));
                }else{
                    buffer.append(Integer.toHexString(digest[i] & 255));
                }
            }
            return buffer.toString();
        }catch(NoSuchAlgorithmException | UnsupportedEncodingException unused){
            // A missing algorithm or charset yields an empty string instead of an exception.
            return "";
        }
    }

    public final String mapToJson(Map<String,String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this, map});
        }
        String str = "{";
        if(map == null || map.isEmpty()){
            // An empty or null map is written as the text "null", which fetchVideo treats as no
            // records.
            return "null";
        }
        for(Object next : map.keySet()){
            // Each entry is appended as "key":"value" followed by a comma. Neither part is
            // escaped.
            str = StringConcatHelper.appendAndBuild(new StringBuilder().append(str).append("\"").append(next).append("\":\""),map.get(next),"\",");
        }
        return StringUtils2.concat(StringSlicer.slice(str,2,1),"}");
    }

    private Map<String,String> resolveRecordsFromString(String json) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Map<String,String>) surgeon.surgeon$dispatch("10", new Object[]{this, json});
        }
        // Drops two characters from each end and splits on the quoted separators. For example,
        // {"a":"x,y","b":"z"} becomes a":"x,y","b":"z, which splits into a":"x,y and b":"z, giving
        // a=x,y and b=z. The comma inside a value survives because the separators include quotes.
        String[] split = json.substring(2,json.length() - 2).split("\\\",\\\"");
        HashMap hashMap = new HashMap();
        for(int i = 0; i < split.length; i++){
            String[] split2 = split[i].split("\\\":\\\"");
            hashMap.put(split2[0],split2[1]);
        }
        return hashMap;
    }

    public final void saveRecords(String json){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, json});
            return;
        }
        try{
            // Mode 0 is Context.MODE_PRIVATE, so each save replaces the whole file. Any failure is
            // printed and ignored.
            FileOutputStream openFileOutput = context.openFileOutput("videoShare",0);
            openFileOutput.write(json.getBytes());
            openFileOutput.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private String loadRecords(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        FileInputStream fileInputStream = null;
        String str = null;
        ChunkedByteArrayOutputStream byteArrayOutputStream = null;
        // Without the file the method returns null, which fetchVideo treats as no records.
        if(new File(context.getFilesDir() + "/videoShare").exists()){
            try{
                fileInputStream = context.openFileInput("videoShare");
                byteArrayOutputStream = new ChunkedByteArrayOutputStream();
                // Copies the file in 1024-byte blocks into the chunked stream until read returns
                // -1.
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
                // Decoded with the platform charset, matching json.getBytes() in saveRecords.
                str = byteArrayOutputStream.toString();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                try{
                    if(fileInputStream != null){
                        fileInputStream.close();
                    }
                    if(byteArrayOutputStream != null){
                        byteArrayOutputStream.close();
                    }
                }catch(IOException e2){
                    e2.printStackTrace();
                }
            }
        }
        return str;
    }

    /**
     * Opens the URL without following redirects and returns its Location header, so a redirecting
     * address yields its target. An I/O failure, or a response without that header, gives null.
     */
    public static String resolveRedirect(VideoUtils videoUtils,String sourceUrl){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{videoUtils, sourceUrl});
        }
        String videoPath = null;
        HttpURLConnection connection = null;
        try{
            URL url = new URL(sourceUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(3000);
            // getHeaderField sends the request implicitly, so no explicit connect call is needed.
            videoPath = connection.getHeaderField("Location");
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            if(connection != null){
                // Disconnecting in finally releases the connection after both success and failure.
                connection.disconnect();
            }
        }
        return videoPath;
    }
}
