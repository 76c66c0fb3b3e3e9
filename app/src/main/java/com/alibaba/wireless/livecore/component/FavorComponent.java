/*
 * Runs the like button of a live room: it shows the total like count, floats like bubbles and
 * batches the viewer's own taps into one server call. createView builds the views, registers
 * handlers for messages 1002 and 1013 and for interactive events, and shows the starting count
 * from the live data model. bindData then picks the bubble images, either downloaded from the
 * theme's icon list or chosen by room type, and starts an initial burst of bubbles. mLastBizCount
 * is shared state: updateFavorCount stores each new total, and addFavor compares an incoming total
 * against the previous one to decide how many bubbles to float.
 */
package com.alibaba.wireless.livecore.component;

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
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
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

public class FavorComponent extends BaseComponent implements View.OnClickListener {
    private View mContainer;
    private FavorLayout mFavorView;
    private TextView favorCountTv;
    private AlibabaImageView likeIcon;
    private FrameLayout favour_switch_btn;
    private JSONObject theme;

    private static final int MAX_COUNT = 10;
    /**
     * Taps not yet sent to the server. It is reset to zero after each batched send.
     */
    private int mMineFavoutCount;
    /**
     * True when no delayed send is pending. The first tap of a batch clears it and the delayed
     * task sets it again.
     */
    private boolean mNeedSendFavor = true;
    private InteractBusiness mInteractBusiness = new InteractBusiness();
    /**
     * Delay in milliseconds between the first tap of a batch and the server call.
     */
    private long mFavorDelayTime = 6000;

