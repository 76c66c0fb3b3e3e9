/*
 * Supplies the media pick ViewPager with two tabs, video at position 0 and image at position 1,
 * whose titles come from string resources and whose page presenters are built by createPresenter.
 * The callback object handed in at construction is shared by both presenters, so pick actions and
 * data state from either tab reach the same receiver.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.content;

import android.content.Context;

import com.alibaba.wireless.R;
import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.business.mediapick.content.image.MediaPickImagePresenter;
import com.alibaba.wireless.video.tool.practice.business.mediapick.content.video.MediaPickVideoPresenter;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IDataState;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IMediaPickAction;
import com.alibaba.wireless.video.tool.practice.common.pageradatper.TitleListPagerAdapter;
import com.alibaba.wireless.video.tool.practice.common.pageradatper.TitleListPagerAdapterHelper;

/**
 * <p>
 * 媒体内容选择内容分页显示ViewPager适配器
 */
class MediaPickContentPagerAdapter extends TitleListPagerAdapter<String, BasePresenter>{
    /**
     * Joins pick actions and data state into one type so a single object can be passed to both
     * page presenters.
     */
    interface IMediaPickContentPagerAdapterCallBack extends IMediaPickAction, IDataState { }

    /**
     * Array order fixes tab positions: index 0 is the video title and index 1 the image title,
     * matching the branches in createPresenter.
     */
    private static final int[] TITLE_RES_ID_ARRAY = new int[]{R.string.taopai_media_pick_video_title,R.string.taopai_media_pick_image_title};

    private final IMediaPickContentPagerAdapterCallBack mCallBack;

    MediaPickContentPagerAdapter(final IMediaPickContentPagerAdapterCallBack callBack) {
        super(TitleListPagerAdapterHelper.createListFromResArray(TITLE_RES_ID_ARRAY));
        mCallBack = callBack;
    }


    @Override
    protected String getTitleFromData(String data) {
        return data;
    }

    @Override
    protected BasePresenter createPresenter(final Context context, final int index) {
        BasePresenter result;
        if(index == 1){
            result = new MediaPickImagePresenter(context, mCallBack);
        } else if (index == 0) {
            result = new MediaPickVideoPresenter(context, mCallBack, mCallBack);
        } else {
            // Any position other than 0 or 1 fails, since only two titles exist.
            throw new RuntimeException("pos invalid");
        }
        return result;
    }

}
