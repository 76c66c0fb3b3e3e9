/*
 * Backs a RecyclerView list of goods rows, each showing a title, category, picture and a radio
 * button, and tracks which goods the user has picked. setList and append fill mData and notify the
 * view. Binding attaches a fresh click handler to each row's radio button. In single mode a click
 * goes to performItemClick, which keeps one selected item in mSelectedItem; in multi mode
 * performMultiClick toggles items in multiSelectedList up to maxSelectedCount. Both paths report
 * mSelectedItem and multiSelectedList to the registered listener and then refresh the rows.
 */
package com.taobao.taopai.business.qianniu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.qianniu.view.IViewHolder;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.common.TPAdapterInstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsItemViewHolder> {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * multiSelected fixes the click mode for the adapter's lifetime because there is no setter for
     * it. context is kept for building the limit Toast and its strings.
     */
    public GoodsListAdapter(Context context, boolean multiSelected) {
        this.context = context;
        this.multiSelected = multiSelected;
    }

    private OnItemSelectedListener mItemSelectedListener;

    /**
     * Item picked in single mode, or null when nothing is picked. Multi mode never updates it but
     * still passes it to the listener.
     */
    private GoodsListItemModel mSelectedItem;

    private List<GoodsListItemModel> mData;

    private boolean multiSelected = false;
    private Context context;
    /**
     * Items picked in multi mode, in click order. getMultiSelectedList returns this same list, and
     * setMultiSelectedList can replace it with the caller's own list.
     */
    private ArrayList<GoodsListItemModel> multiSelectedList = new ArrayList<>();
    /**
     * Cap on picks in multi mode, default 6. A new pick is refused once the list size equals this
     * value.
     */
    private int maxSelectedCount = 6;

    public interface OnItemSelectedListener {
        void onItemSelected(GoodsListItemModel model, ArrayList<GoodsListItemModel> list);
    }

    {
        // Created in the instance initializer, so mData already exists before setList is first
        // called.
        mData = new ArrayList<>();
    }

    /**
     * A null or empty list is ignored, so this cannot clear the picks; clear does that. A
     * non-empty list replaces the current one by reference and the listener is told at once. The
     * selected flags on the models in mData are not touched here.
     */
    public void setMultiSelectedList(ArrayList<GoodsListItemModel> multiSelectedList) {
        if (multiSelectedList != null && multiSelectedList.size() != 0) {
            this.multiSelectedList = multiSelectedList;
            if (mItemSelectedListener != null) {
                mItemSelectedListener.onItemSelected(mSelectedItem, multiSelectedList);
            }

        }
    }

    /**
     * mData is empty after clear, so append always takes its notifyDataSetChanged branch here.
     */
    public void setList(@NonNull List<GoodsListItemModel> data) {
        mData.clear();
        append(data);
    }

    public void setMaxSelectedCount(int count) {
        maxSelectedCount = count;
    }

    /**
     * Adds rows at the end. A ranged insert is sent only when rows already existed and new ones
     * arrive: 10 existing plus 5 new gives notifyItemRangeInserted(10, 5). A first fill or an
     * empty list falls back to a full refresh. A null list throws at list.size().
     */
    public void append(List<GoodsListItemModel> list) {
        int start = mData.size();
        int itemCount = list.size();

        mData.addAll(list);
        if (start > 0 && itemCount > 0) {
            notifyItemRangeInserted(start, itemCount);
        } else {
            notifyDataSetChanged();
        }

    }

    /**
     * Removes by adapter index, and an index outside 0..size-1 throws. multiSelectedList and
     * mSelectedItem are left as they are, so a removed item can still be reported as picked.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Empties both the rows and the multi-mode picks; mSelectedItem keeps its last value.
     */
    public void clear() {
        mData.clear();
        multiSelectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * 注册商品选择回调
     *
     * @param listener 回调
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mItemSelectedListener = listener;
    }

    @Override
    public GoodsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_listitem_goods_list, parent, false);
        final GoodsItemViewHolder holder = new GoodsItemViewHolder(inflate);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int holderIAdapterPosition = holder.getIAdapterPosition();
                GoodsListItemModel itemModel = mData.get(holderIAdapterPosition);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(GoodsItemViewHolder holder, int position) {
        GoodsListItemModel itemModel = mData.get(position);
        holder.mTvItemTitle.setText(itemModel.title);
        holder.mTvItemCategory.setText(itemModel.category);
        // The radio state comes only from the model's flag, so a recycled row shows the current
        // model's state and not the previous one's.
        holder.mBtnSelect.setChecked(itemModel.selected);
        // The picture loads only when a global image adapter is installed. Otherwise the ImageView
        // keeps whatever it last showed.
        if (TPAdapterInstance.mImageAdapter != null) {
            TPAdapterInstance.mImageAdapter.setImage(itemModel.picUrl, holder.mImgItemPic);
        }
        // A new listener is built on every bind so that it carries this row's model and its
        // bind-time position.
        holder.mBtnSelect.setOnClickListener(new ItemOnClickImpl(itemModel, position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private class ItemOnClickImpl implements View.OnClickListener {
        GoodsListItemModel itemModel;
        int position;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public ItemOnClickImpl(GoodsListItemModel itemModel, int position) {
            this.itemModel = itemModel;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            if (!multiSelected) {
                performItemClick(itemModel);
            } else {
                // The bind-time position may be stale after inserts or removals, so the model is
                // found again by identity in mData. If it is not found, the old position is kept.
                int current = position;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i) == itemModel) {
                        current = i;
                        break;
                    }
                }
                performMultiClick(itemModel, current);
            }

        }
    }

    /**
     * Toggles one item in multi mode. When a new pick arrives and the list already holds
     * maxSelectedCount items, a Toast shows the limit (with the default 6, the seventh pick is
     * refused) and only the row is redrawn, so its radio button reverts. Otherwise the item is
     * flagged and added once, or on an unpick it is unflagged and removed. The listener then gets
     * the list and the row is redrawn.
     */
    private void performMultiClick(GoodsListItemModel itemModel, int position) {
        if (!itemModel.selected) {
            // Reported before the limit check, so a refused pick is counted too.
            TPUTUtil.onGoodItemClicked(itemModel.itemId);
            if (multiSelectedList.size() == maxSelectedCount) {
                Toast.makeText(context, context.getResources().getString(R.string.tp_share_bind_goods_limit_pre) + maxSelectedCount
                        + context.getResources().getString(R.string.tp_share_bind_goods_limit_end), Toast.LENGTH_SHORT).show();
                notifyItemChanged(position);
                return;
            }
            // The item is flagged and added only if it is still in mData by identity.
            for (GoodsListItemModel temp : mData) {
                if (temp == itemModel) {
                    temp.selected = true;
                    if (!multiSelectedList.contains(temp)) {
                        multiSelectedList.add(temp);
                    }
                    break;
                }
            }

        } else {
            itemModel.selected = false;
            if (multiSelectedList.contains(itemModel)) {
                multiSelectedList.remove(itemModel);
            }

        }
        if (mItemSelectedListener != null) {
            mItemSelectedListener.onItemSelected(mSelectedItem, multiSelectedList);
        }
        notifyItemChanged(position);
    }

    /**
     * Single-mode toggle. Clicking the picked item unpicks it and nulls mSelectedItem. Clicking
     * another item flags it, records it and clears the flag on every other item in mData. A full
     * refresh follows because any row's radio button may have changed.
     */
    private void performItemClick(GoodsListItemModel itemModel) {
        if (itemModel.selected) {
            itemModel.selected = false;
            mSelectedItem = null;
        } else {
            TPUTUtil.onGoodItemClicked(itemModel.itemId);
            for (GoodsListItemModel temp : mData) {
                if (temp == itemModel) {
                    temp.selected = true;
                    mSelectedItem = temp;
                    continue;
                }
                temp.selected = false;
            }
        }


        if (mItemSelectedListener != null) {
            mItemSelectedListener.onItemSelected(mSelectedItem, multiSelectedList);
        }
        notifyDataSetChanged();
    }


    /**
     * Looks up the row's child views once, so binding does not repeat findViewById.
     */
    public class GoodsItemViewHolder extends IViewHolder {

        ImageView mImgItemPic;
        TextView mTvItemTitle;
        TextView mTvItemCategory;

        RadioButton mBtnSelect;
        View mRootView;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public GoodsItemViewHolder(View rootView) {
            super(rootView);

            mBtnSelect = (RadioButton) rootView.findViewById(R.id.rbtn_taopai_goods_list_listitem_select_item);
            mImgItemPic = (ImageView) rootView.findViewById(R.id.img_taopai_goods_list_listitem_pic);
            mTvItemTitle = (TextView) rootView.findViewById(R.id.tv_taopai_goods_list_listitem_title);
            mTvItemCategory = (TextView) rootView.findViewById(R.id.tv_taopai_goods_list_listitem_category);

            mRootView = rootView;
        }
    }

    public GoodsListItemModel getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Returns the live list, so a caller that changes it changes the adapter's picks.
     */
    public ArrayList<GoodsListItemModel> getMultiSelectedList() {
        return multiSelectedList;
    }
}
