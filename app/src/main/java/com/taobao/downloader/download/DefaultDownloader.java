/*
 * Downloads one task's file into its store directory. It reuses a finished file or a complete temp
 * file when their size and md5 allow, and otherwise fetches over the network into a temp file,
 * resuming with a Range header and retrying. download drives the flow: prepareDownload resolves
 * the URL and both paths, doDownload picks cache hit, temp rename or network fetch, then the md5
 * is verified and callback reports to the listener. pause and cancel only set bits in mStatus,
 * which the read loop and retry loop poll. Outcomes are written into the task object rather than
 * thrown.
 */
package com.taobao.downloader.download;

import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.download.protocol.DLInputStream;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.util.FileUtils;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class DefaultDownloader implements IDownloader {

    private static final  String TAG = "Downloader";
    /**
     * Bytes in the temp file so far; saveData seeds it with the existing temp length, so progress
     * for a resumed download starts above zero.
     */
    private long  mDownloadSize = 0;

    private  Config mConfig;
    private  SingleTask  mTask;

    /**
     * Seconds to wait before each retry; being static and public, it is shared by every instance.
     */
    public  static  int default_wait_time = 5;

    /**
     * Bit set of ST_PAUSED and ST_CANCELED. isStoped tests the pause bit first, so with both set
     * it reports -17.
     */
    private volatile int mStatus;
    private  IListener mListener;
    /**
     * prepareDownload fills url, tempFile and downloadFile only while url is null, so they are
     * computed once per instance.
     */
    private  URL url;
    private File tempFile;
    private File downloadFile;
    private static final int ST_PAUSED = 0x01;
    private static final int ST_CANCELED = 0x02;


    @Override
    public synchronized void cancel(){
        // Bits are only ever OR-ed in; nothing shown clears them.
        mStatus|=ST_CANCELED;
    }

    @Override
    public synchronized void pause(){
        mStatus|=ST_PAUSED;
    }

    @Override
    public void download(SingleTask task, IListener listener){

        // These must be set before doDownload, because every later step reads mTask and mConfig.
        mTask=task;
        mListener = listener;
        mConfig = new Config();


        try{
            // doDownload records its outcome in mTask; only unexpected throwables reach the catch
            // below.
            doDownload();
            // 11: served from a cached file, no md5 re-check needed
            if(mTask.success && mTask.errorCode!=11
                    && !Utils.isMd5Same(mTask.item.md5, downloadFile.getAbsolutePath())){
                Utils.monitorFail("dd",mTask.item.url, "12", "");
                mTask.success=false;
                mTask.errorCode=-15;
                mTask.errorMsg="目标文件不匹配";
            }
            else if(mTask.success){
                // storeFilePath is set only on success, after the md5 check has passed.
                mTask.storeFilePath=downloadFile.getAbsolutePath();
            }
        }
        catch (Throwable t){
            // Any throwable becomes -19 with a short message, and callback still runs, so a
            // non-null listener gets one onResult either way.
            mTask.success=false;
            mTask.errorCode=-19;
            mTask.errorMsg=getErrorMsg(t);
            Log.error(TAG, "do download exception",  t);
        }
        callback();
    }


    private void doDownload(){

        try{
            prepareDownload();
        }
        catch (Throwable t){
            // A bad URL or path setup ends with -10 and no download attempt.
            Utils.monitorFail("dd",mTask.item.url, "1", getErrorMsg(t));
            mTask.errorCode=-10;
            Log.error(TAG, "prepare download exception",  t);
            return;
        }

        // The finished file is checked before the temp file, and the network is used only when
        // neither matches. errorCode 11 marks these cache paths so download skips a second md5
        // check.
        if(hitFileCache()){

            mTask.success=true;
            mTask.errorCode=11;
        }
        else if(hitTmpCache()){
            renameTmpFile();
        }
        else{
            doNetworkDownload();
        }
    }


    private void prepareDownload() throws  MalformedURLException {
        if(url == null) {
            url = new URL(mTask.item.url);

            String fileName;
            if(TextUtils.isEmpty(mTask.item.name)){
                fileName = new File(url.getFile()).getName();
            }
            else{
                fileName = mTask.item.name;
            }
            downloadFile = new File(mTask.storeDir, fileName);
            if(Utils.useUniformTmpDir()){
                // The temp name hashes url plus storeDir, so the same URL saved to two directories
                // gets separate temp files in the shared tmp dir. The flag is true when storeDir
                // lies outside the data directory.
                tempFile = new File(FileUtils.getStorePath(Configuration.sContext, "tmp",
                        !mTask.storeDir.startsWith(Environment.getDataDirectory().getPath())),
                        Utils.getTextMd5(mTask.item.url+mTask.storeDir));
            }
            else{
                // Here the temp file sits beside the target and is keyed on the URL alone.
                tempFile = new File(mTask.storeDir, Utils.getTextMd5(mTask.item.url));
                if(!tempFile.getParentFile().exists()){
                    tempFile.getParentFile().mkdirs();
                }
            }

            // With caching off and no md5 to validate against, both old files are removed, which
            // forces a fresh network fetch.
            if(!mTask.param.useCache && TextUtils.isEmpty(mTask.item.md5)){
                downloadFile.delete();
                tempFile.delete();
            }
        }
    }

    private boolean hitFileCache(){
        // An item size of 0 means unknown and skips the length test.
        return downloadFile.exists()
                && (0 == mTask.item.size || mTask.item.size==downloadFile.length())
                && Utils.isMd5Same(mTask.item.md5, downloadFile.getAbsolutePath());
    }

    private boolean hitTmpCache(){
        return tempFile.exists()
                && (0 == mTask.item.size || mTask.item.size==tempFile.length())
                && Utils.isMd5Same(mTask.item.md5, tempFile.getAbsolutePath());
    }

    private  boolean  renameTmpFile(){
        // Success here reuses code 11; the network path overwrites it with 10 after a fresh
        // download.
        if(Utils.mvFile(tempFile, downloadFile)){
            mTask.success=true;
            mTask.errorCode=11;
        }
        else{
            Utils.monitorFail("dd",mTask.item.url, "11", downloadFile.getAbsolutePath());
            mTask.success=false;
            mTask.errorCode=-11;
        }
        return mTask.success;
    }


    private void doNetworkDownload(){

        // Each pass opens a fresh connection and file, streams, and closes everything in finally.
        do{
            DLConnection conn=null;
            DLInputStream in=null;
            RandomAccessFile out=null;
            try {

                // back off before a retry
                if(mConfig.connectTime > 0 || mConfig.readTime>0) {
                    try {
                        Log.debug(TAG,"sleep 5000 to wait next good luck");
                        // On interrupt the flag is restored and the loop ends without another
                        // attempt.
                        Thread.sleep(default_wait_time*1000);
                    } catch (InterruptedException e) {
                        Log.error("download","wait next ",e);
                        Thread.currentThread().interrupt();
                        break;
                    }

                }

                try{
                    conn=getConnection();
                    in = conn.getInputStream();
                }
                catch (Throwable t){
                    // Code "2" is reported when no connection object exists; otherwise the HTTP
                    // status is used.
                    String code="2";
                    try{
                        if(conn!=null){
                            code= String.valueOf(conn.getStatusCode());
                        }
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                    Utils.monitorFail("dd",mTask.item.url, code, getErrorMsg(t));
                    mTask.errorCode=-12;
                    mConfig.connectTime++;
                    Log.error(TAG, "open connection exception", t );
                    // In a do-while, continue jumps to the retry condition, so connect failures
                    // are retried while needRetry allows.
                    continue;
                }

                try {
                    out = getRandomAccessFile();
                }
                catch (Exception e){
                    Utils.monitorFail("dd","RandomAccessFile", "3", getErrorMsg(e));
                    mTask.errorCode=-11;
                    Log.error(TAG, "open file exception",  e);
                    // Failing to open the temp file is not retried.
                    break;
                }

                // result stays -12 unless the checks below replace it, so an exception from
                // saveData itself is recorded as -12.
                int result=-12;
                try {
                    // 10: all data has been read
                    if(10 == saveData(in, out)){

                        // Even after a complete read, the temp file must pass size and md5 checks
                        // before it is renamed.
                        if(hitTmpCache()){
                            if(renameTmpFile()) {
                                mTask.success=true;
                                mTask.errorCode=10;
                            }
                            // Returning skips the retry condition, but finally still closes the
                            // streams and connection.
                            return;
                        }
                        else{
                            // -18 marks a size mismatch, -15 an md5 mismatch, -14 anything else.
                            // The temp file is deleted so the next attempt starts at byte 0, and
                            // the throw lands in the catch below, which stores result and counts a
                            // read retry.
                            if(0 != mTask.item.size && mTask.item.size!=tempFile.length()){
                                result =-18;
                            }
                            else if(!Utils.isMd5Same(mTask.item.md5, tempFile.getAbsolutePath())){
                                result=-15;
                            }
                            else{
                                result=-14;
                            }
                            tempFile.delete();
                            throw  new RuntimeException("file error");
                        }
                    }
                }
                catch (Throwable io){
                    Utils.monitorFail("dd",mTask.item.url, "4", getErrorMsg(io));
                    mTask.errorCode=result;
                    mConfig.readTime++;
                    Log.error(TAG, "do io exception", io );
                }
            }
            finally {
                // Resources close in reverse order of opening, each in its own try so one failing
                // close does not skip the others.
                if(null != out){
                    try{
                        out.close();
                    }
                    catch (IOException e){
                        Log.error(TAG,"on exception",e);
                    }
                }

                if(null != in){
                    try {
                        in.close();
                    } catch (Throwable e) {
                        Log.error(TAG,"on exception",e);
                    }
                }

                if (conn != null){
                    try{
                        conn.disConnect();
                    }
                    catch (Throwable e){
                        Log.error(TAG,"on exception",e);
                    }
                }
            }
        }
        while(mConfig.needRetry() && 0 == isStoped());
    }

    @NonNull
    private String getErrorMsg(Throwable t) {
        // Example: RuntimeException("headerror") gives RuntimeException:headerror, while an
        // IOException gives just IOException.
        return t instanceof  RuntimeException && t.getMessage()!=null && t.getMessage().length()<20?
                t.getClass().getSimpleName()+":"+ t.getMessage():t.getClass().getSimpleName();
    }

    @Nullable
    private RandomAccessFile getRandomAccessFile() throws Exception {
        RandomAccessFile out=null;
        try {
            out = new RandomAccessFile(tempFile, "rw");
        }
        catch (FileNotFoundException e){

            // After a 5 second wait, the parent directory and file are recreated and the open is
            // tried once more; a second failure propagates and the caller stops with -11.
            Utils.monitorFail("dd",mTask.item.url, "7", tempFile.getParentFile().exists()+"");
            Thread.sleep(5*1000);

            if(!tempFile.exists()){
                Utils.monitorFail("dd",mTask.item.url, "8", "");
                if(!tempFile.getParentFile().exists()){
                    Utils.monitorFail("dd",mTask.item.url, "9", "");
                    tempFile.getParentFile().mkdirs();
                }
                tempFile.createNewFile();
            }
            out = new RandomAccessFile(tempFile, "rw");

        }
        return out;
    }

    private DLConnection getConnection() throws Exception {
        DLConnection conn=Utils.getConnection(mTask.item,mConfig);
        conn.openConnection(url,mConfig);

        // resume from the partial temp file
        long previousSize = getPreviousFileSize();
        if (0!=previousSize) {
            // Example: a 1000 byte temp file sends bytes=1000-.
            conn.addRequestProperty("Range",  "bytes="+previousSize + "-");
        }

        conn.connect();
        int responseCode=conn.getStatusCode();
        // The header check runs before the status check, so a size mismatch fails as headerror
        // even on a 2xx response.
        boolean isHeadInfoMatchs=checkHeadInfo(conn,responseCode);

        if(!isHeadInfoMatchs){
            throw  new RuntimeException("headerror");
        }
        else if(responseCode < HttpURLConnection.HTTP_OK || responseCode >=HttpURLConnection.HTTP_MULT_CHOICE){
            mTask.errorCode = -12;
            throw  new RuntimeException("responsecode"+responseCode);
        }
        else if(HttpURLConnection.HTTP_OK == responseCode ){
            // A 200 reply means the whole body is coming, so partial data is dropped; the later
            // open recreates the file at length 0.
            if(tempFile.exists() && tempFile.length()>0){
                Utils.monitorFail("dd",mTask.item.url, "6", "");
                tempFile.delete();
            }
        }
        return conn;
    }

    private long getPreviousFileSize() {
        long previousSize=0;
        if (tempFile.exists()) {
            previousSize = tempFile.length();
            // A temp file already at or above the expected size is not resumed.
            if(0 != mTask.item.size && previousSize >= mTask.item.size){
                previousSize=0;
            }
        }
        return previousSize;
    }

    private  boolean  checkHeadInfo(DLConnection conn, int code) {
        String lengthStr=conn.getHeaderField("Content-Length");

        // A missing or non-numeric Content-Length cannot be checked, so it is accepted.
        if(TextUtils.isEmpty(lengthStr) || !TextUtils.isDigitsOnly(lengthStr)){
            return true;
        }

        long length=Long.valueOf(lengthStr);

        long  expectSize=0;
        if(HttpURLConnection.HTTP_PARTIAL == code){
            // Example: a 206 with Content-Length 4000 and a 1000 byte temp file expects 5000,
            // which must equal item.size if that is known.
            expectSize=length + tempFile.length();
        }
        else if(HttpURLConnection.HTTP_OK == code){
            expectSize=length;
        }

        // For 2xx codes other than 200 and 206, expectSize stays 0 and the comparison is skipped.
        if(0 != expectSize && 0 != mTask.item.size && expectSize!=mTask.item.size){
            return  false;
        }

        if(0 == mTask.item.size){
            // An unknown size is learned from the header, and hitTmpCache and getPreviousFileSize
            // use it later.
            mTask.item.size= expectSize;
        }
        return true;
    }


    private int saveData(DLInputStream in, RandomAccessFile out) throws Exception {
        if(null==in || null==out){
            Utils.monitorFail("dd",mTask.item.url, "10", "");
            // -11 is returned without reading anything, and the caller treats it as an unfinished
            // read.
            return  -11;
        }
        int code=10;
        mDownloadSize = tempFile.length();
        FileChannel fc = out.getChannel();
        // The channel starts at the end of the file, so new bytes append after the resumed ones.
        fc.position(out.length());

        byte[] bytes = new byte[Utils.getBufferSize()];
        while (true){
            // The stop bits are checked before each read, so pause or cancel takes effect within
            // one buffer.
            if ((code = isStoped()) != 0) {
                break;
            }

            int length=in.read(bytes);
            if( -1 == length){
                code=10;
                break;
            }
            else{
                fc.write(ByteBuffer.wrap(bytes,0,length));
                mDownloadSize += length;
                updateProgress();
            }
        }
        return code;
    }

    private int isStoped(){
        // Bit 1 is pause and maps to -17; bit 2 is cancel and maps to -16.
        if(mStatus>0){
            if((mStatus & 1)==1){
                return -17;
            }
            else if((mStatus & 2)==2){
                return -16;
            }
        }
        return 0;
    }

    private  void callback(){
        if(mListener!=null){
            if(mTask.success){
                mListener.onResult(mTask);
            }
            else{
                // Pause or cancel overrides any error code set during the download. Cancel also
                // deletes the temp file so it cannot be resumed, while pause keeps it for a later
                // Range request.
                if((mStatus & 1)==1){
                    mTask.errorCode=-17;
                    mTask.errorMsg="暂停";
                }
                else if((mStatus & 2)==2){
                    if(tempFile.exists()){
                        tempFile.delete();
                    }
                    mTask.errorCode=-16;
                    mTask.errorMsg="取消";
                }

                // For -12, the earlier message is kept after a fixed prefix; other codes get a
                // generic text only when no message exists.
                switch (mTask.errorCode){
                    case -10:
                        mTask.errorMsg="url错误";
                        break;
                    case -11:
                        mTask.errorMsg="文件读写错误";
                        break;
                    case  -12:
                        mTask.errorMsg="网络错误 CDN HEAD INFO: "+mTask.errorMsg;
                        break;
                    default:
                        if(TextUtils.isEmpty(mTask.errorMsg)){
                            mTask.errorMsg="下载失败";
                        }
                        break;
                }

                mListener.onResult(mTask);
            }
        }
    }

    private  void updateProgress(){
       if(mListener!=null){
           // Reports the running byte total, not a percentage.
           mListener.onProgress(mDownloadSize);
       }
    }
}
