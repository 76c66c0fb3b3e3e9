/*
 * Builds and fills the chat list rows that show a followed goods item, so a list adapter can
 * create a row with createConvertView and bind it to a position with handleConvertView.
 * createConvertView inflates the row, gathers its child views into a ViewHolder stored as the
 * row's tag, and attaches the two click listeners passed in. handleConvertView reads the message
 * at the position and uses its body content as the key into the goods map. It then either fills
 * the holder from the matching GoodsDetailInfo or, when no details are known yet, records that key
 * in the id set and returns false. The list, map and set are the caller's own objects, so the
 * caller sees every id added and must put fetched details into the map before a later bind can
 * show them.
 */
package com.alibaba.mobileim.kit.viewmanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.goods.GoodsDetailInfo;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 淘宝宝贝关注实现
 *
 */

public class GoodsFocusViewManager {
    private Activity mContext;
    private UserContext mUserContext;
    /**
     * Indexed by the position passed to handleConvertView; a position outside 0..size-1 binds
     * nothing.
     */
    private List<YWMessage> mMsgList;
    private IMBitmapCache bitmapCache;
    private View.OnClickListener goodsTradeClickListener;
    private View.OnClickListener sendUrlClickListener;
    /**
     * Keyed by a message's body content; a missing entry means that item's details are not loaded
     * yet.
     */
    private Map<String, GoodsDetailInfo> mTaobaoGoodsMap;
    /**
     * Only ever added to here: each bind that misses the goods map adds that message's content,
     * and the set keeps one copy of an id that misses many times.
     */
    private Set<String> mTaobaoFocusGoodsIdSet;
    /**
     * Read only for items that are online; setShowGoodsBuyButton(false) hides the buy button on
     * rows bound after the call.
     */
    private boolean mShowGoodsBuyButton = true;

    static {
        ReportUtil.addClassCallTime(638000030);
    }

    /**
     * Stores the references as given, so changes the caller later makes to the list, map or set
     * are seen on the next bind.
     */
    public GoodsFocusViewManager(Activity context, UserContext userContext, List<YWMessage> msgList,  Map<String, GoodsDetailInfo> TaobaoGoodsMap, Set<String> TaobaoFocusGoodsIdSet, IMBitmapCache bitmapCache, View.OnClickListener goodsTradeClickListener, View.OnClickListener sendUrlClickListener) {
        this.mContext = context;
        this.mUserContext = userContext;
        this.mMsgList = msgList;
        this.mTaobaoFocusGoodsIdSet = TaobaoFocusGoodsIdSet;
        this.mTaobaoGoodsMap = TaobaoGoodsMap;
        this.bitmapCache = bitmapCache;
        this.goodsTradeClickListener = goodsTradeClickListener;
        this.sendUrlClickListener = sendUrlClickListener;
    }

