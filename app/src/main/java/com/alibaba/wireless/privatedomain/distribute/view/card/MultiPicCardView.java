/*
 * Shows up to nine share images in a three-column grid and lets the user replace them through the
 * photo picker. init fills the grid from shareContext.picUrls. Tapping any image or the change
 * button opens the picker, and the picker's broadcast result replaces the grid data. On a channel
 * click the current grid data becomes selectUrls for a type 1 share.
 */
package com.alibaba.wireless.privatedomain.distribute.view.card;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.privatedomain.distribute.activity.SharePhotoPickActivity;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.event.ShareToChannelEvent;
import com.alibaba.wireless.privatedomain.distribute.view.adapter.CardViewAdapter;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import logging.ProcessUtils2;

public class MultiPicCardView extends FrameLayout implements ICardView {
    private RecyclerView picRecyclerView;
    private CardViewAdapter adapter;

    private ShareContext shareContext;

    private PhotoPickedReceiver mReceiver;

    @Override
    public View getCardView() {
        return this;
    }

    @Override
    public String getCardViewName() {
        return "多图";
    }

    public MultiPicCardView(@NonNull Context context) {
        super(context);
    }

    public MultiPicCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiPicCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs shareContext from init, and nothing opens when picUrls is null. The picker receives
     * every picUrl but allows and preselects at most nine.
     */
    private void toPhotoPickActivity() {
        Intent intent = new Intent(getContext(), SharePhotoPickActivity.class);
        if (shareContext.picUrls != null) {
            intent.putStringArrayListExtra("key_image_urls", (ArrayList)shareContext.picUrls);
            intent.putExtra("pick_mode", 3);
            intent.putExtra("max_count",9);
            intent.putExtra("showType", "select_only");
            intent.putExtra("selected_count", 9);
            IntentPackageAdapter.startActivity(getContext(), intent);

            //埋点
            UTLog.pageButtonClick("ShareTemplate_MainPic_ReplacePic");

            if (mReceiver == null) {
                mReceiver = new PhotoPickedReceiver();
            }
            // Registers the receiver for the "ACTION_ADD_ARRAY" broadcast sent by the picker. The
            // same instance is unregistered before it is registered again on each launch.
            IntentFilter intentFilter = new IntentFilter("ACTION_ADD_ARRAY");
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,intentFilter);
        }
    }

    /**
     * Unregisters the picker receiver once the card leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
    }

    /**
     * Sets shareContext only when context is non-null, and the other methods rely on it. More than
     * nine picUrls are cut to the first nine, so twelve URLs keep indices 0 to 8, and selectUrls
     * starts as that capped list.
     */
    @Override
    public void init(String key, ShareContext context) {

        View.inflate(getContext(), R.layout.share_multi_pic_layout, this);

        picRecyclerView = ((RecyclerView) findViewById(R.id.photo_pick_rv));
        adapter = new CardViewAdapter(getContext());
        picRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        picRecyclerView.addItemDecoration(new MainPicItemDecoration(ProcessUtils2.dpToPx(4.0F),3));
        picRecyclerView.setAdapter(adapter);
        adapter.setListener(new CardViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                toPhotoPickActivity();
            }
        });
        findViewById(R.id.change_pic_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toPhotoPickActivity();
            }
        });
        if (context != null) {
            shareContext = context;
            ArrayList<String> urls = new ArrayList<>();
            if (shareContext.picUrls.size() <= 9) {
                urls.addAll(shareContext.picUrls);
            } else {
                for (int i=0; i < 9; i++) {
                    urls.add(shareContext.picUrls.get(i));
                }
            }
            adapter.setData(urls);
            shareContext.selectUrls = urls;
        }
    }

    @Override
    public void onStateChanged(boolean state) {

    }

    /**
     * Reads the adapter rather than the list set in init, so a picker result replaces what is
     * shared.
     */
    @Override
    public void onChannelClick(String channelName) {
        shareContext.type = 1;
        shareContext.selectUrls = adapter.getData();
        EventBus.getDefault().post(new ShareToChannelEvent(channelName));
    }

    /**
     * Spreads the gap evenly across columns while keeping every item's total horizontal inset
     * equal.
     */
    public class MainPicItemDecoration extends RecyclerView.ItemDecoration {
        private int itemSpace;
        private int itemNum;

        public MainPicItemDecoration(int space, int num) {
            itemSpace = space;
            itemNum = num;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);

            // Example with itemSpace 12 and three columns: column 0 gets left 0 and right 8,
            // column 1 gets left 4 and right 4, and column 2 gets left 8 and right 0. Adjacent
            // insets sum to 12, and each item loses 8 in width.
            int itemPos = pos % itemNum;
            outRect.left = itemSpace * itemPos / itemNum;
            outRect.right =  itemSpace - (itemSpace * (itemPos+1)) / itemNum;

            // Only rows after the first get a top gap.
            if (pos >= itemNum) {
                outRect.top = itemSpace;
            }
        }
    }

    public class PhotoPickedReceiver extends PhotoPickBroadcastManager.PhotoPickedReceiver {
        private PhotoPickedReceiver() {

        }

        /**
         * Replaces the grid with whatever the picker returned and ignores empty results. It then
         * unregisters, so only one result per launch is applied.
         */
        @Override
        public void onPickedImageArray(ArrayList<String> arrayList, boolean b) {
            if (arrayList == null || arrayList.size() == 0) {
                return;
            }
            adapter.setData(arrayList);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
    }
}
