/*
 * Fetches a bundle of sub-resources and unpacks it into SubResourceCacheManager. The list of
 * wanted resources is posted as one multipart form field, and the response is read as one stream
 * in three parts: eight hex characters giving the header length, a JSON header array with each
 * item's url, length, md5, type and headers, and then the resource bytes laid end to end in header
 * order. Each resource's MD5 is checked before it is added to the returned AZFileInfo and to the
 * cache. parseFromAssets runs the same parsing on a file bundled in the app's assets. MonitorData
 * collects timings and counts for each call.
 */
package com.alibaba.wireless.zenlarex.pagecache.downloader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.zenlarex.pagecache.SubResourceCacheManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FileDownloader {

    /**
     * Counters and timings for one download. startTime is set in getInputStreamFromUrl just before
     * the request, or in AZFileParse when no instance is passed in.
     */
    private class MonitorData{

        public long startTime;

        public long createChainTime;

        public long allNum;

        public long sucessNum;

        public long MD5FailNum;

        public long downloadTime;
    }

    public FileDownloader() {
    }

            /**
             * A null list becomes an empty JSONArray, so the request still goes out. The
             * AZFileInfo created below is replaced by the result of startDownLoad, which can be
             * null.
             */
            public AZFileInfo forceStartDownLoad(List needResources) {
                Log.i("FileDownloader", "startDownLoad");
                AZFileInfo result = new AZFileInfo();
                if (needResources == null) {
                    needResources = new ArrayList();
                }
                String url = "https://cui.m.wholesale.example/resources?v=v2";
                result = startDownLoad(url, new JSONArray(needResources));
                return result;
            }


    /**
     * Returns an empty AZFileInfo when no stream could be opened, and the parsed result otherwise.
     * It returns null when an IOException is thrown, because result is only assigned inside the
     * try, so callers must handle null.
     */
    public AZFileInfo startDownLoad(String address, JSONArray needResources){
        Log.i("FileDownloader", "startDownLoad");

        AZFileInfo result = null;

        if(needResources == null){
            needResources = new JSONArray();
        }

        InputStream in = null;

        MonitorData data = new MonitorData();

        try {
            Log.i("FileDownloader", "start");
            in = getInputStreamFromUrl(address, needResources, data);

            if(in == null){
                result = new AZFileInfo();
                return result;
            }


            result = AZFileParse(in, data);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(in != null){
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Covers the request and the parse, measured from the startTime set before the connection
        // opened.
        data.downloadTime = System.currentTimeMillis() - data.startTime;

        return result;
    }



    /**
     * The AZFileInfo that is returned is thrown away, so the parsed resources only reach the
     * cache. No monitor is passed, so AZFileParse creates its own.
     */
    public void parseFromAssets(){

        InputStream in = null;

        try {
            in = AppUtil.getApplication().getAssets().open("index.txt");
            AZFileParse(in, null);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(in != null){
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 1、分离文件头和具体的资源文件，并把资源文件存入内置缓存
     * @param data 性能监控
     */
    private AZFileInfo AZFileParse(InputStream stream, MonitorData data){
        AZFileInfo result = new AZFileInfo();

        if(stream == null){
            return result;
        }

        if(data == null){
            data = new MonitorData();
            data.startTime = System.currentTimeMillis();
        }

        // 读取前8个字节获取文件头长度
        String str = StreamUtil.getSafeInputStr(stream, 8);

        if(TextUtils.isEmpty(str)){
            return result;
        }

        // 计算文件头的长度
        data.createChainTime = System.currentTimeMillis() - data.startTime;
        int headerLength;
        try {
            // The length is hexadecimal. For example, "000001A0" gives 416, and then 416
            // characters of header JSON are read.
            headerLength = Integer.parseInt(str, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return result;
        }

        if(headerLength <= 0){
            return result;
        }

        Log.i("FileDownloader", "getSize");

        // 获取文件头
        List<AZFileHeaderItem> headerlisher = parseHeader(StreamUtil.getSafeInputStr(stream, headerLength));
        if(headerlisher == null || headerlisher.size() == 0){
            return result;
        }

        result.setHeaderList(headerlisher);

        Log.i("FileDownloader", "parseHeader " + headerlisher.size());
        data.allNum = headerlisher.size();

        for(int i=0; i<headerlisher.size(); i++){
            // 获取一个资源，转为字节流
            byte[] stre = StreamUtil.getSafeInput(stream, headerlisher.get(i).getLength());

            // 计算MD5并检验
            String md5 = getMD5(stre);
            Log.i("FileDownloader", "subresource = " + i + " md5 " + headerlisher.get(i).getMd5() + "  realmd5 " + md5);
            // An empty digest means hashing failed, and it is counted the same way as a mismatch.
            if(TextUtils.isEmpty(md5)){
                data.MD5FailNum++;
                return result;
            } else if(!md5.equalsIgnoreCase(headerlisher.get(i).getMd5())){
                data.MD5FailNum++;
                return result;
            }

            // The same bytes go into the result, keyed by url, and into the shared cache.
            result.setDataStream(headerlisher.get(i).getUrl(), stre);

            //存入内置缓存
            Log.i("FileDownloader", "subresource = " + i +
                    " getItemResource size = " + stre.length);
            SubResourceCacheManager.getInstance().addSubResource(headerlisher.get(i).getUrl(),
                    stre, headerlisher.get(i).getType(), headerlisher.get(i).getHeaders());
            data.sucessNum++;
        }

        return result;
    }

    // 计算MD5
    private String getMD5(byte[] res){

        char[] hexValue = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        try
        {
            MessageDigest MD5 = java.security.MessageDigest.getInstance("MD5");
            MD5.update(res);
            byte[] md = MD5.digest();

            char[] chars = new char[md.length * 2];
            int k = 0;

            for (int i=0;i<md.length;i++)
            {
                byte byte0 = md[i];
                // The byte is promoted to a sign-extended int, and masking with 0xf keeps only its
                // high nibble. For example, byte -1 (0xFF) gives index 15 here and on the next
                // line.
                chars[k++] = hexValue[byte0 >>> 4 & 0xf] ;
                chars[k++] = hexValue[byte0 & 0xf] ;
            }
            return new String(chars);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * 解析文件头
     */
    public List<AZFileHeaderItem> parseHeader(String headerJson){
        List<AZFileHeaderItem> allItem;

        // Whatever parseArray returns is passed through unchanged. AZFileParse treats both null
        // and an empty list as having no resources.
        allItem = JSON.parseArray(headerJson, AZFileHeaderItem.class);

        return allItem;
    }


    private InputStream getInputStreamFromUrl(String url, JSONArray needResources, MonitorData data) throws MalformedURLException, IOException {

        if(needResources == null){
            needResources = new JSONArray();
        }

        if(TextUtils.isEmpty(url)){
            return null;
        }

        // 校验地址格式
        new URL(url);

        if(data != null){
            data.startTime = System.currentTimeMillis();// 监控用数据
        }

        // Adding the current time makes the multipart boundary differ from one request to the
        // next.
        String boundary = "*****" + Long.toString(System.currentTimeMillis()) + "*****";

        HttpURLConnection conn = Https.openConnection2(url, null, Https.Method.POST);

        DataOutputStream output = null;
        try {
        String resList = needResources.toString();
        // The JSON text is URL-encoded and written raw as the body of the single "resourceurl"
        // form part.
        byte[] mBodyData = URLEncoder.encode(resList, "utf-8")
                .getBytes();

        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        output = new DataOutputStream(conn
                .getOutputStream());
        output.writeBytes("--" + boundary + "\r\n");
        output.writeBytes("Content-Disposition: form-data; "
                + " name=\"resourceurl\"\r\n");
        output.writeBytes("\r\n");
        output.write(mBodyData);
        // 写完自定义的参数转回车换行
        output.writeBytes("\r\n");
        // 写后缀
        output.writeBytes("--" + boundary + "--\r\n");

        // 刷新、关闭
        output.flush();
        // The body is closed before getInputStream so the request is complete. On success the
        // caller owns the returned stream and closes it. On failure the output is closed, the
        // connection is disconnected, and the exception is rethrown.
        output.close();

        return conn.getInputStream();
        } catch (IOException e) {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            conn.disconnect();
            throw e;
        }
    }

}
