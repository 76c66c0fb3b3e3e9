/*
 * Title-row holder that reuses the item binding but looks up only the title view, so mIvImage
 * stays null and update sets just the text.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector;

import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class CategoryTitleViewHolder extends CategoryItemViewHolder {
    private static transient ISurgeon $surgeonFlag;

    public CategoryTitleViewHolder(View view) {
        super(view);
    }

    @Override
    protected void init(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        this.mTvTitle = (TextView) view.findViewById(R.id.tv_title);
    }
}
