/*
 * Splits the smiley drawables into pager fragments of 20 icons each, and every page ends with a
 * delete icon. getItem takes the page's slice of the drawable array and passes it, with the page
 * number, to ItemFragment through its arguments. instantiateItem attaches the shared item-click
 * listener to each fragment, whether it is new or restored. Each fragment shows its slice in a
 * GridView. The grid's adapter reports item ids as global smiley indices, with -1 for the delete
 * cell, so a single listener can tell across pages which smiley or the delete cell was tapped.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.util.Smileys;

import java.util.ArrayList;
import java.util.List;

public class SmileFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Number of smileys per page, not counting the delete icon appended after them.
     */
    private static final int TOTAL_COUNT_PER_PAGE = 20;

    private static final int mDelResid = R.drawable.wave_icon_shanchubiaoqing;
    private int[] mThumbIds;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public SmileFragmentAdapter(Context c, FragmentManager fm, AdapterView.OnItemClickListener onItemClickListener) {
        super(fm);
        mOnItemClickListener = onItemClickListener;
        mThumbIds = Smileys.getInstance().getDmileDraws(c);
    }

    @Override
    public Fragment getItem(int position) {
        // Page 1 covers indices 20 to 39 inclusive. The last page takes whatever is left, so it
        // can hold fewer than 20.
        int start = position * TOTAL_COUNT_PER_PAGE;
        int end = (position + 1) * TOTAL_COUNT_PER_PAGE - 1;
        ArrayList<Integer> draws = new ArrayList<>();

        for (int i = 0; i < mThumbIds.length; i++) {
            if (i >= start && i <= end) {
                draws.add(mThumbIds[i]);
            }
        }
        // Appended on every page, so the delete icon is always the last grid cell; getItemId
        // relies on this position.
        draws.add(mDelResid); // 最后一个显示为删除小图标
        return ItemFragment.getInstance(draws, position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return an existing fragment without calling getItem. The listener is
        // not stored in the arguments, so it is set on every call.
        ItemFragment fragment = (ItemFragment) super.instantiateItem(container, position);
        fragment.setOnItemClickListener(mOnItemClickListener);
        return fragment;
    }

    @Override
    public int getCount() {
        // Rounds up the division: 45 drawables give 2 full pages plus 1 partial page, so 3 pages;
        // an empty array gives 0.
        boolean mod = mThumbIds.length % TOTAL_COUNT_PER_PAGE > 0;
        return mThumbIds.length / TOTAL_COUNT_PER_PAGE + (mod ? 1 : 0);
    }

    public static class ItemFragment extends Fragment {

        private GridView mSmileGridView;
        private AdapterView.OnItemClickListener mOnItemClickListener;

        private GridViewAdapter adapter;

        /**
         * The slice and page number are stored in the arguments so they are available again when
         * the fragment is recreated.
         */
        public static ItemFragment getInstance(ArrayList<Integer> list, int page) {
            ItemFragment fragment = new ItemFragment();
            Bundle args = new Bundle();
            args.putInt("page", page);
            args.putIntegerArrayList("draws", list);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mSmileGridView = (GridView) inflater.inflate(R.layout.smile_grid_2, null);
            return mSmileGridView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // A listener that was set before the view existed is applied here, once the grid has
            // been created.
            if (mOnItemClickListener != null) {
                mSmileGridView.setOnItemClickListener(mOnItemClickListener);
            }

            List<Integer> mDraws = getArguments().getIntegerArrayList("draws");
            // If the list is missing from the arguments, the grid is shown empty instead of
            // failing.
            if (mDraws == null) {
                mDraws = new ArrayList<Integer>();
            }
            adapter = new GridViewAdapter(getActivity());
            adapter.setDatas(mDraws);
            mSmileGridView.setAdapter(adapter);
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
            // If the grid already exists, the listener is applied now; otherwise it is stored and
            // applied in onActivityCreated.
            if (mSmileGridView != null) {
                mSmileGridView.setOnItemClickListener(mOnItemClickListener);
            }
        }

        @Override
        public void onDestroy() {
            // Clears these references so the destroyed fragment holds no views, adapter or
            // listener.
            mSmileGridView = null;
            mOnItemClickListener = null;
            adapter = null;
            super.onDestroy();
        }

        private class GridViewAdapter extends BaseAdapter {
            private Context mContext;
            private List<Integer> mItemThumbIds;
            private AbsListView.LayoutParams params;

            public GridViewAdapter(Context c) {
                mContext = c;
                // One 35dp square LayoutParams instance, shared by every cell's ImageView.
                params = new AbsListView.LayoutParams(DisplayUtil.dipToPixel(35), DisplayUtil.dipToPixel(35));
            }

            public void setDatas(List<Integer> mItemThumbIds) {
                this.mItemThumbIds = mItemThumbIds;
            }

            public int getCount() {
                return mItemThumbIds.size();
            }

            public Object getItem(int position) {
                // The item is just its position; the click listener relies on ids rather than
                // items.
                return position;
            }

            public long getItemId(int position) {
                int mPage = getArguments().getInt("page", 0);
                int mDelId = mPage * (TOTAL_COUNT_PER_PAGE + 1) + mItemThumbIds.size() - 1;

                // Global index: page 2, position 3 gives 2 * 20 + 3 = 43, which SendView uses as
                // an index into the smiley texts. The last position always returns -1, which marks
                // the delete cell.
                int id = mPage * TOTAL_COUNT_PER_PAGE + position;
                if (position == mItemThumbIds.size() - 1) {
                    id = -1;
                }
                return id;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                // Reuses a recycled ImageView when one is passed in; new ones get the shared size.
                if (convertView == null) {
                    imageView = new ImageView(mContext);
                    imageView.setLayoutParams(params);
                    imageView.setAdjustViewBounds(true);
                } else {
                    imageView = (ImageView) convertView;
                }
                imageView.setImageResource(mItemThumbIds.get(position));
                return imageView;
            }
        }

    }

}
