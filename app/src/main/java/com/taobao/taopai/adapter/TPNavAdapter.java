/*
 * Implements the navigation adapter with plain Android intents instead of a router. Every
 * url-based path goes through createIntent, which makes an ACTION_VIEW intent for the parsed url,
 * limits it to the app's own package, adds any extras, and adds FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity. The static pageUrlMap links page urls to activity classes and can be
 * extended through putToPageUrlMap. As with the other adapter, navigation(context) returns a fresh
 * instance whose withFragment, addFlags, putExtra and forResult settings are applied by
 * start(url).
 */
package com.taobao.taopai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.ShareVideoCoverActivity;
import com.taobao.taopai.business.image.edit.ImageMultipleEditActivity;
import com.taobao.taopai.business.record.videopicker.ClipLocalVideoActivity;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.view.crop.MainCropActivity;
import com.taobao.taopai.common.ITPNavAdapter;

import java.util.HashMap;
import java.util.Map;

public class TPNavAdapter implements ITPNavAdapter {
    private int mRequestCode = -1;
    private int mFlags;
    private Bundle bundle;
    private Fragment mFragment;
    private Context mContext;

    /**
     * Static, so an entry added through any instance is visible to all of them.
     */
    private static Map<String, Class<?>> pageUrlMap = new HashMap<>();

    static {
        pageUrlMap.put(PageUrlConstants.CROP_PAGE_URL, MainCropActivity.class);
        pageUrlMap.put(PageUrlConstants.VIDEO_CLIP_PAGE_URL, ClipLocalVideoActivity.class);
        // Three different page urls map to ClipLocalVideoActivity.
        pageUrlMap.put(PageUrlConstants.VIDEO_RECORD_PAGE_URL, ClipLocalVideoActivity.class);
        pageUrlMap.put(PageUrlConstants.IMAGE_EDIT_PAGE_URL, ImageMultipleEditActivity.class);
        pageUrlMap.put(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL, ShareVideoCoverActivity.class);
        pageUrlMap.put(PageUrlConstants.LIVE_PREVIEW_PAGE_URL, ClipLocalVideoActivity.class);
    }

    /**
     * The package name argument is not stored; createIntent always uses the context's own package.
     */
    public TPNavAdapter(String packageName) {

    }

    public void putToPageUrlMap(String url, Class<?> cls) {
        if (pageUrlMap == null) {
            return;
        }
        pageUrlMap.put(url, cls);
    }

    @Override
    public void openPage(Context context, String url) {
        context.startActivity(createIntent(context, url, null));
    }

    @Override
    public void openPageForResult(Activity context, String url, int requestCode) {
        // Delegates with a null bundle, so no extras are added.
        openPageForResult(context, url, null, requestCode);
    }

    @Override
    public void openPageForResult(Activity context, Fragment fragment, String url, int requestCode) {
        // The activity only supplies the package name and decides the new-task flag; the result is
        // delivered to the fragment.
        fragment.startActivityForResult(createIntent(context, url, null), requestCode);
    }

    @Override
    public void openPageForResult(Activity context, String url, Bundle bundle, int requestCode) {
        context.startActivityForResult(createIntent(context, url, bundle), requestCode);
    }

    @Override
    public void openH5Page(Context context, String url) {
        // The intent targets a fixed h5_plugin page rather than the url itself; the real target
        // travels as the "url" extra.
        Uri.Builder uriBuilder = new Uri.Builder()
                .scheme("http")
                .authority("qianniu.taobao.com")
                .path("/h5_plugin");
        Intent intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
        intent.putExtra("url", url);
        // Pinning the package means only this app's components can resolve the intent.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    public TPNavAdapter() {

    }

    private TPNavAdapter(Context context) {
        mContext = context;
    }


    @Override
    public ITPNavAdapter navigation(Context context) {
        return new TPNavAdapter(context);
    }

    @Override
    public ITPNavAdapter withFragment(Fragment fragment) {
        this.mFragment = fragment;
        return this;
    }

    @Override
    public ITPNavAdapter addFlags(int flag) {
        this.mFlags |= flag;
        return this;
    }

    @Override
    public ITPNavAdapter putExtra(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    @Override
    public void start(String url) {
        Class<?> cls = pageUrlMap.get(url);
        try {
            Intent intent = createIntent(mContext, url, bundle);
            // As in the builder above, a combined value with the sign bit set is negative and is
            // skipped entirely.
            if (mFlags > 0) {
                // addFlags keeps any FLAG_ACTIVITY_NEW_TASK that createIntent added for a
                // non-Activity context.
                intent.addFlags(mFlags);
            }
            // The fragment takes priority when a request code is set. Otherwise an Activity
            // context starts for a result, and anything else starts plainly, so a request code
            // given with a non-Activity context returns no result.
            if (mFragment != null && mRequestCode > 0) {
                mFragment.startActivityForResult(intent, mRequestCode);
            } else if (mRequestCode > 0 && mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, mRequestCode);
            } else {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception while building or launching, such as no activity matching the url, is
            // turned into a short toast instead of being propagated.
            Toast.makeText(mContext, "Url 错误！！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public ITPNavAdapter forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    @Override
    public Intent getIntent() {
        return new Intent(Intent.ACTION_VIEW);
    }

    @Override
    public void start(Context context, Intent intent, int requestCode) {
        // A result is only requested when the code is positive and the context is an Activity;
        // otherwise the intent is started with no result.
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static Intent createIntent(Context context, String url, Bundle bundle) {
        // Uri.parse does not validate the string, so a malformed url only fails later, when the
        // activity is started.
        Uri data = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        intent.setPackage(context.getPackageName());
        intent.setData(data);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            //set the new task and clear flags when the context is not Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
