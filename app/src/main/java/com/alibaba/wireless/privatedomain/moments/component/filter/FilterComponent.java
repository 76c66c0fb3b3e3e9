/*
 * Builds the filter bar of the moments page from a JSON string in the page option filterStr, and
 * turns taps into a new filter value plus a list refresh. createView parses that string into the
 * FilterBean list, a default filter and an initial selected index, then wires a FilterAdapter and
 * a touch listener to the horizontal list. Tapping a new row stores that row's filter in the page
 * option filter. Tapping the selected row clears the selection and stores defaultFilter.
 * bindLayout collapses the host to zero height when no list was parsed.
 */
package com.alibaba.wireless.privatedomain.moments.component.filter;

import android.content.Context;
import android.taobao.windvane.extra.uc.e;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.moments.MomentsListFragment;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.view.recyclerview.HorizontalRecyclerView;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.List;

public class FilterComponent extends RocUIComponent<DinamicComponentData> {
    private HorizontalRecyclerView mRv;
    private FilterAdapter mAdapter;
    private List<FilterBean> list;
    private String defaultFilter;

    public FilterComponent(Context context) {
        super(context);
    }
    @Override
    public void bindLayout() {
        super.bindLayout();
        // list stays null when filterStr is absent or empty, so the component takes no vertical
        // space.
        if(mHost.getLayoutParams() != null && list == null) {
            mHost.getLayoutParams().height = 0;
            mHost.requestLayout();
        }

    }
    @Override
    public View createView() {
        ViewGroup root = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.moments_filter_layout, null);
        mRv = root.findViewById(R.id.recycler_view);

        // Without the filterStr key, the root keeps the visibility set in its layout and no
        // adapter is attached.
        if (mComponentContext.getPageContext().getOption().containsKey("filterStr")) {
            String filterStr = mComponentContext.getPageContext().getOption().get("filterStr");
            if (!TextUtils.isEmpty(filterStr)) {
                root.setVisibility(View.VISIBLE);

                JSONObject jsonObject = JSON.parseObject(filterStr);
                mRv.addItemDecoration(new FilterItemDecoration());
                list = JSON.parseArray(jsonObject.getString("list"), FilterBean.class);
                defaultFilter = jsonObject.getString("defaultFilter");
                // getIntValue gives 0 when selectedIndex is missing, so the first row starts
                // selected unless the JSON says otherwise.
                int selectedIndex = jsonObject.getIntValue("selectedIndex");

                mAdapter = new FilterAdapter(mContext, list, selectedIndex);
                mRv.setAdapter(mAdapter);
                mRv.addOnItemTouchListener(new FilterItemClickListener(mRv) {
                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {

                    }

                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        PageContext pageContext = mComponentContext.getPageContext();
                        // Example: with row 2 selected, tapping row 2 sets -1 and restores
                        // defaultFilter, while tapping row 4 selects 4 and stores that bean's
                        // filter.
                        final int position = vh.getLayoutPosition();
                        if (position != mAdapter.getSelectedIndex()) {
                            mAdapter.setSelectedIndex(position);
                            pageContext.getOption().put("filter", list.get(position).filter);
                        } else {
                            mAdapter.setSelectedIndex(-1);
                            pageContext.getOption().put("filter", defaultFilter);
                        }
                        // The option is written before refresh is called, so the refreshed list
                        // sees the new filter; refresh only runs while the page's fragment is a
                        // MomentsListFragment.
                        Reference fragmentWeakRef = pageContext.getFragmentWeakRef();
                        if (fragmentWeakRef.get() instanceof MomentsListFragment) {
                            ((MomentsListFragment) fragmentWeakRef.get()).refresh();
                        }
                        // The click is tracked with the tapped row's text as title, also when the
                        // tap removed the selection.
                        HashMap args = e.a("arg1_none_prefix", "1");
                        args.put("title", list.get(position).text);
                        DataTrack.getInstance().viewClick("", "click_moments_filter", args);
                    }
                });
            } else {
                root.setVisibility(View.GONE);
            }
        }
        return root;
    }
}
