/*
 * Renders a DinamicX image node as a follow button for a live room. Its state comes from the
 * liveData map attribute, and its click sends a follow request. The follow flags in liveData pick
 * whether the button shows and which image it uses. On click the button hides at once, then calls
 * either the gift-follow or the plain follow API, and restores or keeps the button hidden from the
 * callback. While its view is attached, the node also listens on LiveEventCenter for events that
 * change the follow state or trigger a click. The static hasFollow flag is shared by every
 * instance.
 */
package com.alibaba.wireless.livecore.pelrito;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.follow.FollowGiftData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.view.popwindow.FollowGiftPopupWindow;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DXCBULiveFollowButtonWidgetNode extends DXImageWidgetNode{

    /**
     * Attribute key compared in onSetMapAttribute to recognise the liveData map.
     */
    public static final long DXCBULIVEFOLLOWBUTTON_LIVEDATA = 4399736947311297330L;
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            return new DXCBULiveFollowButtonWidgetNode();
        }
    }
    public static final long DXCBULIVEFOLLOWBUTTON_CBULIVEFOLLOWBUTTON = -7235981967659701140L;
    private JSONObject liveData;
    /**
     * Static, so the last follow result written by any instance, through onCreateView, onEvent or
     * doFollowCallback, is what all instances see.
     */
    public static boolean hasFollow = false;
    /**
     * Read again at click time to choose between the gift-follow and plain follow requests.
     */
    private boolean followWithGift = false;
    private boolean mIsPM = false;
    private boolean mIsPMPlus = false;
    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBULiveFollowButtonWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // Copies liveData only from a node of this same type; any other source is ignored, and the
        // superclass clone is skipped too.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXCBULiveFollowButtonWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXCBULiveFollowButtonWidgetNode node = (DXCBULiveFollowButtonWidgetNode) dxWidgetNode;
        this.liveData = node.liveData;
    }

    @Override
    protected View onCreateView(Context context) {
        // Expects liveData to have been set through onSetMapAttribute before the view is created.
        // A missing key counts as false.
        hasFollow = liveData.getBoolean("hasFollow") == null ? false : liveData.getBoolean("hasFollow");
        followWithGift = liveData.getBoolean("hasAttentionAwards") == null ? false : liveData.getBoolean("hasAttentionAwards");
        mIsPM = liveData.getBoolean("pm") == null ? false : liveData.getBoolean("pm");
        mIsPMPlus = liveData.getBoolean("pmPlus") == null ? false : liveData.getBoolean("pmPlus");
        initFollowView(hasFollow, followWithGift, mIsPM, mIsPMPlus);
        // These types are matched in the event listener; the set ignores duplicates when views are
        // recreated.
        acceptInteractiveEventTypes.add(5004);
        acceptInteractiveEventTypes.add(5040);
        return super.onCreateView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // A new click listener replaces any earlier one on each render.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFollowButton();
            }
        });
        // Listen to live events only while the view is attached
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            LiveEventCenter.IEventObserver listener;

            {
                // Creates the observer once, in the instance initializer, so the same object is
                // registered and later unregistered.
                this.listener = getListener();
            }

            @Override
            public void onViewAttachedToWindow(View v) {
                LiveEventCenter.getDefault().register(this.listener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LiveEventCenter.getDefault().unregister(this.listener);
                this.listener = null;
                // Removing this listener means a later reattach of the same view does not register
                // again unless onRenderView runs again.
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }

    private LiveEventCenter.IEventObserver getListener() {
        return new LiveEventCenter.IEventObserver() {
            @Override
            public void onEvent(InteractiveEvent event) {
                // Type 5034 is forwarded even when it is not in the accept set.
                if (event.getType() == 5034) {
                    DXCBULiveFollowButtonWidgetNode.this.onEvent(event);
                }else if (acceptInteractiveEventTypes.contains(event.getType())) {
                    DXCBULiveFollowButtonWidgetNode.this.onEvent(event);
                }
            }
        };
    }

    @Override
    protected void onBindEvent(Context context, View view, long l) {
        super.onBindEvent(context, view, l);
    }

    @Override
    protected void onMeasure(int i, int i1) {
        super.onMeasure(i, i1);
    }

    @Override
    protected void onSetMapAttribute(long l, JSONObject jsonObject) {
        // Only the liveData key is stored here; every other map attribute is handled by the
        // superclass.
        if (l == DXCBULIVEFOLLOWBUTTON_LIVEDATA) {
            this.liveData = jsonObject;
        }else {
            super.onSetMapAttribute(l, jsonObject);
        }
    }


    protected Set<Integer> acceptInteractiveEventTypes = new HashSet<Integer>();


    private void initFollowView(boolean pFollowed, boolean bpFollowWithGift, boolean isPM, boolean isPMPlus) {
        final HashMap<String, String> map = new HashMap<>();
        // A node that is not visible only logs the tracking event with an empty map and returns,
        // leaving image and visibility unchanged.
        if (getVisibility() != View.VISIBLE) {
            DataTrack.getInstance().customEvent("", "live_hasAttentionAwards", map);
            return;
        }
        int top_follow_normal_type = R.string.top_follow_normal_type_v2;
        int url_top_follow_with_gift = R.string.url_top_follow_with_gift_normal;
        // Either PM flag switches both images to the pm variants. For example, isPM=false,
        // isPMPlus=true and a gift flag of true loads url_top_follow_with_gift_pm.
        if (isPM || isPMPlus) {
            top_follow_normal_type = R.string.top_follow_pm_type_v2;
            url_top_follow_with_gift = R.string.url_top_follow_with_gift_pm;
        }
        if (pFollowed) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            WeakReference<View> wrView = getWRView();
            if (bpFollowWithGift) {
                map.put("hasAttentionAwards", "1");
                if (wrView != null && wrView.get() != null) {
                    // The image URL is read from a string resource, which needs a Context, so it
                    // is only set while the view reference is alive.
                    setImageUrl(wrView.get().getContext().getString(url_top_follow_with_gift));
                }
            } else {
                map.put("hasAttentionAwards", "0");
                if (wrView != null && wrView.get() != null) {
                    setImageUrl(wrView.get().getContext().getString(top_follow_normal_type));
                }
            }
        }
        // The tracking map carries hasAttentionAwards as "1" or "0" plus the shared UT arguments,
        // except when the button is already followed, which adds only the UT arguments.
        map.putAll(UTCoreTypes.getUtArgs());
        DataTrack.getInstance().customEvent("", "live_hasAttentionAwards", map);
    }

    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext)context).getPageContext();
            if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }
        if (context instanceof PageContext) {
            Context baseContext = ((PageContext)context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    private void clickFollowButton() {
        // Hides the button before the request is sent. If no LiveDetailData is available, the
        // method returns early and the button stays hidden.
        setVisibility(View.GONE);
        requestLayout();
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        AliLiveDetailData.LiveDetailData mVideoInfo = null;
        if (liveDataModel == null || liveDataModel.mVideoInfo == null || !(liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData)) {
            return;
        }
        mVideoInfo = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "attention");
        map.putAll(UTCoreTypes.getUtArgs());
        if (followWithGift) {
            // The gift path identifies the anchor by feedModel.userId, while the plain path below
            // uses loginId.
            RelationBusiness.followGift(mVideoInfo.feedModel.userId, mVideoInfo.liveId, new RelationBusiness.FollowGiftCallBack() {
                @Override
                public void success(FollowGiftData data) {
                    // The button is already GONE at this point, so initFollowView returns early
                    // after logging and the button stays hidden.
                    initFollowView(true, followWithGift, mIsPM, mIsPMPlus);
                    WeakReference<View> wrView = getWRView();
                    if (wrView != null && wrView.get() != null) {
                        new FollowGiftPopupWindow(wrView.get().getContext()).setData(data);
                        // Reports success and updates hasFollow only when the view is still
                        // referenced; otherwise, neither happens.
                        doFollowCallback(true);
                    }

                }

                @Override
                public void fail() {
                    // initFollowView also returns early here because the button is GONE, so the
                    // explicit VISIBLE on the next line is what brings it back.
                    initFollowView(false, followWithGift, mIsPM, mIsPMPlus);
                    setVisibility(View.VISIBLE);
                    doFollowCallback(false);
                }
            });
            UTLog.pageButtonClickExt("Live_LiveRoomGuanzhuGift", map);
        } else {
            RelationBusiness.follow(mVideoInfo.loginId, mVideoInfo.liveId, new RelationBusiness.RelationCallBack() {
                @Override
                public void success() {
                    setVisibility(View.GONE);
                    doFollowCallback(true);
                }

                @Override
                public void fail() {
                    setVisibility(View.VISIBLE);
                    doFollowCallback(false);
                }
            });
            UTLog.pageButtonClickExt("Live_LiveRoomGuanzhu", map);
        }
    }

    public void onEvent(InteractiveEvent event) {
        boolean data = false;
        // For type 5034 this method takes no action.
        if (event.getType() == 5034) {
        } else if (event.getType() == 5040) {
            // Type 5040 triggers the same flow as a user tap, but only when the button is showing.
            if (getVisibility() == View.VISIBLE) {
                clickFollowButton();
            }
        } else if (event.getType() == 5004) {
            if (AndroidUtils.isCyb()) {
                return;
            }
            // The event data must be a non-null Boolean, since it is unboxed here. True hides the
            // button and records it as followed; false shows it again.
            data = (boolean)event.getData();
            if (data) {
                setVisibility(View.GONE);
                hasFollow = true;
            } else {
                setVisibility(View.VISIBLE);
                hasFollow = false;
            }
        }
    }

    private void doFollowCallback(boolean success) {
        // Every result overwrites the shared static flag. Only a success reports the attention and
        // posts event 5039 for other listeners.
        hasFollow = success;
        if (success) {
            RealTimeReportHelper.reportAttention();
            LiveEventCenter.getDefault().post(new InteractiveEvent(5039, "关注了商家"));
        }
    }

    @Override
    public void setVisibility(int mVisibility) {
        super.setVisibility(mVisibility);
        Log.d("DXImageWidgetNode" , "yj_image_button_setVisibility: " + mVisibility);
    }
}
