/*
 * Supplies the rows of a marquee. Each row is an inflated view with an icon and a text, placed at
 * the right and vertically centred, and carries its RowViewHolder as the view tag. onUpdateView
 * maps any position onto the data list by modulo, so the marquee can cycle through the items
 * without end. The text is prefix, text and suffix joined together, and the icon is hidden when
 * its URL is empty. The marquee time is set from outside, while the animation time is always 0.
 */
package com.alibaba.wireless.detail_ng.components.circulation;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

import java.util.List;

public class TitleMarqueeAdapter implements MarqueeAdapter {

    /**
     * Held by reference as given; a null or empty list turns every update into a no-op.
     */
    private List<ItemModel> mData;
    /**
     * Returned by getMarqueeTime; it stays 0 until setMarqueeTime is called.
     */
    private int time = 0;

    public void setData(List<ItemModel> data) {
        this.mData = data;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.od_ng_title_marquee_content, viewGroup, false);
        // The holder stores itself as the view's tag, which is where onUpdateView later finds it.
        RowViewHolder.create(view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void onUpdateView(View view, int position) {
        // A view whose tag is not a RowViewHolder, such as one not made by onCreateView, is
        // skipped.
        RowViewHolder holder = getTagObj(view, RowViewHolder.class);
        if (holder == null) {
            return;
        }

        List<ItemModel> itemModels = mData;
        if (view == null || itemModels == null || itemModels.size() == 0) {
            return;
        }

        // For example, with 3 items position 7 gives 7 % 3 = 1, so the second item is shown.
        int realPosition = position % itemModels.size();
        ItemModel itemModel = itemModels.get(realPosition);
        if (itemModel == null) {
            return;
        }
        holder.bindData(itemModel);
    }

    @Override
    public int getMarqueeTime() {
        return time;
    }

    public void setMarqueeTime(int time){
        this.time = time;
    }

    @Override
    public int getMarqueeAnimationTime() {
        return 0;
    }

    private <T> T getTagObj(View view, Class<T> holderClass) {
        if (view != null && holderClass != null) {
            Object obj = view.getTag();
            // The class must match exactly, so a subclass instance yields null.
            if (obj != null && obj.getClass() == holderClass) {
                return (T) obj;
            }
        }
        return null;
    }

    public static class RowViewHolder {
        private ImageService imageService;
        View root;
        ImageView icon;
        TextView title;
        ItemModel data;

        private RowViewHolder() {
            // The image service is looked up once for each holder.
            imageService = (ImageService) ServiceManager.get(ImageService.class);
        }

        static RowViewHolder create(View root) {
            RowViewHolder holder = new RowViewHolder();
            holder.root = root;
            holder.icon = (ImageView) root.findViewById(R.id.icon);
            holder.title = (TextView) root.findViewById(R.id.content);
            root.setTag(holder);
            return holder;
        }

        void bindData(ItemModel data) {
            if (root == null) {
                return;
            }
            this.data = data;

            // Null or empty parts become "", so a null prefix with text "Sold" and suffix " 120"
            // shows "Sold 120".
            String prefix = TextUtils.isEmpty(data.prefix) ? "" : data.prefix;
            String text = TextUtils.isEmpty(data.text)? "" : data.text;
            String suffix = TextUtils.isEmpty(data.suffix)? "" : data.suffix;

            StringBuilder content = new StringBuilder(prefix).append(text).append(suffix);
            title.setText(content.toString());

            // GONE rather than INVISIBLE, so the missing icon takes no space in the row.
            if (TextUtils.isEmpty(data.icon)) {
                icon.setVisibility(View.GONE);
            } else {
                imageService.bindImage(icon, data.icon);
                icon.setVisibility(View.VISIBLE);
            }
        }

        void bindEvent(View.OnClickListener listener) {
            if (root != null) {
                root.setOnClickListener(listener);
            }
        }
    }
}
