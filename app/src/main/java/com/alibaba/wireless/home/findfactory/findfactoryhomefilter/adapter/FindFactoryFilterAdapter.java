/*
 * Binds top-level filter entries to RecyclerView cells of three kinds, chosen by getType. "imgTag"
 * entries show a remote image that swaps between the selected and unselected picture. "listTag"
 * entries show text with a drop-down arrow styled by areaSelect, and every other type shows a text
 * tag styled by isTextTagChecked. A background style set through setBgStyle changes the unselected
 * look of text cells. Taps on the text area or the image go to the OnItemClickListener with the
 * bound position and entry; when a listener is set, a drop-down cell's text area is first restyled
 * as opened. Overridden methods and setters defer to the static hook when it supports their key.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao.FindFactoryHomeFiltrItemPOJO;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.view.FindFactoryRoundImageView;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.List;

import service.ServiceLocator;

import logging.ProcessUtils2;

import imageurl.FileUrlHelper;

/**
 * 工厂筛选适配器
 */
public class FindFactoryFilterAdapter extends RecyclerView.Adapter<FindFactoryFilterAdapter.Holder> {

    // patch dispatch hook
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null is allowed and counts as empty in getItemCount, so no cell is bound from it.
     */
    private List<FindFactoryHomeFiltrItemPOJO> mList;

    private Context context;

    public FindFactoryFilterAdapter(Context context, List<FindFactoryHomeFiltrItemPOJO> list) {
        mList = list;
        this.context = context;
    }
    public class Holder extends RecyclerView.ViewHolder {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Looked up once per holder when the holder is created, then reused for every image bound
         * into it.
         */
        private ImageService imageService = ServiceLocator.get(ImageService.class);

        private TextView tv_name;
        private ImageView image_hot;
        private ImageView image_down;
        private FindFactoryRoundImageView img_icon;
        private LinearLayout lin_text;
        private LinearLayout lin_main;

