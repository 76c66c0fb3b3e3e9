/*
 * Shows music categories as a clickable RecyclerView list capped at eight rows, each bound to a
 * logo and a bold name. updateData replaces the backing list and redraws. onBindViewHolder reads
 * from that list and attaches a click handler that reports the row position and its CategoryInfo
 * to the listener given through setSelectedListener. The listener is read at click time, so it may
 * be set or replaced at any point.
 */
package com.taobao.taopai.business.music2.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.music2.request.category.MusicCategoryModel;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.List;

public class MusicCategoryAdapter extends RecyclerView.Adapter<MusicCategoryAdapter.MusicTypeHolder> {
    private OnCategorySelectListener itemSelectedListener;
    /**
     * Adapter-owned list; updateData copies the given elements into it rather than keeping the
     * caller's list.
     */
    private List<MusicCategoryModel.CategoryInfo> list = new ArrayList<>();

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public void setSelectedListener(OnCategorySelectListener selectedListener) {
        this.itemSelectedListener = selectedListener;
    }

    public void updateData(List<MusicCategoryModel.CategoryInfo> list) {
        // A null or empty argument returns early, so the rows already shown stay in place instead
        // of being cleared.
        if (list == null || list.size() == 0) {
            return;
        }
        if (this.list != null) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public MusicTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.tp_music_category, parent, false);
        return new MusicTypeHolder(view);
    }


    @Override
    public void onBindViewHolder(MusicTypeHolder musicTypeHolder, int position) {
        final MusicCategoryModel.CategoryInfo item = list.get(position);
        if (!TextUtils.isEmpty(item.logo)) {
            ImageSupport.setImageUrl(musicTypeHolder.categoryLogo, item.logo);
        }

        if (!TextUtils.isEmpty(item.name)) {
            musicTypeHolder.categoryName.setText(item.name);
        }

        musicTypeHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when the click happens, so one set after binding still
                // receives it.
                if (itemSelectedListener != null) {
                    itemSelectedListener.categorySelected(position, item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // at most 8 categories are shown
        int count = 0;
        if (list != null) {
            // With 12 categories this yields 8, so entries past index 7 are never bound; with 5
            // categories it yields 5.
            count = list.size() <= 8 ? list.size() : 8;
        }
        return count;
    }

    public static class MusicTypeHolder extends RecyclerView.ViewHolder {
        private TextView categoryName;
        private ImageView categoryLogo;
        private View view;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public MusicTypeHolder(View itemView) {
            super(itemView);
            view = itemView;
            categoryLogo = itemView.findViewById(R.id.category_logo);
            categoryName = itemView.findViewById(R.id.category_name);
            // Bold is applied once per holder here, not again on every bind.
            categoryName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
}
