/*
 * Hosts the video and image pick pages in a tabbed pager and routes outside events to the right
 * page presenter. The constructor builds the tab adapter first and then the view that shows it,
 * and can preselect a tab from the launch Uri's media_type query. Bucket clicks go to the page at
 * the current position. Unpick and data change events are routed by media type: type 1 goes to the
 * image page at index 1, and any other type goes to the video page at index 0. Page selection is
 * passed to the superclass and then reported to the callback.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.content;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.business.mediapick.content.image.MediaPickImagePresenter;
import com.alibaba.wireless.video.tool.practice.business.mediapick.content.video.MediaPickVideoPresenter;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IImageSync;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IPageChange;
import com.alibaba.wireless.video.tool.practice.common.pageradatper.PagerBasePresenter;
import com.alibaba.wireless.video.tool.practice.common.pageradatper.TitleListPagerAdapter;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.MediaBucket;

import java.util.List;

/**
 * <p>
 * 媒体内容选择器内容显示Presenter
 */
public class MediaPickContentPresenter extends PagerBasePresenter<String, BasePresenter> implements ViewPager.OnPageChangeListener, IImageSync {
    public interface IMediaPickContentPresenterCallBack extends IPageChange, MediaPickContentPagerAdapter.IMediaPickContentPagerAdapterCallBack{}

    private final IMediaPickContentPresenterCallBack mCallBack;
    private final MediaPickContentView mContentView;
    private final MediaPickContentPagerAdapter mPagerAdapter;
    private boolean isCameraMode;

    public MediaPickContentPresenter(final Context context,
                                     final String scene, final Uri uri,
                                     final IMediaPickContentPresenterCallBack callBack) {
        super(context);
        mCallBack = callBack;
        mPagerAdapter = new MediaPickContentPagerAdapter(callBack);
        // Must come after mPagerAdapter is assigned, because getTitleListPagerAdapter returns that
        // field and would otherwise hand the view null.
        mContentView = new MediaPickContentView(context, scene, uri, getTitleListPagerAdapter(), this);
        // A media_type of "video" opens tab 0 and "photo" opens tab 1; a null Uri or any other
        // value leaves the default tab.
        if(uri != null) {
            if("video".equals(uri.getQueryParameter("media_type"))) {
                setCurrentTab(0);
            }
            if("photo".equals(uri.getQueryParameter("media_type"))) {
                setCurrentTab(1);
            }
        }

    }

    /**
     * Camera mode hides the whole pick content view; leaving it shows the view again.
     */
    public void setCameraMode(boolean cameraMode) {
        isCameraMode = cameraMode;
        if(isCameraMode){
            mContentView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView() {
        return mContentView;
    }

    /**
     * The presenter at the current position must implement IMediaPickBucketAction, or the cast
     * throws ClassCastException.
     */
    public void handleBucketClick(final MediaBucket mediaBucket) {
        ((IMediaPickBucketAction)mPagerAdapter.getPresenter(mCurrentPos)).filterBucket(mediaBucket);
    }

    public void setCurrentTab(final int pos){
        mContentView.setCurrentTab(pos);
    }


    /**
     * Routes by media type: for example, a photo with mediaType 1 goes to the image page at index
     * 1. When getPresenter returns null, nothing is forwarded.
     */
    public void syncMediaUnpick(LocalMedia localMedia) {
        // mediaType 1 is a photo
        if(localMedia.mediaType == 1) {
            if(null != mPagerAdapter && mPagerAdapter.getPresenter(1) != null) {
                ((MediaPickImagePresenter) mPagerAdapter.getPresenter(1)).syncMediaUnpick(localMedia);
            }

        } else {
            if(null != mPagerAdapter && mPagerAdapter.getPresenter(0) != null) {
                ((MediaPickVideoPresenter) mPagerAdapter.getPresenter(0)).syncMediaUnpick(localMedia);
            }
        }
    }

    /**
     * Uses the same routing as syncMediaUnpick but only asks the page to refresh; the media is
     * used just to choose the page.
     */
    public void notifyDataChange(LocalMedia localMedia) {
        if(localMedia.mediaType == 1) {
            if(null != mPagerAdapter && mPagerAdapter.getPresenter(1) != null) {
                ((MediaPickImagePresenter) mPagerAdapter.getPresenter(1)).notifyDataChange();
            }

        } else {
            if(null != mPagerAdapter && mPagerAdapter.getPresenter(0) != null) {
                ((MediaPickVideoPresenter) mPagerAdapter.getPresenter(0)).notifyDataChange();
            }
        }
    }

    @Override
    protected TitleListPagerAdapter<String, BasePresenter> getTitleListPagerAdapter() {
        return mPagerAdapter;
    }

    /**
     * Lets the superclass handle the change first, then tells the callback which position is now
     * shown.
     */
    @Override
    public void onPageSelected(final int pos) {
        super.onPageSelected(pos);
        mCallBack.onPageSelected(pos);
    }

    @Override
    public void syncSelectedImageList(List<LocalMedia> selectedLocalMediaList) {
        ((IImageSync)mPagerAdapter.getPresenter(0)).syncSelectedImageList(selectedLocalMediaList);
    }
}