    /**
     * Any row passed to handleConvertView must come from here, because binding needs the
     * ViewHolder set as the row's tag below.
     */
    public View createConvertView() {
        View cvcView = View.inflate(mContext, R.layout.aliwx_chatting_detail_item_focus_item, null);
        ViewHolder holder = new ViewHolder();
        holder.focusGoodsItemLayout = (RelativeLayout) cvcView.findViewById(R.id.focus_goods_item_layout);
        holder.leftHeadPic = (ImageView) cvcView.findViewById(R.id.focus_goods_detail_item_pic);
        holder.goodsDetailItemTitle = (TextView) cvcView.findViewById(R.id.focus_goods_detail_item_title);
        holder.goodsDetailNowPrice = (TextView) cvcView.findViewById(R.id.focus_goods_detail_now_price);
        holder.goodsDetailOriginPrice = (TextView) cvcView.findViewById(R.id.focus_goods_origin_price);
        holder.goodsDetailOriginPriceLabel = cvcView.findViewById(R.id.focus_goods_origin_price_label);
        holder.goodsDetailFreight = (TextView) cvcView.findViewById(R.id.focus_goods_freight);
        holder.operationLayout = (LinearLayout) cvcView.findViewById(R.id.operation_layout);
        holder.goodsBuy = (TextView) cvcView.findViewById(R.id.focus_goods_detail_buy);
        holder.goodsSendUrl = (TextView) cvcView.findViewById(R.id.focus_goods_send_url);
        holder.goodsOffView = (TextView) cvcView.findViewById(R.id.focus_goods_detail_off);
        // The item layout and the buy button share goodsTradeClickListener, and only the button
        // gets the "buy" tag below, so the two clicks can be told apart by that tag.
        holder.focusGoodsItemLayout.setOnClickListener(goodsTradeClickListener);
        holder.goodsBuy.setOnClickListener(goodsTradeClickListener);
        holder.goodsBuy.setTag(R.id.focus_goods_detail_buy, "buy");
        holder.goodsSendUrl.setOnClickListener(sendUrlClickListener);
        cvcView.setTag(holder);

        // Decided once per created row: for a seller the buy and send-link area stays gone,
        // because handleConvertView never touches operationLayout.
        if (isSeller()) {
            holder.operationLayout.setVisibility(View.GONE);
        }
        return cvcView;
    }

    /**
     * Returns false when the row has no ViewHolder tag or the item details are missing, and true
     * otherwise, including when the list is empty or the position is out of range and nothing was
     * bound.
     */
    public boolean handleConvertView(View convertView, int position) {
        ViewHolder holder;
        if (convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
            if (mMsgList != null && mMsgList.size() > 0 && position >= 0
                    && position < mMsgList.size()) {
                YWMessage message = mMsgList.get(position);
                // The message body content serves as the goods id key; e.g. content "123" with no
                // map entry adds "123" to the id set and gives a false result.
                GoodsDetailInfo mGoodsDetailInfo = mTaobaoGoodsMap.get(message.getMessageBody().getContent());
                if (mGoodsDetailInfo == null) {
                    // 宝贝详情尚未获取，记录其id
                    mTaobaoFocusGoodsIdSet.add(message.getMessageBody().getContent());
                    return false;
                } else {
                    // The goods id is stored under the layout's own id key, and the buy button
                    // gets it under the same key below, so the shared trade listener finds it in
                    // the same place on either view.
                    holder.focusGoodsItemLayout.setTag(R.id.focus_goods_item_layout, mGoodsDetailInfo.getGoodsId());
                    // An online value of 1 shows the buy and send-link views, 0 shows the off
                    // view; any other value leaves these three views as the reused row last had
                    // them.
                    if (mGoodsDetailInfo.getOnline() == 1) {
                        holder.goodsSendUrl.setVisibility(View.VISIBLE);
                        holder.goodsBuy.setVisibility(View.VISIBLE);
                        holder.goodsOffView.setVisibility(View.GONE);
                        holder.goodsBuy.setTag(R.id.focus_goods_item_layout, mGoodsDetailInfo.getGoodsId());
                        holder.goodsSendUrl.setTag(mGoodsDetailInfo.getGoodsId());
                        // The send-link view carries the goods id as its plain tag and true under
                        // its own id key.
                        holder.goodsSendUrl.setTag(R.id.focus_goods_send_url, true);
                        // Overrides the VISIBLE set a few lines above, so this flag alone decides
                        // the buy button for online items.
                        if (mShowGoodsBuyButton) {
                            holder.goodsBuy.setVisibility(View.VISIBLE);
                        } else {
                            //不显示去购买
                            holder.goodsBuy.setVisibility(View.GONE);
                        }
                    } else if (mGoodsDetailInfo.getOnline() == 0) {
                        holder.goodsBuy.setVisibility(View.GONE);
                        holder.goodsSendUrl.setVisibility(View.GONE);
                        holder.goodsOffView.setVisibility(View.VISIBLE);
                    }
                    holder.goodsDetailItemTitle.setText(mGoodsDetailInfo.getName());
                    holder.goodsDetailOriginPrice.setText(formatRMB(mGoodsDetailInfo.getPriceAsString()));
                    // setFlags replaces all paint flags with strike-through plus anti-alias; the
                    // view is hidden right after, so this text is set but not shown.
                    holder.goodsDetailOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // 不展示原价
                    holder.goodsDetailOriginPrice.setVisibility(View.GONE);
                    holder.goodsDetailOriginPriceLabel.setVisibility(View.GONE);

                    // Current price and freight are both passed through formatRMB, as is the
                    // hidden original price above.
                    holder.goodsDetailNowPrice.setText(formatRMB(mGoodsDetailInfo.getFinalPrice()));

                    holder.goodsDetailFreight.setText(formatRMB(mGoodsDetailInfo.getPostFeeAsString()));


                    holder.leftHeadPic.setImageDrawable(null);
                    if (!TextUtils.isEmpty(mGoodsDetailInfo.getSmallPicUrl())) {
                        // The image is set only on a cache hit. On a miss the reused ImageView
                        // stays empty, since its previous picture was cleared above.
                        Bitmap bitmap = bitmapCache.get(mGoodsDetailInfo.getSmallPicUrl());
                        if (bitmap != null) {
                            holder.leftHeadPic.setImageBitmap(bitmap);
                        }
                    }
                }
            }
        } else {
            if (IMChannel.DEBUG) {
                holder = (ViewHolder) convertView.getTag();
            }
            return false;
        }
        return true;
    }

