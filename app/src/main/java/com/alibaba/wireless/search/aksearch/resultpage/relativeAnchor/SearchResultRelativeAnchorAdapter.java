/*
 * A RecyclerView adapter that shows anchor rows, then one extra button row for show-more and fold,
 * or a single placeholder row when the list is null or empty. getItemViewType and onBindViewHolder
 * apply the same position tests, so each position is bound with the holder type made for it.
 * Button clicks go to listeners supplied by the owner. A follow click passes the adapter, the row
 * holder and the followed-style values to SendSearchResultAnchorFollowMessage, and setFollowBtn
 * applies that style and flips the item's flag. The owner changes the data with setItems and
 * setHasMore, then calls notifyDataChanged.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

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
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.List;

public class SearchResultRelativeAnchorAdapter extends RecyclerView.Adapter{
    /**
     * The value 3 is also written out literally in getItemCount, so changing this constant alone
     * changes nothing.
     */
    private final int ITEM_ORIGINAL_COUNT = 3;
    /**
     * View types returned by getItemViewType: the placeholder row, the row after the last item,
     * and each item row.
     */
    private static final int RECYCLE_EMPTY = 0;
    private static final int RECYCLE_BTNS = 1;
    private static final int RECYCLE_RELATIVE_ANCHOR = 2;
    /**
     * setItems only swaps this reference and sends no change notice. setFollowBtn changes the
     * follow flag of these same item objects in place.
     */
    protected List<SearchResultRelativeAnchorComponentDto.ItemsDTO> items;
    private ImageService imageService;
    /**
     * Decides whether a list of 3 or fewer items gets a button row, and which button layout a new
     * button holder inflates.
     */
    protected boolean hasmore;
    protected OnShowMoreBtnClickListener onShowMoreBtnClickListener;
    protected OnFoldBtnClickListener onFoldBtnClickListener;


    public SearchResultRelativeAnchorAdapter(List<SearchResultRelativeAnchorComponentDto.ItemsDTO> items) {
        this.items = items;
        imageService = ServiceManager.get(ImageService.class);
    }

    public void setHasMore(boolean hasMore){
        this.hasmore = hasMore;
    }

    public void setItems(List<SearchResultRelativeAnchorComponentDto.ItemsDTO> items){
        this.items = items;
    }

    /**
     * When appending, the insert ends just before the button row and covers at most 5 rows. With 8
     * items plus the button row and 3 new ones, that gives 9-1-3=5. The caller must already have
     * added the new items and called setItems.
     */
    public void notifyDataChanged(boolean append,int len){
        if(append) {
            notifyItemRangeInserted(getItemCount()-1-Math.min(5,len) ,Math.min(5,len));
        } else {
            notifyDataSetChanged();
        }
    }

    public void setOnShowMoreBtnClickListener(OnShowMoreBtnClickListener onShowMoreBtnClickListener){
        this.onShowMoreBtnClickListener = onShowMoreBtnClickListener;
    }

    public void setOnFoldBtnClickListener(OnFoldBtnClickListener onFoldBtnClickListener){
        this.onFoldBtnClickListener = onFoldBtnClickListener;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == RECYCLE_EMPTY){
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_relative_anchor_empty, parent, false);
            return new EmptyViewHolder(emptyView);
        } else if(viewType == RECYCLE_BTNS){
            // hasmore is read only here, when the holder is built. Binding later attaches
            // listeners but does not change which buttons the row has.
            if(hasmore) {
                View btnView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_relative_anchor_btn, parent, false);
                return new BtnViewHolder(btnView);
            } else {
                View btnView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_only_fold_btn, parent, false);
                return new OnlyFoldBtnViewHolder(btnView);
            }
        }
        else {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_relative_anchor_item, parent, false);
            return new AnchorViewHolder(mView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The button row is the extra row after the last item.
        if (items == null || items.size() == 0) {
            // The empty test comes before the position test, so position 0 of an empty list is
            // always the placeholder.
            return RECYCLE_EMPTY;
        } else if(position >= items.size()) {
            // Example: with 5 items, positions 0 to 4 are anchors and position 5 is the button
            // row.
            return RECYCLE_BTNS;
        } else{
            return RECYCLE_RELATIVE_ANCHOR;
        }
    }

    protected void onShowmoreBtnClick(){
        // Called without a null check, so the listener must be set before any show-more button can
        // be clicked; the same holds for the fold listener.
        onShowMoreBtnClickListener.onClick();
    }

    protected void onFoldBtnClick(){
        onFoldBtnClickListener.onClick();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Repeats the tests in getItemViewType, so the holder's class here matches the type chosen
        // for this position.
        if (items == null || items.size() == 0) {
            onBindViewHolderEmpty(holder);
        } else if (position >= items.size()) {
            if(holder instanceof OnlyShowmoreBtnViewHolder){
                onBindViewHolderOnlyShowmoreBtn(holder);
            } else if(holder instanceof OnlyFoldBtnViewHolder) {
                onBindViewHolderOnlyFoldBtn(holder);
            }else if(holder instanceof BtnViewHolder) {
                onBindViewHolderBtns(holder);
            }
        } else {
            onBindViewHolderAnchor(holder, position);
        }
    }

    protected void onBindViewHolderBtns(RecyclerView.ViewHolder holder){
        BtnViewHolder btnHolder = (BtnViewHolder) holder;
        btnHolder.showmore_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowmoreBtnClick();
            }
        });
        btnHolder.fold_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFoldBtnClick();
            }
        });
    }

    protected void onBindViewHolderOnlyShowmoreBtn(RecyclerView.ViewHolder holder){
        OnlyShowmoreBtnViewHolder btnHolder = (OnlyShowmoreBtnViewHolder) holder;
        btnHolder.showmore_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowmoreBtnClick();
            }
        });
    }

    protected void onBindViewHolderOnlyFoldBtn(RecyclerView.ViewHolder holder){
        OnlyFoldBtnViewHolder btnHolder = (OnlyFoldBtnViewHolder) holder;
        btnHolder.fold_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFoldBtnClick();
            }
        });
    }

    protected void onBindViewHolderAnchor(RecyclerView.ViewHolder holder, int position){
        // Item rows come first, so the adapter position indexes items directly.
        SearchResultRelativeAnchorComponentDto.ItemsDTO currentAnchor = items.get(position);
        AnchorViewHolder anchorViewHolder = (AnchorViewHolder) holder;
        setIconUrl(anchorViewHolder,currentAnchor);
        setItemText(anchorViewHolder, currentAnchor);
        // Followed and live rows get their style; other rows get back the layout's initial style,
        // so a recycled holder does not keep "已关注" or the live badge from an earlier item.
        if(currentAnchor.follow) {
            anchorViewHolder.follow_btn.setText("已关注");
            anchorViewHolder.follow_btn.setTextColor(Color.parseColor("#979797"));
            anchorViewHolder.follow_btn.setBackgroundResource(R.drawable.search_result_followed_btn);
        } else {
            anchorViewHolder.follow_btn.setText(anchorViewHolder.defaultFollowText);
            anchorViewHolder.follow_btn.setTextColor(anchorViewHolder.defaultFollowTextColors);
            anchorViewHolder.follow_btn.setBackground(anchorViewHolder.defaultFollowBackground);
        }
        if(currentAnchor.livingNow) {
            imageService.bindImage(anchorViewHolder.livingNowImage,"https://img.alicdn.com/imgextra/i1/O1CN01XyqzKv1sPDClxAbgn_!!6000000005758-1-tps-36-36.gif");
            anchorViewHolder.livingBackground.setVisibility(View.VISIBLE);
        } else {
            anchorViewHolder.livingNowImage.setImageDrawable(anchorViewHolder.defaultLivingNowDrawable);
            anchorViewHolder.livingBackground.setVisibility(anchorViewHolder.defaultLivingBackgroundVisibility);
        }
        // The follow listener and the row click below both keep this bind's position and read
        // items at that index when clicked.
        setFollowBtnListener(anchorViewHolder, position);
        anchorViewHolder.item_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the item's targetUrl, then logs a click event that carries the item's
                // toString under "item".
                Nav.from(null).to(Uri.parse(items.get(position).targetUrl));
                HashMap<String,String> map = new HashMap();
                map.put("item", items.get(position).toString());
                DataTrack.getInstance().viewClick("SearchResultActivity", "liveSearchResult_relativeAnchor_select ", map);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() == 0) {
            // The single row is the placeholder.
            return 1;
        } else{
            // Examples: hasmore false with 3 items gives 3 rows and no buttons; hasmore false with
            // 4 items gives 5 rows ending in the fold-only row; hasmore true with 2 items gives 3
            // rows.
            if(!hasmore && items.size() <= 3) {
                return items.size();
            } else{
                // one extra row for the show-more / fold buttons
                return items.size() + 1;
            }
        }
    }

    private void setItemText(AnchorViewHolder holder, SearchResultRelativeAnchorComponentDto.ItemsDTO currentData){
        holder.companyName.setText(currentData.companyName);
        holder.detail_header.setText(currentData.detailHeaderText);
        // The body gets a leading space only when a header is shown. With header "A" and body "B",
        // the body shows " B"; with no header it shows "B".
        if(currentData.detailHeaderText == null || currentData.detailHeaderText.equals(""))
            holder.detail_body.setText(currentData.detailBodyText);
        else{
            holder.detail_body.setText(" " + currentData.detailBodyText);
        }
    }

    private void setIconUrl(AnchorViewHolder holder, SearchResultRelativeAnchorComponentDto.ItemsDTO currentData){
        // Any exception from bindImage is caught and printed, so the text and follow state of the
        // row are still bound after it.
        try{
            imageService.bindImage(holder.iconImage,currentData.iconUrl);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void setFollowBtnListener(AnchorViewHolder holder, int position){
        holder.follow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an item that is not yet followed sends a follow request; clicks on followed
                // rows do nothing. The followed label, grey colour and drawable are passed along
                // for the row to take on.
                if(items.get(position).follow == false){
                    new SendSearchResultAnchorFollowMessage(SearchResultRelativeAnchorAdapter.this, "已关注", "#979797", position, R.drawable.search_result_followed_btn,  holder).sendFollowMessage(items);
                }
            }
        });
    }

    /**
     * Applies the given text, colour and background, then flips the item's follow flag instead of
     * setting it. One call turns false into true, and a second call would turn it back to false,
     * so later binds show whichever style the flag then gives.
     */
    protected void setFollowBtn(AnchorViewHolder holder, String text, String textColor, int resDrawable, int position) {
        holder.follow_btn.setText(text);
        holder.follow_btn.setTextColor(Color.parseColor(textColor));
        holder.follow_btn.setBackgroundResource(resDrawable);
        items.get(position).follow = !items.get(position).follow;
    }



    /**
     * Hook for subclasses; the placeholder row gets nothing bound here.
     */
    protected void onBindViewHolderEmpty(RecyclerView.ViewHolder holder) {

    }

    /**
     * Holds the views of one anchor row. The default fields keep the follow button's and live
     * badge's initial look, which binding restores on rows that are not followed or not live.
     */
    public static class AnchorViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout item_detail;
        ImageView iconImage;
        ImageView livingNowImage;
        ImageView livingBackground;
        TextView companyName;
        TextView detail_header;
        TextView detail_body;
        TextView follow_btn;
        CharSequence defaultFollowText;
        ColorStateList defaultFollowTextColors;
        Drawable defaultFollowBackground;
        Drawable defaultLivingNowDrawable;
        int defaultLivingBackgroundVisibility;
        public AnchorViewHolder(@NonNull View itemView) {
            super(itemView);
            item_detail = (RelativeLayout) itemView.findViewById(R.id.search_result_recy_item);
            iconImage = (ImageView) itemView.findViewById(R.id.search_result_icon_image);
            livingNowImage = (ImageView) itemView.findViewById(R.id.search_result_livingnow_image);
            livingBackground = (ImageView) itemView.findViewById(R.id.search_result_living_background);
            companyName = (TextView) itemView.findViewById(R.id.search_result_tv_company_name);
            detail_header = (TextView) itemView.findViewById(R.id.search_result_detail_header);
            detail_body = (TextView) itemView.findViewById(R.id.search_result_detail_body);
            follow_btn = (TextView) itemView.findViewById(R.id.search_result_follow_btn);
            // Read at creation, before any bind has changed the button, so they hold the layout's
            // own values.
            defaultFollowText = follow_btn.getText();
            defaultFollowTextColors = follow_btn.getTextColors();
            defaultFollowBackground = follow_btn.getBackground();
            defaultLivingNowDrawable = livingNowImage.getDrawable();
            defaultLivingBackgroundVisibility = livingBackground.getVisibility();
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds both buttons; it is made only while hasmore is true, and OnlyFoldBtnViewHolder is made
     * otherwise.
     */
    public static class BtnViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout showmore_btn;
        RelativeLayout fold_btn;
        public BtnViewHolder(@NonNull View itemView) {
            super(itemView);
            showmore_btn = (RelativeLayout) itemView.findViewById(R.id.search_result_showmore_layout);
            fold_btn = (RelativeLayout) itemView.findViewById(R.id.search_result_fold_layout);
        }
    }

    public static class OnlyShowmoreBtnViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout showmore_btn;

        public OnlyShowmoreBtnViewHolder(@NonNull View itemView) {
            super(itemView);
            showmore_btn = (RelativeLayout) itemView.findViewById(R.id.search_result_only_showmore_layout);
        }
    }


    public static class OnlyFoldBtnViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout fold_btn;

        public OnlyFoldBtnViewHolder(@NonNull View itemView) {
            super(itemView);
            fold_btn = (RelativeLayout) itemView.findViewById(R.id.search_result_only_fold_layout);
        }
    }

    /**
     * Takes no arguments; the owner decides what loading more or folding does to the list.
     */
    public interface OnShowMoreBtnClickListener {
        public void onClick();
    }

    public interface OnFoldBtnClickListener {
        public void onClick();
    }
}
