/*
 * Binds a list of tab items into recycled views: onBindViewHolder sizes each item in bindStyle,
 * then bindItemData picks Lottie, static image or text title, then bindAnimation fades in
 * "aplusdacu" items. The item list is shared, mutable state: setData refills it in place and
 * recomputes a flag held by BAPlusPlusComponent through checkFirstTabAplusDacu. The
 * isTopWhiteStyle flag and the ImageService taken from ServiceLocator feed the binding. Clicks are
 * passed to a HomeFloatItemClick with the bound position and the clicked view.
 */
package com.alibaba.wireless.home.newb.tabbar.homefloattab;

import android.animation.ValueAnimator;
import android.graphics.Color;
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
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.utils.DxMeasureUtils;
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem;
import com.alibaba.wireless.home.widget.ImageUtil;
import com.alibaba.wireless.home.widget.aplusplus.BAPlusPlusComponent;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.widget.SafeLottieAnimationView;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import service.ServiceLocator;

public class HomeFloatTabAdapter extends RecyclerView.Adapter<HomeFloatTabAdapter.ViewHolder> {

    /**
     * Looks up each child view once per inflated item, so every rebind reuses these references;
     * the adapter reads the fields directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout totalRl;
        TextView tabTv;
        ImageView tabIv;
        LinearLayout itemContentLl;
        RelativeLayout tabImageAndLottieRl;
        SafeLottieAnimationView tabLottie;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            totalRl = itemView.findViewById(R.id.home_float_tab_item_total_rl);
            tabTv = itemView.findViewById(R.id.home_float_tab_item_tv);
            tabIv = itemView.findViewById(R.id.home_float_tab_item_iv);
            itemContentLl = itemView.findViewById(R.id.home_float_tab_item_content_ll);
            tabImageAndLottieRl = itemView.findViewById(R.id.home_float_tab_item_image_and_lottie_rl);
            tabLottie = itemView.findViewById(R.id.home_float_tab_item_lottie);
        }
    }


    /**
     * The constructor keeps the caller's list by reference, and setData clears and refills this
     * same instance, so the caller's list changes with it; setData needs it to be non-null.
     */
    private ArrayList<HaoHuoTabItem> mList;
    private ImageService service;

    /**
     * Read only in showTitle; the setter does not rebind, so a change shows on the next bind.
     */
    private boolean isTopWhiteStyle = false;

    public HomeFloatTabAdapter(ArrayList<HaoHuoTabItem> mList) {
        this.mList = mList;
        service = ServiceLocator.get(ImageService.class);
    }

    /**
     * Checks the item at index 1, not index 0. Example: [A, B with type "aplusdacu"] sets the flag
     * true, while a null or one-item list sets it false.
     */
    public void checkFirstTabAplusDacu() {
        if (mList != null && mList.size() > 1) {
            BAPlusPlusComponent.setFirstTabAplusDacu("aplusdacu".equals(mList.get(1).getType()));
        } else {
            BAPlusPlusComponent.setFirstTabAplusDacu(false);
        }
    }

