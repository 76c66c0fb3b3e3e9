/*
 * RecyclerView adapter for search results. The activity supplies the list and the keyword. Each
 * row shows an avatar and a name in which the first occurrence of the keyword is coloured, and row
 * clicks go to the registered ViewClick. setList and setSearchString only store values, so the
 * caller must call notifyDataSetChanged to redraw. getSearchResultIDs exposes the IDs of the
 * current rows in list order.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends AliRecyclerAdapter {
    //到本地用户query相关人
    private List<IBaseData> mSortUserModelData;

    private Context mContext;

    /**
     * Optional; clicks are dropped while it is null.
     */
    private ViewClick mViewClick;
    private String searchString;

    /**
     * Fetched once at construction and used to load avatar images from their paths.
     */
    private ImageService mImageService;

    static {
        ReportUtil.addClassCallTime(218430122);
    }

    public static interface ViewClick{
        void onViewClick(View view, IBaseData data);
    }

    public SearchAdapter(Context context) {
        this.mContext = context;
        mImageService = ServiceManager.get(ImageService.class);

    }

    public void setList(List<IBaseData> sortUserModelData){
        this.mSortUserModelData = sortUserModelData;
    }

    public void setSearchString(String searchString){
        this.searchString = searchString;
    }

    public List<IBaseData> getList(){
        return mSortUserModelData;
    }

    public void setViewClick(ViewClick viewClick){
        this.mViewClick = viewClick;
    }

    /**
     * Returns one ID per item in list order, duplicates included; the result is an empty list, not
     * null, when no data is set.
     */
    public List<String> getSearchResultIDs() {
        List<String> ids = new ArrayList<>();
        if (mSortUserModelData == null) {
            return ids;
        }
        for (IBaseData baseData : mSortUserModelData) {
            ids.add(baseData.getID());
        }
        return ids;
    }

    @Override
    public int getDataItemCount() {
        // A null list counts as zero rows rather than failing.
        if (mSortUserModelData == null) {
            return 0;
        }
        return mSortUserModelData.size();
    }


    /**
     * Null when no list is set; otherwise the position goes to List.get unchanged, so an index
     * outside the list throws.
     */
    public IBaseData getItem(int position) {
        if (mSortUserModelData == null) {
            return null;
        }
        return mSortUserModelData.get(position);
    }
    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.wave_home_contacts_list_item, parent, false);
        return new SearchViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int position) {
        final IBaseData user = getItem(position);
        SearchViewHolder sHolder = (SearchViewHolder)holder;
        if (user == null) {
            return;
        }
        String headPath = user.getHeadPath();
        // Rows without a head path get the default avatar, so a recycled row does not keep the
        // previous item's image.
        if (!TextUtils.isEmpty(headPath)) {
            mImageService.bindImage(sHolder.headImg, headPath);
        } else {
            sHolder.headImg.setImageResource(R.drawable.wave_avatar_online_small);
        }

        showHighlightText(sHolder.name, user, searchString);
        // A new listener is set on each bind so that the click reports the item now shown in this
        // row.
        sHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewClick != null) {
                    mViewClick.onViewClick(v, user);
                }
            }
        });
    }

    protected static class SearchViewHolder extends AliViewHolder {
        ConverterImageView headImg;
        TextView name;

        static {
            ReportUtil.addClassCallTime(1068556115);
        }

        public SearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            headImg = (ConverterImageView)view.findViewById(R.id.item_avatar);
            name = (TextView)view.findViewById(R.id.item_name);
            // The detail line of the shared contacts layout is hidden for search rows.
            view.findViewById(R.id.item_detail).setVisibility(View.GONE);
        }
    }

    /**
     * 显示高亮关键词
     * @param textView 文本控件
     * */
    private void showHighlightText(TextView textView,final IBaseData data, String pattern) {
        if (pattern == null || textView == null) {
            return ;
        }
        // The shown text comes from SearchStrUtil.getSearchString rather than from a field read
        // here.
        String showName = SearchStrUtil.getSearchString(data);
        // Case-sensitive search for the first occurrence only: name "abab" with key "ab" gives
        // index 0, so characters 0 to 2 are coloured and the second "ab" is not.
        int patternIndex = showName.indexOf(pattern);
        // No match shows the plain name without any span.
        if (patternIndex < 0) {
            textView.setText(showName);
            return;
        } else {
            int patternLen = pattern.length();
            int highLightColor = Color.parseColor("#4482FF");
            SpannableString ss = new SpannableString(showName);
            // With an exclusive-exclusive span, text inserted later at either edge does not take
            // the colour.
            ss.setSpan(new ForegroundColorSpan(highLightColor), patternIndex, patternIndex + patternLen,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        }

    }

}
