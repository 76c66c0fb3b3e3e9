/*
 * Supplies the rows of a vertically switching marquee. onCreateView inflates a row and pins a
 * RowViewHolder to it as its tag. onUpdateView later finds that holder again and fills it with the
 * item chosen by index modulo the list size. The list and the switch period are set from outside
 * before the container asks for them, and getMarqueeAnimationTime returns 0, so the container
 * keeps its own animation length.
 */
package com.alibaba.wireless.home.component.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.component.industryinfo.view.MarqueeAdapter;
import com.alibaba.wireless.home.utils.ResourceUtils;
import com.alibaba.wireless.image.ImageService;

import java.util.List;

public class LiveMarqueeAdapter implements MarqueeAdapter {
    /**
     * List set by setData; when it is null or empty, onUpdateView leaves the row as it was.
     */
    private List<ItemModel> mData;
    /**
     * Switch period handed to the container; at 0 (the default) the container keeps its own
     * interval, while any positive value replaces it.
     */
    private int time = 0;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public void setData(List<ItemModel> itemModelList) {
        this.mData = itemModelList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View itemView = inflater.inflate(R.layout.live_marquee_content, container, false);
        RowViewHolder.create(itemView);
        return itemView;
    }

    @Override
    public void onUpdateView(View view, int index) {
        // Only rows built by onCreateView carry a RowViewHolder tag, so any other view is skipped.
        RowViewHolder rowViewHolder = getTagObj(view, RowViewHolder.class);
        if (null == rowViewHolder) return;
        List<ItemModel> itemModelList = mData;
        if (view == null || itemModelList == null || itemModelList.size() == 0)
            return;
        // The index passed in only grows, so it wraps around the list: with three items, index 4
        // shows item 1.
        ItemModel itemModel = itemModelList.get(index % itemModelList.size());
        if (itemModel == null) return;
        rowViewHolder.bindData(itemModel);
    }

    @Override
    public int getMarqueeAnimationTime() {
        return 0;
    }

    @Override
    public int getMarqueeTime() {
        return time;
    }

    public void setMarqueeTime(int time){
        this.time = time;
    }

    private <T> T getTagObj(View view, Class<T> kClass) {
        if (view == null || kClass == null)
            return null;
        Object viewTag = view.getTag();
        // Needs an exact class match, so a tag of a subclass or another type yields null rather
        // than a failed cast.
        if (viewTag != null && viewTag.getClass() == kClass)
            return (T) viewTag;
        return null;
    }

    private static class RowViewHolder {
        ImageView icon;
        TextView title;
        View root;
        ItemModel data;
        private ImageService imageService;
        {
            // Each holder looks up its own image service when it is created.
            imageService = ServiceManager.get(ImageService.class);
        }

        static {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        }

        static RowViewHolder create(View itemView) {
            RowViewHolder viewHolder = new RowViewHolder();
            viewHolder.root = itemView;
            viewHolder.icon = (ImageView) itemView.findViewById(R.id.icon);
            viewHolder.title = (TextView) itemView.findViewById(R.id.content);
            // Storing the holder as the tag is what lets onUpdateView reuse these view lookups
            // instead of searching the row on every switch.
            itemView.setTag(viewHolder);
            return viewHolder;
        }

        void bindData(ItemModel data) {
            if(root == null) return;
            this.data = data;
            imageService.bindImage(icon, data.getIcon());
            title.setTextColor(ResourceUtils.getColor(data.getMainTitleColor(), 0xffffff ));
            title.setText(data.getMainTitle());
        }

        void bindEvent(View.OnClickListener listener) {
            if(root != null) {
                root.setOnClickListener(listener);
            }
        }
    }
}
