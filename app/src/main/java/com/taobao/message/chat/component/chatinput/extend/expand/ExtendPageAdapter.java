/*
 * Splits a flat list of tool items into pages of eight, each shown as a 4-column grid inside a
 * FrameLayout in a ViewPager. The page count is ceil(size / 8), recomputed by setData.
 * instantiateItem builds a fresh grid over the page's slice, sizes its spacing from the screen
 * width and keyboard height, and records the page in changedMap. Clicks are debounced and need
 * network, then update the cell's new tip and report the absolute item index. notifyDataSetChanged
 * clears changedMap, so every live page reports POSITION_NONE and the ViewPager rebuilds them.
 */
package com.taobao.message.chat.component.chatinput.extend.expand;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.icon.ToolExpandIconFont;
import com.taobao.message.chat.component.chatinput.view.icon.ToolExpandImageView;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtendPageAdapter extends PagerAdapter {
    public static final String TAG = "ExtendPageAdapter";
    /**
     * Eight items fill one page of four columns by two rows.
     */
    public static final int EXTEND_TOOL_PAGE_SIZE = 8;
    private Context mContext;
    private List<ChatInputItemVO> mData;
    private int mCount = 0;
    private final int mWidth;
    private final int mHeight;
    private final int mItemWidth;
    private OnExtendToolselectedListener mListener;
    /**
     * Maps each live page view to -1, PagerAdapter.POSITION_UNCHANGED.
     */
    private Map<Object, Integer> changedMap = new HashMap<>();

    public ExtendPageAdapter(@NonNull Context context, @NonNull List<ChatInputItemVO> data, OnExtendToolselectedListener listener) {
        mData = new ArrayList<>();
        this.mContext = context;
        // The list is held by reference, so getData returns the same list and changes to it affect
        // pages built later.
        this.mData = data;
        this.mListener = listener;
        // Multiplying by 1.0 forces floating-point division; for example 17 items give ceil(2.125)
        // = 3 pages, and an empty list gives 0 pages.
        mCount = (int) Math.ceil(data.size() / (EXTEND_TOOL_PAGE_SIZE * 1.0));
        // The page height is the keyboard height minus the page indicator's height.
        this.mHeight = (int) (UiUtils.getKeyBoardHeight() - mContext.getResources().getDimension(R.dimen.mp_chat_extend_indicator_height));
        this.mWidth = DensityUtil.getScreenWidth(mContext);
        mItemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_extend_item_width);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the FrameLayout it added to the container, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages still in the map stay where they are; pages missing from it return POSITION_NONE,
        // which makes the ViewPager destroy and re-create them.
        if (changedMap.get(object) != null) {
            return Integer.valueOf(changedMap.get(object));
        }
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Drops the page from the map so destroyed views are not kept.
        changedMap.remove(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = null;
        FrameLayout convertViewFl = new FrameLayout(mContext);
        convertViewFl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The leftover width is split into side margins; for example a width of 1080 with item
        // width 200 gives (1080 - 800) / 10 = 28 px on each side.
        int horizontalSpacing = (mWidth - 4 * mItemWidth) / 10;

        GridView gridView = new GridView(mContext);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(4);
        gridView.setVerticalScrollBarEnabled(false);
        // Two rows of 85dp cells share the page height.
        int verticalSpacing = calGridBetween(DensityUtil.dip2px(mContext, 85), 2, mHeight);
        gridView.setVerticalSpacing(verticalSpacing);
        gridView.setSelector(R.drawable.mp_chat_extend_item_selector_bg);
        // The grid is exactly two rows tall plus one vertical gap, centred vertically in the
        // frame.
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (DensityUtil.dip2px(mContext, 85) * 2 + verticalSpacing));
        rl.gravity = Gravity.CENTER_VERTICAL;
        rl.setMargins(horizontalSpacing, 0, horizontalSpacing, 0);
        gridView.setLayoutParams(rl);
        // The grid was just created, so this branch runs on every call.
        if (null == gridView.getAdapter()) {
            int startIndex = position * EXTEND_TOOL_PAGE_SIZE;
            // The last page takes the remainder; with 17 items, page 2 spans indices 16 to 17, one
            // item, and the other pages take 8 each.
            int endIndex = position == getCount() - 1 ? mData.size() : (position + 1) * EXTEND_TOOL_PAGE_SIZE;
            // ExtendIconAdapter copies the slice, so this grid keeps the items it had when the
            // page was built.
            gridView.setAdapter(new ExtendIconAdapter(mContext, mData.subList(startIndex, endIndex)));
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    if (UiUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (!NetworkUtil.isNetworkAvailable()) {
                        Toast.makeText(mContext, R.string.no_network, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // position2 is the index within this page, so the item is read from this
                    // grid's own adapter.
                    ChatInputItemVO chatInputItemVO = (ChatInputItemVO) gridView.getAdapter().getItem(position2);
                    showHideNewTip(view, chatInputItemVO);
                    if (mListener != null) {
                        // The reported index is absolute; for example page 1, cell 3 gives 1 * 8 +
                        // 3 = 11.
                        mListener.onExtendToolsSelected(position * EXTEND_TOOL_PAGE_SIZE + position2, chatInputItemVO);
                    }

                }

            });
        }
        convertView = gridView;
        convertViewFl.addView(convertView);

        container.addView(convertViewFl);
        // The new page is marked unchanged until the next notifyDataSetChanged.
        changedMap.put(convertViewFl, -1);
        return convertViewFl;
    }

    /**
     * Only the two known cell classes have a tip to update; any other view is left alone.
     */
    private void showHideNewTip(View convertView, ChatInputItemVO chatInputItemVO) {
        ImageView imageViewTip = null;
        if (convertView instanceof ToolExpandIconFont) {
            imageViewTip = ((ToolExpandIconFont) convertView).newIcon;
        } else if (convertView instanceof ToolExpandImageView) {
            imageViewTip = ((ToolExpandImageView) convertView).newIcon;
        }

        if (imageViewTip != null) {
            if (chatInputItemVO.showNewTip) {
                imageViewTip.setVisibility(View.VISIBLE);
            } else {
                imageViewTip.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clearing the map first makes every existing page report POSITION_NONE, so the ViewPager
     * rebuilds them all.
     */
    public void notifyDataSetChanged() {
        changedMap.clear();
        super.notifyDataSetChanged();
    }

    /**
     * This only swaps the list and the page count; call notifyDataSetChanged afterwards to rebuild
     * the pages.
     */
    public void setData(List<ChatInputItemVO> data) {
        this.mData = data;
        mCount = (int) Math.ceil(data.size() / (EXTEND_TOOL_PAGE_SIZE * 1.0));
    }

    /**
     * Returns the gap when num rows share areaHight with num + 1 equal gaps; for example 600 px,
     * 255 px items and 2 rows give (600 - 510) / 3 = 30. If the rows do not fit, the result is
     * clamped to 0.
     */
    private int calGridBetween(int itemHeight, int num, int areaHight) {
        int spacing = areaHight - (itemHeight * num);
        int sum = spacing / (num + 1);
        return sum < 0 ? 0 : sum;
    }

    public interface OnExtendToolselectedListener {
        void onExtendToolsSelected(int position, ChatInputItemVO itemInfo);
    }

    @NonNull
    public List<ChatInputItemVO> getData() {
        // This is the live list, not a copy.
        return mData;
    }
}
