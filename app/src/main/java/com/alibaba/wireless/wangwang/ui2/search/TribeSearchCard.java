/*
 * Builds the tribe section of the all-search page from a list of AllSearchBaseResultData. It shows
 * up to three rows with an avatar, a highlighted name and the ID in brackets, plus a more link
 * when there are further results. Rows open the tribe through WWNavUtil.goTribeSearch, and the
 * link opens the full tribe search for the key. The inflated root is kept across calls, so build
 * can run again for each new result set while getCardView keeps returning the same view.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class TribeSearchCard implements AllSearchActivity.ISearchCard {
    private LinearLayout root = null;
    private Object data =null;
    private ImageService imageService = ServiceManager.get(ImageService.class);

    static {
        ReportUtil.addClassCallTime(-655433719);
        ReportUtil.addClassCallTime(1278700632);
    }

    @Override
    public void build(final Activity context, Object data, LayoutInflater layoutInflater, final String key) {
        // 群
        if(context == null || data == null|| layoutInflater == null)
            return;
        // Inflated once; later builds refill this same view.
        if(root == null) {
            root = (LinearLayout) layoutInflater.inflate(R.layout.wave_search_tribe_card, null);
        }
        LinearLayout list = (LinearLayout)root.findViewById(R.id.ll_tribe_list);
        // data must be a List of AllSearchBaseResultData; the cast is unchecked.
        List<AllSearchBaseResultData> listData = (List<AllSearchBaseResultData>) data;
        if(CollectionUtil.isEmpty(listData))
        {
            // No results hide the whole card.
            root.setVisibility(View.GONE);
        }else {
            // Old rows are removed before refilling, so repeated builds do not stack rows.
            list.removeAllViews();
            // Caps the rows at three: 5 results give 3 rows and 2 results give 2. Null entries are
            // skipped but still use up one of the slots.
            int count = listData.size() >=3 ?3:listData.size();
            for (int i = 0; i < count; i++) {
                final AllSearchBaseResultData searchTribe = listData.get(i);
                if (searchTribe != null) {
                    View view = layoutInflater.inflate(R.layout.wave_all_search_tribe_list_item, null);
                    ConverterImageView headImg = (ConverterImageView) view.findViewById(R.id.item_avatar);
                    TextView name = (TextView) view.findViewById(R.id.item_name);
                    TextView number = (TextView) view.findViewById(R.id.item_number);
                    headImg.setConvertor(BitmapConvertorCenter.getConvertCricle());
                    headImg.setImageResource(R.drawable.wave_avatar_qun_online);
                    if (!TextUtils.isEmpty(searchTribe.getContent())) {
                        name.setText(searchTribe.getContent());
                        // The text is set first, then SearchStrUtil.showHighlightText is applied
                        // with the key.
                        SearchStrUtil.showHighlightText(searchTribe.getContent(), key, name);
                    }
                    if (!TextUtils.isEmpty(searchTribe.getId())) {
                        // The ID is wrapped in brackets, so 123 becomes "(123)", and passed
                        // through the same highlighting.
                        SearchStrUtil.showHighlightText("(" + searchTribe.getId() + ")", key,
                                number);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each row captures its own entry, so the click opens that entry's ID.
                            WWNavUtil.goTribeSearch(context, searchTribe.getId());
                        }
                    });
                    list.addView(view);
                }
            }
            TextView tvMoreTribe = (TextView)root.findViewById(R.id.tv_more_tribe);
            // The link appears only with more than three results; with exactly 3, every result
            // already has a row and the link stays hidden.
            if (CollectionUtil.isEmpty(listData) ||listData.size() <=3){
                tvMoreTribe.setVisibility(View.GONE);
            } else if (listData.size() > 3){
                tvMoreTribe.setVisibility(View.VISIBLE);
                tvMoreTribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WWNavUtil.goTribeMoreSearch(context,key);
                    }
                });
            }
            root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getCardView() {
        return root;
    }

    @Override
    public int getSortIndex() {
        return 2;
    }

    @Override
    public void setParams(Map<String, Boolean> params) {

    }
}
