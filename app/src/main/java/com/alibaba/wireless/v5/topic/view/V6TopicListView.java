/*
 * Shows topic offers in a two-column list, inserts a strip of tag words under some rows, and sends
 * taps either to an offer detail page or to a tag listener. The constructor installs
 * OffersListAdapter on the refreshable list. The adapter pairs consecutive entries of the
 * inherited data into one row and fills each column through a holder cached on the row view. A
 * column tap reads the offer id that getView stored as that column's tag. Tag strips take words
 * from tagNodeList in groups of eight and highlight the id set by setSearchId; set both before
 * rows bind, since updateView reads them while binding.
 */
package com.alibaba.wireless.v5.topic.view;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.topic.mtop.Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes;
import com.alibaba.wireless.v5.topic.view.V6TopicTagView.LayoutInterface;
import com.alibaba.wireless.v5.topic.view.V6TopicTagView.LayoutModel;
import com.alibaba.wireless.v5.topic.view.V6TopicTagView.LayoutModelItem;
import com.alibaba.wireless.v5.widget.refeashlistview.BaseListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class V6TopicListView extends BaseListView<V6TopicListView.TopicOfferListItemData> implements View.OnClickListener{
	
    @SuppressWarnings("rawtypes")
	private ImageService imageService = (ImageService)ServiceManager.get(ImageService.class);
    /**
     * Formats prices with exactly two decimals and at least one integer digit, e.g. 12.5 becomes
     * "12.50" and 0.5 becomes "0.50".
     */
    protected DecimalFormat fnum = new DecimalFormat("##0.00");
    private FeatureWordClickListener mFeatureWordClickListener;
    /**
     * Id of the tag currently searched; each tag strip gets it so the matching tag word is shown
     * selected.
     */
    private String tagId;
	/**
	 * Source of words for the tag strips: row 3 takes entries 0 to 7, row 12 takes 8 to 15, row 20
	 * takes 16 to 23, and so on.
	 */
	private List<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes> tagNodeList;

	public V6TopicListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		list = getRefreshableView();
		// The two-column adapter; getListItemCount checks for this type to double its count.
		listAdp = new OffersListAdapter();
		list.setAdapter(listAdp);
		list.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		
	}
	
	public void setFeatureWordClickListener(FeatureWordClickListener listener){
		mFeatureWordClickListener = listener;
	}
	
	public List<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes> getTagNodeList() {
		return tagNodeList;
	}

	public void setTagNodeList(
			List<Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes> tagNodeList) {
		this.tagNodeList = tagNodeList;
	}

	/**
	 * Both column containers share this listener, and each column's offer id is read from the tag
	 * getView stored under that same id. Clicks on any other view skip navigation and only reach
	 * the forwarded listener.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.topic_offer_list_item_1:
				Long offerId = (Long)v.getTag(R.id.topic_offer_list_item_1);
				Nav.from(getContext()).to(Uri.parse(String.format("http://detail.shop.example/page/index.html?offerId=%s", offerId)));
				break;
			case R.id.topic_offer_list_item_2:
				Long offerId2 = (Long)v.getTag(R.id.topic_offer_list_item_2);
				Nav.from(getContext()).to(Uri.parse(String.format("http://detail.shop.example/page/index.html?offerId=%s", offerId2)));
				break;
		}
		// The click listener inherited from the base class, if set, is told about every click
		// after any navigation.
		if(click != null){
			click.onClick(v);
		}
	}

	/**
	 * Doubles the base count while the two-column adapter is installed, because each adapter row
	 * shows two offers; e.g. a base value of 5 becomes 10.
	 */
	@Override
	public int getListItemCount() {
		int currentDataItemCount = super.getListItemCount();
	    if(listAdp instanceof OffersListAdapter ){
	    	currentDataItemCount = 2*currentDataItemCount;
	    }
		return currentDataItemCount;
	}
	
	public void setSearchId(String id){
		this.tagId = id;
	}
	
	/**
	 * Packs two offers per row: row pos shows data[pos*2] in column 1 and data[pos*2+1] in column
	 * 2.
	 */
	private class OffersListAdapter extends BaseAdapter {

		public OffersListAdapter(){}

		@Override
		public int getCount() {
			// Rounds up so an odd last offer gets its own row; e.g. 5 offers give 3 rows, and the
			// third row's second column is hidden.
			return data == null ? 0 : (data.size() + 1) / 2;
		}

		@Override
		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * 列表中可复用类的数据单独处理
		 */
		private class OffersListItemViewBigImgHolder{
			public ImageView img = null;
			public TextView title = null;
			public TextView price = null;
			public TextView zkPrice = null;
			public TextView dealnum = null;
			public V6TopicTagView v6BalanceLayoutView = null;
			
			/**
			 * 刷新列表项数据信息
			 */
			public void updateView(int position, TopicOfferListItemData offerListItemBean){
				//价格
				if(offerListItemBean.getPrice() < 0){
					price.setVisibility(View.GONE);
				}
				// With no positive discount, the discount field shows the regular price and the
				// struck-out field is hidden. Otherwise the discount is the main price, with the
				// regular price struck through beside it; e.g. price 20 and zkPrice 15 show
				// "￥15.00" next to a struck "￥20.00".
				if(offerListItemBean.getZkPrice() <= 0){
					zkPrice.setText("￥" + fnum.format(offerListItemBean.getPrice()));
					price.setVisibility(View.GONE);
				}else{
					zkPrice.setText("￥" + fnum.format(offerListItemBean.getZkPrice()));
					price.setVisibility(View.VISIBLE);
					price.setText("￥" + fnum.format(offerListItemBean.getPrice()));
					// Adds strike-through to the existing paint flags of this TextView.
					price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
				//月成交
				if (offerListItemBean.getDealNum() < 0) {
					// A negative deal count, which is the -1 default, hides the monthly deal line;
					// its text is still set below.
					dealnum.setVisibility(View.GONE);
				} else {
					dealnum.setVisibility(View.VISIBLE);
				}
				String url = offerListItemBean.getImgUrl();
				// Requests the image as a 90 dip square, converted to pixels for the current
				// display.
				int size = DisplayUtil.dipToPixel(90);
				imageService.bindImage(img, url, size, size);
				title.setText(offerListItemBean.getTitle());
				dealnum.setText("月成交" + offerListItemBean.getDealNum() + offerListItemBean.getUnit());
				
				// getView gives the tag strip view only to column-1 holders, so column-2 binding
				// skips this block.
				if(v6BalanceLayoutView != null){
					// Strips appear on rows 3, 12, 20, 28 and every eighth row after that. Every
					// other row hides the strip so that a recycled row view does not keep one.
					if(!(position ==3 || (position > 4 && ((position - 4)%8) == 0))){
						v6BalanceLayoutView.setVisibility(View.GONE);
					}else {
						// Row 3 uses group 0; later rows use (position - 4) / 8, so row 12 maps to
						// group 1 and row 20 to group 2.
						int tagIndex;
						if(position == 3){
							tagIndex=0;
						}else {
							tagIndex = (position - 4)/8;
						}
						v6BalanceLayoutView.setVisibility(View.VISIBLE);
						// Two lines are used only when more tags exist than this group's end
						// index. For example, with 9 tags row 3 gets two lines, but with exactly 8
						// the strict comparison falls through to the single-line case.
						if( tagNodeList != null && tagNodeList.size() > 0
								&& (tagIndex+1)*8 < tagNodeList.size()){
							v6BalanceLayoutView.setSearchTagId(tagId);
						List<LayoutModelItem> items = new ArrayList<LayoutModelItem>();
						// Each tag item carries "text,id" as its payload. The handler splits it
						// back and calls the listener only when exactly two parts result, so
						// tapping a tag whose text contains a comma does nothing.
						final LayoutModel zModel = new LayoutModel(items, new LayoutInterface() {
							
							@Override
							public void handler(Object t) {
								if(t != null  && t instanceof String){
									String [] datas = ((String)t).split(",");
									if(mFeatureWordClickListener != null && datas.length == 2){
										mFeatureWordClickListener.onFeatureWordClick(datas[0], datas[1]);
									}
								}
							}
						});
						int baseIndex = tagIndex*8;
						int max ;
						// The branch condition already guarantees more than (tagIndex+1)*8 tags,
						// so max is always the group end and exactly eight items are built.
						if (tagNodeList.size() >= (tagIndex+1)*8) {
							max = (tagIndex+1)*8;
						} else {
							max = tagNodeList.size();
						}
						for (int j = baseIndex; j < max; j++) {
							Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes tagNode = tagNodeList
									.get(j);
							LayoutModelItem coutModel = new LayoutModelItem(tagNode.getText(), tagNode.getText()+","+tagNode
											.getId());
							items.add(coutModel);
						}
						if(items.size() >= 8){
							// Fills all eight text views, then showTwoLine reveals the second row.
							v6BalanceLayoutView.invalidate(zModel);
							v6BalanceLayoutView.showTwoLine();
						}
							
						}else if(tagNodeList != null
								&& tagNodeList.size() > 0
								&&((tagIndex*8+4)<= tagNodeList.size())){
						// The single-line case needs at least four tags from this group's start.
						// For example, 8 tags give row 3 tags 0 to 3 on one line, while row 12
						// would need 12 tags and falls to the hidden case.
						v6BalanceLayoutView.setSearchTagId(tagId);
						List<LayoutModelItem> items = new ArrayList<LayoutModelItem>();
						final LayoutModel zModel = new LayoutModel(items, new LayoutInterface() {
							
							@Override
							public void handler(Object t) {
								if(t != null  && t instanceof String){
									String [] datas = ((String)t).split(",");
									if(mFeatureWordClickListener != null && datas.length == 2){
										mFeatureWordClickListener.onFeatureWordClick(datas[0], datas[1]);
									}
								}
							}
						});
						int baseIndex = tagIndex*8;
						int max ;
						// The branch condition ensures tagIndex*8+4 tags exist, so max is always
						// that value and exactly four items are built.
						if (tagNodeList.size() >= tagIndex*8+4) {
							max = tagIndex*8+4;
						} else {
							max = tagNodeList.size();
						}
						for (int j = baseIndex; j < max; j++) {
							Mtop1688TopicMarketsServiceGetTopicTagsAndOffersResponseDataWapTopicTagsAndOfferResultTagNodes tagNode = tagNodeList
									.get(j);
							LayoutModelItem coutModel = new LayoutModelItem(tagNode.getText(), tagNode.getText()+","+tagNode
											.getId());
							items.add(coutModel);
						}
						if(items.size() >= 4){
							v6BalanceLayoutView.invalidate(zModel);
							v6BalanceLayoutView.showSigleLine();
						}
					}else{
						// Too few tags for this group, e.g. row 12 with only 10 tags when 12 are
						// needed, so the strip is hidden.
						v6BalanceLayoutView.setVisibility(View.GONE);
					}
					}
				}
			}
		}
		

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A newly inflated row wires both column containers to the outer view's onClick once;
			// recycled rows keep those listeners.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.v6_topic_offers_list_item, null);
				convertView.findViewById(R.id.topic_offer_list_item_1).setOnClickListener(V6TopicListView.this);
				convertView.findViewById(R.id.topic_offer_list_item_2).setOnClickListener(V6TopicListView.this);
			}
			// Stores the row position on the row view under the layout id.
			convertView.setTag(R.layout.v6_topic_offers_list_item, pos);
			// 第一列。
			OffersListItemViewBigImgHolder offersListItemViewBigImgHolder1 = (OffersListItemViewBigImgHolder) convertView
					.getTag(R.id.topic_offer_list_item_1);
			// Holders are cached on the row view under the column container ids, so the
			// findViewById lookups run only the first time a row view is bound.
			if (offersListItemViewBigImgHolder1 == null) {
				offersListItemViewBigImgHolder1 = new OffersListItemViewBigImgHolder();
				offersListItemViewBigImgHolder1.img = (ImageView) convertView
						.findViewById(R.id.topic_offer_list_item_img_1);
				offersListItemViewBigImgHolder1.img.setTag(R.id.tag_default, R.drawable.network_abnormal_self_no_result_large);
				offersListItemViewBigImgHolder1.title = (TextView) convertView
						.findViewById(R.id.topic_offer_list_item_title_1);
				offersListItemViewBigImgHolder1.price = (TextView) convertView
						.findViewById(R.id.topic_offer_list_item_price_1);
				offersListItemViewBigImgHolder1.zkPrice= (TextView) convertView.findViewById(R.id.topic_offer_list_item_zk_price_1);
				offersListItemViewBigImgHolder1.dealnum = (TextView) convertView
						.findViewById(R.id.topic_offer_list_item_dealnum_1);
				// Only this holder gets the tag strip, so strips are drawn for column 1 alone.
				offersListItemViewBigImgHolder1.v6BalanceLayoutView= (V6TopicTagView) convertView.findViewById(R.id.v6_topic_child_balance_view);
				convertView.setTag(R.id.topic_offer_list_item_1, offersListItemViewBigImgHolder1);
			}
			// Column 1 always has an entry because getCount rounds up, which keeps pos*2 within
			// data.
			TopicOfferListItemData offer1 = data.get(pos * 2);
			if (offer1 != null) {
				convertView.findViewById(R.id.topic_offer_list_item_1).setTag(R.id.topic_offer_list_item_1, offer1.getOfferID());
				offersListItemViewBigImgHolder1.updateView(pos, offer1);
			}
				
			// 第二列
			if (data.size() > pos * 2 + 1) {
				OffersListItemViewBigImgHolder offersListItemViewBigImgHolder2 = (OffersListItemViewBigImgHolder) convertView
						.getTag(R.id.topic_offer_list_item_2);
				if (offersListItemViewBigImgHolder2 == null) {
					offersListItemViewBigImgHolder2 = new OffersListItemViewBigImgHolder();
					offersListItemViewBigImgHolder2.img = (ImageView) convertView
							.findViewById(R.id.topic_offer_list_item_img_2);
					offersListItemViewBigImgHolder2.img.setTag(R.id.tag_default, R.drawable.network_abnormal_self_no_result_large);
					offersListItemViewBigImgHolder2.title = (TextView) convertView
							.findViewById(R.id.topic_offer_list_item_title_2);
					offersListItemViewBigImgHolder2.price = (TextView) convertView
							.findViewById(R.id.topic_offer_list_item_price_2);
					offersListItemViewBigImgHolder2.zkPrice= (TextView) convertView.findViewById(R.id.topic_offer_list_item_zk_price_2);
					offersListItemViewBigImgHolder2.dealnum = (TextView) convertView
							.findViewById(R.id.topic_offer_list_item_dealnum_2);
					convertView.setTag(R.id.topic_offer_list_item_2, offersListItemViewBigImgHolder2);
				}
				
				TopicOfferListItemData offer2 = data.get(pos * 2 + 1);
				if (offer2 != null) {
					// Made visible again because a recycled row may have had its second column
					// hidden by the odd-count branch below.
					convertView.findViewById(R.id.topic_offer_list_item_2).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.topic_offer_list_item_2).setTag(R.id.topic_offer_list_item_2, offer2.getOfferID());
					offersListItemViewBigImgHolder2.updateView(pos, offer2);
				}
			} else {
				// 补足item。
				convertView.findViewById(R.id.topic_offer_list_item_2).setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}
	
	/* 列表的每项的数据都用这个类 */
	public class TopicOfferListItemData{
		private String title = null;
		private String imgUrl = null;
		/**
		 * Fields default to -1, which updateView treats as absent: a negative price or deal count
		 * hides its line, and a non-positive discount falls back to the regular price.
		 */
		private double price = -1.0;		// 一口价
		private double zkPrice = -1.0;		// 折扣价
		private long dealNum = -1;
		/**
		 * Stored on the column's tag in getView and substituted into the detail URL in onClick.
		 */
		private long offerID = -1;
		private String unit = null;			// 单位
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public double getPrice() {
			return price;
		}
		/**
		 * 设定一口价。
		 * @param price
		 */
		public void setPrice(double price) {
			this.price = price;
		}
		public long getDealNum() {
			return dealNum;
		}
		public void setDealNum(long dealNum) {
			this.dealNum = dealNum;
		}
		public long getOfferID() {
			return offerID;
		}
		public void setOfferID(long offerID) {
			this.offerID = offerID;
		}
		/**
		 * 获取折扣价。
		 */
		public double getZkPrice() {
			return zkPrice;
		}
		/**
		 * 设定折扣价。
		 * @param zkPrice
		 */
		public void setZkPrice(double zkPrice) {
			this.zkPrice = zkPrice;
		}
		public String getUnit() {
			return unit;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}
	}
	
	
	
	/**
	 * Receives the text and the id of a tapped tag word, split from its "text,id" payload.
	 */
	public static interface  FeatureWordClickListener{
		
		void onFeatureWordClick(String tag, String id);
	}

}
