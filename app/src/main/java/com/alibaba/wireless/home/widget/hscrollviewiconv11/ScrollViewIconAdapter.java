/*
 * Binds a list of ScrollIconModel entries into horizontally scrolled icon cells, sizing every cell
 * from one shared ScrollViewIconsItemConfigV11 and loading its image through ImageService. While
 * binding, a cell may fetch two kinds of Lottie animation by URL: a one-time event animation that
 * temporarily replaces the icon (loadLottie), and a badge bubble held inside lottieRl. Both are
 * skipped when preLoadLottie finds that the composition references image folders. A click
 * navigates to the model's target URL, clears a shown bubble and reports the click to
 * IconBubbleManager, then sends tracking through viewClick. onCreateViewHolder must run before
 * binding, because it captures the Context that the event animation code uses.
 */
package com.alibaba.wireless.home.widget.hscrollviewiconv11;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.home2c.CHomeFlagManager;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.utils.DataTrackHelper;
import com.alibaba.wireless.home.v10.tab.SafeLottieView;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.DataTrack;

import app.nav2.NavRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;

/**
 * 横滑图标adapter
 */
public class ScrollViewIconAdapter extends RecyclerView.Adapter<ScrollViewIconAdapter.ViewHolder> {

    /**
     * Shared by every cell and read on each bind. Replacing it through setConfig does not refresh
     * cells that are already bound; the new sizes only appear on their next bind.
     */
    private ScrollViewIconsItemConfigV11 config;//自定义样式

    /**
     * Null is allowed: getItemCount then reports 0, and setData creates the list on its first
     * non-empty call.
     */
    private ArrayList<ScrollIconModel> mList;

    /**
     * Captured from the parent in onCreateViewHolder. It stays null until the first holder is
     * created, and the event-animation views and loadLottie depend on it.
     */
    private Context mContext;

    /*
    * 通过构造方法传入list和config
     */
    public ScrollViewIconAdapter(ArrayList<ScrollIconModel> mList,ScrollViewIconsItemConfigV11 config) {
        this.mList = mList;
        this.config = config;
        // This field is declared near the bottom of the class. Every image load in
        // onBindViewHolder goes through it.
        imageService = ServiceLocator.get(ImageService.class);
    }

