/*
 * Shows a horizontal strip of goods sub-categories backed by RankListGoodsTypeAdapter and keeps it
 * in sync with a RankListViewModel's index LiveData. setViewModel must be called before onUpdate,
 * because onUpdate returns early without a view model. onUpdate parses the JSON into the adapter,
 * publishes the adapter's list to the view model, and resets an out-of-range index to 0. Taps only
 * write the index into the view model, and the observer on that index then selects and centres the
 * item, so every selection goes through the same LiveData. While attached, the view also widens
 * its parent's touch area 20dp below itself.
 */
package com.alibaba.wireless.guess.ranklist.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.guess.ranklist.protocal.RankListDo;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.Collections;

import logging.AppLog;

import app.ranklist.RankListViewModel;

public class RankListGoodsTypeListView extends FrameLayout {
    /**
     * The hash code is appended so log lines from several instances can be told apart.
     */
    private final String TAG = "RankListGoodTypeListView_" + hashCode();

    @NonNull
    private final RecyclerView recyclerView;

    @NonNull
    private final RankListGoodsTypeAdapter adapter = new RankListGoodsTypeAdapter();

    private RankListViewModel viewModel;

    public RankListGoodsTypeListView(@NonNull Context context) {
        super(context);

        // setup recycler view
        recyclerView = new RecyclerView(context);
        // setup layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // setup decorator
        recyclerView.addItemDecoration(new SpaceItemDecoration(0));
        // setup adapter & callback
        recyclerView.setAdapter(adapter);
        // A click does not change the adapter directly. It only writes the view model index, and
        // the observer registered in setViewModel applies the selection.
        adapter.setGoodsItemClickCallback(this::onGoodsTypeClicked);
        // setup container layout
        LayoutParams recyclerViewParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        addView(recyclerView, recyclerViewParams);
        LayoutParams containerParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil2.dp2px(58.0F)
        );
        // The container is fixed at 58dp tall, which the background layer insets are sized
        // against.
        setLayoutParams(containerParams);
        setBackground(createBackground());
    }

    /**
     * In the 58dp container, the white layer covers the top 38dp (20dp bottom inset) and the
     * transparent layer the last 20dp (38dp top inset), so the lowest 20dp shows whatever lies
     * behind.
     */
    private static Drawable createBackground() {
        ColorDrawable mainBg = new ColorDrawable(Color.parseColor("#FFFFFF"));
        ColorDrawable subBg = new ColorDrawable(Color.parseColor("#00000000"));
        LayerDrawable background = new LayerDrawable(new Drawable[]{mainBg, subBg});
        int mainMarginBottom = DensityUtil2.dp2px(20.0F);
        background.setLayerInset(0, 0, 0, 0, mainMarginBottom);
        int subMarginTop = DensityUtil2.dp2px(38.0F);
        background.setLayerInset(1, 0, subMarginTop, 0, 0);
        return background;
    }

    /**
     * A null input, a missing "data" object or a missing rank list leaves the adapter's current
     * items as they are instead of clearing them.
     */
    private void innerSetData(@Nullable JSONObject data) {
        if (data == null) return;
        JSONObject dataJson = data.getJSONObject("data");
        if (dataJson == null) return;
        RankListDo rankList = RankListDo.fromJson(dataJson);
        if (rankList.rank == null) return;
        adapter.submitGoodsTypes(rankList.rank);
    }

    /**
     * 描述: 选中下标变化时回调, 选择了指定小类
     */
    private void onGoodsItemSelected(Integer itemOffset) {
        if (itemOffset == null) return;
        // Values outside the adapter's range are ignored; for example, index 5 with 5 items does
        // nothing. This check depends on the adapter already holding the list.
        if (itemOffset < 0 || itemOffset >= adapter.getItemCount()) return;
        adapter.setSelectedIndex(itemOffset);
        scrollPositionToCenter(itemOffset);
    }

    /**
     * 描述: 用户点击了指定小类, 更新 ViewModel 中的选中下标
     */
    private void onGoodsTypeClicked(int typeOffset) {
        if (viewModel == null) {
            AppLog.logDebug(TAG, "onGoodsTypeClicked: find viewModel failed");
            return;
        }
        viewModel.getIndex().setValue(typeOffset);
    }

    /**
     * The offset is half the list width minus half the item width. For a 400px list and a 100px
     * item this gives 150, so the item spans 150 to 250 and its centre sits at 200. If the item is
     * not laid out yet, only half the list width is used, so its left edge lands in the middle.
     */
    private void scrollPositionToCenter(int offset) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) return;
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int centerOffset = recyclerView.getWidth() / 2;
        View target = llm.findViewByPosition(offset);
        if (target != null) centerOffset -= target.getWidth() / 2;
        llm.scrollToPositionWithOffset(offset, centerOffset);
    }

    public static final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public static final int spacing = DensityUtil2.dp2px(6.0F);

        /**
         * The argument is not used; every decoration gives the same gap.
         */
        public SpaceItemDecoration(int type) {
        }

        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A 6dp gap is added on the left of every item, including the first.
            outRect.set(spacing, 0, 0, 0);
        }
    }

    // =============================================================================================
    // android api entry
    // =============================================================================================

    private TouchDelegate mRvDelegate;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Rect hitRect = new Rect();
        getHitRect(hitRect);
        AppLog.logDebug(TAG, "onAttachedToWindow getHitRect " + hitRect);
        int bottom = hitRect.bottom;
        // The hit rect is in the parent's coordinates and is stretched 20dp below this view, over
        // the transparent bottom strip. Touches there are forwarded to the RecyclerView. Setting
        // the delegate replaces any delegate the parent already had.
        hitRect.bottom = bottom + DensityUtil2.dp2px(20.0F);
        mRvDelegate = new TouchDelegate(hitRect, recyclerView);
        ViewParent par = getParent();
        if (par instanceof ViewGroup) {
            ((ViewGroup) par).setTouchDelegate(mRvDelegate);
            AppLog.logDebug(TAG, "onAttachedToWindow set touchDelegate " + hitRect);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewParent viewParent = getParent();
        if (!(viewParent instanceof ViewGroup)) return;
        ViewGroup vg = (ViewGroup) viewParent;
        // The parent's delegate is cleared only if it is still the one installed here, so a
        // delegate set by another view is left in place.
        if (vg.getTouchDelegate() == mRvDelegate) {
            vg.setTouchDelegate(null);
        }
    }

    public void onDestroy(@NonNull Context context) {
        if (viewModel == null) return;
        AppLog.logDebug(TAG, "onDestroy");
    }

    public void onUpdate(@Nullable JSONObject data) {
        if (viewModel == null) {
            AppLog.logDebug(TAG, "onUpdate find viewModel failed");
            return;
        }
        AppLog.logDebug(TAG, "onUpdate");
        innerSetData(data);

        if (viewModel == null) return;

        // The view model receives a read-only view of the adapter's current list.
        viewModel.setGoods(Collections.unmodifiableList(adapter.getCurrentList()));
        Integer curFocusIndex = viewModel.getIndex().getValue();
        // A stored index of 3 with only 2 items, or no index at all, is reset to 0, which through
        // the observer selects the first item. An index that is in range is kept.
        if (curFocusIndex == null || curFocusIndex < 0 || curFocusIndex >= adapter.getItemCount()) {
            viewModel.getIndex().setValue(0);
        }
    }

    public void setViewModel(RankListViewModel vm) {
        this.viewModel = vm;
        // The selected type is set before any items are exposed, because GoodsItemExposeListener
        // reads it for the report name.
        adapter.setSelectedType(vm.getRankListType());
        // If the index already holds a value, LiveData delivers it to the new observer straight
        // away. onGoodsItemSelected ignores that value while the adapter is still empty.
        vm.getIndex()
                .observeForever(this::onGoodsItemSelected);
    }
}
