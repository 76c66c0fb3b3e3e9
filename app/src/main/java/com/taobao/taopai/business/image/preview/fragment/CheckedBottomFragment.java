/*
 * Shows the checked images as thumbnails through BottomPreviewAdapter and reports taps to an
 * OnCheckedChangeListener. The adapter is made in onAttach and the RecyclerView in onViewCreated,
 * so setCheckedList and setCheckedPosition store their values and push them only when those
 * objects exist; onViewCreated then applies the stored list and position. addItem, removeItem and
 * notifyDataSetChanged do nothing before attach. Because the adapter shares the list reference,
 * addItem and removeItem also alter mCheckedImages.
 */
package com.taobao.taopai.business.image.preview.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.preview.adapter.BottomPreviewAdapter;
import com.taobao.taopai.business.image.preview.adapter.LinearItemDecoration;

import java.util.List;

public class CheckedBottomFragment extends BaseFragment {

    private BottomPreviewAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private List<MediaImage> mCheckedImages;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * -1 means no thumbnail is highlighted until setCheckedPosition is called.
     */
    private int mCheckedPos = -1;

    public static CheckedBottomFragment newInstance() {
        return new CheckedBottomFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter is built at attach, so setters called between attach and view creation
        // already reach it.
        mAdapter = new BottomPreviewAdapter(getActivity());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_album_preview_bottom;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        mRecyclerView = view.findViewById(R.id.list);
        // A fixed size lets RecyclerView skip measuring itself again when items change.
        mRecyclerView.setHasFixedSize(true);
        LinearItemDecoration itemDecoration = new LinearItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.taopai_pissarro_horizontal_spacing),
                getResources().getDimensionPixelSize(R.dimen.taopai_pissarro_vertical_spacing)
        );

        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setAdapter(mAdapter);
        // Reapplies the list and position stored by setters that ran before the view existed,
        // including after the view is recreated.
        mAdapter.replace(mCheckedImages);
        mAdapter.setChecked(mCheckedPos);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the current list, such as -1 from getAdapterPosition during
                // layout, are ignored. The listener receives the MediaImage, not its index.
                if (mOnCheckedChangeListener != null && position >= 0 && position < mCheckedImages.size()) {
                    mOnCheckedChangeListener.onCheckedChange(mCheckedImages.get(position));
                }
            }
        });
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setCheckedList(List<MediaImage> checkedList) {
        mCheckedImages = checkedList;
        if (mAdapter != null) {
            mAdapter.replace(checkedList);
        }
    }

    public void setCheckedPosition(int pos) {
        mCheckedPos = pos;
        if (mAdapter != null) {
            mAdapter.setChecked(pos);
        }
        if (mRecyclerView != null) {
            // The scroll happens only if the view exists. onViewCreated reapplies the stored
            // highlight but not the scroll.
            mRecyclerView.scrollToPosition(pos);
        }
    }

    public void addItem(MediaImage image) {
        if (mAdapter != null) {
            // The adapter appends to the shared list and animates the insert at the end.
            mAdapter.add(image);
        }
    }

    public void removeItem(MediaImage image) {
        if (mAdapter != null) {
            mAdapter.remove(image);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(MediaImage image);
    }
}
