package com.alibaba.wireless.microsupply.flutter;

import android.net.Uri;

import com.idlefish.flutterboost.containers.FlutterFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * A Flutter page shown as a fragment inside a native screen (for example over a live room). The
 * page is chosen by the "flutter_path" query parameter of its URL.
 */
public class CustomFlutterFragment extends FlutterFragment {

    /**
     * The whole URL is also passed as "_f_origin_url", so the page can read its other query
     * parameters.
     */
    public static CustomFlutterFragment buildWithUrl(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("_f_origin_url", url);
        return new FlutterFragment.NewEngineFragmentBuilder(CustomFlutterFragment.class)
                .url(Uri.parse(url).getQueryParameter("flutter_path")).params(params).build();
    }
}
