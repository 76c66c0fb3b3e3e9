/*
 * Lists image-search offers for one column and adds a header whose content depends on how the
 * image was recognised. newInstance puts the column id and search model into the arguments, and
 * onCreate reads them back into inherited fields. The event bus is set from outside; onCreate
 * registers on it and onDestroy unregisters. Data given through setListData before
 * onActivityCreated is rendered at once as page one, and without it the fragment reloads. A
 * status-1 click event on the bus returns the user to the capture screen.
 */
package com.alibaba.wireless.search.v5search.searchimage.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.capture.SearchImageCaptureActivity;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.search.v5search.searchimage.holder.SearchImageRemakeHolder;
import com.alibaba.wireless.search.v5search.searchimage.listener.ScrollEventListener;
import com.alibaba.wireless.search.v5search.searchimage.listener.ScrollEventOnclick;
import com.alibaba.wireless.search.v5search.searchimage.mtop.SearchImageOffersResponseModel;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SearchImageDataResultFragment extends SearchImageResultFragment {

    protected SearchImageOffersResponseModel listData;

    public static SearchImageDataResultFragment newInstance(long columnId, SearchParamModel searchParamModel, EventBus events) {
        SearchImageDataResultFragment fragment = new SearchImageDataResultFragment();
        // The bus goes into a field rather than the arguments Bundle, so a fragment that the
        // system re-creates from its arguments alone does not get it back, and the null checks
        // below then skip posting and registering.
        fragment.setEvents(events);
        Bundle args = new Bundle();
        args.putLong("columnId", columnId);
        args.putSerializable("searchParamModel", searchParamModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so this constructor
     * must remain.
     */
    public SearchImageDataResultFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reports the current scroll height and list view on the
        // shared bus, so other subscribers can match this list's scroll state.
        if (eventBus != null) {
            eventBus.post(new ScrollEventListener(-1, scroolHeight, aliRecyclerView));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (eventBus != null) {
            // Registration is what lets onEvent receive click events; the matching unregister in
            // onDestroy stops the bus from holding on to a destroyed fragment.
            eventBus.register(this);
        }
        Bundle bundle = getArguments();
        // Arguments are null when the fragment is built with the constructor instead of
        // newInstance, and then the column id and search fields keep their defaults.
        if (bundle != null) {
            columnId = bundle.getLong("columnId");
            searchParamModel = (SearchParamModel) bundle.getSerializable("searchParamModel");
            if (searchParamModel != null) {
                this.tFSkey = searchParamModel.TFSkey;
                this.region = searchParamModel.queryRegion;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Data that was preset is treated as the first page, so beginPage is reset to 1 before
        // buildData, which makes buildData cache it and add the header; otherwise the list is
        // fetched again.
        if (listData != null) {
            beginPage = 1;
            buildData(listData);
        } else {
            reload();
        }
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    private View addHeaderNoLike() {
        return LayoutInflater.from(getContext()).inflate(R.layout.search_image_result_nodata_my, null);
    }

    @Override
    public void buildData(SearchImageOffersResponseModel listData) {
        super.buildData(listData);
        // Only the first page replaces the cached response, so the header always reflects the
        // first result. For example, with beginPage 2 the cache and header stay as they are.
        if (beginPage == 1) {
            this.listData = listData;
        }
        if (listData != null && beginPage == 1) {
            View headView = addHeaderLinght();
            // No header is set in the perfect-match case, where addHeaderLinght returns null.
            if(headView != null) {
                aliRecyclerView.getAdapter().setCustomHeader(headView);
            }
        }
    }

    private View addHeaderLinght() {
        View returnView = null;
        // Three cases are checked in order. A nonzero picture quality gives the low-quality
        // header, bound to the bus through a remake holder. Otherwise a recognition result with
        // the hint flag gives the plain no-match header. Otherwise there is no header. For
        // example, quality 0 with the hint set gives the no-match layout. Each case logs its own
        // tracking event.
        if (listData != null && listData.getImageRecognition() != null && listData.getImageRecognition().getPictureQuality() != 0) {
            UTLog.pageButtonClick("search_pic_offerlist_lowqualitypic");
            View footView = LayoutInflater.from(getContext()).inflate(R.layout.search_image_result_nodata, null);
            SearchImageRemakeHolder remakeHolder = new SearchImageRemakeHolder(eventBus, footView);
            remakeHolder.buildData(listData);
            returnView = footView;
        } else if (listData.getImageRecognition() != null && listData.getImageRecognition().isShowHint()) {
            UTLog.pageButtonClick("search_pic_offerlist_onemoretry");
            returnView = addHeaderNoLike();
        } else {
            UTLog.pageButtonClick("search_pic_offerlist_perfectmatch");
        }
        return returnView;
    }


    @Override
    public void reload() {
        super.reload();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollEventOnclick clickEvent) {
        if (clickEvent.getStatus() == 1) {
            // The activity may be gone or already finishing when the event comes, so the capture
            // screen is only opened when it is still live; the current screen then finishes so it
            // does not stay on the back stack.
            if (getActivity() != null && !getActivity().isFinishing()) {
                Intent intent = new Intent(getContext(), SearchImageCaptureActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Has an effect only when called before onActivityCreated, where preset data takes the place
     * of a reload.
     */
    public void setListData(SearchImageOffersResponseModel listData) {
        this.listData = listData;
    }
}
