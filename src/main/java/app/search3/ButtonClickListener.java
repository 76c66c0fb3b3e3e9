package app.search3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean;
import com.alibaba.wireless.home.home2c.ExpandAllTabsButtonAdapter;

/**
 * One click listener shared by two adapters; kind selects which handler runs and how the stored
 * adapter and holder are cast.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final Object holder;
    public final int kind;
    public final int position;

    public ButtonClickListener(int position, CityRightAdapter adapter, ImageFilterBean bean) {
        // Kind 0 routes to the city list handler with an image filter bean.
        this.kind = 0;
        this.position = position;
        this.adapter = adapter;
        this.holder = bean;
    }

    public ButtonClickListener(ExpandAllTabsButtonAdapter adapter, int position, ExpandAllTabsButtonAdapter.ButtonViewHolder holder) {
        // Kind 1 routes to the expand-all-tabs handler with its view holder.
        this.kind = 1;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CityRightAdapter.onChildItemClick(this.position, (CityRightAdapter) this.adapter, (ImageFilterBean) this.holder, view);
                return;
            // Any kind other than 0 is treated as the tabs button case.
            default:
                ExpandAllTabsButtonAdapter.handleButtonClick((ExpandAllTabsButtonAdapter) this.adapter, this.position, (ExpandAllTabsButtonAdapter.ButtonViewHolder) this.holder, view);
                return;
        }
    }
}
