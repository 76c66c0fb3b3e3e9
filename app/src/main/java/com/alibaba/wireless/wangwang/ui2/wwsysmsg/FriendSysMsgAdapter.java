/*
 * Supplies rows for a friend system-message list, with every row inflated from one layout. The
 * layout id is stored as the view's tag and checked again by the view holder before use.
 * onBindItemViewHolder does nothing, and the holder only keeps the row's root view.
 */
package com.alibaba.wireless.wangwang.ui2.wwsysmsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

public class FriendSysMsgAdapter extends ItemClickAdapter{
    private ImageService mImageService;

    public FriendSysMsgAdapter(Context context) {
        super(context);
        mImageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup group, int i) {
        View view = View.inflate(mContext, R.layout.wave_newfriend_list_item, null);
        // The boxed layout id becomes the tag that StrangerStyleHolder compares against the id
        // passed beside it, so both must use the same constant.
        view.setTag(R.layout.wave_newfriend_list_item);
        return new StrangerStyleHolder(view, R.layout.wave_newfriend_list_item);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder aliViewHolder, int position) {
    }

    public static class StrangerStyleHolder extends AliRecyclerAdapter.AliViewHolder {
        public ConverterImageView mLogo;
        public ImageView mRedPoint;
        public TextView mMiddleText;
        public TextView mMiddleSummery;
        public Button mStatusBtn;
        public View mItemView;
        public View mLine;

        public StrangerStyleHolder(View itemView, int defaultStyleId) {
            super(itemView);
            // A missing tag, or an Integer tag with another value, raises RuntimeException; a tag
            // of any other type fails the cast with ClassCastException instead.
            if (itemView.getTag() == null || ((Integer) itemView.getTag()).intValue() != defaultStyleId) {
                throw new RuntimeException("view is not the id view");
            }
        }

        @Override
        public void initViews(View view) {
            // Only the root view is kept; the logo, text, button and line fields are never
            // assigned here and stay null.
            mItemView = view;
        }
    }
}
