/*
 * Fragment that fetches a Weex JS bundle over HTTP from a given URL and renders it with the
 * inherited engine. Loading starts when the fragment attaches and is handed to AliThreadPool, so
 * the network read runs off the calling thread.
 */
package com.alibaba.wireless.weex.ui.component.viewpager;

import android.content.Context;

import com.alibaba.wireless.core.util.AliThreadPool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class WeexUrlViewPagerFragment extends WeexViewPagerFragment{

    protected String url;

    /**
     * Leaves url null; new URL(null) then throws MalformedURLException and nothing is rendered.
     */
    public WeexUrlViewPagerFragment(){
        super("");
    }

    public WeexUrlViewPagerFragment(String url){
        super("");
        this.url = url;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                loadJsBundle(url);
            }
        });
    }

    private void loadJsBundle(String url) {
        URL urlObj = null;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) urlObj.openConnection();
            String result = readInStream(con.getInputStream());
            Map<String, Object> options = new HashMap<>();
            options.put("bundleUrl", url);
            // The bundleUrl option passes the source URL along with the script text; IO failures
            // are only logged and skip the render.
            mWXEngine.render(result, options);
        } catch (IOException  e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private String readInStream(InputStream is)
    {
        // The \A delimiter matches only at the start of input, so the whole stream is read as one
        // token; an empty stream yields "".
        Scanner scanner = new Scanner(is).useDelimiter("\\A");
        String result = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return result;
    }
}
