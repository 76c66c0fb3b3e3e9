/*
 * Bottom sheet that shows a list of CTTabDO entries as a five-column grid of icons and titles;
 * tapping one passes that tab to ItemClickListener. Callers set the data and listeners through the
 * setters before showing the sheet. onCreateView builds and sizes the grid from the item count.
 * onStart then makes the sheet as tall as the title plus the grid, opens it expanded, and pushes
 * it back to expanded whenever it is dragged. onDestroyView empties the list and drops the
 * listeners, so they have to be set again before the instance is shown once more.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class LiveTabBottomDialog extends BottomSheetDialogFragment {

    private ItemClickListener mItemClickListener;
    private List<CTTabDO> mData;
    private View mRoot;
    private AliRecyclerView mRecyclerView;
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Stores the caller's list itself, so the clear in onDestroyView empties that same list.
     */
    public void setData(List<CTTabDO> data) {
        mData = data;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, used together with the custom sheet theme.
        setStyle(0, R.style.TransBottomSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.live_list_pop_layout, container, false);
        initView();
        return mRoot;
    }

    private void initView() {
        if (null == mRoot) {
            return;
        }
        mRecyclerView = (AliRecyclerView) mRoot.findViewById(R.id.live_list_pop_recycler);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps the grid out of nested scrolling with the bottom sheet.
            mRecyclerView.setNestedScrollingEnabled(false);
        }
        // Each cell is one fifth of the screen width; for example, a 1080px screen gives 216px
        // cells.
        final float itemWidth = DisplayUtil.getScreenWidth() / 5f;
        AliRecyclerAdapter adapter = new AliRecyclerAdapter() {
            @Override
            public int getDataItemCount() {
                return null != mData ? mData.size() : 0;
            }

            @Override
            public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new DialogItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.live_list_pop_item, parent, false));
            }

            @Override
            public void onBindItemViewHolder(AliViewHolder viewHolder, final int position) {
                if (null == mData) {
                    return;
                }
                final CTTabDO tabDO = mData.get(position);
                if (viewHolder instanceof DialogItemViewHolder) {
                    DialogItemViewHolder holder = (DialogItemViewHolder) viewHolder;
                    holder.imageView.setImageUrl(tabDO.iconImageUrl);
                    holder.textView.setText(tabDO.title);
                    holder.wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mItemClickListener) {
                                mItemClickListener.onItemClick(tabDO);
                            }
                        }
                    });

                    // Set on every bind, so each cell is exactly one fifth wide whatever the item
                    // layout declares.
                    viewHolder.itemView.getLayoutParams().width = (int) itemWidth;
                }

            }


        };

        mRecyclerView.setAdapter(adapter);
        GridLayoutManager glm = new GridLayoutManager(getContext(), 5);
        mRecyclerView.setLayoutManager(glm);

        // Rows are counted as size/5 rounded up, with at least one row: 5 items gives 1 row,
        // 6 gives 2. Each row is 88dp plus 34dp extra.
        int height =  1;
        if (mData != null && mData.size() > 0) {
            height = (mData.size() + 4) / 5;
        }
        mRecyclerView.getLayoutParams().height = DisplayUtil.dipToPixel(88 * height + 34);
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // The root fills the width and wraps its height, so its size follows the grid height set
        // above.
        mRoot.setLayoutParams(rootLayoutParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        // BottomSheetDialogFragment creates a BottomSheetDialog, which is what this cast relies
        // on.
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // 背景透明
        if (dialog.getWindow() != null) {
            View view = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        // 可点击外部隐藏
        dialog.setCanceledOnTouchOutside(true);
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Computed at onStart. If the title has not been laid out yet, its height counts as 0
            // here.
            int peekHeight = getPeekHeight();
            // The sheet is given exactly the peek height, so the expanded state and the peek state
            // show the same content.
            layoutParams.height = peekHeight;
            bottomSheet.setLayoutParams(layoutParams);
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(peekHeight);
            // 初始为展开状态
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Switching the dragging state straight back to expanded stops the sheet from
                    // being dragged down; it closes through an outside tap instead.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
            // The dismiss listener is attached only when the sheet view was found.
            dialog.setOnDismissListener(mOnDismissListener);
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Removing this fragment in its own transaction first lets show be called again on an
        // instance that is already added.
        transaction.remove(this).commitAllowingStateLoss();
        super.show(manager, tag);
    }

    /**
     * Adds 12dp and the title height to the grid height. For example, at density 3 with a 120px
     * title and 6 items: 36 + 120 + (88·2 + 34)·3 = 786px. Without a grid it returns 0.
     */
    private int getPeekHeight() {
        int peekHeight = 0;
        if (null != mRecyclerView) {
            View titleView = mRoot.findViewById(R.id.live_list_pop_title);
            if (titleView != null) {
                int titleHeight = titleView.getHeight();
                peekHeight = DisplayUtil.dipToPixel(12f) + titleHeight;
            }
            return peekHeight + mRecyclerView.getLayoutParams().height;
        }
        return peekHeight;
    }

    @Override
    public void onDestroyView() {
        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).removeAllViews();
        }
        super.onDestroyView();
        mRoot = null;
        mRecyclerView = null;
        // Clearing the list also empties the caller's list, because setData keeps its reference.
        if (null != mData) {
            mData.clear();
            mData = null;
        }
        mOnDismissListener = null;
        mItemClickListener = null;
    }

    public interface ItemClickListener {
        void onItemClick(Object data);
    }

    /**
     * Holds the wrapper, icon and title views that onBindItemViewHolder fills for each tab.
     */
    static class DialogItemViewHolder extends AliRecyclerAdapter.AliViewHolder {

        public LinearLayout wrapper;
        public AlibabaImageView imageView;
        public TextView textView;

        public DialogItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            wrapper = (LinearLayout) itemView.findViewById(R.id.pop_list_item_wrapper);
            imageView = (AlibabaImageView) itemView.findViewById(R.id.pop_list_item_img);
            textView = (TextView) itemView.findViewById(R.id.pop_list_item_text);

        }
    }

}
