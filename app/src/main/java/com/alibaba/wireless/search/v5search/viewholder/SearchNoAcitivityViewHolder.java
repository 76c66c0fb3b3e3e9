/*
 * A holder with no views to bind: initViews is empty, so the row shows only what its inflated item
 * view already contains.
 */
package com.alibaba.wireless.search.v5search.viewholder;

import android.view.View;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchNoAcitivityViewHolder extends AliRecyclerAdapter.AliViewHolder {

    static {
        ReportUtil.addClassCallTime(469876399);
    }

    public SearchNoAcitivityViewHolder(View view){
        super(view);
    }

    @Override
    public void initViews(View itemView) {
    }
}
