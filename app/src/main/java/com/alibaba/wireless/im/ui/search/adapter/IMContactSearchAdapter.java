/*
 * Binds contact search results into rows, choosing each row's first and second line by where the
 * search word appears and colouring its first match. The caller supplies the list with setList,
 * the word with setSearchString and an optional click target with setViewClick before rows are
 * bound. onBindItemViewHolder reads the shared list and searchString, and showHighlightText sets
 * the final text of each line. A null searchString with a non-empty remark name makes
 * String.contains throw, so the word must be set first.
 */
package com.alibaba.wireless.im.ui.search.adapter;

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
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import service.ServiceLocator;

/**
 * Contact search results. The first line shows the remark name, display name or login id,
 * whichever contains the search word, and a second line gives context.
 */
public class IMContactSearchAdapter extends AliRecyclerAdapter {
    /**
     * Held by reference as given to setList, not copied; null means zero rows.
     */
    private List<IMContactModel> mSortUserModelData;
    private Context mContext;


    private ImageService mImageService;

    private ViewClick mViewClick;

    /**
     * Read on every bind, so changing it affects only rows bound afterwards, not rows already on
     * screen.
     */
    private String searchString;


    public IMContactSearchAdapter(Context context) {

        this.mContext = context;
        mImageService = ServiceLocator.get(ImageService.class);
    }


    /**
     * The three views are looked up in initViews, so they are only usable after that has run.
     */
    public static class SearchViewHolder extends AliViewHolder {

        ConverterImageView headImg;

        TextView name;
        TextView subName;


        public SearchViewHolder(View view) {
            super(view);

        }

        @Override
        public void initViews(View view) {
            headImg = view.findViewById(R.id.item_avatar);
            name = view.findViewById(R.id.item_name);
            subName = view.findViewById(R.id.item_sub_name);
        }
    }


    /**
     * Receives the clicked row view and that row's IMContactModel, passed as IBaseData.
     */
    public interface ViewClick {
        void onViewClick(View view, IBaseData baseData);
    }

    /**
     * Colours only the first occurrence of subMsg. A null subMsg or null tv leaves the view
     * unchanged. With msg "abcab" and subMsg "ab", only characters 0 to 2 are coloured.
     */
    private void showHighlightText(TextView tv, String msg, String subMsg) {
        if (subMsg == null) {
            return;
        }
        if (tv == null) {
            return;
        }
        int index = msg.indexOf(subMsg);
        if (index < 0) {
            tv.setText(msg);
        } else {
            int len = subMsg.length();
            int color = Color.parseColor("#FF4000");
            SpannableString spanStr = new SpannableString(msg);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
            // edge of the match.
            spanStr.setSpan(span, index, index + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spanStr);
        }
    }


    /**
     * 将要展示的数据交给adapter
     *
     * @param sortUserModels
     */
    public void setList(List<IMContactModel> sortUserModels) {
        this.mSortUserModelData = sortUserModels;
    }


    @Override
    public int getDataItemCount() {
        return mSortUserModelData == null ? 0 : mSortUserModelData.size();
    }

    /**
     * 取得整个搜索列表
     *
     */
    public List<IMContactModel> getList() {
        return mSortUserModelData;
    }

    /**
     * Returns null only when no list has been set; a position out of range still throws.
     */
    public IMContactModel getItem(int position) {
        if (mSortUserModelData == null) {
            return null;
        }
        return mSortUserModelData.get(position);
    }

    /**
     * Ids in list order. An empty list is returned, never null.
     */
    public List<String> getSearchResultIDs() {
        List<String> ids = new ArrayList<>();
        if (mSortUserModelData == null) {
            return ids;
        }
        // Each IMContactModel is read through its IBaseData getID, so duplicates in the list give
        // duplicate ids.
        for (IBaseData baseData : mSortUserModelData) {
            ids.add(baseData.getID());
        }
        return ids;
    }


    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int position) {
        // A null user only occurs with no list set; the row is then left showing whatever it held
        // before.
        final IMContactModel user = getItem(position);
        SearchViewHolder h = (SearchViewHolder) holder;
        if (user == null) {
            return;
        }

        String local = user.getHeadPath();
        if (!TextUtils.isEmpty(local)) {
            mImageService.bindImage(h.headImg, local);
        } else {
            h.headImg.setImageResource(R.drawable.im_default_avatar);
        }
        //如果有备注名称并且包含搜索词，展示的是一手备注名     第二行是原本的知晓名
        if (!TextUtils.isEmpty(user.getRemarkName()) && user.getRemarkName().contains(searchString)) {
            // With remark "Bob shop" and word "shop", the first line shows and colours "shop", and
            // the second line shows the show name, coloured only if it also contains the word.
            h.name.setText(user.getRemarkName());
            showHighlightText(h.name, user.getRemarkName(), searchString);
            h.subName.setVisibility(View.VISIBLE);
            h.subName.setText(user.getShowName());
            showHighlightText(h.subName, user.getShowName(), searchString);
        } else if (!TextUtils.isEmpty(user.getDisplayName())//没有备注名称，只有知晓名，并且知晓名包含输入词， 展示知晓名，第二行是loginId
                && !Objects.equals(user.displayName, user.loginId)
                && user.displayName.contains(searchString)) {
            // A display name equal to the login id skips this branch, so such contacts fall
            // through to the login-id line below.
            h.name.setText(user.getShowName());
            // The second line is hidden first so a recycled row does not keep a previous contact's
            // text.
            h.subName.setVisibility(View.GONE);
            showHighlightText(h.name, user.getShowName(), searchString);
            // The login id is shown as a second line only when it also contains the search word.
            if (user.getLoginId().contains(searchString)){
                h.subName.setVisibility(View.VISIBLE);
                h.subName.setText(user.getLoginId());
                showHighlightText(h.subName, user.getLoginId(), searchString);
            }
        } else {
            // Fallback for every other case: the login id is shown even when it lacks the word, in
            // which case showHighlightText just sets plain text.
            h.name.setText(user.getLoginId());
            h.subName.setVisibility(View.GONE);
            showHighlightText(h.name, user.getLoginId(), searchString);
        }
        // A new listener is set on every bind so a recycled view reports its current contact, not
        // an earlier one.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setViewClick is called.
                if (mViewClick != null) {
                    mViewClick.onViewClick(v, user);
                }
            }
        });
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_search_contacts_list_item, parent, false);
        return new SearchViewHolder(v);
    }

    public void setSearchString(String string) {
        searchString = string;
    }

    public void setViewClick(ViewClick viewClick) {
        mViewClick = viewClick;
    }
}
