/*
 * Shows the home menu as a three-column RecyclerView grid inside a FrameLayout. Each HomeMenuItem
 * is shown in an ItemView cell, a rounded image with a text label on top. Tapping a cell passes
 * the item's action id to the HomeClickListener given at construction. Cell width is derived from
 * the screen width so that three cells and their spacing fill one row.
 */
package com.alibaba.wireless.video.tool.practice.business.main.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.video.tool.practice.common.ui.DrawableBgUtil;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;
import com.taobao.taopai.business.music.base.CommonRecycleViewAdapter;
import com.taobao.taopai.business.music.base.IItemViewBinder;
import com.taobao.taopai.business.music.base.IItemViewProvider;

import java.util.List;

class HomeView extends FrameLayout {

    /**
     * Receives the mActionId of the tapped HomeMenuItem.
     */
    public interface HomeClickListener{
        void onItemClick(int action);
    }

    public HomeView(final Context context, HomeClickListener listener, List<HomeMenuItem> list) {
        super(context);
        addMenuView(list,listener);

    }

    private void addMenuView(List<HomeMenuItem> list, HomeClickListener homeClickListener){
        RecyclerView recyclerView = new RecyclerView(getContext());
        // There is no bottom padding; 12dp side padding plus each cell's 6dp decoration leaves
        // 18dp at the outer edges and 12dp between neighbouring cells.
        recyclerView.setPadding(UIConst.dp12, UIConst.dp12, UIConst.dp12, 0);
        recyclerView.addItemDecoration(new SpacesItemDecoration(UIConst.dp12));
        // The span count of 3 must match the divide-by-three in the cell-width formula below.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        LayoutParams recyLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyLp.topMargin = UIConst.dp24;
        addView(recyclerView, recyLp);

        // Every cell the provider creates captures the same homeClickListener.
        CommonRecycleViewAdapter<HomeMenuItem> adapter = new CommonRecycleViewAdapter<HomeMenuItem>(new IItemViewProvider() {
            @Override
            public IItemViewBinder getItemView(final Context context) {
                ItemView itemView = new ItemView(context,homeClickListener);
                // Three cells across, minus 12dp padding on each side and 6dp decoration on both
                // sides of each cell (60dp in all). For example, a 1080px screen with dp12
                // equal to 36px gives (1080 - 180) / 3 = 300px per cell.
                int w = (UIConst.SCREEN_WIDTH - UIConst.dp12 * 5) / 3;
                itemView.setLayoutParams(new LayoutParams(w, UIConst.dp135));
                return itemView;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setDataList(list);
    }



    /**
     * Both children fill the cell, and the label is added second so it draws over the image.
     */
    private class ItemView extends FrameLayout implements IItemViewBinder<HomeMenuItem> {
        private HomeClickListener mListener;
        private RoundedImageView mImageView;
        private TextView mNameTv;

        public ItemView(Context context,HomeClickListener listener) {
            super(context);
            mListener = listener;
            mImageView = new RoundedImageView(getContext());
            // The 10dp corner radius matches the radius of the solid fallback background in
            // bindData.
            mImageView.setCornerRadius(UIConst.dp10);
            addView(mImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            mNameTv = new TextView(getContext());
            mNameTv.setTextColor(Color.WHITE);
            mNameTv.setTextSize(20);
            mNameTv.setGravity(Gravity.LEFT | Gravity.TOP);
            // Puts the label in the top-left corner, inset 10dp from the left and 18dp from the
            // top.
            mNameTv.setPadding(UIConst.dp10, UIConst.dp18, 0, 0);
            addView(mNameTv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        @Override
        public void bindData(final int position, final HomeMenuItem info) {
            // An id of 0 means no image was given, so a rounded solid-colour background is used
            // instead. On a recycled view, the earlier image is cleared.
            if (info.mBgDrawableID != 0) {
                mImageView.setImageResource(info.mBgDrawableID);
            } else {
                mImageView.setImageDrawable(null);
                mImageView.setBackground(DrawableBgUtil.getFullRectBg(UIConst.color_0A3861, UIConst.dp10));
            }
            if (TextUtils.isEmpty(info.mName)) {
                mNameTv.setText("");
            } else {
                mNameTv.setText(info.mName);
            }
            // A new listener is set on each bind, so a reused cell reports the action of the item
            // it now shows.
            setOnClickListener(view -> mListener.onItemClick(info.mActionId));
        }
    }


    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
            // Adds half the spacing on every side, so two neighbours together leave the full
            // spacing between them; 12dp gives 6dp per side.
            outRect.top = spacing / 2;
            outRect.bottom = spacing / 2;
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }
}