    /*
    * 获取itemCount
     */
    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /*
     * 设置数据
     */
    public void setData(ArrayList<ScrollIconModel> list) {
        // A null or empty list keeps the current items. notifyDataSetChanged still runs in that
        // case, so the cells are rebound with the old data.
        if (list != null && list.size() > 0) {
            if (mList == null) {
                mList = new ArrayList<ScrollIconModel>();
            }
            // The items are copied into the adapter's own list rather than stored by reference, so
            // later changes to the caller's list do not show until setData is called again.
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 每个卡片里的数据，在回调里动态绑定上去
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // No bounds check is needed because RecyclerView only asks for positions below
        // getItemCount. A null entry leaves the recycled cell exactly as it was last bound.
        ScrollIconModel iconModel = mList.get(position);

        if (iconModel != null) {
            //重置图片大小
            LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) holder.iconIv.getLayoutParams();
            // Each bind writes the sizes again, so a recycled cell always reflects the current
            // config rather than the one it was created with.
            par.width = config.gifWidth;
            par.height = config.gifHeight;
            holder.iconIv.setLayoutParams(par);

            //重置文字控件大小
            LinearLayout.LayoutParams par1 = (LinearLayout.LayoutParams) holder.iconTv.getLayoutParams();
            par1.width = config.tvWidth;
            par1.height = config.tvHeight;
            holder.iconTv.setLayoutParams(par1);

            //重置文字大小和颜色 文字大小
            holder.iconTv.setTextColor(config.tvColor);
            holder.iconTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.tvSize);

            //重置气泡大小
            RelativeLayout.LayoutParams par2 = (RelativeLayout.LayoutParams) holder.lottieRl.getLayoutParams();
            par2.width = config.bubbleWidth;
            par2.height = config.bubbleHeight;
            // Negated, so the bubble is shifted outward from its container's right edge by the
            // same amount as the icon's right margin.
            par2.rightMargin = -config.rightMargin;
            holder.lottieRl.setLayoutParams(par2);

            //根据index重置LL的边距
            RelativeLayout.LayoutParams par3 = (RelativeLayout.LayoutParams) holder.iconLL.getLayoutParams();
            // The first cell gets extra left padding and the last gets extra right padding, which
            // keeps the row's outer edges away from the screen edge. With the mode-0 config the
            // first cell's left margin is 3.5dp plus 5dp, or 8.5dp. A list with one item only
            // takes this first branch, so its right side gets no extra padding.
            if (position == 0) {
                par3.leftMargin = config.leftMargin + config.leftAndRightPadding;
                par3.rightMargin = config.rightMargin;
            } else if (position == mList.size() - 1){//最后一个额外增加右侧padding
                par3.leftMargin = config.leftMargin;
                par3.rightMargin = config.rightMargin + config.leftAndRightPadding;
            } else{
                par3.leftMargin = config.leftMargin;
                par3.rightMargin = config.rightMargin;
            }
            holder.iconLL.setLayoutParams(par3);

            final String url = iconModel.getImg();
            String name = iconModel.getTitle();
            String nameColor = iconModel.getTitleColor();
            final String lottieTips = iconModel.getBadgeLottie();

            if (!TextUtils.isEmpty(url)) {//icon
                imageService.bindImage(holder.iconIv, url);
            }
            if (!TextUtils.isEmpty(name)) {//name
                holder.iconTv.setText(name);
            }

            // An unparseable colour string is swallowed here, so the default config.tvColor set
            // above stays in effect.
            try {//字体颜色
                if (!TextUtils.isEmpty(nameColor)) {
                    holder.iconTv.setTextColor(Color.parseColor(nameColor));
                }
            } catch (Throwable e) {
            }

            // The event animation view is created once per holder and reused on later binds. It is
            // only attached when the item root is a RelativeLayout.
            if (iconModel.isShowEventLottie()) {//一次性event entry锚点引导lottie展示
                if (holder.safeLottieView == null) {
                    holder.safeLottieView = new SafeLottieView(mContext);
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(config.eventLottieWidth, config.eventLottieHeight);
                    param.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    holder.safeLottieView.setLayoutParams(param);
                    if (holder.itemView instanceof RelativeLayout) {
                        ((RelativeLayout) holder.itemView).addView(holder.safeLottieView, param);
                    }
                }
                // The flag is cleared right after the load is requested, not when it finishes. Any
                // later rebind of this model therefore takes the else branch and shows the plain
                // icon.
                loadLottie(iconModel.getEventLottieUrl(), holder.safeLottieView, holder.iconIv);
                //仅展示一次
                iconModel.setShowEventLottie(false);
            } else {//非一次性的lottie动效，icon展示为gif图
                // A recycled holder may still show an event animation from an earlier item. Hiding
                // it here and making the icon visible again resets the cell.
                if (holder.safeLottieView != null) {
                    holder.safeLottieView.setVisibility(View.GONE);
                }
                if (holder.iconIv.getVisibility() != View.VISIBLE) {
                    holder.iconIv.setVisibility(View.VISIBLE);
                }
            }

            //气泡lottie为空的时候，隐藏气泡
            if (TextUtils.isEmpty(lottieTips)) {
                // Without a bubble URL the bubble view is discarded entirely, so a later bind that
                // does have a URL creates a fresh SafeLottieView.
                holder.lottieRl.removeAllViews();
                holder.lottieRl.setVisibility(View.GONE);
            } else{
                //判断当前气泡是否需要展示
                if (iconModel.isShowBubble()) {//展示气泡
                    // lottieRl is expected to hold exactly one SafeLottieView at child 0, which
                    // the load callback reads back. It is only created when the container is
                    // empty.
                    if (holder.lottieRl.getChildCount() == 0) {
                        SafeLottieView safeLottieView = new SafeLottieView(holder.lottieRl.getContext());
                        RelativeLayout.LayoutParams par32 = new RelativeLayout.LayoutParams(config.bubbleWidth, config.bubbleHeight);
                        par32.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        safeLottieView.setLayoutParams(par32);
                        holder.lottieRl.addView(safeLottieView);
                    }
                    //lottie 加载成功
                    LottieCompositionFactory.fromUrl(holder.lottieRl.getContext(), lottieTips)
                            .addListener(new LottieListener<LottieComposition>() {
                                // Each callback first asks InstrumentAPI whether a replacement is
                                // registered for its method id. If one is, the call is dispatched
                                // to it and the normal body below is skipped. The same pattern
                                // repeats in every listener in both files.
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public void onResult(LottieComposition lottieComposition) {
                                    ISurgeon surgeon = $surgeonFlag;
                                    if (InstrumentAPI.support(surgeon, "1")) {
                                        surgeon.surgeon$dispatch("1", new Object[]{this, lottieComposition});
                                        return;
                                    }
                                    //lottie引用了目录下的图像资源时不予执行动画播放
                                    if (!preLoadLottie(lottieComposition)) {
                                        return;
                                    }
                                    holder.lottieRl.setVisibility(View.VISIBLE);
                                    // This reads back the view created above. The null check
                                    // covers the container being cleared by a later bind before
                                    // this asynchronous result arrived.
                                    SafeLottieView safeLottieView = (SafeLottieView) holder.lottieRl.getChildAt(0);
                                    if (safeLottieView == null) {
                                        return;
                                    }
                                    // The animation is set from the URL again rather than from the
                                    // composition just received. The composition only served for
                                    // the preLoadLottie check.
                                    safeLottieView.setAnimationFromUrl(lottieTips);
                                    // A repeat count of 0 plays the bubble animation once.
                                    safeLottieView.setRepeatCount(0);

                                    //小气泡动画播放了以后，就不会播放了
                                    if (iconModel.isPlay()) {//播放过气泡
                                        // A bubble that has already played shows its final frame
                                        // as a static badge, so scrolling back does not replay it.
                                        safeLottieView.setProgress(1);//直接播放到最后一帧
                                    } else{//没播放过气泡，播放气泡
                                        //动画播放前记录
                                        IconBubbleManager.newInstance().recordExp(iconModel.getBadgeLottie(), iconModel.getSpmd());//记录动画到内存

                                        safeLottieView.playAnimation();
                                        // isPlay is stored on the model, not the holder, so it
                                        // survives recycling and stops every later bind from
                                        // replaying the animation.
                                        iconModel.setPlay(true);//该lottie已经播放过了
                                        //频控为0或者是提醒气泡时，动画结束后隐藏lottie
                                        if ((!TextUtils.isEmpty(iconModel.getFrequencyExpose()) && Integer.parseInt(iconModel.getFrequencyExpose()) == 0) || iconModel.isMindBubble()) {
                                            safeLottieView.addAnimatorListener(new Animator.AnimatorListener() {
                                                private static transient ISurgeon $surgeonFlag;

                                                @Override
                                                public void onAnimationStart(Animator animator) {
                                                    ISurgeon surgeon = $surgeonFlag;
                                                    if (InstrumentAPI.support(surgeon, "1")) {
                                                        surgeon.surgeon$dispatch("1", new Object[]{this, animator});
                                                    }
                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animator) {
                                                    ISurgeon surgeon = $surgeonFlag;
                                                    if (InstrumentAPI.support(surgeon, "2")) {
                                                        surgeon.surgeon$dispatch("2", new Object[]{this, animator});
                                                        return;
                                                    }
                                                    // Only the end callback acts. Start, cancel and
                                                    // repeat just forward to an instrumented replacement
                                                    // when one exists.
                                                    holder.lottieRl.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animator) {
                                                    ISurgeon surgeon = $surgeonFlag;
                                                    if (InstrumentAPI.support(surgeon, "3")) {
                                                        surgeon.surgeon$dispatch("3", new Object[]{this, animator});
                                                    }
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animator) {
                                                    ISurgeon surgeon = $surgeonFlag;
                                                    if (InstrumentAPI.support(surgeon, "4")) {
                                                        surgeon.surgeon$dispatch("4", new Object[]{this, animator});
                                                    }
                                                }
                                            });
                                        }
                                    }


                                }
                            })
                            .addFailureListener(new LottieListener<Throwable>() {
                                // A failed bubble load leaves lottieRl in whatever visibility
                                // state it had before.
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public void onResult(Throwable throwable) {
                                    ISurgeon surgeon = $surgeonFlag;
                                    if (InstrumentAPI.support(surgeon, "1")) {
                                        surgeon.surgeon$dispatch("1", new Object[]{this, throwable});
                                    }
                                }
                            });
                } else {
                    // A bubble URL is present, but the model's flag says the bubble should not
                    // show, for example after it was clicked.
                    holder.lottieRl.setVisibility(View.GONE);
                }
            }

            // The model is stored on the view so the click handler reads it back from the clicked
            // view instead of capturing the bound position.
            holder.iconLL.setTag(iconModel);
            holder.iconLL.setTag(R.id.POP_ANIM_TARGET, iconModel.getSpmd());
            holder.iconLL.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }
                    Object object = v.getTag();
                    if (object instanceof ScrollIconModel) {
                        ScrollIconModel model = (ScrollIconModel) object;
                        // Navigation runs first. The bubble update and tracking that follow run
                        // even when there is no target URL.
                        if (!TextUtils.isEmpty(model.getTargetUrl())) {
                            NavRouter.create(v.getContext()).navigate(Uri.parse(model.getTargetUrl()));
                        }

                        //如果点击的是气泡，则不展示点击的气泡
                        if (model.isShowBubble()) {
                            // Clearing the flag makes the next bind hide the bubble. The whole
                            // list is refreshed because the clicked cell's position is not kept.
                            model.setShowBubble(false);
                            IconBubbleManager.newInstance().IconBubbleClick(model.getBadgeLottie(), model.getSpmd());//该icon气泡被点击
                            notifyDataSetChanged();//更新icon气泡展示
                        }

                        //数据侧或者基于CHome的点击打点
                        if (model.getTrackInfo() != null) {
                            // Tracking is skipped entirely when the model has no TrackInfoDo.
                            viewClick(model, model.getTrackInfo());
                        }

                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (mContext == null) {
            mContext = viewGroup.getContext();
        }
        // Inflating with a null parent and attachToRoot false leaves the item root's layout params
        // for RecyclerView to assign.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_srcoll_view_v11, null, false);
        return new ViewHolder(view);
    }