    public FavorComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        super.createView();
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_component_favor, null);
        favorCountTv = (TextView) view.findViewById(R.id.favor_count);
        mFavorView = (FavorLayout) view.findViewById(R.id.taolive_favour_view);
        likeIcon = (AlibabaImageView) view.findViewById(R.id.like_icon);
        favour_switch_btn = (FrameLayout) view.findViewById(R.id.favour_switch_btn);
        favour_switch_btn.setOnClickListener(this);

        mRocComponent.mVisible = true;
        mContainer = view;

        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.bobo_audice_offer_explain);
        // Hands this view group to the runtime as the canvas for the prefer-explain-offer mission.
        BoBoRuntime.INSTANCE.registerCanvas(Mission.GET_PREFER_EXPLAIN_OFFER.getValue(), viewGroup);

        IFrame
                .IMessageHandler messageHandler = new IFrame.IMessageHandler() {
            @Override
            public void onMessage(int messageId, Object data) {
                handleMessage(messageId, data);
            }
        };
        // Both messages share one handler, which tells them apart by id. 1002 carries a long total
        // and 1013 carries a ChatRoomInfo.
        addMsgHandler(1002, messageHandler);
        addMsgHandler(1013, messageHandler);

        acceptInteractiveEventType(5035);
        acceptInteractiveEventType(5042);

        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
            // Shows the starting count and seeds mLastBizCount, so the first 1002 message floats
            // bubbles only for the difference.
            updateFavorCount(liveDataModel.mVideoInfo.praiseCount);
        }
        return view;
    }

    @Override
    public Class getTransferClass() {
        // bindData casts its argument to this class, so the data passed in must match it.
        return FavorComponentData.class;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);

        if(data == null){
            return;
        }

        theme = LiveDataManager.getInstance().getAtmosphereConfigByKey("likeBtn");

        FavorComponentData favorComponentData = (FavorComponentData)data;

        if (theme != null && !TextUtils.isEmpty(theme.getString("iconUrl"))) {
            ((ImageService) ServiceManager.get(ImageService.class)).bindImage(likeIcon, theme.getString("iconUrl"));
        }

        // A theme icon list takes priority. Its images are downloaded and the initial burst waits
        // for them, while the other branch starts the burst at once with the bundled images.
        if (theme != null && theme.getJSONArray("iconList") != null) {
            asyncDownloadDrawable(theme.getJSONArray("iconList"));
        } else {
            if (!TextUtils.isEmpty(favorComponentData.roomType)) {
                // The room type's position in SCENE_TYPE selects the bubble set. An unknown type
                // keeps the view's current drawables.
                int index = Arrays.asList(SCENE_TYPE).indexOf(favorComponentData.roomType);
                if (index >= 0) {
                    mFavorView.setDrawables(getFavorDrawables(index));
                }
            }

            // Applied after the room type, so pm rooms always use set 3 whatever their room type.
            if (favorComponentData.pm) {
                mFavorView.setDrawables(getFavorDrawables(3));
            }

            autoAddFavor(8);
        }


    }

    public void handleMessage(int messageId, Object data) {
        if (messageId == 1002) {
            // Unboxes to a primitive long, so message 1002 must carry a non-null Long.
            long bizCount = (long) data;
            // Must run before updateFavorCount, because addFavor compares against the previous
            // total that updateFavorCount overwrites.
            addFavor(bizCount);
            updateFavorCount(bizCount);
        } else if (messageId == 1013) {
            ChatRoomInfo chatRoomInfo = (ChatRoomInfo) data;
            updateFavorCount(chatRoomInfo.favorNum);
        }
    }

    private long mLastBizCount = 0;

    /**
     * Lets a caller set the baseline that the next 1002 total is compared against.
     */
    public void initBizCount(long bizCount) {
        mLastBizCount = bizCount;
    }

    /**
     * Floats one bubble per new like, capped at 10. For example, with a previous total of 100, a
     * total of 103 floats 3 bubbles and a total of 150 floats 10. A negative baseline floats 2
     * instead.
     */
    private void addFavor(long bizCount) {
        if (mFavorView == null) {
            return;
        }

        if (mLastBizCount < 0) {
            mFavorView.addFavor(2);
        } else {
            long addCount = bizCount - mLastBizCount;
            if (addCount < 10) {
                mFavorView.addFavor((int) addCount);
            } else {
                mFavorView.addFavor(10);
            }
        }
    }

    /**
     * Unlike addFavor, this takes the bubble count directly rather than a total, capped at 10. A
     * negative baseline still gives 2.
     */
    private void autoAddFavor(long bizCount) {
        if (mFavorView == null) {
            return;
        }

        if (mLastBizCount < 0) {
            mFavorView.addFavor(2);
        } else {
            if (bizCount < 10) {
                mFavorView.addFavor((int) bizCount);
            } else {
                mFavorView.addFavor(10);
            }
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.favour_switch_btn) {
            // Counts the tap for the batched send and raises the shown total by one at once,
            // without waiting for the server.
            sendFavor();
            showAnimator(v);
            if (mFavorView != null) {
                // Taps always float a bubble, separately from the count-based bursts.
                mFavorView.addFavor(true);
            }

            HashMap<String, String> args = new HashMap<>();
            args.put("action", "like");
            args.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_like", args);

            RealTimeReportHelper.reportLike();
        }
    }

    @Override
    public void onEvent(InteractiveEvent interactiveEvent) {
        if (interactiveEvent.getType() == 5035) {
            // A true value hides the component while commenting. INVISIBLE keeps its layout space,
            // so the views around it do not move.
            boolean isComment = (boolean) interactiveEvent.getData();
            if (isComment) {
                if (mContainer != null) {
                    mContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mContainer != null) {
                    mContainer.setVisibility(View.VISIBLE);
                }
            }
        } else if (interactiveEvent.getType() == 5034) {
            TBLiveDataModel dataModel = (TBLiveDataModel) interactiveEvent.getData();
            if (dataModel != null && dataModel.mVideoInfo != null) {
                updateFavorCount(dataModel.mVideoInfo.praiseCount);
            }
        } else if (interactiveEvent.getType() == 5042) {
            if (favour_switch_btn != null) {
                // Goes through onClick as a real tap would, so the like is also sent, animated and
                // reported.
                favour_switch_btn.performClick();
            }
        }
    }

    private void updateFavorCount(long count) {
        // Stored even when the text view is absent, so addFavor keeps comparing against the latest
        // total.
        mLastBizCount = count;
        if (favorCountTv == null) {
            return;
        }
        if (count > 0) {
            favorCountTv.setVisibility(View.VISIBLE);
            // The raw count is kept in the tag so sendFavor can add one to it without parsing the
            // formatted text.
            favorCountTv.setTag(count);
            String text = NumberUtils.formatOnLineNumber(count);
            favorCountTv.setText(text);
        } else {
            // A zero or negative count hides the text but leaves the old tag in place.
            favorCountTv.setVisibility(View.GONE);
        }
    }


    private void showAnimator(final View view) {

        // Animates from 100 to 85, which the listener divides by 100 to shrink the button from
        // full size to 0.85.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(100, 85);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = (float) valueAnimator.getAnimatedValue();
                view.setScaleX(f/100);
                view.setScaleY(f/100);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Resets the scale to full size, since the animation stops at 0.85.
                view.setScaleX(1);
                view.setScaleY(1);
            }
        });
        valueAnimator.start();
    }


    private void sendFavor() {
        mMineFavoutCount++;

        // clicks are collected and sent together after a delay
        if (mNeedSendFavor) {
            // Later taps within the delay only increase mMineFavoutCount, so five quick taps
            // become one call with a count of five.
            mNeedSendFavor = false;
            mContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TBLiveDataModel tbLiveData = TBLiveVideoEngine.getInstance().getLiveDataModel();
                    if (tbLiveData != null && tbLiveData.mVideoInfo != null) {
                        mInteractBusiness.addFavor(tbLiveData.mVideoInfo.topic, mMineFavoutCount, new IPowerMsgCallback() {
                            @Override
                            public void onResult(int i, Map<String, Object> map, Object... objects) {

                            }
                        });
                        // Reset only after a send. If the engine has no video info, the taps are
                        // kept and go out with the next batch.
                        mMineFavoutCount = 0;
                    }
                    // Reopens batching whether or not the send happened, so the next tap schedules
                    // a new delayed send.
                    mNeedSendFavor = true;
                }
            }, mFavorDelayTime);
        }

        if (favorCountTv != null) {
            Object tag = favorCountTv.getTag();
            long count = 0;
            if (tag != null) {
                // The tag holds the boxed long set by updateFavorCount. With no tag yet, the count
                // starts at 0 and shows 1.
                count = (long) tag;
            }
            updateFavorCount(count + 1);
        }
    }

    /**
     * Positions 0 to 3 match the branches of getFavorDrawables. Position 3 is also the set used
     * for pm rooms.
     */
    private static final String[] SCENE_TYPE = {"promotion", "newStyle", "clearance", "slsj"};

    /**
     * Returns eight drawables: each set's four images twice over. Set 2 repeats a single image
     * eight times, and any index other than 0 to 2 falls to the last set.
     */
    private ArrayList<Drawable> getFavorDrawables(int index) {
        ArrayList<Drawable> drawables = new ArrayList<>();
        if (index == 0) {

            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_2));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_3));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_4));

            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_2));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_3));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_4));
        } else if (index == 1) {

            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_2));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_3));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_4));

            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_2));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_3));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_4));
        } else if (index == 2) {
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));

            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
        } else {

            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_2));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_3));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_4));

            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_2));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_3));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_4));
        }
        return drawables;
    }

    private void asyncDownloadDrawable(final JSONArray array) {
        // The download runs on a pool thread because syncBatchDownload blocks until the images are
        // fetched.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<>();
                for(int i = 0; i < array.size(); i++){
                    list.add(array.getString(i));
                }

                final List<Drawable> drawables = new DrawableDownloadHelper(mContext, list).syncBatchDownload();
                // Posted back through Handler_ before touching mFavorView, so the view is updated
                // on the thread that owns it.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mFavorView.setDrawables(drawables);
                        // The initial burst of 8 waits until the downloaded images are in place.
                        autoAddFavor(8);
                    }
                });
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFavorView != null) {
            // Releases the favor view's own resources when the component is destroyed.
            mFavorView.destroy();
        }
    }
}
