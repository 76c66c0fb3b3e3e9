/*
 * Adapter for a RecyclerView of related streamer rows, with an optional trailing button row, or a
 * single placeholder row when the list is null or empty. getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree: positions below items.size() are streamer
 * rows, and position items.size() is the button row. The hasmore flag decides both whether that
 * row exists and which button layout it gets. Button taps go to the two listener interfaces set by
 * the host, and follow taps go through SendSearchResultAnchorFollowMessage with the adapter,
 * position and holder. Callers set items and hasmore before notifyDataChanged, since it relies on
 * getItemCount.
 */
package com.alibaba.wireless.newsearch.result.relativeAnchor;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.DataTrack;

import app.nav2.NavRouter;
import service.ServiceLocator;

import java.util.HashMap;
import java.util.List;

public class SearchResultRelativeAnchorAdapter extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final static int RECYCLE_EMPTY = 0;
    private final static int RECYCLE_BTNS = 1;
    private final static int RECYCLE_RELATIVE_ANCHOR = 2;
    /**
     * Item-count threshold: a trailing button row is added when there are more items than this or
     * when more data is available.
     */
    private final int ITEM_ORIGINAL_COUNT = 3;

    /**
     * Taken from the ServiceLocator once per adapter; it is used for both the row icon and the
     * live badge.
     */
    private ImageService imageService;
    /**
     * onShowmoreBtnClick and onFoldBtnClick call these listeners directly, so each must be set
     * before its button can be tapped.
     */
    protected OnShowMoreBtnClickListener onShowMoreBtnClickListener;
    protected OnFoldBtnClickListener onFoldBtnClickListener;
    protected List<SearchResultRelativeAnchorComponentDto.ItemsDTO> items;

    /**
     * Read by getItemCount and onCreateViewHolder. Both button layouts share the RECYCLE_BTNS view
     * type, so a holder's layout is picked from this flag only when that holder is created.
     */
    protected boolean hasmore;

    public SearchResultRelativeAnchorAdapter(List<SearchResultRelativeAnchorComponentDto.ItemsDTO> items) {
        this.items = items;
        imageService = ServiceLocator.get(ImageService.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case RECYCLE_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_relative_anchor_empty,
                        parent, false);
                return new EmptyViewHolder(view);
            case RECYCLE_BTNS:
                // With more data the row offers show-more and fold buttons; without it, it offers
                // fold only.
                if (hasmore) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_relative_anchor_btn,
                            parent, false);
                    return new BtnViewHolder(view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_only_fold_btn,
                            parent, false);
                    return new OnlyFoldBtnViewHolder(view);
                }

            case RECYCLE_RELATIVE_ANCHOR:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_relative_anchor_item,
                        parent, false);
                return new AnchorViewHolder(view);
        }
    }


    private void setItemText(AnchorViewHolder holder, SearchResultRelativeAnchorComponentDto.ItemsDTO itemsDTO) {
        holder.companyNameText.setText(itemsDTO.companyName);
        holder.detailHeaderText.setText(itemsDTO.detailHeaderText);
        String detailHeaderText = itemsDTO.detailHeaderText;
        TextView bodyText = holder.detailBodyText;
        // A non-empty header gets the body text prefixed by a space, so header "A" and body "B"
        // show body as " B". A null or empty header leaves the body as given.
        if (detailHeaderText == null || detailHeaderText.equals("")) {
            bodyText.setText(itemsDTO.detailBodyText);
        } else {
            bodyText.setText(" " + itemsDTO.detailBodyText);
        }
    }

    private void setIconUrl(AnchorViewHolder holder, SearchResultRelativeAnchorComponentDto.ItemsDTO itemsDTO) {
        // Any exception from bindImage is printed and swallowed, so the text and buttons of the
        // row are still bound.
        try{
            imageService.bindImage(holder.iconImage, itemsDTO.iconUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // In the empty case getItemCount is 1, so this placeholder is the only bind.
        if (items == null || items.size() == 0) {
            onBindViewHolderEmpty(holder);
            return;
        }
        // Every row that holds an item is bound as an anchor row; a trailing extra row is the
        // button row. This mirrors getItemViewType and must stay in step with it.
        if (position < items.size()) {
            onBindViewHolderAnchor(holder, position);
            return;
        }

        // The holder's class, fixed at creation from hasmore, selects which button binding runs.
        if (holder instanceof OnlyShowmoreBtnViewHolder) {
            onBindViewHolderOnlyShowmoreBtn(holder);
        } else if (holder instanceof OnlyFoldBtnViewHolder) {
            onBindViewHolderOnlyFoldBtn(holder);
        } else if (holder instanceof BtnViewHolder) {
            onBindViewHolderBtns(holder);
        }
    }


    @Override
    public int getItemCount() {
        if (items == null || items.size() == 0) {
            // One row keeps room for the placeholder view.
            return 1;
//        有更多数据或item超过三个时, 末尾追加一行按钮
        } else if (hasmore || items.size() > ITEM_ORIGINAL_COUNT) {
            // Example: with 4 items, or with 2 items and hasmore true, one extra row is appended
            // (5 or 3 rows). With 3 items and no more data, exactly 3 rows are shown.
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() == 0) {
            return RECYCLE_EMPTY;
        } else if (position >= items.size()) {
            return RECYCLE_BTNS;
        }
        return RECYCLE_RELATIVE_ANCHOR;
    }

    /**
     * Implemented by the host, which decides what showing more means.
     */
    public interface OnShowMoreBtnClickListener {
        public void onClick();
    }

    public interface OnFoldBtnClickListener {
        public void onClick();
    }

    public void onShowmoreBtnClick() {
        onShowMoreBtnClickListener.onClick();
    }

    public void onFoldBtnClick() {
        onFoldBtnClickListener.onClick();
    }

    //   setter
    public void setOnShowMoreBtnClickListener(SearchResultRelativeAnchorAdapter.OnShowMoreBtnClickListener onShowMoreBtnClickListener) {
        this.onShowMoreBtnClickListener = onShowMoreBtnClickListener;
    }

    public void setOnFoldBtnClickListener(SearchResultRelativeAnchorAdapter.OnFoldBtnClickListener onFoldBtnClickListener) {
        this.onFoldBtnClickListener = onFoldBtnClickListener;
    }


    /**
     * Does not notify the list. The row count and button layout change only once a later notify or
     * creation reads it.
     */
    public void setHasMore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    /**
     * Besides the row's views, it stores the layout's initial follow text, colors and background
     * and its live badge state. onBindViewHolderAnchor can then restore these on a recycled holder
     * that last showed a followed or live row.
     */
    public static class AnchorViewHolder extends RecyclerView.ViewHolder {
        public final TextView followBtn;
        public final TextView companyNameText;
        public final TextView detailHeaderText;
        public final TextView detailBodyText;
        public final ImageView livingNowImage;
        public final ImageView livingBackgroundImage;
        public final ImageView iconImage;
        public final RelativeLayout itemLayout;
        public final CharSequence defaultFollowText;
        public final ColorStateList defaultFollowTextColors;
        public final Drawable defaultFollowBackground;
        public final Drawable defaultLivingNowDrawable;
        public final int defaultLivingBackgroundVisibility;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.search_result_recy_item);
            iconImage = itemView.findViewById(R.id.search_result_icon_image);
            livingNowImage = itemView.findViewById(R.id.search_result_livingnow_image);
            livingBackgroundImage = itemView.findViewById(R.id.search_result_living_background);
            companyNameText = itemView.findViewById(R.id.search_result_tv_company_name);
            detailHeaderText = itemView.findViewById(R.id.search_result_detail_header);
            detailBodyText = itemView.findViewById(R.id.search_result_detail_body);
            followBtn = itemView.findViewById(R.id.search_result_follow_btn);
            defaultFollowText = followBtn.getText();
            defaultFollowTextColors = followBtn.getTextColors();
            defaultFollowBackground = followBtn.getBackground();
            defaultLivingNowDrawable = livingNowImage.getDrawable();
            defaultLivingBackgroundVisibility = livingBackgroundImage.getVisibility();
        }
    }

    public static class BtnViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout showmoreLayout;
        public final RelativeLayout foldLayout;

        public BtnViewHolder(View itemView) {
            super(itemView);
            showmoreLayout = itemView.findViewById(R.id.search_result_showmore_layout);
            foldLayout = itemView.findViewById(R.id.search_result_fold_layout);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OnlyFoldBtnViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout foldLayout;

        public OnlyFoldBtnViewHolder(View itemView) {
            super(itemView);
            foldLayout = itemView.findViewById(R.id.search_result_only_fold_layout);
        }
    }


    public static class OnlyShowmoreBtnViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout showmoreLayout;

        public OnlyShowmoreBtnViewHolder(View itemView) {
            super(itemView);
            showmoreLayout = itemView.findViewById(R.id.search_result_only_showmore_layout);
        }
    }

    //    绑定空的View 占位
    public void onBindViewHolderEmpty(@NonNull RecyclerView.ViewHolder holder) {

    }

    //    绑定相关主播视图
    public void onBindViewHolderAnchor(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click handlers set below capture this position and look the item up again by it when
        // tapped.
        SearchResultRelativeAnchorComponentDto.ItemsDTO itemsDTO = items.get(position);
        AnchorViewHolder anchorViewHolder = ((AnchorViewHolder) holder);

        setIconUrl(anchorViewHolder, itemsDTO);
        setItemText(anchorViewHolder, itemsDTO);

        // Followed rows get the followed style; other rows get back the layout's initial style.
        if (itemsDTO.follow == true) {
            anchorViewHolder.followBtn.setText("已关注");
            int textColor = Color.parseColor("#979797");
            anchorViewHolder.followBtn.setTextColor(textColor);
            anchorViewHolder.followBtn.setBackgroundResource(R.drawable.search_result_followed_btn);
        } else {
            anchorViewHolder.followBtn.setText(anchorViewHolder.defaultFollowText);
            anchorViewHolder.followBtn.setTextColor(anchorViewHolder.defaultFollowTextColors);
            anchorViewHolder.followBtn.setBackground(anchorViewHolder.defaultFollowBackground);
        }

        // As with follow, rows that are not live get back the layout's initial badge state.
        if (itemsDTO.livingNow == true) {
            imageService.bindImage(anchorViewHolder.livingNowImage,
                    "https://img.alicdn.com/imgextra/i1/O1CN01XyqzKv1sPDClxAbgn_!!6000000005758-1-tps-36-36.gif");
            anchorViewHolder.livingBackgroundImage.setVisibility(View.VISIBLE);
        } else {
            anchorViewHolder.livingNowImage.setImageDrawable(anchorViewHolder.defaultLivingNowDrawable);
            anchorViewHolder.livingBackgroundImage.setVisibility(anchorViewHolder.defaultLivingBackgroundVisibility);
        }

        // Re-registered on every bind so the handler always refers to the row's current position.
        setFollowBtnListener(anchorViewHolder, position);

        anchorViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the item's targetUrl through the router with no activity, then records the
                // tap with the item's toString as the tracked value.
                NavRouter.create(null).navigate(Uri.parse(items.get(position).targetUrl));

                HashMap<String, String> map = new HashMap<>();
                map.put("item", items.get(position).toString());
                DataTrack.getInstance().viewClick("SearchResultActivity", "liveSearchResult_relativeAnchor_select ", map);
            }
        });

    }

    // 设置关注按钮状态
    public void setFollowBtn(AnchorViewHolder anchorViewHolder, String statusText, String color, int backgrounRid, int position) {
        // Besides restyling the button, it flips the item's follow flag, so a later bind shows the
        // new state. A second call would flip it back. The color string goes through
        // Color.parseColor, which throws IllegalArgumentException on a value it cannot parse.
        anchorViewHolder.followBtn.setText(statusText);
        int textColor = Color.parseColor(color);
        anchorViewHolder.followBtn.setTextColor(textColor);
        anchorViewHolder.followBtn.setBackgroundResource(backgrounRid);
        items.get(position).follow = !items.get(position).follow;
    }

    // 设置关注按钮监听器
    public void setFollowBtnListener(AnchorViewHolder anchorViewHolder, int position) {
        anchorViewHolder.followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only unfollowed items send a request, so tapping an already followed button does
                // nothing. The request gets the followed background id and the holder so that it
                // can restyle this row.
                if (items.get(position).follow == false) {
                    SendSearchResultAnchorFollowMessage sendIndexAnchorFollowMessage =
                            new SendSearchResultAnchorFollowMessage(SearchResultRelativeAnchorAdapter.this,
                                    position, R.drawable.search_result_followed_btn, anchorViewHolder);
                    sendIndexAnchorFollowMessage.sendFollowRequest(items);
                }
            }
        });
    }

    //    绑定包含showmore、fold按钮的视图
    public void onBindViewHolderBtns(@NonNull RecyclerView.ViewHolder holder) {

        // Each bind replaces both listeners, so a recycled button row always routes to this
        // adapter's current listeners.
        BtnViewHolder btnViewHolder = (BtnViewHolder) holder;

        //        展开查看详情按钮 与 fold按钮
        btnViewHolder.showmoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowmoreBtnClick();
            }
        });
        View.OnClickListener foldClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFoldBtnClick();
            }
        };
        btnViewHolder.foldLayout.setOnClickListener(foldClickListener);
    }

    //    绑定仅有showmore按钮的视图
    public void onBindViewHolderOnlyShowmoreBtn(@NonNull RecyclerView.ViewHolder holder) {
        OnlyShowmoreBtnViewHolder onlyShowmoreBtnViewHolder = (OnlyShowmoreBtnViewHolder) holder;

        onlyShowmoreBtnViewHolder.showmoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowmoreBtnClick();
            }
        });
    }

    //    绑定仅有fold按钮的视图
    public void onBindViewHolderOnlyFoldBtn(@NonNull RecyclerView.ViewHolder holder) {
        OnlyFoldBtnViewHolder onlyFoldBtnViewHolder = (OnlyFoldBtnViewHolder) holder;

        onlyFoldBtnViewHolder.foldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFoldBtnClick();
            }
        });
    }

    /**
     * Does not notify. Callers follow it with notifyDataChanged so that the row count is re-read.
     */
    public void setItems(List<SearchResultRelativeAnchorComponentDto.ItemsDTO> items) {
        this.items = items;
    }


    /**
     * With keepShowMore, inserted rows are reported just before the button row, at most 5 at a
     * time. Example: 8 rows after the update and splitNumber 7 reports 5 rows starting at index 2.
     */
    public void notifyDataChanged(boolean keepShowMore, int splitNumber) {
        if (keepShowMore) {
            // The button row is assumed to be last, and the inserted range ends right before it.
            // Example: 8 rows with splitNumber 3 reports 3 rows from index 4. A splitNumber of 0
            // reports nothing.
            notifyItemRangeInserted(getItemCount() - 1 - Math.min(5, splitNumber), Math.min(5, splitNumber));
        } else {
            notifyDataSetChanged();
        }
    }
}
