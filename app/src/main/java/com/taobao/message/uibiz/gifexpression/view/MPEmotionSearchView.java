/*
 * Shows GIF emotion search results in a horizontal strip and turns user actions into bubble
 * events. createView builds an empty FrameLayout and must run before render. On first use, render
 * inflates the layout into that container and then draws each MPEmotionSearchState: a non-empty
 * success list replaces the shared list and shows the strip, an empty or null list hides it, and a
 * failure shows the error view with a retry button. Item taps, the say-hi close button and each
 * success or failure dispatch a BubbleEvent tagged with the source type.
 */
package com.taobao.message.uibiz.gifexpression.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.gifexpression.MPEmotionSearchState;
import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion;
import com.taobao.message.uibiz.gifexpression.presenter.IMPEmotionSearchPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MPEmotionSearchView extends BaseReactView<MPEmotionSearchState> implements MPEmotionSearchAdapter.OnRecyclerViewItemClickListener{

    private IMPEmotionSearchPresenter gifExpressionPresenter;
    /**
     * Guards inflate so the layout is added to the container only once.
     */
    private boolean inflated;

    private RecyclerView gifRecyclerView;
    private MPEmotionSearchAdapter mGifSearchAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * then notified rather than replaced.
     */
    private List<MPGifEmotion> mGifList = new ArrayList<MPGifEmotion>(20);
    private FrameLayout container;

    private View mGifSearchEmptyView;
    private View mGifSearchErrorView;
    private View mGifSayHiCloseButton;
    private View mGifSearchRetryView;
    private View mGifSearchProgress;
    private View mGifSayHiTop;
    private View mGifSearchTop;
    /**
     * Read by searchGif on retry; when it is empty, a retry hides the container instead of sending
     * a request.
     */
    private String keywords;
    private Context context;
    private final String mSourceType;

    public MPEmotionSearchView(IMPEmotionSearchPresenter gifExpressionPresenter, String sourceType){
        this.gifExpressionPresenter = gifExpressionPresenter;
        this.mSourceType = sourceType;
    }

    /**
     * Depends on the context and container that createView sets, so render must not run before
     * createView.
     */
    private void inflate(){
        if(!inflated) {
            inflated = true;

            View gifRoot = LayoutInflater.from(context).inflate(R.layout.mp_emotion_search_container, container, false);
            gifRecyclerView = (RecyclerView) gifRoot.findViewById(R.id.mp_gif_search_recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gifRecyclerView.setLayoutManager(layoutManager);
            // set reload gif search
            mGifSearchRetryView = gifRoot.findViewById(R.id.mp_gif_search_retry_tv);

            mGifSearchRetryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchGif();
                }
            });

            // gif search error view
            mGifSearchErrorView = gifRoot.findViewById(R.id.mp_gif_search_error_layout);
            // gif search empty view
            mGifSearchEmptyView = gifRoot.findViewById(R.id.mp_gif_search_empty_tv);
            // gif search progress view
            mGifSearchProgress = gifRoot.findViewById(R.id.mp_gif_search_progress);
            mGifSearchTop = gifRoot.findViewById(R.id.mp_chat_gif_search_top);
            mGifSayHiTop = gifRoot.findViewById(R.id.mp_chat_gif_sayhi_top);
            mGifSayHiCloseButton = gifRoot.findViewById(R.id.mp_chat_sayhi_close_button);
            // Any source type other than these two leaves both headers as the layout defines them.
            if("SOURCETYPE_SAYHI".equals(mSourceType)){
                mGifSayHiTop.setVisibility(View.VISIBLE);
                mGifSearchTop.setVisibility(View.GONE);
                mGifSayHiCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BubbleEvent bubbleEvent = new BubbleEvent<>("MPMEventGifCloseClick");
                        bubbleEvent.source = mSourceType;
                        dispatch(bubbleEvent);
                    }
                });
                // The close button shows only when the business config value is exactly "1"; a
                // missing value falls back to "0" and hides the button.
                if("1".equals(ConfigCenterManager.getBusinessConfig("enable_close_sayhi_button", "0"))){
                    mGifSayHiCloseButton.setVisibility(View.VISIBLE);
                }else{
                    mGifSayHiCloseButton.setVisibility(View.GONE);
                }
            }else if("SOURCETYPE_SEARCH".equals(mSourceType)){
                mGifSayHiTop.setVisibility(View.GONE);
                mGifSearchTop.setVisibility(View.VISIBLE);
            }

            // attachToRoot was false in the inflate call above, so the root is added here
            // explicitly.
            container.addView(gifRoot);
        }
    }

    private void searchGif() {
        if (!TextUtils.isEmpty(keywords)) {
            gifExpressionPresenter.requestGifWithKeyWords(keywords);
        } else {
            //if keywords is empty string, just hide the container
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public View createView(@NonNull RuntimeContext context, @NonNull ViewGroup parent){
        this.context = context.getContext();
        // The view returned here is the fixed container; inflate and every visibility change in
        // render act on it.
        container = new FrameLayout(this.context);
        return container;
    }

    @Override
    public void onItemClick(View view, MPGifEmotion data, int position) {
        BubbleEvent event = new BubbleEvent<>("MPMEventGifExpressionItemClick");
        event.source = mSourceType;
        // The event carries the tapped item and its cell view under two named keys.
        event.data = new HashMap<>(2);
        event.data.put("MPMParamGifExpressionItemVO", data);
        event.data.put("MPMParamGifExpressionItemView", view);
        dispatch(event);
    }

    @Override
    public void render(View preView, @NonNull MPEmotionSearchState state){
        inflate();
        // Progress is shown here and hidden at the end of the same call, so it stays visible only
        // while render itself runs.
        mGifSearchProgress.setVisibility(View.VISIBLE);
        // The adapter is created once and reused; setting the listener again on each render keeps
        // the same target, this view.
        if (mGifSearchAdapter == null) {
            mGifSearchAdapter = new MPEmotionSearchAdapter(context, mGifList);

            gifRecyclerView.setAdapter(mGifSearchAdapter);
        }
        mGifSearchAdapter.setOnItemClickListener(this);
        if("success".equals(state.state)){
            hideErrorView();
            // A null or empty success list hides the strip but leaves the previous items in
            // mGifList untouched.
            if(state.mpGifEmotions == null || state.mpGifEmotions.size() == 0){
                container.setVisibility(View.GONE);
            }else{
                BubbleEvent bubbleEvent = new BubbleEvent<>("MPMEventGifExpressionSearchSuccess");
                bubbleEvent.source = mSourceType;
                dispatch(bubbleEvent);
                // Example: a previous list of 5 items and a new one of 3 leave exactly those 3
                // after clear and addAll, and notifyDataSetChanged redraws all cells.
                mGifList.clear();
                mGifList.addAll(state.mpGifEmotions);
                mGifSearchAdapter.notifyDataSetChanged();
                hideEmptyView();
                container.setVisibility(View.VISIBLE);

            }
        } else if("failed".equals(state.state)){
            BubbleEvent bubbleEvent = new BubbleEvent<>("MPMEventGifExpressionSearchFailed");
            bubbleEvent.source = mSourceType;
            dispatch(bubbleEvent);
            hideEmptyView();
            // The error view is shown in a posted runnable which, once the error view exists, also
            // empties mGifList, so a failure leaves the strip with no items.
            showErrorView();
            container.setVisibility(View.VISIBLE);
        }
        // Reached for every state; a state string other than "success" or "failed" changes nothing
        // but this progress visibility.
        mGifSearchProgress.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        // The change is posted through UIHandler rather than run inline, and the null check covers
        // a post made before inflate has found the view.
        UIHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mGifSearchEmptyView != null) {
                    mGifSearchEmptyView.setVisibility(View.GONE);
                }
            }
        });

    }

    private void hideErrorView() {
        UIHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mGifSearchErrorView != null) {
                    mGifSearchErrorView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showEmptyView() {
        UIHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mGifSearchEmptyView != null) {
                    mGifSearchEmptyView.setVisibility(View.VISIBLE);
                    mGifSearchProgress.setVisibility(View.GONE);
                    mGifList.clear();
                    mGifSearchAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Unlike the hide helpers, this one also hides progress and empties the shared list before
     * notifying the adapter.
     */
    private void showErrorView() {
        UIHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mGifSearchErrorView != null) {
                    mGifSearchErrorView.setVisibility(View.VISIBLE);
                    mGifSearchProgress.setVisibility(View.GONE);
                    mGifList.clear();
                    mGifSearchAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public View getView(){
        return super.getView();
    }

    public void searchTrendingGifs() {
        // Asks for the trending list; the result reaches the presenter's requestSuccess or
        // requestFailed in the same way as a keyword search.
        gifExpressionPresenter.requestTrendingGifs();
    }
}
