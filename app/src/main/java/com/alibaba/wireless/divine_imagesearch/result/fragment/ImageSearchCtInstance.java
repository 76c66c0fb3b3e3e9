/*
 * Runs the image search result page. It passes a prefetch flag from the launching activity's
 * intent on to the image-search repertory. On start it only shows the loading state. On destroy it
 * also tears down the repertory so pending requests stop.
 */
package com.alibaba.wireless.divine_imagesearch.result.fragment;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.divine_imagesearch.result.repertory.PicSearchLayoutProtocolRepertory;
import com.alibaba.wireless.roc.component.page.PageContext;

public class ImageSearchCtInstance extends PageSDKInstance {

    public ImageSearchCtInstance(Context context, IRepertory repertory) {
        super(context, repertory);
        // The flag is only copied when the context is a PageContext wrapping an Activity, the
        // intent exists, and the repertory is the image-search type; otherwise the repertory keeps
        // its default of no prefetch.
        if (context instanceof PageContext) {
            PageContext pageContext = (PageContext) context;
            if (pageContext.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) pageContext.getBaseContext();
                if (activity.getIntent() != null && repertory instanceof PicSearchLayoutProtocolRepertory) {
                    // A missing extra reads as false, which makes the repertory do a normal
                    // network fetch.
                    boolean isPrefetch = activity.getIntent().getBooleanExtra("isPrefetch", false);
                    ((PicSearchLayoutProtocolRepertory) repertory).setIsPrefetch(isPrefetch);
                }
            }
        }
    }

    @Override
    public void requestStartImpl() {
        // Only switches to the loading state; the super implementation is not invoked.
        this.onLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base teardown, this cancels the repertory's outstanding requests, stops its
        // polling and clears the shared prefetch state.
        if (mRepertory instanceof PicSearchLayoutProtocolRepertory) {
            ((PicSearchLayoutProtocolRepertory) mRepertory).onDestroy();
        }
    }
}
