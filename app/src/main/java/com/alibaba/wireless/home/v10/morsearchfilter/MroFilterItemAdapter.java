/*
 * Shows first-level filter items as rows with a name and an optional icon, and styles each name by
 * the item's isCheck flag in one of two layouts picked by isNewPage. Callers set isNewPage, the
 * refresh flag and the click listener before rows bind, because onBindViewHolder reads all three.
 * A tap restyles only the tapped row as selected, then reports its position and second-level
 * children to the listener. The adapter never changes isCheck, so callers must update the flags
 * and notify the adapter before other rows drop their selected style.
 */
package com.alibaba.wireless.home.v10.morsearchfilter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.morsearchfilter.data.MroFiltrItemPOJO;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.List;

import logging.ProcessUtils2;
import service.ServiceLocator;

import imageurl.FileUrlHelper;

public class MroFilterItemAdapter extends RecyclerView.Adapter<MroFilterItemAdapter.Holder> {
    /**
     * Only the reference is stored, so changes the caller makes to this list show up once the
     * adapter is notified.
     */
    private List<MroFiltrItemPOJO> mList;
    private OnItemClickListener onItemClickListener;
    /**
     * A value of 1 makes the next old-style bind draw plain text, then resets to 0, so it reaches
     * just one bind.
     */
    private int refreshtextFlag;
    private Context context;
    private boolean isNewPage;
    private int updatePosition;

    public void refreshText(int flag) {
        refreshtextFlag = flag;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, List<MroFiltrItemPOJO.Morlev2> childTab);
    }

    public MroFilterItemAdapter(Context context, List<MroFiltrItemPOJO> mList) {
        this.mList = mList;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never runs against it.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public void setUpdatePositionItem(int position) {
        updatePosition = position;
    }

    public void setisNewPage(boolean isNew){
        isNewPage = isNew;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") int position) {
        MroFiltrItemPOJO morFiltrItemPOJO = mList.get(position);
        if (TextUtils.isEmpty(morFiltrItemPOJO.lev1Name)) {
            // INVISIBLE keeps the name's space so the row height stays the same, while a missing
            // icon below uses GONE and frees its space.
            holder.tv_name.setVisibility(View.INVISIBLE);
        } else {
            String name = morFiltrItemPOJO.lev1Name;
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.tv_name.setText(name);
        }
        if (!TextUtils.isEmpty(morFiltrItemPOJO.imgUrl)) {
            String iconUrl = morFiltrItemPOJO.imgUrl;
            holder.mImageIv.setVisibility(View.VISIBLE);
            holder.setImageView(iconUrl);
        } else {
            holder.mImageIv.setVisibility(View.GONE);
        }
        // The cast needs the text view's parent to be a RelativeLayout; the margin is set on every
        // bind because recycled holders keep their old params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_name.getLayoutParams();
        if(isNewPage){
            // New style: checked rows get 17sp bold orange-red text, and the rest get 15sp
            // regular.
            layoutParams.rightMargin = DensityUtil2.dp2px(20f);
            if (morFiltrItemPOJO.isCheck()) {
                holder.tv_name.setTextSize(17);
                holder.tv_name.setTypeface(Typeface.DEFAULT_BOLD);
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.tab_selected_ff4000));
            }else {
                holder.tv_name.setTextSize(15);
                holder.tv_name.setTypeface(Typeface.DEFAULT);
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.findfactory_filter_province_text_333333));
            }
        }else{
            layoutParams.rightMargin = DensityUtil2.dp2px(27f);
            // In the old style the checked row gets the selected style and other rows the plain
            // one, so recycled views do not keep earlier styling.
            if (refreshtextFlag == 1) {
                refreshtextFlag = 0;
                holder.tv_name.setTextSize(15);
                holder.tv_name.setTypeface(Typeface.DEFAULT);
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.home_mor_tab_text_666666));
            }else if(position == 0 || morFiltrItemPOJO.isCheck()){
                holder.tv_name.setTextSize(16);
                holder.tv_name.setTypeface(Typeface.DEFAULT_BOLD);
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.tab_text_222222));
            }else{
                holder.tv_name.setTextSize(15);
                holder.tv_name.setTypeface(Typeface.DEFAULT);
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.home_mor_tab_text_666666));
            }
        }

        // A new listener is attached on each bind and captures this bind's position and item.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a tap does nothing at all, not even the visual restyle.
                if (onItemClickListener != null) {
                    if(isNewPage){
                        holder.tv_name.setTextSize(17);
                        holder.tv_name.setTextColor(context.getResources().getColor(R.color.tab_selected_ff4000));
                    }else{
                        holder.tv_name.setTextSize(16);
                        holder.tv_name.setTextColor(context.getResources().getColor(R.color.tab_text_222222));
                    }
                    holder.tv_name.setTypeface(Typeface.DEFAULT_BOLD);
                    // Items without children pass null explicitly, so the listener has to handle a
                    // null list.
                    if (morFiltrItemPOJO.getChildTab() != null){
                        onItemClickListener.onItemClick(position, morFiltrItemPOJO.getChildTab());
                    }else{
                        onItemClickListener.onItemClick(position, null);
                    }
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mor_filter_item_recyclerview, null);
        return new Holder(view);
    }


    public class Holder extends RecyclerView.ViewHolder {
        private AlibabaImageView mImageIv;
        private ImageService imageService;

        private TextView tv_name;

        public Holder(View itemView) {
            super(itemView);
            // Each holder looks up the image service once when it is created, and setImageView
            // reuses it.
            imageService = ServiceLocator.get(ImageService.class);
            mImageIv = itemView.findViewById(R.id.img_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        public void setImageView(String imgf) {
            String imgUrl = imgf;
            // relative paths are turned into full image URLs
            if (!imgf.startsWith("http") && !imgf.startsWith("https") && !imgf.startsWith("//")) {
                imgUrl = FileUrlHelper.getFullUrl(imgf);
            }
            // The image is requested at 90dp square, converted to pixels.
            imageService.bindImage(mImageIv,
                    imgUrl,
                    ProcessUtils2.dpToPx(90f),
                    ProcessUtils2.dpToPx(90f));
        }
    }
}
