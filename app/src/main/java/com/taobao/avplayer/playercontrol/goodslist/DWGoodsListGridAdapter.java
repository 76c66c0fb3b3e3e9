/*
 * Adapts a list of DWItemObject goods into grid cells for the video goods panel, and picks the
 * landscape or portrait cell layout from the context's screen type. The constructor trims the list
 * through processData. getView then inflates or recycles one of two cell kinds, goods or
 * load-more, and binds the picture, price, title, click handlers and an optional promotion icon
 * placed in front of the title. Clicks are forwarded to the IDWItemClickCallBack. The mFavorite
 * and mNeedLoadMore flags, set through setters, change how later cells are bound.
 */
package com.taobao.avplayer.playercontrol.goodslist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWImageLoaderAdapter;
import com.taobao.avplayer.core.protocol.DWItemObject;

import app.display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class DWGoodsListGridAdapter extends BaseAdapter {

    /**
     * Null until processData sees a non-empty list, and getCount reports zero cells while it is
     * null. Outside the landscape case it is the caller's own list object, assigned directly
     * rather than copied.
     */
    private List<DWItemObject> mList;
    private IDWItemClickCallBack mItemClickCallBack;
    /**
     * When true, add-to-cart icons are hidden, and the flag is passed along with every detail and
     * cart click.
     */
    private boolean mFavorite;
    private DWContext mContext;
    private final int TYPE_GOODS_ITME = 0;
    private final int TYPE_LOADMORE_ITEM = 1;
    /**
     * When true, the cell at position 3 becomes the load-more cell; see getItemViewType.
     */
    private boolean mNeedLoadMore;
    /**
     * Created lazily on the first getView call, from the context's activity.
     */
    LayoutInflater mInflater;

    public DWGoodsListGridAdapter(List<DWItemObject> list, DWContext context, IDWItemClickCallBack itemClickCallBack) {
        mItemClickCallBack = itemClickCallBack;
        mContext = context;
        processData(list);

    }

    /**
     * In landscape full screen with more than two items, this keeps exactly four entries and pads
     * with DWItemObject(null) placeholders. Three items give items 0 to 2 plus one placeholder;
     * six items give items 0 to 3 and drop the rest. An empty list returns early, so mList stays
     * null.
     */
    private void processData(List<DWItemObject> list) {
        int size = list.size();
        if (size == 0) {
            return;
        }
        if (mContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN && size > 2) {
            mList = new ArrayList<DWItemObject>(4);
            // 第一个前肯定有值 后面的不够就填充默认数据
            mList.add(list.get(0));
            mList.add(size < 2 ? new DWItemObject(null) : list.get(1));
            mList.add(size < 3 ? new DWItemObject(null) : list.get(2));
            mList.add(size < 4 ? new DWItemObject(null) : list.get(3));
        } else {
            mList = list;
        }
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? 0 : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList == null ? 0 : position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 3 can be load-more, so in landscape full screen with four entries the
        // fourth cell becomes the load-more button instead of a goods cell.
        if (position == 3 && mNeedLoadMore) {
            return TYPE_LOADMORE_ITEM;
        }
        return TYPE_GOODS_ITME;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the parent view recycle goods cells and load-more cells separately, so the
        // convertView handed to getView was built for the same type as its position.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GoodsItemViewHolder goodsItemViewHolder;
        if (mInflater == null) {
            mInflater = (LayoutInflater) mContext.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A new goods cell is inflated with the landscape or portrait layout, and its four child
        // views are cached in a holder stored as the view's tag.
        if (convertView == null && getItemViewType(position) == TYPE_GOODS_ITME) {
            if (mContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
                convertView = mInflater.inflate(R.layout.dw_goodslist_item_landscape_layout, null);
            } else {
                convertView = mInflater.inflate(R.layout.dw_goodslist_item_portrait_layout, null);
            }
            goodsItemViewHolder = new GoodsItemViewHolder();
            goodsItemViewHolder.picView = convertView.findViewById(R.id.dw_goodslist_item_pic);
            goodsItemViewHolder.priceView = convertView.findViewById(R.id.dw_goodslist_item_price);
            goodsItemViewHolder.addCartIconView = convertView.findViewById(R.id.dw_goodslist_item_addcart_icon);
            goodsItemViewHolder.titleView = convertView.findViewById(R.id.dw_goodslist_item_title);
            convertView.setTag(goodsItemViewHolder);
        } else if (convertView == null && TYPE_LOADMORE_ITEM == getItemViewType(position)) {
            // The load-more holder is set as a tag, so a recycled load-more view is bound again
            // below.
            goodsItemViewHolder = new GoodsItemViewHolder();
            convertView = mInflater.inflate(R.layout.dw_goodslist_loadmore_layout, null);
            goodsItemViewHolder.loadMorePicView = convertView.findViewById(R.id.dw_goodslist_loadmore_pic);
            convertView.setTag(goodsItemViewHolder);
        } else {
            // A recycled view carries the holder that was set when it was first inflated.
            goodsItemViewHolder = (GoodsItemViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, because a recycled cell still shows the previous
        // position's data. A missing picture, price or title is set INVISIBLE rather than GONE, so
        // the cell keeps its size.
        if (getItemViewType(position) == TYPE_GOODS_ITME && goodsItemViewHolder != null) {
            if (mContext != null && mContext.mDWImageAdapter != null && mList.get(position) != null && !TextUtils.isEmpty(mList.get(position).getItemPiclUrl())) {
                String url = mList.get(position).getItemPiclUrl();
                mContext.mDWImageAdapter.setImage(url, goodsItemViewHolder.picView);
                goodsItemViewHolder.picView.setVisibility(View.VISIBLE);
            } else {
                goodsItemViewHolder.picView.setVisibility(View.INVISIBLE);
            }
            if (mList.get(position) != null && !TextUtils.isEmpty(mList.get(position).getItemPrice())) {
                goodsItemViewHolder.priceView.setText("￥" + mList.get(position).getItemPrice());
                goodsItemViewHolder.priceView.setVisibility(View.VISIBLE);
            } else {
                goodsItemViewHolder.priceView.setVisibility(View.INVISIBLE);
            }
            if (mList.get(position) != null && !TextUtils.isEmpty(mList.get(position).getItemTitle())) {
                goodsItemViewHolder.titleView.setText((mList.get(position).getItemTitle()));
                goodsItemViewHolder.titleView.setVisibility(View.VISIBLE);
            } else {
                goodsItemViewHolder.titleView.setVisibility(View.INVISIBLE);
            }
            // The listener captures this call's final position and is replaced on each bind, so a
            // recycled cell opens the item it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mList.get(position).getItemUrl()) && mItemClickCallBack != null) {
                        mItemClickCallBack.openDetail(mList.get(position).getItemUrl(), mList.get(position).getItemId(), mFavorite);
                    }
                }
            });
            // The cart icon is GONE for a null item, for an item without an id, or in favorite
            // mode.
            if (mList.get(position) == null || TextUtils.isEmpty(mList.get(position).getItemId()) || mFavorite) {
                goodsItemViewHolder.addCartIconView.setVisibility(View.GONE);
            } else {
                goodsItemViewHolder.addCartIconView.setVisibility(View.VISIBLE);
            }
            goodsItemViewHolder.addCartIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickCallBack != null && mList.get(position) != null && !TextUtils.isEmpty(mList.get(position).getItemId())) {
                        mItemClickCallBack.addCart(mList.get(position).getItemId(), mFavorite);
                    }
                }
            });
        } else if (TYPE_LOADMORE_ITEM == getItemViewType(position) && goodsItemViewHolder != null) {
            if (goodsItemViewHolder.loadMorePicView != null) {
                goodsItemViewHolder.loadMorePicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mItemClickCallBack != null) {
                            mItemClickCallBack.loadMore();
                        }
                    }
                });
            }
        }
        // The title view's tag records which position the cell is currently bound to, so the
        // asynchronous icon callback below can check it.
        if (null != goodsItemViewHolder && null != goodsItemViewHolder.titleView) {
            final TextView titleView = goodsItemViewHolder.titleView;
            titleView.setTag(position);
            // This is skipped for load-more cells, where titleView is null. The item's promotion
            // icon URL is read without a null check on the item.
            if (!TextUtils.isEmpty(mList.get(position).getItemPromotionIconUrl())) {
                //需要拼上图标
                View container = new View(mContext.getActivity());
                int height = mList.get(position).getItemPromotionIconHeight();
                int width = mList.get(position).getItemPromotionIconWidth();
                // Missing icon dimensions default to 46 by 26, and both are halved with integer
                // division before the dp conversion. So 0 by 0 becomes 23dp by 13dp, and 45 by 27
                // becomes 22dp by 13dp.
                height = height == 0 ? 26 : height;
                width = width == 0 ? 46 : width;
                container.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dpToPx(mContext.getActivity(), width / 2), DisplayUtils.dpToPx(mContext.getActivity(), height / 2)));
                // The sized placeholder view is passed to the image loader together with the icon
                // URL, and the drawable comes back through the callback.
                mContext.mDWImageLoaderAdapter.fetchDrawable(mList.get(position).getItemPromotionIconUrl(), container, new IDWImageLoaderAdapter.Callback() {
                    @Override
                    public boolean callback(IDWImageLoaderAdapter.ImageResult response) {
                        if (null != response && null != response.drawable && Integer.valueOf(position).equals(titleView.getTag())) {
                            // Two leading spaces are added and the span covers only the first one,
                            // so the icon replaces that character and the second space separates
                            // the icon from the title.
                            SpannableString ss = new SpannableString("  " + mList.get(position).getItemTitle());
                            Drawable drawable = response.drawable;
                            //设置图片的大小
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                            ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The callback can arrive after this view has been recycled for
                            // another position, so it only writes when the view is still bound
                            // to this position.
                            titleView.setText(ss);
                        }
                        return true;
                    }
                }, null);
            }
        }

        return convertView;

    }

    /**
     * Cart-icon visibility changes only for cells bound after this call. Click handlers read the
     * field at click time, so they see the new value at once.
     */
    public void setFavorite(boolean favorite) {
        mFavorite = favorite;
    }


    /**
     * Goods cells fill picView, priceView, addCartIconView and titleView. Load-more cells fill
     * only loadMorePicView and leave the others null.
     */
    public final class GoodsItemViewHolder {
        public ImageView picView, addCartIconView, loadMorePicView;
        public TextView titleView, priceView;
    }

    /**
     * This changes the type getItemViewType reports for position 3. Cells already on screen keep
     * their type until they are bound again.
     */
    public void setLoadMoreData(boolean needLoadMore) {
        mNeedLoadMore = needLoadMore;
    }
}
