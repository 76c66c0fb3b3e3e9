/*
 * Renders emotion search states as a horizontal strip of GIFs. createView returns an empty
 * FrameLayout, and the real layout is inflated lazily on the first render. A "success" state with
 * items replaces the shared mGifList, refreshes the adapter, shows the container and bubbles a
 * success event. A "success" state with no items hides the container. A "failed" state bubbles a
 * failure event and shows the error view. Item clicks bubble up as an event carrying the emotion
 * and its view. The show/hide helpers post their work through UIHandler, so they run after render
 * returns.
 */
package com.taobao.message.uibiz.chat.gifexpression.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.chat.gifexpression.MPEmotionSearchState;
import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;
import com.taobao.message.uibiz.chat.gifexpression.presenter.IMPEmotionSearchPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MPEmotionSearchView extends BaseReactView<MPEmotionSearchState> implements MPEmotionSearchAdapter.OnRecyclerViewItemClickListener {
    private RecyclerView gifRecyclerView;
    private FrameLayout container;
    /**
     * Created during the first render. It is package-private, like the fields below, so
     * ShowEmptyViewRunnable can reach it.
     */
    MPEmotionSearchAdapter mGifSearchAdapter;
    private IMPEmotionSearchPresenter gifExpressionPresenter;
    private Context context;
    /**
     * Guards inflate() so the layout is added to the container only once.
     */
    private boolean inflated = false;
    private String keywords;
    private View mGifSearchRetryView;
    private View mGifSearchErrorView;
    View mGifSearchProgress;
    View mGifSearchEmptyView;

    /**
     * The adapter holds this same list instance, so clearing or filling it here changes what the
     * adapter shows once it is notified.
     */
    List<MPGifEmotion> mGifList = new ArrayList<>(20);

    public MPEmotionSearchView(IMPEmotionSearchPresenter gifExpressionPresenter) {
        this.gifExpressionPresenter = gifExpressionPresenter;

    }

    @Override
    protected View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup root) {
        context = runtimeContext.getContext();
        container = new FrameLayout(context);
        return container;
    }

    @Override
    public View getView() {
        return super.getView();
    }

    private void inflate() {
        if (!inflated) {
            inflated = true;
            // The layout is inflated without attaching to the container and added explicitly at
            // the end of the block, after the child views are wired.
            View view = LayoutInflater.from(context).inflate(R.layout.mp_emotion_search_container, container, false);
            gifRecyclerView = (RecyclerView) view.findViewById(R.id.mp_gif_search_recyclerview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gifRecyclerView.setLayoutManager(linearLayoutManager);
            mGifSearchRetryView = view.findViewById(R.id.mp_gif_search_retry_tv);
            // Retry repeats the keyword search with the stored keywords.
            mGifSearchRetryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchGif();
                }
            });
            mGifSearchErrorView = view.findViewById(R.id.mp_gif_search_error_layout);
            mGifSearchEmptyView = view.findViewById(R.id.mp_gif_search_empty_tv);
            mGifSearchProgress = view.findViewById(R.id.mp_gif_search_progress);
            container.addView(view);
        }
    }

    @Override
    protected void render(View view, @NonNull MPEmotionSearchState data) {
        inflate();
        // Progress is shown and then hidden again at the end of the same synchronous call.
        mGifSearchProgress.setVisibility(View.VISIBLE);
        // The adapter is created once and bound to mGifList; later renders only refresh it.
        if (mGifSearchAdapter == null) {
            mGifSearchAdapter = new MPEmotionSearchAdapter(context, mGifList);
            gifRecyclerView.setAdapter(mGifSearchAdapter);
        }
        mGifSearchAdapter.setOnItemClickListener(this);
        if ("success".equals(data.state)) {
            hideErrorView();
            // An empty or null result hides the whole strip but leaves mGifList and the adapter as
            // they were.
            if (data.mpGifEmotions == null || data.mpGifEmotions.size() == 0) {
                container.setVisibility(View.GONE);
            } else {
                // The success event is dispatched before the list is replaced and the adapter
                // notified.
                dispatch(new BubbleEvent<>("MPMEventGifExpressionSearchSuccess"));
                mGifList.clear();
                mGifList.addAll(data.mpGifEmotions);
                mGifSearchAdapter.notifyDataSetChanged();
                hideEmptyView();
                container.setVisibility(View.VISIBLE);
            }

        } else if ("failed".equals(data.state)) {
            // On failure the list is cleared later, inside the posted showErrorView runnable, not
            // here.
            dispatch(new BubbleEvent<>("MPMEventGifExpressionSearchFailed"));
            hideEmptyView();
            showErrorView();
            container.setVisibility(View.VISIBLE);

        }
        mGifSearchProgress.setVisibility(View.GONE);
    }

    /**
     * Posted to the UI handler, so the error view appears and the list empties after render has
     * finished.
     */
    private void showErrorView() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null error view means the layout has not been inflated yet, so nothing is
                // touched.
                if (mGifSearchErrorView != null) {
                    mGifSearchErrorView.setVisibility(View.VISIBLE);
                    mGifSearchProgress.setVisibility(View.GONE);
                    mGifList.clear();
                    mGifSearchAdapter.notifyDataSetChanged();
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

    private void hideEmptyView() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGifSearchEmptyView != null) {
                    mGifSearchEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }


    private void searchGif() {
        // Empty keywords hide the strip instead of sending a request.
        if (!TextUtils.isEmpty(keywords)) {
            gifExpressionPresenter.requestGifWithKeyWords(keywords);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    public void searchTrendingGifs() {
        gifExpressionPresenter.requestTrendingGifs();
    }


    @Override
    public void onItemClick(View view, MPGifEmotion vo, int position) {
        BubbleEvent itemClickEvent = new BubbleEvent<>("MPMEventGifExpressionItemClick");
        // Capacity 2 matches the two entries put into the map.
        itemClickEvent.data = new HashMap<>(2);
        itemClickEvent.data.put("MPMParamGifExpressionItemVO", vo);
        itemClickEvent.data.put("MPMParamGifExpressionItemView", view);
        dispatch(itemClickEvent);

    }
}
