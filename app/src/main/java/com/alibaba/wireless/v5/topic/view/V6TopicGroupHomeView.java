/*
 * Shows topic groups in a grid and opens a group's child screen with an image transition. On the
 * first onResume, the adapter and click listener are attached and the group list is requested.
 * Each returned WapTopicGroupVO becomes a V6TopicGroupItem. The list goes to the adapter, or a
 * no-data view with retry appears instead. Without network, a no-network view with retry is shown.
 * Tapping a tile whose image drawable is a BitmapDrawable animates that image, hides the grid, and
 * then starts the child screen with the item's fields as extras.
 */
package com.alibaba.wireless.v5.topic.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.library.changeAnimation.ViewChangeAnimation;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestListener;
import com.alibaba.wireless.v5.topic.adapter.V6TopicGroupAdapter;
import com.alibaba.wireless.v5.topic.bean.V6TopicGroupItem;
import com.alibaba.wireless.v5.topic.mtop.TopicGroupResponseData;
import com.alibaba.wireless.v5.topic.mtop.WapTopicGroupVO;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.ArrayList;
import java.util.List;

public class V6TopicGroupHomeView extends BaseView implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private V6TopicGroupAdapter adapter;

    /**
     * Set on the first onResume so that the adapter, listener and request are created once, not on
     * every resume.
     */
    private boolean init = false;

    public V6TopicGroupHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_topic_group_baseview_layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gridView = (GridView) findViewByID(R.id.v6_topic_group_gridview);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Made visible again on every resume because the tile transition sets the grid to GONE
        // before the child screen starts.
        gridView.setVisibility(View.VISIBLE);
        if (!init) {
            init = true;
            initData();
        }
    }

    @Override
    public boolean shouldAutoInflateChild() {
        return true;
    }

    private void initData() {
        adapter = new V6TopicGroupAdapter(mContext);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        doGetTopicGroupData();
    }

    /**
     * This is also the retry target of the no-data and no-network views, so each retry checks
     * connectivity again and sends a new request.
     */
    private void doGetTopicGroupData() {
        boolean hasInternet = PhoneInfo.checkNetWork(mContext);
        if (hasInternet) {
            show(CommonViewContexts.LOADING).handler("正在加载数据...");
            V5RequestApi.requestTopicGroupData(new V5RequestListener<TopicGroupResponseData>() {

                @Override
                public void onThreadDataArrive(Object apicontext, TopicGroupResponseData res) {
                    if (res != null) {
                        if (res.getWapTopicGroupVO() != null) {
                            // A fresh list replaces the previous one only when the response
                            // carries a group list. An empty group list leaves it empty, which
                            // leads to the no-data view.
                            listData = new ArrayList<V6TopicGroupItem>();
                            List<WapTopicGroupVO> result = res.getWapTopicGroupVO();
                            if (result != null && result.size() > 0) {
                                for (WapTopicGroupVO o : result) {
                                    V6TopicGroupItem item = new V6TopicGroupItem();
                                    item.setBackgroundUrl(o.getTopicGroupBannerUrl());
                                    item.setDescription(o.getTopicGroupDesc());
                                    item.setTitle(o.getTopicGroupName());
                                    item.setId(o.getTopicGroupId());
                                    listData.add(item);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onUIDataArrive(Object apicontext, TopicGroupResponseData res) {
                    dismiss(CommonViewContexts.LOADING);
                    // Reads the listData filled in onThreadDataArrive. If it is null or empty, the
                    // no-data view with retry is shown; otherwise the list is handed to the
                    // adapter.
                    if (listData == null || listData.size() == 0) {
                        show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                            @Override
                            public void tryAgainHandler() {
                                doGetTopicGroupData();
                            }
                        });
                    } else {
                        adapter.setList(listData);
                    }
                }

                @Override
                public void onUIProgress(Object apicontext, String desc, int size, int total) {

                }
            });
        } else {
            show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override
                public void tryAgainHandler() {
                    doGetTopicGroupData();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Every extra is read from the adapter item at the tapped position. The implicit action
        // string must match an intent filter of the child screen for the start to resolve.
        Intent intent = new Intent("android.alibaba.action.topic.child");
        intent.putExtra("topicGroupId", adapter.getItem(position).getId());
        intent.putExtra("title", adapter.getItem(position).getTitle());
        intent.putExtra("headUrl", adapter.getItem(position).getBackgroundUrl());
        intent.putExtra("topicGroupId", adapter.getItem(position).getId());
        intent.putExtra("topicDescription", adapter.getItem(position).getDescription());
        // Casting the context to Activity requires this view to run in an Activity context; any
        // other context throws ClassCastException here.
        final ViewChangeAnimation animation = new ViewChangeAnimation((Activity) getContext());
        final AlibabaImageView imageView = (AlibabaImageView) view.findViewById(R.id.v6_topic_group_background);
        final ImageView newImageView = (ImageView) ((Activity) getContext()).getLayoutInflater()
                .inflate(R.layout.v6_topic_group_item_bg_layout, null);
        // The transition runs only when the tile's image has already been fetched; otherwise the
        // tap does nothing.
        // The image view loads through Phenix, so the fetched bitmap is the one its drawable holds.
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            if (bitmap != null) {
                newImageView.setImageBitmap(bitmap);
                newImageView.setScaleType(ImageView.ScaleType.FIT_START);
                final SafeHandler handler = new SafeHandler();
                // The last setFinal argument is the bitmap's width-to-height ratio as a float. For
                // example, a 712 by 800 pixel bitmap gives 0.89, so the animation receives the
                // image's proportions.
                animation.setChangeView(imageView, R.layout.v6_topic_group_item_bg_layout, newImageView).setFinal
                        (-1, -2, 0, 0, (float) bitmap.getWidth() / bitmap.getHeight()).addProgressListener(new ViewChangeAnimation.ProgressListener() {
                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // The child screen starts only once the animation ends. The animation
                        // itself is finished 1000 ms later through a SafeHandler, not right away.
                        mContext.startActivity(intent);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animation.finish();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onAnimAt(int percent, float cur) {
                        Log.e("V6TopicGroupHomeView", "" + percent);
                        super.onAnimAt(percent, cur);
                        // Up to 100 percent, the animation background is set fully transparent.
                        // Past 100, the grid is hidden, which the next onResume undoes.
                        if (percent <= 100) {
                            animation.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        } else {
                            gridView.setVisibility(View.GONE);
                        }
                    }
                }).setDuration(350).setAnimationBackground(R.drawable.white_background).setInterpolator(new
                                                                                                    AnticipateInterpolator())
                        .start();
            }
        }
    }
}
