package com.alibaba.wireless.valdenor.v2.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import decoration.ItemSpaceDecoration;

/**
 * 会员页 v2 全部频道弹窗：三列网格列出 MemberTab，选中的频道高亮，点击回调所选频道
 */
public class MemberTabBottomDialogV2 extends BottomSheetDialogFragment {

    public interface ItemClickListener {
        void onItemClick(MemberTab item);
    }

    private List<MemberTab> mData;
    private View mRoot;
    private ItemClickListener mItemClickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.plus_vip_pop_layout, container, false);
        AliRecyclerView recyclerView = mRoot.findViewById(R.id.live_list_pop_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new MemberTabAdapter());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new ItemSpaceDecoration(DensityUtil2.dp2px(10.0f), DensityUtil2.dp2px(8.0f)));
        // 每行 48dp，三个一行，另加 34dp 底部
        int lineNums = mData != null ? (mData.size() + 2) / 3 : 1;
        recyclerView.getLayoutParams().height = DensityUtil2.dp2px(lineNums * 48 + 34);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return mRoot;
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRoot = null;
        mItemClickListener = null;
    }

    /** 在弹窗显示前设置，行数和高度按它计算 */
    public void setData(List<MemberTab> data) {
        mData = data;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        manager.beginTransaction().remove(this).commitAllowingStateLoss();
        super.show(manager, tag);
    }

    public static class DialogItemViewHolder extends AliRecyclerAdapter.AliViewHolder {
        public LinearLayout wrapper;
        public AlibabaImageView image;
        public TextView text;

        public DialogItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void initViews(View rootView) {
            wrapper = rootView.findViewById(R.id.pop_list_item_wrapper);
            image = rootView.findViewById(R.id.pop_list_item_img);
            text = rootView.findViewById(R.id.pop_list_item_text);
        }
    }

    public final class MemberTabAdapter extends AliRecyclerAdapter {

        @Override
        public final int getDataItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public final void onBindItemViewHolder(AliViewHolder holder, int position) {
            if (mData == null || !(holder instanceof DialogItemViewHolder)) {
                return;
            }
            final MemberTab item = mData.get(position);
            DialogItemViewHolder itemViewHolder = (DialogItemViewHolder) holder;
            itemViewHolder.image.setImageUrl(item.iconImageUrl);
            itemViewHolder.text.setText(item.title);
            Context context = itemViewHolder.text.getContext();
            if (item.selected) {
                itemViewHolder.text.setBackground(context.getDrawable(R.drawable.bg_member_shop_filter_select));
                itemViewHolder.text.setTextColor(context.getResources().getColor(R.color.member_filter_text_color_ff4000));
                itemViewHolder.text.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                itemViewHolder.text.setBackground(context.getDrawable(R.drawable.bg_member_shop_filter_nomal));
                itemViewHolder.text.setTextColor(context.getResources().getColor(R.color.member_filter_text_color_000000));
                itemViewHolder.text.setTypeface(Typeface.DEFAULT);
            }
            itemViewHolder.wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        for (MemberTab tab : mData) {
                            tab.selected = false;
                        }
                        item.selected = true;
                        mItemClickListener.onItemClick(item);
                    }
                }
            });
        }

        @Override
        public final AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new DialogItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.plus_vip_pop_item, parent, false));
        }
    }
}