    /**
     * Holds the row's child views so each bind reuses them instead of searching the layout again;
     * one instance lives in each row's tag.
     */
    private class ViewHolder {
        public TextView goodsDetailOriginPrice;  //商品原价
        public TextView goodsDetailNowPrice;     //商品现价
        public TextView goodsDetailFreight;      //运费信息
        public TextView goodsDetailItemTitle;    //商品标题
        public ImageView leftHeadPic;            //商品图片
        public View goodsDetailOriginPriceLabel ;//display: none
        public TextView goodsBuy;
        public TextView goodsSendUrl;
        public TextView goodsOffView;
        public RelativeLayout focusGoodsItemLayout;
        public LinearLayout operationLayout;

        static {
            ReportUtil.addClassCallTime(10271127);
        }
    }


    /**
     * 按人民币格式字符串格式化金额
     *
     * @return String -
     */
    private String formatRMB(String price) {
        // The resource string is used as a String.format pattern with the price as its single
        // argument.
        String rmb = mContext.getResources().getString(R.string.aliwx_rmb_character);
        return String.format(rmb, price);
    }

    public void setShowGoodsBuyButton(boolean show) {
        // Affects only later binds; rows already bound keep their buy button state until they are
        // bound again.
        mShowGoodsBuyButton = show;
    }

	/**
	 * 子账号或卖家联系人视为卖家
	 * @return boolean -
	 */
	public boolean isSeller() {
		String longUserId = mUserContext.getLongUserId();
		// An id whose main account id differs from the id itself counts as a seller; otherwise the
		// contact lookup below decides.
		boolean isSeller = !TextUtils.equals(AccountUtils.getMainAccouintId(longUserId), longUserId);
		if (!isSeller) {
			// With no contact manager, no contact for this id, or a contact that is not a seller,
			// the result stays false.
			IContactManager contactManager = YWAPI.getIMKitInstance(mUserContext.getShortUserId(), mUserContext.getAppkey()).getIMCore().getWXContactManager();
			if (contactManager != null) {
				IWxContact contact = contactManager.getContact(longUserId);
				if (contact != null && contact.isSeller()) {
					isSeller = true;//判断是卖家，不显示宝贝的外层
				}
			}
		}
		return isSeller;
	}
}
