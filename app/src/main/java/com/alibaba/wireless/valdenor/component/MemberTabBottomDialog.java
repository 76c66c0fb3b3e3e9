/*
 * Shows a bottom-sheet dialog that lists tabs in a three-column grid, each cell with an icon and a
 * title, and reports the tapped tab to a listener. The caller must pass the list with setData, and
 * set the listeners, before the view is created, because onCreateView sizes the grid from the
 * list's size at that moment. The inner adapter reads the same list the fragment holds. A tap
 * moves the selected flag onto the tapped item in place, so it changes the caller's objects.
 * onStart makes the sheet container transparent, and onDestroyView drops the view, list and
 * listener references.
 */
package com.alibaba.wireless.valdenor.component;

import android.content.Context;
import android.content.DialogInterface;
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
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import decoration.ItemSpaceDecoration;

public class MemberTabBottomDialog extends BottomSheetDialogFragment {
    /**
     * The caller's list, shared with the adapter and changed on each tap; null binds no cells but
     * still reserves one row's height.
     */
    List<CTTabDO> mData;
    private View mRoot;
    private AliRecyclerView mRecyclerView;
    private DialogInterface.OnDismissListener mOnDismissListener;
    ItemClickListener mItemClickListener;
    public interface  ItemClickListener{
        void onItemClick(Object item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.plus_vip_pop_layout, container, false);
        initView();
        return mRoot;
    }

    private void initView() {
        if(mRoot == null){
            return;
        }
        mRecyclerView = mRoot.findViewById(R.id.live_list_pop_recycler);
        // The grid's height is fixed below to fit every row, so it is kept out of the sheet's
        // nested scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(new MemberTabAdapter());
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int topPadding = DensityUtil2.dp2px(10.0f);
        int bottomPadding = DensityUtil2.dp2px(8.0f);
        mRecyclerView.addItemDecoration(new ItemSpaceDecoration(topPadding,bottomPadding));
        // Rows hold 3 items, rounded up: 6 items give 2 rows and 7 give 3. Null data still
        // reserves one row.
        int lineNums =  mData != null ? (mData.size() + 2) / 3 : 1;
        int itemViewHeight = 48;
        int bottomHeight = 34;
        // The total is converted to pixels once, after adding the dp values: 2 rows give 2 * 48 +
        // 34 = 130 dp.
        mRecyclerView.getLayoutParams().height = DensityUtil2.dp2px(lineNums * itemViewHeight + bottomHeight);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mRoot.setLayoutParams(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // BottomSheetDialogFragment builds a BottomSheetDialog, so the cast holds; clearing the
        // material sheet container's background lets the inflated layout's own background show.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroyView() {
        // The child views are detached before super tears the view down.
        if(getView() instanceof ViewGroup){
            ((ViewGroup) getView()).removeAllViews();
        }
        super.onDestroyView();
        mRoot = null;
        mRecyclerView = null;
        // Only the reference is dropped, so the caller's list passed to setData keeps its items.
        if(mData != null){
            mData = null;
        }
        mOnDismissListener = null;
        mItemClickListener = null;
    }

    private int getPeekHeight() {
        if (mRecyclerView != null) {
            // mRoot is set and cleared together with mRecyclerView, so it is non-null here.
            View titleView = mRoot.findViewById(R.id.live_list_pop_title);
            int titleContainerHeight = 0;
            if (titleView != null) {
                // getHeight returns 0 before layout, so the result then covers only the 12 dp gap
                // plus the grid.
                titleContainerHeight = titleView.getHeight();
                titleContainerHeight += DensityUtil2.dp2px(12.0f);
            }

            return mRecyclerView.getLayoutParams().height + titleContainerHeight;
        }
        return 0;
    }

    /**
     * The list is kept by reference, not copied, and it must be set before onCreateView to size
     * the grid.
     */
    public void setData(List<CTTabDO> data) {
        mData = data;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Super handles the fragment's own dismissal first; the caller's listener is then called
        // only if one was set.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }



    /**
     * initViews fills the three cell views from the item layout; the adapter binds only holders of
     * this type.
     */
    public static class  DialogItemViewHolder extends AliRecyclerAdapter.AliViewHolder {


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

    public final class MemberTabAdapter extends AliRecyclerAdapter{



        @Override
        public final int getDataItemCount() {
            // A null list gives zero cells, which matches the early return in
            // onBindItemViewHolder.
            return mData != null ? mData.size() : 0;
        }




        @Override
        public final void onBindItemViewHolder(AliViewHolder holder, final int position) {
            if (mData == null) {
                return;
            }
            // The position indexes the fragment's list directly, so the list must not shrink
            // without the adapter being told.
            final  CTTabDO item = mData.get(position);
            if (holder instanceof DialogItemViewHolder) {
                DialogItemViewHolder itemViewHolder = (DialogItemViewHolder) holder;
                itemViewHolder.image.setImageUrl(item.iconImageUrl);
                itemViewHolder.text.setText(item.title);
                Context context = itemViewHolder.text.getContext();

                // A selected item gets the highlighted background, colour and bold text. Every
                // other item is reset to the plain style, because holders are reused and may carry
                // a previous cell's style.
                if (item.selected) {
                    itemViewHolder.text.setBackground(context.getDrawable( R.drawable.bg_member_shop_filter_select));
                    itemViewHolder.text.setTextColor(context.getResources().getColor(R.color.member_filter_text_color_ff4000));
                    itemViewHolder.text.setTypeface(Typeface.DEFAULT_BOLD);

                } else {
                    itemViewHolder.text.setBackground(context.getDrawable(R.drawable.bg_member_shop_filter_nomal));
                    itemViewHolder.text.setTextColor(context.getResources().getColor(R.color.member_filter_text_color_000000));
                    itemViewHolder.text.setTypeface(Typeface.DEFAULT);
                }
                // A new click listener is attached on each bind and captures this position's item.
                itemViewHolder.wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Without an item listener a tap changes nothing, including the selection
                        // flags.
                        if (mItemClickListener != null) {
                            // Every flag in the list is cleared before the tapped item is marked,
                            // so at most one item is selected when the listener runs.
                            for (CTTabDO tabDO : mData) {
                                if (tabDO.selected) {
                                    tabDO.selected = false;
                                }
                            }
                            item.selected = true;
                            mItemClickListener.onItemClick(item);
                        }

                    }
                });
            }

        }


        @Override
        public final AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // The inflater comes from the fragment's context, and the new cell is not attached to
            // the parent.
            return new DialogItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.plus_vip_pop_item, parent, false));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // drop any previous instance of this dialog before showing it again
        manager.beginTransaction().remove(MemberTabBottomDialog.this).commitAllowingStateLoss();
        // The removal is committed before super.show adds the fragment again under the given tag.
        super.show(manager, tag);
    }
}
