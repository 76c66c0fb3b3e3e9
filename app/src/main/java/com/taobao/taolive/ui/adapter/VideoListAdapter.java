/*
 * Binds a list of typed records to view holders that a factory builds per view type, where the
 * view type comes from each record's dataType. The list, the account info and the item click
 * listener are injected by setters. The last two are passed on at every bind to holders of the
 * anchor history video kind.
 */
package com.taobao.taolive.ui.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.taolive.business.common.AccountInfoEx;
import com.taobao.taolive.business.common.TypedObject;
import com.taobao.taolive.ui.AnchorHistoryListFragment;
import com.taobao.taolive.ui.component.AnchorInfoHistoryVideoHolder;
import com.taobao.taolive.ui.component.BaseViewHolder;
import com.taobao.taolive.ui.component.ViewHolderFactory;

import java.util.ArrayList;

/**
 * VideoList适配器
 */
public class VideoListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private ArrayList<TypedObject> mDataList;
    private Activity mHostActivity;
    private AccountInfoEx mAccountInfo;
    private AnchorHistoryListFragment.OnItemClickListener mListener;

    public VideoListAdapter(Activity hostActivity) {
        mHostActivity = hostActivity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The factory decides which holder class matches viewType.
        return ViewHolderFactory.createViewHolder(mHostActivity, viewGroup, viewType, mHostActivity);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.bindData(mDataList.get(position));
        // These are set after bindData on each bind, so a recycled holder always carries the
        // adapter's current account info and listener.
        if (baseViewHolder instanceof AnchorInfoHistoryVideoHolder) {
            ((AnchorInfoHistoryVideoHolder) baseViewHolder).setAccountInfo(mAccountInfo);
            ((AnchorInfoHistoryVideoHolder) baseViewHolder).setOnItemClickListener(mListener);
        }
    }

    public void setDataList(ArrayList<TypedObject> dataList) {
        // No notification is sent here, so the caller must trigger a refresh for the new list to
        // appear.
        mDataList = dataList;
    }

    public void setAccountInfo(AccountInfoEx info) {
        mAccountInfo = info;
    }

    public void setOnItemClickListener(AnchorHistoryListFragment.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: dataType 1004 gives view type 1004, while 1001 or any unlisted value such as 7
        // gives 1001.
        TypedObject obj = mDataList.get(position);
        // known data types map to the same view type; anything else falls back to 1001
        int type = 1001;
        switch (obj.dataType) {
            case 1000:
                type = 1000;
                break;
            case 1002:
                type = 1002;

                break;
            case 1003:
                type = 1003;
                break;
            case 1004:
                type = 1004;
                break;
            case 1005:
                type = 1005;
                break;
            case 1006:
                type = 1006;
                break;
        }
        return type;
    }
}