    /**
     * 检查lottie动画引用的图片资源
     * 图片资源带有目录名时，lottie动画不播放
     *
     * @param lottieComposition
     */
    private boolean preLoadLottie(LottieComposition lottieComposition) {
        // Returns false as soon as any image asset has a non-empty directory name. A composition
        // without images, or with a null image map, passes.
        Map<String, LottieImageAsset> images = lottieComposition.getImages();
        if (images != null) {
            for (Map.Entry<String, LottieImageAsset> entry : images.entrySet()) {
                if (entry != null && entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().getDirName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 加载Icon上的动效锚点
     *
     * @param lotUrl
     */
    private void loadLottie(final String lotUrl, final SafeLottieView safeLottieView, final ImageView imageView) {
        // Uses the Context captured in onCreateViewHolder. On success the icon turns INVISIBLE so
        // it keeps its space while the animation plays over it. On failure the icon is made
        // visible and the animation view is hidden.
        LottieCompositionFactory.fromUrl(mContext, lotUrl).addListener(new LottieListener<LottieComposition>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onResult(LottieComposition lottieComposition) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, lottieComposition});
                    return;
                }
                //lottie引用了目录下的图像资源时不予执行动画播放
                if (!preLoadLottie(lottieComposition)) {
                    return;
                }

                safeLottieView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
                // The animation is loaded again from the URL. The composition received here was
                // only used for the directory check.
                safeLottieView.setAnimationFromUrl(lotUrl);
                safeLottieView.playAnimation();
            }
        }).addFailureListener(new LottieListener<Throwable>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onResult(Throwable throwable) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, throwable});
                    return;
                }
                imageView.setVisibility(View.VISIBLE);
                safeLottieView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The view references are looked up once per inflated cell. safeLottieView starts null and is
     * only created when a bound model asks for its event animation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconIv;
        private TextView iconTv;
        private LinearLayout iconLL;
        private RelativeLayout lottieRl;
        private SafeLottieView safeLottieView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.item_home_scrollview_iv);
            iconTv = itemView.findViewById(R.id.item_home_scrollview_tv);
            iconLL = itemView.findViewById(R.id.item_home_scrollview_ll);
            lottieRl = itemView.findViewById(R.id.item_home_scrollview_rl);
        }
    }

    /*
    * 传入不同的config时更新config
     */
    public void setConfig(ScrollViewIconsItemConfigV11 config) {
        // The new config does not refresh cells on its own; a following setData or notify call is
        // needed to apply it to the cells already on screen.
        this.config = config;
    }

    private ImageService imageService;

    private void viewClick(ScrollIconModel iconModel, TrackInfoDo trackInfo) {
        String controlName;
        HashMap<String, String> args = new HashMap<String, String>();

        // A Boolean that may be null. Boolean.TRUE.equals below treats null the same as false.
        Boolean valueOf = CHomeFlagManager.getInstance().getIsCHome();

        // The new-B page check wins over the CHome flag. Only the CHome case uses the fixed name
        // "homeIconsExpose" and omits the arg1_none_prefix argument. Both other cases append the
        // model's spmd to a page-specific prefix.
        if (NewBConfigManager.INSTANCE.useNewBPage()) {
            args.put("arg1_none_prefix", "true");
            controlName = "home_newb_page_channelTab_" + iconModel.getSpmd();
        } else{
            if (Boolean.TRUE.equals(valueOf)) {
                controlName = "homeIconsExpose";
            } else {
                args.put("arg1_none_prefix", "true");
                controlName = "home_b_page_home-icons_" + iconModel.getSpmd();
            }
        }

        //打点
        if (!TextUtils.isEmpty(trackInfo.spmd)) {
            // The spm value is built from the track info's spmd, while the last segment uses the
            // model's spmd. If getSpmAB returns "a.b" and the model spmd is "x", spm-cnt becomes
            // "a.b.home-icons.x".
            String spmPageAB = DataTrackHelper.getSpmAB(trackInfo.spmd);
            String temp = spmPageAB + ".home-icons." + iconModel.getSpmd();
            args.put("spm-cnt", temp);
        }
        if (!TextUtils.isEmpty(trackInfo.expoData)) {
            args.put("expo_data", trackInfo.expoData);
        }
        // Reports the bubble flag as it stands when this method runs, converted to "true" or
        // "false".
        args.put("hasBadge", iconModel.isShowBubble() + "");
        DataTrack.getInstance().viewClick("", controlName, args);
    }
}
