/*
 * Builds the list header that shows the most frequently used logistics companies and forwards taps
 * to the hosting activity. The constructor binds the search input and the two favourite layouts
 * from a view that was already inflated. initHeaderView then asks LogisticsDao for the top three
 * companies and adds one clickable row per company. Tapping the search field or a row calls back
 * into ChooseLogisticsCompanyActivity.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.deliver.activity.ChooseLogisticsCompanyActivity;
import com.alibaba.wireless.v5.deliver.db.LogisticsDao;
import com.alibaba.wireless.v5.deliver.db.LogisticsModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseLogisticsCompanyHeaderView {

    private EditText logisticsSearch;
    private LinearLayout favoriteLogisticsLayout;
    private Activity mContext;
    private View mContentView;
    private LinearLayout frequentUsedLogisticsContainer;

    private LayoutInflater mInflater;

    /**
     * The Activity must be a ChooseLogisticsCompanyActivity, because both click handlers cast to
     * it. The view must contain the search input and both favourite layout ids.
     */
    public ChooseLogisticsCompanyHeaderView(Activity context, View view) {
        this.mContentView = view;
        this.mContext = context;

        mInflater = LayoutInflater.from(mContext);

        logisticsSearch = (EditText) mContentView.findViewById(R.id.logistics_search_input);
        // A tap on the input does not start typing here; it hands the search over to the activity.
        logisticsSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ChooseLogisticsCompanyActivity) mContext).searchLogisticsCompany();
            }
        });
        favoriteLogisticsLayout = (LinearLayout) mContentView
                .findViewById(R.id.deliver_search_favorite_logistics_layout);
        frequentUsedLogisticsContainer = (LinearLayout) mContentView
                .findViewById(R.id.deliver_search_favorite_logistics_item_layout);
    }

    /**
     * Each call appends rows without clearing the container, so calling it twice duplicates them.
     * When the query returns nothing, the favourite layout keeps whatever visibility the layout
     * file gave it.
     */
    public void initHeaderView() {
        List<LogisticsModel> topThreeSearchCitys = new ArrayList<LogisticsModel>();

        // The empty list created above is replaced at once. The DAO must return a non-null list,
        // because size() is called on it.
        topThreeSearchCitys = LogisticsDao.instance().queryTopThreeSearchLogistics();
        if (topThreeSearchCitys.size() != 0) {
            for (int j = 0; j < topThreeSearchCitys.size(); j++) {
                addLayout(topThreeSearchCitys.get(j), frequentUsedLogisticsContainer);
            }
            favoriteLogisticsLayout.setVisibility(View.VISIBLE);
        }

    }

    @SuppressLint("InlinedApi")
    private void addLayout(final LogisticsModel logisticsModel, LinearLayout frequentUsedLogisticsContainer) {
        // Null entries are skipped, so the container can end up with fewer rows than the list has
        // entries.
        if (logisticsModel != null) {
            RelativeLayout textLayout = (RelativeLayout) mInflater
                    .inflate(R.layout.v5_deliver_choose_logistics_listheaderview_item, null);
            TextView textView = (TextView) textLayout.findViewById(R.id.deliver_search_logistics_frequent_item_name);

            textView.setText(logisticsModel.getCompanyName());
            textLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    ((ChooseLogisticsCompanyActivity) mContext).updateAndNotifyLogisticCompanyChoosed(logisticsModel);
                }
            });

            // Each row fills the container's width and is 45 dp tall, converted to pixels by
            // DisplayUtil.
            frequentUsedLogisticsContainer.addView(textLayout, LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dipToPixel(45.0F));
        }
    }

}
