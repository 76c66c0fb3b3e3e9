/*
 * A MarqueeAdapter that draws ItemModel rows as an optional icon plus text whose middle part can
 * be colored. onCreateView inflates a row and stores a RowViewHolder as the view's tag.
 * onUpdateView looks that holder up again and binds the item at the position modulo the list size,
 * so positions cycle through the data. setData swaps the list reference that the container reads
 * on each tick. Marquee time comes from setMarqueeTime, and animation time is 0 here unless
 * dispatched, so the container keeps its own duration.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.marquee;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

import java.util.List;

public class TitleMarqueeAdapter implements MarqueeAdapter {
    private static transient ISurgeon $surgeonFlag;
    private List<ItemModel> mData;
    /**
     * 0 means no override, since the container accepts only positive values.
     */
    private int time = 0;

    public void setData(List<ItemModel> data)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        this.mData = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this, inflater, parent});
        }
        View item = inflater.inflate(R.layout.title_marquee_content, parent, false);
        RowViewHolder.create(item);
        return item;
    }

    @Override
    public void onUpdateView(View itemView, int position) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, itemView, position});
            return;
        }
        // Views not created by onCreateView lack a RowViewHolder tag and are left as they are.
        RowViewHolder holder = getTagObj(itemView, RowViewHolder.class);
        if(holder == null){
            return;
        }
        List<ItemModel> data = mData;
        // Missing or empty data leaves the view showing whatever it held before.
        if (itemView == null || data == null || data.size() == 0){
            return;
        }

        // Modulo makes positions cycle: with 3 items, positions 0 to 5 show items 0, 1, 2, 0, 1,
        // 2.
        ItemModel bean = data.get(position % data.size());
        if (bean == null) {
            return;
        }
        holder.bindData(bean);
    }


    @Override
    public int getMarqueeAnimationTime() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Zero means no override, so the container keeps its current anim_duration.
        return 0;
    }

    @Override
    public int getMarqueeTime() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return time;
    }

    public void setMarqueeTime(int time) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, time});
            return;
        }
        this.time = time;
    }

    // returns the view's tag if it is exactly of the given class
    private <T> T getTagObj(View itemView, Class<T> clazz){

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (T) surgeon.surgeon$dispatch("7", new Object[]{this, itemView, clazz});
        }
        if(itemView != null && clazz != null){
            Object tag = itemView.getTag();
            if(tag != null && tag.getClass() == clazz){
                return (T)tag;
            }
        }
        return null;
    }

    public static class RowViewHolder {

        private static transient ISurgeon $surgeonFlag;
        private ImageService imageService;

        /**
         * ImageService is looked up once per holder, which means once per created row view.
         */
        private RowViewHolder() {

            imageService = (ImageService) ServiceManager.get(ImageService.class);
        }
        /**
         * Storing the holder as the view tag is what lets onUpdateView find it later through
         * getTagObj.
         */
        static RowViewHolder create(View view){

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (RowViewHolder) surgeon.surgeon$dispatch("1", new Object[]{view});
            }
            RowViewHolder holder = new RowViewHolder();
            holder.root = view;
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.content);
            view.setTag(holder);
            return holder;
        }

        View root;
        ImageView icon;
        TextView title;
        ItemModel data;

        void bindData(ItemModel data) {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, data});
                return;
            }
            if (root == null) {
                return;
            }
            this.data = data;

            // Missing parts become empty strings, so the joined text never contains the word null.
            String prefix = TextUtils.isEmpty(data.prefix)?"":data.prefix;
            String text = TextUtils.isEmpty(data.text)?"":data.text;
            String suffix = TextUtils.isEmpty(data.suffix)?"":data.suffix;
            StringBuilder builder = new StringBuilder(prefix);
            builder.append(text).append(suffix);
            SpannableString sp = new SpannableString(builder);
            // For example, prefix "Sold ", text "12" and suffix " pcs" give "Sold 12 pcs" and a
            // span of 5 to 7. Empty text gives an empty span.
            int start = prefix.length();
            // Only the text part is colored, from the prefix length to the prefix length plus the
            // text length; without a highlight color the whole line keeps the TextView's default
            // color.
            if (!TextUtils.isEmpty(data.highLightTextColor)) {
                sp.setSpan(new ForegroundColorSpan(Color.parseColor(data.highLightTextColor)), start, start+text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            title.setText(sp);
            // An empty icon hides the image view, so a reused row does not keep the previous
            // item's icon.
            if (TextUtils.isEmpty(data.icon)){
                icon.setVisibility(View.GONE);
            }else{
                imageService.bindImage(icon, data.icon);
                icon.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Sets a click listener on the row root when one has been assigned.
         */
        void bindEvent(View.OnClickListener onClickListener) {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, onClickListener});
                return;
            }
            if(root != null) {
                root.setOnClickListener(onClickListener);
            }
        }
    }

}