    public ArrayList<HaoHuoTabItem> getData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * A null or empty list is ignored, so the current items and views stay as they are. Otherwise
     * the list is replaced and the flag recomputed before the full refresh, so rebinding sees the
     * new flag.
     */
    public void setData(ArrayList<HaoHuoTabItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        checkFirstTabAplusDacu();
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter; call before setData or a refresh for it to take effect.
     */
    public void setIsisTopWhiteStyle(boolean isTopWhiteStyle) {
        this.isTopWhiteStyle = isTopWhiteStyle;
    }

    private HomeFloatItemClick itemClick;

    public void setItemClick(HomeFloatItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * A null entry returns before any binding, so the holder keeps whatever it showed before and
     * keeps its old click listener.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HaoHuoTabItem haoHuoTabItem = mList.get(position);
        if (haoHuoTabItem == null) {
            return;
        }

        //styles
        bindStyle(haoHuoTabItem, holder, position);

        //textOrIcon
        bindItemData(haoHuoTabItem, holder);

        //animation
        bindAnimation(haoHuoTabItem, holder);

        // The item is stored on the clickable root so a click handler can read it from the view it
        // receives.
        holder.totalRl.setTag(haoHuoTabItem);
        // The listener is replaced on every bind. itemClick is read at click time, so setItemClick
        // works even after binding, but the position is the one captured at bind time.
        holder.totalRl.setOnClickListener((view) -> {
            if (itemClick != null) {
                itemClick.onItemClick(position, view);
            }
        });
    }

    /**
     * Runs on every bind of an "aplusdacu" item, including rebinds after notifyDataSetChanged:
     * alpha goes to 0, then animates to 1 over 300 ms.
     */
    private void bindAnimation(HaoHuoTabItem tabItem, ViewHolder holder) {
        if (!"aplusdacu".equals(tabItem.getType())) {
            return;
        }
        holder.itemView.setAlpha(0f);
        holder.itemView.animate().alpha(1.0f).setDuration(300).start();
    }

    /**
     * Every branch sets both margins because holders are recycled and would otherwise keep margins
     * from another position. A one-item list takes the position-0 branch, so it gets the 2dp left
     * margin but not the 8dp right margin.
     */
    private void bindStyle(HaoHuoTabItem haoHuoTabItem, ViewHolder holder, int position) {
        RelativeLayout.LayoutParams totalLayoutParam = (RelativeLayout.LayoutParams) holder.totalRl.getLayoutParams();
        totalLayoutParam.height = DxMeasureUtils.dipToPixel(36);
        if (position == 0) {
            totalLayoutParam.leftMargin = DxMeasureUtils.dipToPixel(2);
            totalLayoutParam.rightMargin = DxMeasureUtils.dipToPixel(0);
            holder.totalRl.setLayoutParams(totalLayoutParam);
        } else if (position == mList.size() - 1) {
            totalLayoutParam.leftMargin = DxMeasureUtils.dipToPixel(0);
            totalLayoutParam.rightMargin = DxMeasureUtils.dipToPixel(8);
            holder.totalRl.setLayoutParams(totalLayoutParam);
        } else {
            totalLayoutParam.leftMargin = DxMeasureUtils.dipToPixel(0);
            totalLayoutParam.rightMargin = DxMeasureUtils.dipToPixel(0);
            holder.totalRl.setLayoutParams(totalLayoutParam);
        }

        RelativeLayout.LayoutParams itemContentLp = (RelativeLayout.LayoutParams) holder.itemContentLl.getLayoutParams();
        itemContentLp.rightMargin = DxMeasureUtils.dipToPixel(8);
        itemContentLp.leftMargin = DxMeasureUtils.dipToPixel(8);
        itemContentLp.bottomMargin = DxMeasureUtils.dipToPixel(2);

        holder.itemContentLl.setLayoutParams(itemContentLp);
        // With either area dimension missing, the image is 14dp high and its width keeps the
        // aspect ratio parsed from the selected image URL. Example: "-tps-84-42" gives 84 / (42 /
        // 14) = 28dp wide. No match gives width 0, so the width becomes WRAP_CONTENT; the Lottie
        // view and its container are not resized here.
        if (TextUtils.isEmpty(haoHuoTabItem.getAreaHeight()) || TextUtils.isEmpty(haoHuoTabItem.getAreaWidth())) {
            //图片和lottie 的宽度设置
            RelativeLayout.LayoutParams ivLp = (RelativeLayout.LayoutParams) holder.tabIv.getLayoutParams();

            int[] sizes = imageSizeFromURL(haoHuoTabItem.getSelectedImageURL());
            if (sizes[0] == 0) {
                ivLp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            } else {
                ivLp.width = DxMeasureUtils.dipToPixel((float) sizes[0] / ((float) sizes[1] / 14));
            }
            ivLp.height = DxMeasureUtils.dipToPixel(14);

            holder.tabIv.setLayoutParams(ivLp);
        } else {
            //图片和lottie 的宽度设置
            RelativeLayout.LayoutParams ivLp = (RelativeLayout.LayoutParams) holder.tabIv.getLayoutParams();
            // Area strings are taken as dp values and applied alike to the image, the Lottie view
            // and their container; a non-numeric string makes parseFloat throw
            // NumberFormatException.
            ivLp.width = DxMeasureUtils.dipToPixel(Float.parseFloat(haoHuoTabItem.getAreaWidth()));
            ivLp.height = DxMeasureUtils.dipToPixel(Float.parseFloat(haoHuoTabItem.getAreaHeight()));
            holder.tabIv.setLayoutParams(ivLp);

            RelativeLayout.LayoutParams lottieLp = (RelativeLayout.LayoutParams) holder.tabLottie.getLayoutParams();
            lottieLp.width = DxMeasureUtils.dipToPixel(Float.parseFloat(haoHuoTabItem.getAreaWidth()));
            lottieLp.height = DxMeasureUtils.dipToPixel(Float.parseFloat(haoHuoTabItem.getAreaHeight()));
            holder.tabLottie.setLayoutParams(lottieLp);

            // This cast needs the container's parent to give it LinearLayout params; other params
            // would throw ClassCastException.
            LinearLayout.LayoutParams tabImageAndLottieRllp = (LinearLayout.LayoutParams) holder.tabImageAndLottieRl.getLayoutParams();
            tabImageAndLottieRllp.width = DxMeasureUtils.dipToPixel(Float.parseFloat(haoHuoTabItem.getAreaWidth()));
            tabImageAndLottieRllp.height = DxMeasureUtils.dipToPixel(Float.parseFloat(haoHuoTabItem.getAreaHeight()));
            holder.tabImageAndLottieRl.setLayoutParams(tabImageAndLottieRllp);
        }
    }

    /**
     * Chooses one of three displays. With both a selected image and a Lottie URL, an unselected
     * item loads Lottie and a selected one shows the selected image. With either image URL
     * missing, the title is shown. Otherwise a static image is shown, selected or normal by state.
     */
    private void bindItemData(HaoHuoTabItem haoHuoTabItem, ViewHolder holder) {
        // Tags the Lottie view with the item so the async callbacks below can tell whether the
        // holder was rebound to another item meanwhile.
        holder.tabLottie.setTag(R.id.home_float_tab_item_lottie, haoHuoTabItem);
        //判断是否是lottie
        if (!TextUtils.isEmpty(haoHuoTabItem.getSelectedImageURL()) && !TextUtils.isEmpty(haoHuoTabItem.getLottieURL())) {
            holder.tabImageAndLottieRl.setVisibility(View.VISIBLE);
            holder.tabTv.setVisibility(View.GONE);
            // If extractBaseUrl returns empty, the raw Lottie URL is used. The chosen URL is
            // copied into an effectively final variable so the callback can use it.
            if (!haoHuoTabItem.isSelect()) {
                String lottieUrl = ImageUtil.extractBaseUrl(haoHuoTabItem.getLottieURL());
                if (TextUtils.isEmpty(lottieUrl)) {
                    lottieUrl = haoHuoTabItem.getLottieURL();
                }
                String finalCleanLottieUrl = lottieUrl;
                // The callback is asynchronous and captures this holder, so it first checks that
                // the view still shows this item before changing its visibility and image.
                LottieCompositionFactory.fromUrl(holder.tabLottie.getContext(), lottieUrl)
                        .addListener(new LottieListener<LottieComposition>() {
                            @Override
                            public void onResult(LottieComposition result) {
                                // Compares by reference: a rebind with any other item instance,
                                // even an equal one, drops this result.
                                if (holder.tabLottie.getTag(R.id.home_float_tab_item_lottie) != haoHuoTabItem) {
                                    return;
                                }
                                // A composition that refers to image assets in a directory falls
                                // back to the normal image, or to the title when there is none.
                                if (!preLoadLottie(result)) {
                                    if (!TextUtils.isEmpty(haoHuoTabItem.getImageURL())) {
                                        service.bindImage(holder.tabIv, haoHuoTabItem.getImageURL());
                                        //lottie的图片未下载好则切换成图片展示
                                        holder.tabLottie.setVisibility(View.GONE);
                                        holder.tabIv.setVisibility(View.VISIBLE);
                                    } else {
                                        //加载两个 icon 和 lottie都没有后用标题
                                        showTitle(haoHuoTabItem, holder);
                                    }
                                } else {
                                    // Loads the cleaned URL into the view itself, loops it without
                                    // end and only then shows it in place of the image.
                                    holder.tabLottie.setAnimationFromUrl(finalCleanLottieUrl);
                                    holder.tabLottie.setRepeatCount(ValueAnimator.INFINITE);
                                    holder.tabLottie.playAnimation();

                                    holder.tabLottie.setVisibility(View.VISIBLE);
                                    holder.tabIv.setVisibility(View.GONE);
                                }
                            }
                        }).addFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable result) {
                        if (holder.tabLottie.getTag(R.id.home_float_tab_item_lottie) != haoHuoTabItem) {
                            return;
                        }
                        // On load failure the normal image is shown if present, otherwise the
                        // title, as in the asset fallback above.
                        if (!TextUtils.isEmpty(haoHuoTabItem.getImageURL())) {
                            holder.tabLottie.setVisibility(View.GONE);
                            holder.tabIv.setVisibility(View.VISIBLE);
                            holder.tabTv.setVisibility(View.GONE);
                            service.bindImage(holder.tabIv, haoHuoTabItem.getImageURL());
                        } else {
                            showTitle(haoHuoTabItem, holder);
                        }
                    }
                });
            } else {
                // Selected items with Lottie show the static selected image; the title was already
                // hidden above.
                holder.tabLottie.setVisibility(View.GONE);
                holder.tabIv.setVisibility(View.VISIBLE);
                service.bindImage(holder.tabIv, haoHuoTabItem.getSelectedImageURL());
            }
        } else if (TextUtils.isEmpty(haoHuoTabItem.getImageURL()) || TextUtils.isEmpty(haoHuoTabItem.getSelectedImageURL())) {
            showTitle(haoHuoTabItem, holder);
        } else {
            if (haoHuoTabItem.isSelect()) {
                service.bindImage(holder.tabIv, haoHuoTabItem.getSelectedImageURL());
            } else {
                service.bindImage(holder.tabIv, haoHuoTabItem.getImageURL());
            }
            // Visibility is set for every view because a recycled holder may have shown a title or
            // Lottie before.
            holder.tabImageAndLottieRl.setVisibility(View.VISIBLE);
            holder.tabIv.setVisibility(View.VISIBLE);
            holder.tabLottie.setVisibility(View.GONE);
            holder.tabTv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false as soon as any image asset has a non-empty directory name. It returns true for
     * a null or empty image map, or when no asset has a directory name.
     */
    private boolean preLoadLottie(LottieComposition result) {
        Map<String, LottieImageAsset> images = result.getImages();
        if (images != null) {
            for (Map.Entry<String, LottieImageAsset> entry : images.entrySet()) {
                if (entry != null) {
                    LottieImageAsset asset = entry.getValue();
                    if (asset != null) {
                        if (!TextUtils.isEmpty(asset.getDirName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * The text is set only for a non-empty title, so an empty title keeps the recycled view's old
     * text. Colour is chosen in order: both special colours present, then white style, then both
     * normal colours present, then a resource default. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    private void showTitle(HaoHuoTabItem haoHuoTab, ViewHolder holder) {
        if (!TextUtils.isEmpty(haoHuoTab.getTitle())) {
            holder.tabTv.setText(haoHuoTab.getTitle());
        }
        String specialTitleColor = haoHuoTab.getSpecialTitleColor();
        String specialSelectedTitleColor = haoHuoTab.getSpecialSelectedTitleColor();
        String normalTitleColor = haoHuoTab.getTitleColor();
        String normalSelectedTitleColor = haoHuoTab.getSelectedTitleColor();
        if (haoHuoTab.isSelect()) {
            holder.tabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomeFloatHeaderHelper.SELECTED_TEXT_SIZE);
            holder.tabTv.getPaint().setFakeBoldText(true);
            // Alpha is set to 1 before the branches, so every selected branch ends fully opaque.
            holder.tabTv.setAlpha(1f);
            if (!TextUtils.isEmpty(specialTitleColor) && !TextUtils.isEmpty(specialSelectedTitleColor)) {
                holder.tabTv.setTextColor(Color.parseColor(specialSelectedTitleColor));
                holder.tabTv.setAlpha(1f);
            } else if (isTopWhiteStyle) {
                holder.tabTv.setTextColor(holder.tabTv.getResources().getColor(R.color.home_tab_top_white_color));
            } else if (!TextUtils.isEmpty(normalTitleColor) && !TextUtils.isEmpty(normalSelectedTitleColor)) {
                holder.tabTv.setTextColor(Color.parseColor(normalSelectedTitleColor));
                holder.tabTv.setAlpha(1f);
            } else {
                holder.tabTv.setTextColor(holder.tabTv.getResources().getColor(R.color.home_tab_top_select_normal_color));
            }
        } else {
            // Unselected alpha becomes 0.7 only in the two colour-string branches. The white-style
            // and default branches leave the alpha from the view's previous bind.
            holder.tabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomeFloatHeaderHelper.UN_SELECTED_TEXT_SIZE);
            holder.tabTv.getPaint().setFakeBoldText(false);
            if (!TextUtils.isEmpty(specialTitleColor) && !TextUtils.isEmpty(specialSelectedTitleColor)) {
                holder.tabTv.setTextColor(Color.parseColor(specialTitleColor));
                holder.tabTv.setAlpha(0.7f);
            } else if (isTopWhiteStyle) {
                holder.tabTv.setTextColor(holder.tabTv.getResources().getColor(R.color.home_tab_top_white_color));
            } else if (!TextUtils.isEmpty(normalTitleColor) && !TextUtils.isEmpty(normalSelectedTitleColor)) {
                holder.tabTv.setTextColor(Color.parseColor(normalTitleColor));
                holder.tabTv.setAlpha(0.7f);
            } else {
                holder.tabTv.setTextColor(holder.tabTv.getResources().getColor(R.color.home_tab_top_un_select_normal_color));
            }
        }
        // Hides the image, the Lottie view and their container, so only the text takes space in
        // the item.
        holder.tabTv.setVisibility(View.VISIBLE);
        holder.tabIv.setVisibility(View.GONE);
        holder.tabLottie.setVisibility(View.GONE);
        holder.tabImageAndLottieRl.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the view itself.
        View tabView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_float_tab_view_item, parent, false);
        return new ViewHolder(tabView);
    }

    /**
     * Returns {width, height} from a "-tps-W-H" segment, or {0, 0} if nothing matches or parsing
     * fails. Example: "a-tps-120-60.png" gives {120, 60}. The greedy leading ".*" makes the last
     * such segment win when there are several. Digits too large for an int throw
     * NumberFormatException, which is caught, and the array keeps any value set before the
     * failure.
     */
    private int[] imageSizeFromURL(String url) {
        int[] sizes = new int[]{0, 0};
        String reg = ".*-tps-(\\d+)-(\\d+).*";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            try {
                sizes[0] = Integer.parseInt(matcher.group(1));
                sizes[1] = Integer.parseInt(matcher.group(2));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return sizes;

    }
}
