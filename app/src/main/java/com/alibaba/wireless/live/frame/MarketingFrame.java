/*
 * Shows a campaign overlay in the live room: a share-coupon icon, a main-activity icon, a rank
 * badge and, for one room type, an expandable list of scheduled guide items. It stays hidden until
 * event 5013 delivers detail data that has an activity model; initViews then binds the icon images
 * and picks a layout from liveRoomType. Notice messages (30007) flip hasNotice, which moves the
 * rank and main-activity icons lower, and event 5010 hides the overlay or rebuilds it from the
 * stored data. Clicks either post event 5016 with a page URL or navigate to one directly, and log
 * the click.
 */
package com.alibaba.wireless.live.frame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.tao.powermsg.common.PowerMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketingFrame extends IFrame implements View.OnClickListener {
    private AlibabaImageView share;
    private AlibabaImageView mainActivity;
    private View rankIcon;//包含rankBg和排名
    private AlibabaImageView rankBg;
    private TextView rankTv;
    private RelativeLayout root;

    private boolean hasNotice = false;
    /**
     * Top margins read from the inflated layout in onCreateView; iconmoveBack restores them
     * whenever no notice is shown.
     */
    private int rankIconTopMargin;
    private int mainActivityTopMargin;
    private Context context;

    public MarketingFrame(Context context, boolean isLandscape) {
        super(context, isLandscape);
        this.context = context;
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        if (parent != null) {
            root = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.live_frame_marketing, null);
            parent.addView(root);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            root.setLayoutParams(lp);

            //领取分享优惠券按钮
            share = (AlibabaImageView) root.findViewById(R.id.live_frame_marketing_share);
            share.setOnClickListener(this);
            //主会场按钮
            mainActivity = (AlibabaImageView) root.findViewById(R.id.live_frame_marketing_820main);
            mainActivity.setOnClickListener(this);

            //排行榜Rank标签
            rankIcon = root.findViewById(R.id.live_frame_marketing_rank_rl);//包含rankBg和排名
            rankIcon.setOnClickListener(this);

            rankBg = (AlibabaImageView) root.findViewById(R.id.rank_bg);
            rankTv = (TextView) root.findViewById(R.id.live_frame_marketing_rank_tv);
            rankIconTopMargin = ((RelativeLayout.LayoutParams) rankIcon.getLayoutParams()).topMargin;
            mainActivityTopMargin = ((RelativeLayout.LayoutParams) mainActivity.getLayoutParams()).topMargin;

            //top guides layout
            expandableView = (RelativeLayout) root.findViewById(R.id.live_frame_marketing_gm_guides);
            expandableView.setOnClickListener(this);
            // Screen density, used by animateOpen to turn dp heights into pixels.
            mDensity = parent.getResources().getDisplayMetrics().density;
            guidesArrow = (ImageView) root.findViewById(R.id.gm_guide_arrow);
            guidesHeadTv = (TextView) root.findViewById(R.id.gm_guide_head_tv);
            guidesLv = (ListView) root.findViewById(R.id.gm_guide_lv);

            //默认不展示，等数据下来再展示
            root.setVisibility(View.GONE);
        }
    }

    private float mDensity;
    private boolean expand = false;
    private ImageView guidesArrow;
    private RelativeLayout expandableView;
    private ListView guidesLv;
    private TextView guidesHeadTv;
    /**
     * Pixel height the guide panel expands to, recomputed on each open from the size of showList.
     */
    private int mHiddenViewMeasuredHeight;
    /**
     * Guide entries: index 0 is shown in the header line and the rest fill the list.
     */
    private List<AliLiveDetailExtraData.GmGuide> showList;

    private List<Map<String, Object>> getGuidesList() {
        List<Map<String, Object>> listItem = new ArrayList<>();
        // Entry 0 is skipped because the header already shows it, so a list of zero or one entries
        // yields no rows. The keys "time" and "title" must match the from-array given to
        // SimpleAdapter in initViews.
        if (showList != null && showList.size() > 1) {
            for (int i = 1; i < showList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("time", showList.get(i).time);
                map.put("title", showList.get(i).itemName);
                listItem.add(map);
            }
        }
        return listItem;
    }

    private AliLiveDetailExtraData data;

    @Override
    public void onEvent(InteractiveEvent event) {
        if (event.getType() == 5013) {
            AliLiveDetailExtraData detail = (AliLiveDetailExtraData) event.getData();
            // Detail without an activity model is ignored, leaving any earlier data and layout in
            // place.
            if (detail.activityModel920 == null) {
                return;
            }
            data = detail;
            showList = data.activityModel920.showList;
            hasNotice = data.hasNotice();
            initViews();
        } else if (event.getType() == 5010) {
            // True hides the overlay; false rebuilds it from the stored data, which does nothing
            // if no 5013 data has arrived yet.
            boolean hide = (boolean) event.getData();
            if (hide) {
                root.setVisibility(View.GONE);
            } else {
                initViews();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_frame_marketing_share) {
            if (data != null && data.activityModel920 != null) {
                if (!TextUtils.isEmpty(data.activityModel920.activityCouponUrl)) {
                    // The share and rank URLs are posted as event 5016 for other code to open,
                    // while the main-activity URL below is navigated to directly.
                    LiveEventCenter.getDefault().post(new InteractiveEvent(5016, data.activityModel920.activityCouponUrl));
                    UTLog.pageButtonClickExt("Live_LiveEnterSharingprogress", UTCoreTypes.getUtArgs());
                }
            }
        } else if (v.getId() == R.id.live_frame_marketing_820main) {
            if (data != null && data.activityModel920 != null) {
                if (!TextUtils.isEmpty(data.activityModel920.mainActivityPageUrl)) {
                    Navn.from().to(Uri.parse(data.activityModel920.mainActivityPageUrl));
                    UTLog.pageButtonClickExt("Live_LiveEnter820MainActivity", UTCoreTypes.getUtArgs());
                }
            }
        } else if (v.getId() == R.id.live_frame_marketing_rank_rl) {
            if (data != null && data.activityModel920 != null) {
                if (!TextUtils.isEmpty(data.activityModel920.rankPageUrl)) {
                    LiveEventCenter.getDefault().post(new InteractiveEvent(5016, data.activityModel920.rankPageUrl));
                    UTLog.pageButtonClickExt("Live_LiveEnterLiveRoomRankingList", UTCoreTypes.getUtArgs());
                }
            }
        } else if (v.getId() == R.id.live_frame_marketing_gm_guides) {
            // No toggle without guide entries, since animateOpen sizes the panel from their count.
            if (showList == null || showList.size() == 0) return;
            if (expand) {//收起
                // The header background switches back only when the collapse animation ends (see
                // animateClose), while opening switches it at once.
                animateClose(expandableView);
                guidesArrow.setImageResource(R.drawable.live_room_gm_down);
                expand = false;
            } else {//展开
                animateOpen(expandableView);
                guidesArrow.setImageResource(R.drawable.live_room_gm_up);
                guidesHeadTv.setBackgroundResource(R.drawable.live_room_gm_head_bg_2);
                expand = true;
            }
        }

    }

    private void initViews() {
        if (data == null) {
            return;
        }
        if (data.activityModel920 == null) {
            return;
        }
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        // Images are rebound on every call, including the rebuilds triggered by event 5010 and
        // notice messages.
        imageService.bindImage(share, data.activityModel920.couponPopIcon);
        imageService.bindImage(mainActivity, data.activityModel920.activityPageIcon);
        imageService.bindImage(rankBg, data.activityModel920.rankIcon);

        // A room type matched by none of these branches leaves the overlay's visibility unchanged,
        // so it stays hidden if it was never shown; the GM branch also needs a non-empty showList.
        if ("NORMAL".equals(data.activityModel920.liveRoomType)) {
            showRoomNormal(hasNotice);
        } else if ("LIVE_ROOM_OF_920".equals(data.activityModel920.liveRoomType)) {
            showRoom920(hasNotice);
            // Rank text is set only for a positive rank; otherwise rankTv keeps whatever it showed
            // before.
            if (data.activityModel920.rank > 0) {
                rankTv.setText("第" + data.activityModel920.rank + "名");
            }
        } else if ("LIVE_ROOM_OF_GM".equals(data.activityModel920.liveRoomType)
                && data.activityModel920.showList != null && data.activityModel920.showList.size() > 0) {
            showRoomGm();
            AliLiveDetailExtraData.GmGuide guide = data.activityModel920.showList.get(0);
            if (!TextUtils.isEmpty(guide.time) && !TextUtils.isEmpty(guide.itemName)) {
                guidesHeadTv.setText(guide.time + "   " + guide.itemName);
            }
            SimpleAdapter adapter = new SimpleAdapter(context, getGuidesList(), R.layout.live_gm_guides_item,
                    new String[]{"time", "title"}, new int[]{R.id.gm_guide_time, R.id.gm_guide_title});
            guidesLv.setAdapter(adapter);
        }

        // Runs after the layout methods, so for seller audiences it overrides the share icon that
        // showRoom920 made visible.
        if ("seller".equals(data.activityModel920.audienceUserType)) {
            share.setVisibility(View.GONE);
        }

    }

    private void showRoom920(boolean moveDown) {
        // moveDown is hasNotice: with a notice the icons drop to fixed margins, otherwise they
        // return to their layout margins.
        if (moveDown) {
            iconmoveDown();
        } else {
            iconmoveBack();
        }
        root.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
        mainActivity.setVisibility(View.VISIBLE);
        rankIcon.setVisibility(View.VISIBLE);
        rankTv.setVisibility(View.VISIBLE);
        expandableView.setVisibility(View.GONE);
    }

    private void showRoomGm() {
        root.setVisibility(View.VISIBLE);
        // GM rooms show only the guide panel.
        share.setVisibility(View.GONE);
        mainActivity.setVisibility(View.GONE);
        rankIcon.setVisibility(View.GONE);
        expandableView.setVisibility(View.VISIBLE);
    }

    private void showRoomNormal(boolean moveDown) {
        if (moveDown) {
            iconmoveDown();
        } else {
            iconmoveBack();
        }
        root.setVisibility(View.VISIBLE);
        // Normal rooms show the main-activity icon and the rank badge background, but no share
        // icon or rank text.
        share.setVisibility(View.GONE);
        mainActivity.setVisibility(View.VISIBLE);
        rankIcon.setVisibility(View.VISIBLE);

        rankTv.setVisibility(View.GONE);
        expandableView.setVisibility(View.GONE);
    }

    /**
     * Margins are only ever increased here; iconmoveBack restores them once the notice goes
     * away.
     */
    private void iconmoveDown() {
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rankIcon.getLayoutParams();
        // These are absolute values (110dp and 27dp), not increments, so repeated calls while a
        // notice is shown leave the icons in the same place.
        lp1.topMargin = DisplayUtil.dip2px(context, 110);
        rankIcon.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mainActivity.getLayoutParams();
        lp2.topMargin = DisplayUtil.dip2px(context, 27);
        mainActivity.setLayoutParams(lp2);
    }

    private void iconmoveBack() {
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rankIcon.getLayoutParams();
        lp1.topMargin = rankIconTopMargin;
        rankIcon.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mainActivity.getLayoutParams();
        lp2.topMargin = mainActivityTopMargin;
        mainActivity.setLayoutParams(lp2);
    }

    /**
     * 向下展开View
     * mHiddenViewMeasuredHeight view展开时的高度
     */
    private void animateOpen(View v) {
        // Made visible before the null check, so a null list leaves the panel visible at its
        // current height.
        v.setVisibility(View.VISIBLE);
        if (showList == null) {
            return;
        }
        // Each entry, header included, takes 30dp, capped at 120dp (four entries); for example, 2
        // entries at density 3 give 30*2*3+0.5 = 180.5, cast to 180px, and 6 entries give 360px.
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        if (showList.size() >= 4) {
            mHiddenViewMeasuredHeight = (int) (120 * mDensity + 0.5);
        } else {
            mHiddenViewMeasuredHeight = (int) (30 * showList.size() * mDensity + 0.5);
        }
        // Starts from 30dp, the collapsed height that shows only the header line.
        ValueAnimator animator = createDropAnimator(v, Tools.dip2px(30), mHiddenViewMeasuredHeight);
        animator.start();

    }

    private void animateClose(final View view) {
        // Shrinks from the panel's current height back to the 30dp header height.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, Tools.dip2px(30));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                guidesHeadTv.setBackgroundResource(R.drawable.live_room_gm_head_bg);
            }
        });
        animator.start();
    }

    /**
     * Animates the view's layout height in pixels from start to end, reapplying the params on each
     * frame so the parent lays it out again; callers add listeners and start it.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                int value = (Integer) arg0.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    @Override
    public void onDataArrive(int status) {

    }

    @Override
    public boolean acceptMessage(int type){
        return type == 30007;
    }

    @Override
    public void handleMessage(int type, Object data) {
        switch (type) {
            case 30007:
                PowerMessage powerMessage = (PowerMessage) data;
                // The payload is JSON for NoticeModel; empty announcement text or the delete flag
                // counts as no notice.
                MessageProviderExtend.NoticeModel noticeModel = JSON.parseObject(powerMessage.data,
                        MessageProviderExtend.NoticeModel.class);
                if (TextUtils.isEmpty(noticeModel.announcementContent) || noticeModel.isDelete) {
                    hasNotice = false;
                } else {
                    hasNotice = true;
                }
                // Rebuilding reapplies the icon margins for the new notice state.
                initViews();
                break;
        }

    }

    @Override
    public void reset() {
        // Only hides the overlay; data, showList and hasNotice are kept, so a later 5010 with
        // false or a notice message shows it again.
        root.setVisibility(View.GONE);
    }
}