        /**
         * Loads the picture for an image cell at a requested size of 90 dp by 90 dp; imgLoad must
         * not be null because startsWith is called on it.
         */
        public void setImageView(String imgLoad) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, imgLoad});
                return;
            }
            /**img_load强制添加图片前缀*/
            String img_load = imgLoad;
            // Values starting with "http" or "//" are used as given; anything else, such as a bare
            // path like "a/b.png", is passed through FileUrlHelper.getFullUrl first.
            if (!imgLoad.startsWith("http") && !imgLoad.startsWith("https") && !imgLoad.startsWith("//")) {
                img_load = FileUrlHelper.getFullUrl(imgLoad);
            }
            imageService.bindImage(img_icon, img_load, ProcessUtils2.dpToPx(90.0F), ProcessUtils2.dpToPx(90.0F));
        }

        public Holder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            image_hot = itemView.findViewById(R.id.image_hot);
            image_down = itemView.findViewById(R.id.image_down);
            img_icon = itemView.findViewById(R.id.img_icon);
            lin_text = itemView.findViewById(R.id.lin_text);
            lin_main = itemView.findViewById(R.id.lin_main);
        }
    }


    @Override
    public int getItemCount() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, FindFactoryHomeFiltrItemPOJO findFactoryHomeFiltrItemPOJO);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Only the value "clear" changes anything: unselected text cells then use the white filter
     * background. Every other value, null included, keeps the default share background. The style
     * takes effect on the next bind, because this method does not refresh the adapter.
     */
    public void setBgStyle(String styleName) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, styleName});
            return;
        }
        style = styleName;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, onItemClickListener});
            return;
        }
        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, @SuppressLint("RecyclerView") final int position) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, holder, position});
            return;
        }
        // Every branch below is driven by fields of this entry, so the caller changes selection by
        // updating the entry and rebinding.
        final FindFactoryHomeFiltrItemPOJO findFactoryHomeFiltrItemPOJO = mList.get(position);
        String desc = findFactoryHomeFiltrItemPOJO.getDesc();
        holder.tv_name.setText(desc);
        /*图片类型处理*/
        if ("imgTag".equals(findFactoryHomeFiltrItemPOJO.getType())) {
            // Image cells get a plain white container and hide the text block instead of styling
            // it.
            holder.lin_main.setBackgroundColor(context.getResources().getColor(R.color.white_ffffff));

            String imgTab = findFactoryHomeFiltrItemPOJO.getUnSelectImg();
            // The selected picture replaces the unselected one only while isImgTagChecked is true.
            if (findFactoryHomeFiltrItemPOJO.isImgTagChecked()) {
                imgTab = findFactoryHomeFiltrItemPOJO.getSelectImg();
            }
            holder.img_icon.setVisibility(View.VISIBLE);
            holder.lin_text.setVisibility(View.GONE);
            holder.setImageView(imgTab);
            // Width is forced to 75 dp after the image request, independent of the 90 dp size
            // asked of the image service.
            holder.img_icon.getLayoutParams().width = DensityUtil2.dip2px(75);

        } else {
            holder.img_icon.setVisibility(View.GONE);
            holder.lin_text.setVisibility(View.VISIBLE);
        /*是否是热搜处理*/
            if (findFactoryHomeFiltrItemPOJO.isHot) {
                holder.image_hot.setVisibility(View.VISIBLE);
            } else {
                holder.image_hot.setVisibility(View.GONE);
            }
        /*文本类型处理*/
            if ("listTag".equals(findFactoryHomeFiltrItemPOJO.getType())) {
                holder.image_down.setVisibility(View.VISIBLE);
                // An area that is already selected shows the check-style arrow with the
                // highlighted background and color; otherwise the cell shows the plain down arrow
                // with the normal look.
                if (findFactoryHomeFiltrItemPOJO.areaSelect) {
                    holder.image_down.setImageResource(R.drawable.check_localtion_down);
                    holder.lin_main.setBackground(context.getDrawable(R.drawable.home_mor_bg_share_select_view));
                    holder.tv_name.setTextColor(context.getResources().getColor(R.color.tab_selected_ff4000));
                } else {
                    holder.image_down.setImageResource(R.drawable.findfactory_filter_down);
                    // Same style choice as for plain text tags below: "clear" picks the white
                    // background, and anything else picks the default.
                    if ("clear".equals(style)) {
                        holder.lin_main.setBackground(context.getDrawable(R.drawable.home_factory_filter_bg_white_view));
                    } else {
                        holder.lin_main.setBackground(context.getDrawable(R.drawable.home_mor_bg_share_new_view));
                    }
                    holder.tv_name.setTextColor(context.getResources().getColor(R.color.home_mor_tab_text_666666));
                }
            } else {
                holder.image_down.setVisibility(View.GONE);
                // Plain text tags have no arrow and switch between the highlighted and normal look
                // on isTextTagChecked alone.
                if (findFactoryHomeFiltrItemPOJO.isTextTagChecked()) {
                    holder.lin_main.setBackground(context.getDrawable(R.drawable.home_mor_bg_share_select_view));
                    holder.tv_name.setTextColor(context.getResources().getColor(R.color.tab_selected_ff4000));
                } else {
                    if ("clear".equals(style)) {
                        holder.lin_main.setBackground(context.getDrawable(R.drawable.home_factory_filter_bg_white_view));
                    } else {
                        holder.lin_main.setBackground(context.getDrawable(R.drawable.home_mor_bg_share_new_view));
                    }
                    holder.tv_name.setTextColor(context.getResources().getColor(R.color.home_mor_tab_text_666666));
                }

            }
        }
        // Listeners are reattached on every bind, so they report the position and entry of the
        // latest bind. With no listener set, taps change nothing, not even the style.
        holder.lin_text.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                if (onItemClickListener != null) {
                    if ("listTag".equals(findFactoryHomeFiltrItemPOJO.getType())) {
                        // A drop-down cell is shown as opened before the listener runs:
                        // highlighted text and the pull arrow, but with the unselected background
                        // for the current style. The next bind restores the look from the entry.
                        holder.tv_name.setTextColor(context.getResources().getColor(R.color.tab_selected_ff4000));
                        holder.image_down.setImageResource(R.drawable.pull_localtion_down);
                        if ("clear".equals(style)) {
                            holder.lin_main.setBackground(context.getDrawable(R.drawable.home_factory_filter_bg_white_view));
                        } else {
                            holder.lin_main.setBackground(context.getDrawable(R.drawable.home_mor_bg_share_new_view));
                        }

                    }
                    onItemClickListener.onItemClick(position, findFactoryHomeFiltrItemPOJO);
                }
            }
        });

        // Image cells report through the same listener as text cells but without restyling, so
        // their look changes only after the entry is updated and rebound.
        holder.img_icon.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, findFactoryHomeFiltrItemPOJO);
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Holder) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, parent, viewType});
        }
        Holder holder = null;
        // Inflated with no parent, so the cell root's layout attributes are not resolved against
        // the RecyclerView here.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.findfactory_adapter_item, null);
        holder = new Holder(inflate);
        return holder;
    }

    /**
     * Read on every bind of an unselected text cell and in the drop-down click handler; it stays
     * null until setBgStyle is called.
     */
    private String style;
}
