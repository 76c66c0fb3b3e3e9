/*
 * Drives the like button of a live room: a count label, a view that spawns floating icons, and a
 * tap target that plays a press animation, logs tracking and sends like counts to the server in
 * delayed batches. Frame messages 1002 and 1013 carry new totals into the label, and 1002 also
 * spawns icons sized by the rise since the last known total, which mLastBizCount holds for
 * addFavor, updateFavorCount, initBizCount and sendFavor alike. bindData picks the icon set from a
 * remote list in the atmosphere config, the room type or the pm flag, then spawns a burst of
 * icons. createView must run before bindData, clicks and messages, since they all use the views it
 * finds.
 */
package com.alibaba.wireless.livecore.component.v2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.bobo.config.Mission;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.BaseComponent;
import com.alibaba.wireless.livecore.component.FavorComponentData;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.DrawableDownloadHelper;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavorComponentV2 extends BaseComponent implements View.OnClickListener {
    /**
     * 场景常量：按顺序分别是：打促风、尚新风、清仓风、默认风
     */
    private static final String[] SCENE_TYPE = {"promotion", "newStyle", "clearance", "slsj"};
    /**
     * True while no delayed send is pending; sendFavor sets it false when it schedules one, so
     * taps inside that window only add to mMineFavoutCount.
     */
    private boolean mNeedSendFavor = true;
    /**
     * Taps counted since the last batch was sent to the server.
     */
    private int mMineFavoutCount;
    private InteractBusiness mInteractBusiness = new InteractBusiness();
    private View mContainer;
    private FavorLayout mFavorView;
    private TextView favorCountTv;
    private FrameLayout favour_switch_btn;
    /**
     * Delay in milliseconds before a batch is sent: all taps within 6000 ms of the first one go
     * out as one request.
     */
    private long mFavorDelayTime = 6000;
    /**
     * Upper limit on icons spawned for one count update in addFavor.
     */
    private static final int MAX_COUNT = 10;
    /**
     * Last known total, used as the baseline for the rise computed in addFavor; a negative value
     * makes addFavor and autoAddFavor spawn a fixed 2 icons.
     */
    private long mLastBizCount = 0;
    private JSONObject theme;

    public FavorComponentV2(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        super.createView();
        View root = LayoutInflater.from(mContext).inflate(R.layout.live_component_favor_v2, null);
        favorCountTv = root.findViewById(R.id.favor_count);
        mFavorView = root.findViewById(R.id.taolive_favour_view);
        // Twelve default icons are set here, so the view can animate before bindData chooses
        // another set.
        mFavorView.setDrawables(Arrays.asList(
                ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_1),
                ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_2),
                ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_3),
                ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_4),
                ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_5),
                ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_6),
                ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_7),
                ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_8),
                ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_9),
                ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_10),
                ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_11),
                ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_12)
        ));
        favour_switch_btn = root.findViewById(R.id.favour_switch_btn);
        favour_switch_btn.setOnClickListener(this);
        mRocComponent.mVisible =true;
        mContainer = root;

        ViewGroup BoBoContainer = root.findViewById(R.id.bobo_audice_offer_explain);
        BoBoRuntime.INSTANCE.registerCanvas(Mission.GET_PREFER_EXPLAIN_OFFER.getValue(), BoBoContainer);

        // One handler serves both message codes and forwards them to handleMessage.
        IFrame.IMessageHandler handler = new IFrame.IMessageHandler() {
            @Override
            public void onMessage(int msg, Object obj) {
                handleMessage(msg, obj);
            }
        };
        addMsgHandler(1002, handler);
        addMsgHandler(1013, handler);
        acceptInteractiveEventType(5035);
        acceptInteractiveEventType(5042);
        // Shows the starting total and also sets mLastBizCount, so the first 1002 message counts
        // its rise from this number.
        updateFavorCount(getDigNum());
        return root;
    }

    /**
     * Falls back to 0 when the detail data or its contextInfo is missing, which hides the label in
     * updateFavorCount.
     */
    private int getDigNum() {
        AliLiveNewDetailData newDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
        if(newDetailData == null || newDetailData.contextInfo == null){
            return 0;
        }
        return newDetailData.contextInfo.digNum;
    }

    @Override
    public Class getTransferClass() {
        return FavorComponentData.class;
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        if (object == null) {
            return;
        }
        theme = LiveDataManager.getInstance().getAtmosphereConfigByKey("likeBtn");
        FavorComponentData componentData = (FavorComponentData) object;
        // A remote icon list takes precedence: the room-type and pm choices are skipped, and the
        // burst of icons runs only after the download finishes on the main thread.
        if (theme != null && theme.getJSONArray("iconList") != null) {
            asyncDownloadDrawable(theme.getJSONArray("iconList"));
        }else{
            if (!TextUtils.isEmpty(componentData.roomType)) {
                // indexOf gives -1 for an unknown type, which keeps the current icons; for example
                // "newStyle" gives 1 and selects the shangxin set.
                int position = Arrays.asList(SCENE_TYPE).indexOf(componentData.roomType);
                if (position >= 0) {
                    mFavorView.setDrawables(getFavorDrawables(Arrays.asList(SCENE_TYPE).indexOf(componentData.roomType)));
                }
            }
            // The pm flag is checked after the room type, so when set it replaces any room-type
            // icons with the default set of fifteen.
            if(componentData.pm){
                mFavorView.setDrawables(getFavorDrawables(3));
            }
            autoAddFavor(8);
        }
    }

    public void handleMessage(int msg, Object obj) {
        // addFavor must run before updateFavorCount, because the latter overwrites mLastBizCount,
        // which addFavor reads as its baseline.
        if (msg == 1002) {
            long bizcommentCount = (Long) obj;
            addFavor(bizcommentCount);
            updateFavorCount(bizcommentCount);
        } else if (msg == 1013) {
            // A 1013 message only moves the label and the baseline; it spawns no icons.
            ChatRoomInfo roomInfo = (ChatRoomInfo) obj;
            updateFavorCount(roomInfo.favorNum);
        }
    }

    public void initBizCount(long bizCount) {
        mLastBizCount = bizCount;
    }

    /**
     * Spawns as many icons as the total rose since mLastBizCount, capped at MAX_COUNT: from 100 to
     * 104 gives 4, and from 100 to 150 gives 10.
     */
    private void addFavor(long bizCount) {
        if (mFavorView == null) {
            return;
        }
        if (mLastBizCount < 0) {
            mFavorView.addFavor(2);
        } else {
            // A total equal to or below the baseline gives an incValue of 0 or less, which is
            // passed on unchanged.
            long incValue = bizCount - mLastBizCount;
            if (incValue < MAX_COUNT) {
                mFavorView.addFavor((int) incValue);
            } else {
                mFavorView.addFavor(MAX_COUNT);
            }
        }
    }


    /**
     * Spawns the given batch capped at 10, without looking at any totals; bindData passes 8, so 8
     * icons appear.
     */
    private void autoAddFavor(long batch) {
        if (mFavorView == null) {
            return;
        }
        if (mLastBizCount < 0) {
            mFavorView.addFavor(2);
        } else {
            if (batch < 10) {
                mFavorView.addFavor((int) batch);
            } else {
                mFavorView.addFavor(10);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // sendFavor runs first, so the label shows the tap at once, and then the press animation,
        // a single icon, tracking and the real-time report follow.
        if (v.getId() == R.id.favour_switch_btn) {
            sendFavor();
            showAnimator(v);
            if (mFavorView != null) {
                mFavorView.addFavor(true);
            }
            HashMap<String, String> utArgs = new HashMap<>();
            utArgs.put("action", "like");
            utArgs.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_like", utArgs);
            RealTimeReportHelper.reportLike();
        }
    }

    @Override
    public void onEvent(InteractiveEvent interactiveEvent) {
        // A true payload in 5035 hides the container with INVISIBLE, which keeps its layout space,
        // and false shows it again.
        if (interactiveEvent.getType() == 5035) {
            if ((Boolean) interactiveEvent.getData()) {
                if (mContainer != null) {
                    mContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mContainer != null) {
                    mContainer.setVisibility(View.VISIBLE);
                }
            }
        }else if(interactiveEvent.getType() == 5034){
            updateFavorCount(getDigNum());
        }else if(interactiveEvent.getType() == 5042){
            if (favour_switch_btn != null) {
                favour_switch_btn.performClick();
            }
        }
    }

    /**
     * The baseline is stored even when the label is missing; a total of 0 or less hides the label.
     */
    private void updateFavorCount(final long total) {
        mLastBizCount = total;
        if (favorCountTv == null) {
            return;
        }
        if (total > 0) {
            favorCountTv.setVisibility(View.VISIBLE);
            // The tag keeps the raw number as a Long, since the text is formatted; sendFavor reads
            // it back to add one.
            favorCountTv.setTag(total);
            favorCountTv.setText(NumberUtils.formatOnLineNumber(total));
        } else {
            favorCountTv.setVisibility(View.GONE);
        }
    }

    private void showAnimator(final View view) {
        // Animates from 100 to 85, divided by 100 into a scale of 1.0 down to 0.85; the end
        // listener resets the scale to 1.0 so the button does not stay shrunk.
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(100, 85);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (Float) animation.getAnimatedValue();
                view.setScaleX(currentValue / 100);
                view.setScaleY(currentValue / 100);
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        });
        mValueAnimator.start();
    }

    /**
     * The first tap schedules a post after mFavorDelayTime, and later taps in that window only add
     * to the count; three taps within 6 seconds become one addFavor call with 3.
     */
    private void sendFavor() {
        mMineFavoutCount++;
        if (mNeedSendFavor) {
            mNeedSendFavor = false;
            // Posts through mContainer, so createView must have run before any tap.
            mContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TBLiveDataModel m = TBLiveVideoEngine.getInstance().getLiveDataModel();
                    if (m != null && m.mVideoInfo != null) {
                        mInteractBusiness.addFavor(m.mVideoInfo.topic, mMineFavoutCount, new IPowerMsgCallback() {
                            @Override
                            public void onResult(int i, Map<String, Object> map, Object... objects) {

                            }
                        });

                        // The count resets only when a model with video info exists. Otherwise
                        // the clicks are kept and sent with the next batch.
                        mMineFavoutCount = 0;
                    }
                    // The flag is reset whether or not the request went out, so the next tap
                    // schedules a fresh batch.
                    mNeedSendFavor = true;
                }
            }, mFavorDelayTime);
        }

        if (favorCountTv != null) {
            Object tag = favorCountTv.getTag();
            // The label moves to the stored total plus one, and through updateFavorCount the
            // baseline does too, so a later 1002 message counts its rise from that number.
            long favorCount = tag != null ? (long) tag : 0;
            updateFavorCount(favorCount + 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the floating-icon view release its resources when the component ends.
        if (mFavorView != null) {
            mFavorView.destroy();
        }
    }

    /**
     * Types 0 and 1 return eight icons, four distinct ones repeated twice; type 2 returns one icon
     * eight times; any other type returns the fifteen default icons.
     */
    private ArrayList<Drawable> getFavorDrawables(int type) {
        ArrayList<Drawable> ranks = new ArrayList<>();
        if (type == 0) {
            // 打促风
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_1));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_2));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_3));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_4));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_1));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_2));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_3));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_4));
        } else if (type == 1) {
            // 尚新风
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_1));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_2));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_3));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_4));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_1));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_2));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_3));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_4));
        } else if (type == 2) {
            // 清仓风
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
        } else {
            // 默认风
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_1));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_2));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_3));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_4));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_5));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_6));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_7));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_8));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_9));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_10));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_11));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_12));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_13));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_14));
            ranks.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_normal_f_15));
        }
        return ranks;
    }

    /**
     * Builds the URL list and runs the blocking syncBatchDownload on a pool thread, then posts
     * back to the main thread to set the icons and spawn 8 of them, since views must be touched
     * there.
     */
    private void asyncDownloadDrawable(final JSONArray array) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                List<String> urls = new ArrayList<>();
                for(int i = 0; i < array.size(); i++){
                    urls.add(array.getString(i));
                }
                DrawableDownloadHelper downloader = new DrawableDownloadHelper(mContext, urls);
                final List<Drawable> drawables = downloader.syncBatchDownload();
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mFavorView.setDrawables(drawables);
                        autoAddFavor(8);
                    }
                });
            }
        });
    }

}
