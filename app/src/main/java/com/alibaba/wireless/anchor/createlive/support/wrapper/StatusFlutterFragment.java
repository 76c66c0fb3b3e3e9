/*
 * Shows a Flutter page inside a fragment created through the new-engine builder, from a URL whose
 * flutter_path query parameter becomes the page route. The full URL is also passed in the page
 * params under "_f_origin_url". A caller can register one attach callback, which onAttach runs
 * after the superclass attach.
 */
package com.alibaba.wireless.anchor.createlive.support.wrapper;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.microsupply.flutter.CustomFlutterFragment;
import com.idlefish.flutterboost.containers.FlutterFragment;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

public class StatusFlutterFragment extends CustomFlutterFragment {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public static class Builder extends FlutterFragment.NewEngineFragmentBuilder {
        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
        public Builder() {
            // Passing this class makes build() create a StatusFlutterFragment rather than the base
            // fragment type.
            super(StatusFlutterFragment.class);
        }
    }

    public static StatusFlutterFragment buildWithUrl(String url){
        Map<String, Object> params = new HashMap<>();
        params.put("_f_origin_url", url);
        // For "...?flutter_path=/status" the route is "/status". Without that parameter
        // getQueryParameter returns null, so url() receives null.
        return new StatusFlutterFragment.Builder().url(getFlutterPageRoute(Uri.parse(url))).params(params).build();
    }

//  在Fragment附加到Context时触发的回调
    public interface IAttachCallback {
        void onAttachEngine();
    }
    /**
     * Holds only one callback; a second call to setAttachCallback replaces the first. It must be
     * set before the fragment attaches to run for that attach.
     */
    private IAttachCallback mAttackCallback;
    public void setAttachCallback(IAttachCallback callback) {
        mAttackCallback = callback;
    }

    private static String getFlutterPageRoute(Uri uri) {
        return uri.getQueryParameter("flutter_path");
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The callback is optional, so attaching without one does nothing extra.
        if (mAttackCallback != null) {
            mAttackCallback.onAttachEngine();
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
    }


}
