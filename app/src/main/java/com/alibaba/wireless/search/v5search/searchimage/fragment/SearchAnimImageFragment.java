/*
 * Shows a small header thumbnail of the searched image on top of the inherited data fragment and
 * reacts to scroll events from the event bus. The image service is looked up once in the
 * constructor, and the header is bound in initView using the search model and root view inherited
 * from the superclass. Main-thread events only lead to the scroll-to-top hook when they ask for a
 * top scroll.
 */
package com.alibaba.wireless.search.v5search.searchimage.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.search.v5search.searchimage.listener.ScrollAnimListener;
import com.alibaba.wireless.v5.search.searchimage.view.SearchImageScrollview;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SearchAnimImageFragment extends SearchImageDataFragment implements SearchImageScrollview.OnScrollViewLinter{

    private int spec;

    private ImageService service;

    public static SearchAnimImageFragment newInstance(){
        return new SearchAnimImageFragment();
    }
    public SearchAnimImageFragment() {
        // A measure spec with size 0 and mode UNSPECIFIED, which places no size limit when used to
        // measure a view; it is built once per instance.
        spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        service = (ImageService) ServiceManager.get(ImageService.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollAnimListener clickEvent) {
        // Any other scroll event is ignored.
        if (clickEvent.isTopScroll()) {
            toScroolTop();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // headImage is an inherited field, so assigning it here makes the superclass work with
        // this header view.
        headImage = (AlibabaImageView)rootView.findViewById(R.id.search_image_header_imageIds);
        headImage.setOnClickListener(new DataClickListener());
        // Without a search model there is no URL to load, so the header keeps its default content.
        if(searchParamModel != null) {
            // 55 dp is converted to device pixels and used for both sides, so the image is
            // requested as a square thumbnail.
            int ddp = DisplayUtil.dipToPixel(55);
            service.bindImage(headImage, searchParamModel.httpUrl, ddp, ddp);
        }
    }

    public void toScroolTop() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScrollLinterHeight(int status, int value) {
    }
}
