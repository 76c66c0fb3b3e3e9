package com.alibaba.wireless.video.tool.practice.business.scan.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Can run as an AsyncTask, with the first execute() argument as the URL, or through requestGET,
 * which runs the request on the calling thread.
 */
public class HttpClientUtil extends AsyncTask<String, Void, String> {

    private static final String TAG = "HTTPURLCONNECTION";

    public static String requestGET(String APIUrl) {
        return GET(APIUrl);
    }

    @Override
    protected String doInBackground(String... params) {
        return GET(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(TAG, "onPostExecute");
    }

    /**
     * Returns the body with each line followed by "\n". Any failure (bad URL, connect error,
     * non-2xx status thrown by getInputStream) is only logged, and "" or the partly read text is
     * returned. The stream is closed and the connection disconnected before returning.
     */
    static String GET(String APIUrl) {
        String response = "";
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(APIUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.addRequestProperty("Connection", "Keep-Alive");
            InputStream inputStream = urlConnection.getInputStream();
            Log.d(TAG, String.valueOf(urlConnection.getResponseCode()));

            if (inputStream != null) {
                InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(reader);
                String inputLine;
                while ((inputLine = bufferedReader.readLine()) != null)
                    response += inputLine + "\n";
                bufferedReader.close();
            } else {
                response = "Did not work!";
            }

        } catch (Exception e) {
            // getLocalizedMessage() can be null, so it is passed through String.valueOf.
            Log.d("ATast InputStream", String.valueOf(e.getLocalizedMessage()));
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return response;
    }

    /**
     * Never returns null. Null, blank or query-less input gives an empty map. The URL is split
     * first and each key and value is then percent-decoded, so an encoded '&', '=' or '?' inside
     * a value stays part of it.
     */
    public static Map<String,String> getParameters(String url){
        Map<String,String> result = new HashMap<>();
        if(url==null || "".equals(url.trim())){
            return result;
        }
        String [] urlSegment = url.split("[?]");
        // A URL with more than one literal '?' is treated as having no parameters.
        if(urlSegment.length!=2 || "".equals(urlSegment[1].trim())){
            return result;
        }


        String paramsUrl = urlSegment[1];
        String [] paramsArray = paramsUrl.split("&");
        if(paramsArray==null || paramsArray.length==0){
            return result;
        }

        for(int i=0;i<paramsArray.length;i++){
            if(paramsArray[i]==null || !paramsArray[i].trim().contains("=")){
                continue;
            }
            // "a=" splits to ["a"] and maps to "". "a=b=c" splits to three parts and is dropped.
            // "=b" is skipped because its key is empty. A later duplicate key overwrites an
            // earlier one.
            String [] verKeyItems = paramsArray[i].split("=");
            if(verKeyItems.length==1){
                result.put(decodeParam(verKeyItems[0]),"");
            }else if(verKeyItems.length==2){
                if(!"".equals(verKeyItems[0].trim())){
                    result.put(decodeParam(verKeyItems[0]),decodeParam(verKeyItems[1]));
                }
            }
        }
        return result;
    }

    private static String decodeParam(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return s;
        }
    }
}
