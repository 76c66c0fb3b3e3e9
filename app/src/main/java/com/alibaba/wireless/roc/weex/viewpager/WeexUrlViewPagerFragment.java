/*
 * Fetches a script bundle over HTTP from the URL given at construction, then hands its whole text,
 * with that URL under "bundleUrl", to the inherited mWXEngine to render once the fragment is
 * attached.
 */
package com.alibaba.wireless.roc.weex.viewpager;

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

public class WeexUrlViewPagerFragment extends WeexViewPagerFragment {
    /**
     * With the empty default, new URL throws MalformedURLException, which is only printed, and
     * nothing renders.
     */
    protected String url = "";

    public WeexUrlViewPagerFragment() {
        super("");
    }

    public WeexUrlViewPagerFragment(String url) {
        super("");
        this.url = url;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach, so re-attaching fetches and renders again.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                loadJsBundle(url);
            }
        });
    }

    private void loadJsBundle(String bundleUrl) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        try {
            url = new URL(bundleUrl);
            String result = "";
            urlConnection = (HttpURLConnection) url.openConnection();
            // An HTTP error status makes getInputStream throw IOException, which skips render.
            result = readInStream(urlConnection.getInputStream());
            Map<String, Object> ops = new HashMap<>();
            ops.put("bundleUrl",bundleUrl);
            mWXEngine.render(result,ops);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private String readInStream(InputStream inputStream) {
        // The \A delimiter matches only at input start, so next() returns the entire stream as one
        // token; an empty stream yields "".
        Scanner scanner= new Scanner(inputStream).useDelimiter("\\A");
        try {
            return scanner.hasNext()?scanner.next():"";
        } finally {
            scanner.close();
        }
    }



}
