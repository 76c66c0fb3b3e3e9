/*
 * Binds one quick-filter item: its name, a selected look and an optional icon. The background
 * selector is set once when the holder is built, and setData then drives it through the view's
 * selected state along with a matching text color. The three protected methods let subclasses
 * change the background and both colors.
 */
package com.alibaba.wireless.search.dynamic.component.tab.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.search.dynamic.component.tab.SearchFilterPOJO;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchFilterViewHolder extends NestListView.ViewHolder {

    private TextView textView;
    private PhenixImageView specialIcon;
    /**
     * Fetched once per holder from ServiceManager and used to load the icon string into the icon
     * view.
     */
    private ImageService imageService;

    static {
        ReportUtil.addClassCallTime(448439940);
    }

    public SearchFilterViewHolder(View itemView) {
        super(itemView);
        imageService = (ImageService) ServiceManager.get(ImageService.class);
        initView(itemView);
    }

    private void initView(View itemView) {
        textView = (TextView) itemView.findViewById(R.id.v8_search_quick_filter_attribute_tv);
        // filterItemDrawable is called from the constructor, so a subclass override runs before
        // that subclass's own fields are set and must not depend on them.
        textView.setBackgroundResource(filterItemDrawable());
        specialIcon = (PhenixImageView) itemView.findViewById(R.id.v8_search_quick_filter_attribute_iv);
    }

    public void setData(SearchFilterPOJO pojo) {
        if (pojo == null) {
            return;
        }
        textView.setText(pojo.name);
        boolean selected = Boolean.TRUE.equals(pojo.selected);
        // The selected state picks the background selector's drawable; a null flag counts as not
        // selected.
        textView.setSelected(selected);
        if (selected) {
            textView.setTextColor(getSelectedTextColor());
        } else {
            textView.setTextColor(getNormalTextColor());
        }
        // The image is only bound when the icon is non-empty. The icon view is cleared when it is
        // empty.
        if (!TextUtils.isEmpty(pojo.icon)) {
            imageService.bindImage(specialIcon, pojo.icon);
        } else {
            // This matters because a holder can be bound again to another item, which would
            // otherwise show the previous item's image.
            specialIcon.setImageDrawable(null);
        }
    }

    protected int filterItemDrawable() {
        return R.drawable.v6_search_quick_filter_attribute_bg_selector;
    }

    protected int getNormalTextColor() {
        return Color.parseColor("#333333");
    }

    protected int getSelectedTextColor() {
        return Color.parseColor("#FF7300");
    }
}
