/*
 * Fragment that adds a small thumbnail of the searched image to the header of the tabbed
 * image-search result screen, fetched through the shared ImageService at a fixed square size. A
 * click on the thumbnail goes through the inherited DataClickListener, which opens the image
 * editor. ScrollAnimListener events that arrive on the main thread with isTopScroll set are routed
 * to toScroolTop.
 */
package com.alibaba.wireless.v5.search.searchimage.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.search.searchimage.listener.ScrollAnimListener;
import com.alibaba.wireless.v5.search.searchimage.view.SearchImageScrollview;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SearchAnimImageFragment extends SearchImageDataFragment implements SearchImageScrollview.OnScrollViewLinter {

    /**
     * A measure spec with size 0 and UNSPECIFIED mode, which lets a view report its natural size
     * when it is measured with it.
     */
    private int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private ImageService service;

    public SearchAnimImageFragment() {
        super();
        // The service is looked up once at construction, so initView can bind the thumbnail
        // without another lookup.
        service = ServiceManager.get(ImageService.class);
    }

    public static SearchAnimImageFragment newInstance() {
        return new SearchAnimImageFragment ();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * EventBus delivers this on the main thread, so the handler can touch views directly; only
     * events whose isTopScroll is true are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollAnimListener clickEvent) {
        if(clickEvent.isTopScroll()){
            toScroolTop();
        }
    }

    public void toScroolTop(){

    }

    @Override
    public void onScrollLinterHeight(int status, int scool) {

    }

    @Override
    protected void initView() {
        super.initView();
        headImage = (AlibabaImageView) rootView.findViewById(R.id.search_image_header_imageIds);

        headImage.setOnClickListener(new DataClickListener());
        // The thumbnail is bound only when the activity supplied search parameters in onCreate;
        // otherwise no image is requested.
        if(searchParamModel != null) {
            // Width and height are both 55 dp converted to pixels, for example 110 px at a density
            // of 2, so the image is requested square.
            int widht = DisplayUtil.dipToPixel(55);
            int heigh = widht;
            service.bindImage(headImage,searchParamModel.httpUrl,widht,heigh);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
