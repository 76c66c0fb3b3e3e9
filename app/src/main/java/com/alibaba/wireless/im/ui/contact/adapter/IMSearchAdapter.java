/*
 * Binds a list of IBaseData search results to RecyclerView rows that show an avatar and a name,
 * drawing the first occurrence of the current search string in the name in a fixed color. The
 * owner supplies the list and the search string through setters, and a ViewClick listener for row
 * taps. Binding reads all three at bind time, so a value set later shows only on rows bound after
 * the change. getItem and getDataItemCount treat an unset list as empty.
 */
package com.alibaba.wireless.im.ui.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.ui2.search.SearchStrUtil;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IMSearchAdapter extends AliRecyclerAdapter {

    /**
     * Image loader looked up once from ServiceManager in the constructor and reused for every
     * avatar.
     */
    private ImageService mImageService;
    private Context mContext;
    private String searchString;
    /**
     * Current results. setList stores the caller's list reference, so later changes the caller
     * makes to that list are seen by the adapter.
     */
    private List<IBaseData> mSortUserModelData;
    private ViewClick mViewClick;

    public IMSearchAdapter(Context context) {
        mContext = context;
        mImageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    /**
     * Neither this method nor setSearchString refreshes any rows by itself.
     */
    public void setList(List<IBaseData> mContactsList) {
        mSortUserModelData = mContactsList;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    /**
     * 获取搜索结果列表
     */
    public List<IBaseData> getList() {
        return mSortUserModelData;
    }

    public void setViewClick(ViewClick click) {
        mViewClick = click;
    }

    /**
     * 获取搜索结果ID列表
     */
    public List<String> getSearchResultIDs() {
        // Returns a new list in the adapter's order, or an empty one when no list was set. Ids are
        // taken as they are, so duplicates or nulls pass through.
        List<String> searchResultIds = new ArrayList<>();
        if (null == mSortUserModelData) {
            return searchResultIds;
        }
        for (IBaseData sortUserModel : mSortUserModelData) {
            searchResultIds.add(sortUserModel.getID());
        }
        return searchResultIds;
    }

    @Override
    public int getDataItemCount() {
        if (null == mSortUserModelData) {
            return 0;
        }
        return mSortUserModelData.size();
    }

    public IBaseData getItem(int position) {
        if (null == mSortUserModelData) {
            return null;
        }
        return mSortUserModelData.get(position);
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wave_home_contacts_list_item, parent,
                false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, final int position) {
        // getItem returns null only when no list is set, and then the row is left as the recycled
        // holder had it.
        final IBaseData user = getItem(position);
        SearchViewHolder vh = (SearchViewHolder) holder;
        if (user != null) {
            String headUrl = user.getHeadPath();
            // A null or empty head path falls back to the bundled small avatar instead of going
            // through the image service.
            if (!TextUtils.isEmpty(headUrl)) {
                mImageService.bindImage(vh.headImg, headUrl);
            } else {
                vh.headImg.setImageResource(R.drawable.wave_avatar_online_small);
            }
            showHighlightText(vh.name, user, searchString);
            // A new listener on each bind captures this row's item. mViewClick is read at click
            // time, so a listener set after binding still receives taps.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewClick != null) {
                        mViewClick.onViewClick(v, user);
                    }
                }
            });
        }
    }

    /**
     * Returns without touching the text when the search string is null, so the row keeps whatever
     * text it already had.
     */
    private void showHighlightText(TextView tv, IBaseData user, String highlightText) {
        if (highlightText == null || tv == null) {
            return;
        }

        String name = SearchStrUtil.getSearchString(user);
        // Case-sensitive match of the whole search string, first occurrence only; when there is no
        // match the plain name is shown.
        int startIndex = name.indexOf(highlightText);
        if (startIndex < 0) {
            tv.setText(name);
            return;
        }
        int color = Color.parseColor("#4482FF");
        int highlightTextLen = highlightText.length();
        ForegroundColorSpan span = new ForegroundColorSpan(color);

        SpannableString spannableString = new SpannableString(name);
        // The span ends at start plus the search length, exclusive: name "ZhangSan" with search
        // "San" gives start 5 and end 8, coloring characters 5 to 7.
        spannableString.setSpan(span, startIndex, startIndex + highlightTextLen,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);

    }

    protected static class SearchViewHolder extends AliViewHolder {

        ConverterImageView headImg;
        TextView name;

        public SearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            headImg = (ConverterImageView) view.findViewById(R.id.item_avatar);
            name = (TextView) view.findViewById(R.id.item_name);
            // The shared list-item layout has a detail line that these rows do not use, so it is
            // hidden when the holder's views are set up.
            View statusTv = view.findViewById(R.id.item_detail);
            statusTv.setVisibility(View.GONE);
        }

    }

    /**
     * Callback that receives the tapped row view and its item.
     */
    public static interface ViewClick {
        void onViewClick(View view, IBaseData model);
    }

}
