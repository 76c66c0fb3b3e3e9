/*
 * Shows search-result offers in a grid and sends taps to ad or detail pages. initHeaderAdapter
 * stores the inner grid, adds at most one promotion header and attaches OffersGridAdapter, which
 * renders the shared data list. At position 8 and every 17th position after it, the adapter fills
 * a cell with eight feature words. Through insertTagView it also puts a placeholder model of type
 * tag into data, so that cell owns its slot, and notifies dataListener. onItemClick ignores those
 * placeholders, and sortType, set from outside, is written into every detail URL it opens.
 */
package com.alibaba.wireless.v5.search.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.detail.widget.ShowcaseTagView;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.v5.request.search.OfferResultOffersActivityType;
import com.alibaba.wireless.v5.search.fragment.SearchOffersFragment;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.v5.widget.refeashlistview.BaseGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SearchOfferGridView extends BaseGridView<SearchOfferModel> implements AdapterView.OnItemClickListener{

	/**
	 * Formats prices with two decimals and at least one integer digit, so 3.5 becomes 3.50 and 0.2
	 * becomes 0.20.
	 */
	protected DecimalFormat fnum = new DecimalFormat("##0.00");
	/**
	 * Looked up once per view instance and used to load every offer thumbnail.
	 */
	private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
	/**
	 * Called when a feature word in a tag cell is tapped; the click handler calls it without a
	 * null check, so it must be set before tag cells can be tapped.
	 */
	private SearchOfferListView.FeatureWordClickListener mFeatureWordClickListener;
	
	public void setFeatureWordClickListener(
			SearchOfferListView.FeatureWordClickListener featureWordClickListener){
		mFeatureWordClickListener = featureWordClickListener;
	}

	public SearchOfferGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds a header only when an activity type is given and the grid has none yet, so repeated
	 * calls do not stack headers, but a new adapter replaces the old one on every call; keyWord
	 * and type are captured for the header's click handler.
	 */
	public void initHeaderAdapter(
			final OfferResultOffersActivityType offersActivityType,
			final String keyWord, final int type) {
		grid = getRefreshableView();
		if (null != offersActivityType && grid.getHeaderViewCount() <= 0) {
			LayoutInflater inflater = (LayoutInflater) this.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.v5_search_offer_header_view,
					null);
			TextView promote = (TextView) view
					.findViewById(R.id.v5_search_promote);
			promote.setText("查看" + offersActivityType.getName() + "商品");
			promote.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, String> param = new HashMap<String, String>();
					try {
						// A null keyword stores a null value under key; if encoding throws, key is
						// left out, the error is only logged and navigation still goes ahead.
						param.put("key", keyWord == null ? null : URLEncoder.encode(
								keyWord, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						Log.e("SearchOfferGridView",
								"UnsupportedEncodingException");
					}
					param.put("type", String.valueOf(type));
					param.put("sale",
							String.valueOf(offersActivityType.getId()));
					Intent intent = new Intent();
					// FLAG_ACTIVITY_NEW_TASK lets the navigation start even when getContext() is
					// not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Nav.from(getContext()).to(
							Tools.buildUri("http://search.shop.example/index.htm",
									param), intent);
				}
			});
			grid.addHeaderView(view);
		}
		gridAdp = new OffersGridAdapter();
		grid.setAdapter(gridAdp);
		grid.setOnItemClickListener(this);
		// With transcript mode disabled, the grid does not jump to the bottom when data changes,
		// such as when insertTagView adds a placeholder.
		grid.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
	}

	/**
	 * Looks the tapped item up through the grid's own adapter and decides between the ad URL and
	 * the offer detail page.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		Object data = grid.getAdapter().getItem(position);
		// Models of type tag are the placeholders behind feature-word cells, so tapping such a
		// cell opens nothing here.
		if (data instanceof SearchOfferModel && !"tag".equals(((SearchOfferModel) data).getType())) {
			SearchOfferModel search = (SearchOfferModel) data;
			String eurl = search.getEurl();
			// Only p4p and bid offers with a non-null eurl open their own URL; every other offer,
			// including an ad without eurl, goes to the detail page.
			if (search.getType() != null
					&& eurl != null
					&& (search.getType().equals("p4p") || search
							.getType().equals("bid"))) {
				Uri uri = Uri.parse(eurl);
				Nav.from(this.getContext()).to(uri);
			} else {
				Long offerID = search.getOfferID();
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// For offer 123, sortType va and page id p1 the URL ends in
				// offerId=123&&sortType=va&&pageId=p1; the page id comes from the model, not from
				// the pageId field.
				Nav.from(this.getContext()).to(
						Uri.parse("http://detail.shop.example/page/index.html?offerId="
								+ String.format("%s&&sortType=%s&&pageId=%s",
										offerID, sortType,
										search.getPageId())));
			}
		}
	}

	/**
	 * Does nothing while grid is null.
	 */
	public void setVisiblePostion(int postion){
		if(grid != null){
			grid.setSelection(postion);
		}
	}

	/**
	 * 
	 * 
	 * 描述：
	 * 在相应位置插入属性
	 * 
	 * 
	 * 
	 */
	private void insertTagView(int id) {
		// Inserting at id moves the offer that was at id, and every one after it, up by one index,
		// so inserting at 8 turns offers 8, 9 into 9, 10. The type check stops repeated getView
		// calls for one position from inserting twice. dataListener must already be set because it
		// is called unconditionally.
		if (!"tag".equals(data.get(id).getType())) {
			SearchOfferModel addModel = new SearchOfferModel();
			addModel.setType("tag");
			data.add(id, addModel);
			dataListener.offerDataChanged();
		}
	}

	/**
	 * Position, item ID and data index are the same number. itemHeight keeps the measured height
	 * of an offer cell so that tag cells are created with that height.
	 */
	private class OffersGridAdapter extends BaseAdapter {

		int itemHeight = 0;

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data == null ? null : data.get((int) this.getItemId(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
			if (position == 8 || (position - 8) % 17 == 0) {
				// Feature-word tag cell, shown at position 8 and every 17 items after it
				TagsGridItemViewHolder tagsGridItemViewHolder = null;
				if (convertView != null
						&& convertView.getTag() instanceof TagsGridItemViewHolder) {
					tagsGridItemViewHolder = (TagsGridItemViewHolder) convertView
							.getTag();
				}

				// A missing view, or one recycled from an offer cell, is inflated afresh. Its
				// background is picked once at random, nextInt(10) giving an index from 0 to 9
				// into the ten drawables, so a recycled tag cell keeps its colour.
				if (tagsGridItemViewHolder == null) {
					convertView = inflater.inflate(
							R.layout.v5_search_offers_grid_item_tags, null);
					View rlayout = convertView
							.findViewById(R.id.v5_search_offers_grid_item);
					Random random = new Random();
					int oucolor = random.nextInt(10);
					int[] lsRes = new int[] { R.drawable.shuxing_bg01,
							R.drawable.shuxing_bg02, R.drawable.shuxing_bg03,
							R.drawable.shuxing_bg04, R.drawable.shuxing_bg05,
							R.drawable.shuxing_bg06, R.drawable.shuxing_bg07,
							R.drawable.shuxing_bg08, R.drawable.shuxing_bg09,
							R.drawable.shuxing_bg010 };
					rlayout.setBackgroundResource(lsRes[oucolor]);
					tagsGridItemViewHolder = new TagsGridItemViewHolder();
					tagsGridItemViewHolder.tagsTV[0] = (TextView) convertView
							.findViewById(R.id.tv_tag1);
					tagsGridItemViewHolder.tagsTV[1] = (TextView) convertView
							.findViewById(R.id.tv_tag2);
					tagsGridItemViewHolder.tagsTV[2] = (TextView) convertView
							.findViewById(R.id.tv_tag3);
					tagsGridItemViewHolder.tagsTV[3] = (TextView) convertView
							.findViewById(R.id.tv_tag4);
					tagsGridItemViewHolder.tagsTV[4] = (TextView) convertView
							.findViewById(R.id.tv_tag5);
					tagsGridItemViewHolder.tagsTV[5] = (TextView) convertView
							.findViewById(R.id.tv_tag6);
					tagsGridItemViewHolder.tagsTV[6] = (TextView) convertView
							.findViewById(R.id.tv_tag7);
					tagsGridItemViewHolder.tagsTV[7] = (TextView) convertView
							.findViewById(R.id.tv_tag8);
					convertView.setTag(tagsGridItemViewHolder);
					// If no offer cell has been measured yet, itemHeight is still 0 and the tag
					// cell is created with height 0.
					AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT, itemHeight);
					convertView.setLayoutParams(layoutParams);
				}
				// With no feature words or eight or fewer of them, the slot shows the offer at
				// that position and no placeholder is inserted.
				if (mFeatureWords == null || mFeatureWords.size() <= 8) {
					view = getOfferView(convertView, position);
				} else {
					int num;
					// Position 8 always shows the first block, words 0 to 7.
					if (8 == position ) {
						getHotWords(0);
						tagsGridItemViewHolder
								.updateView(getHotWords(0));
						insertTagView(position);
					} else {
						// With 24 words there are 3 blocks: position 25 gives 1 % 3 = 1 (words 8
						// to 15), 42 gives 2 (words 16 to 23), 59 gives 3 % 3 = 0 (words 0 to 7),
						// so the blocks cycle. With 12 words, size / 8 is 1 and every later tag
						// cell repeats block 0.
						num = (position - 8) / 17;
						if(num > 0){
							num %= mFeatureWords.size()/8;
						}else{
							num = mFeatureWords.size()/8;
						}
						List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> propertyList = getHotWords(num);
						// An empty block shows an offer cell instead and inserts no placeholder.
						if(propertyList != null && propertyList.size() > 0){
							tagsGridItemViewHolder
									.updateView(getHotWords(num));
							insertTagView(position);
						}else {
							convertView = getOfferView(convertView, position);
						}
						view = convertView;
					}
					view = convertView;
				}
			} else {
                view = getOfferView(convertView, position);
                if(itemHeight == 0){
                    // measure(0, 0) passes unspecified size specs, giving the cell's natural
                    // height; this is taken from the first offer cell rendered and then kept.
                    view.measure(0, 0);
                    itemHeight = view.getMeasuredHeight();
                }
            }
			return view;
		}

		/**
		 * Reuses the view only when it already carries an offer holder; otherwise, for example
		 * with a tag-cell view, it inflates a new offer cell.
		 */
		private View getOfferView(View convertView, int position) {
			SearchOfferModel softItem = data
					.get((int) getItemId(position));
			OffersGridItemViewHolder offersGridItemViewHolder = null;
			if (convertView != null
					&& convertView.getTag() instanceof OffersGridItemViewHolder) {
				offersGridItemViewHolder = (OffersGridItemViewHolder) convertView
						.getTag();
			}
			if (offersGridItemViewHolder == null) {
				convertView = inflater.inflate(
						R.layout.v5_search_offers_grid_item, null);
				offersGridItemViewHolder = new OffersGridItemViewHolder();
				offersGridItemViewHolder.img = (ImageView) convertView
						.findViewById(R.id.search_offer_grid_item_img);
				offersGridItemViewHolder.img.setTag(R.id.tag_default,
						Integer.valueOf(R.drawable.network_abnormal_self_no_result_large));
				offersGridItemViewHolder.title = (TextView) convertView
						.findViewById(R.id.search_offer_grid_item_title);
				offersGridItemViewHolder.price = (TextView) convertView
						.findViewById(R.id.search_offer_grid_item_price);
				offersGridItemViewHolder.dealnum = (TextView) convertView
						.findViewById(R.id.search_offer_grid_item_dealnum);
				offersGridItemViewHolder.city = (TextView) convertView
						.findViewById(R.id.search_offer_grid_item_city);
				offersGridItemViewHolder.tagCan = (LinearLayout) convertView
						.findViewById(R.id.search_offer_grid_item_tag_can);
				offersGridItemViewHolder.tag1 = (TextView) convertView
						.findViewById(R.id.search_offer_grid_item_tag1);
				offersGridItemViewHolder.biaowang = (ImageView) convertView
						.findViewById(R.id.search_offer_grid_iv_biaowang);
				offersGridItemViewHolder.promote = (TextView) convertView
						.findViewById(R.id.search_offer_grid_iv_promote);
				offersGridItemViewHolder.shiliTag = (ImageView) convertView
						.findViewById(R.id.search_offer_grid_item_shili);
				offersGridItemViewHolder.countryIv = (ShowcaseTagView) convertView
						.findViewById(R.id.search_dz_image);
				
				convertView.setTag(offersGridItemViewHolder);
			}

			if (softItem != null) {
				Object taged = convertView
						.getTag(R.id.search_offer_list_item);
				// The offer ID stored on the view skips rebinding when the same offer is drawn
				// again, so changes to other fields of an offer with an unchanged ID are not shown
				// until the view gets a different offer.
				if (taged == null || softItem.getOfferID() != (Long) taged) {
					convertView.setTag(R.id.search_offer_list_item,
							Long.valueOf(softItem.getOfferID()));
					offersGridItemViewHolder.updateView(position,
							softItem);
				}
			}
			return convertView;
		}

		/**
		 * updateView reads indices 0 to 7, so it needs at least eight words; getHotWords returns
		 * exactly eight or none, and callers bind only the full case.
		 */
		private class TagsGridItemViewHolder {
			public TextView[] tagsTV = new TextView[8];

			public void updateView(
					final List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> hotWord) {
				for (int i = 0; i < 8; i++) {
					tagsTV[i].setText(hotWord.get(i).getName());
					// The loop index is copied to a final local so each listener reports its own
					// word, read from hotWord when the tap happens.
					final int finalI  = i;
					tagsTV[i].setOnClickListener(new View.OnClickListener
							() {
						@Override
						public void onClick(View v) {
							mFeatureWordClickListener
									.onFeatureWordClick(
											hotWord.get(finalI).getName(),
											String.valueOf(hotWord
													.get(finalI).getId()));
						}
					});
				}
			}
		}

		private class OffersGridItemViewHolder {

			public ImageView img = null;
			public TextView title = null;
			public TextView price = null;
			public TextView dealnum = null;
			public TextView city = null;
			public LinearLayout tagCan = null;
			public TextView tag1 = null;
			public ImageView biaowang = null;
			public TextView promote = null;
			public ImageView shiliTag = null;
			public ShowcaseTagView countryIv = null;

			/**
			 * Every visibility is set on each call because the cell may be a recycled one showing
			 * an earlier offer.
			 */
			public void updateView(int position,
                                   SearchOfferModel search) {
				price.setVisibility(search.getPrice() < 0 ? View.GONE
						: View.VISIBLE);
				dealnum.setVisibility(search.getDealNum() < 0 ? View.GONE
						: View.VISIBLE);
				city.setVisibility(search.getCity() == null ? View.GONE
						: View.VISIBLE);
				// tag1 is hidden first so a recycled cell does not keep the previous offer's tag;
				// it is shown again only when this offer has tags.
				if (null != tag1 && tag1.getVisibility() != View.GONE) {
					tag1.setVisibility(View.GONE);
				}
				if(null != search.getShowcaseTagModel()){
					countryIv.getViewHolder().bindData(search.getShowcaseTagModel());
				}else{
					countryIv.setVisibility(View.GONE);
				}
				// INVISIBLE rather than GONE keeps the badge's space, so the layout is the same
				// with or without it.
				if (search.getType()!= null && search.getType().equals("bid")) {
					biaowang.setVisibility(View.VISIBLE);
				} else {
					biaowang.setVisibility(View.INVISIBLE);
				}
				if (search.getType() != null && search.getType().equals("p4p")) {
					promote.setVisibility(View.VISIBLE);
				} else {
					promote.setVisibility(View.INVISIBLE);
				}
				if (search.getTags() != null && search.getTags().size() > 0) {
					tagCan.setVisibility(View.VISIBLE);
					SearchOfferModel.TagData tagData = search.getTags().get(0);
					tag1.setText(tagData.getName());
					// styleId is used directly as a colour value.
					tag1.setBackgroundColor(tagData.getStyleId());
					tag1.setVisibility(View.VISIBLE);
				}

				String url = search.getImgUrl();
				// The image is requested as a 162 dp square converted to pixels.
				int size = DisplayUtil.dipToPixel(162);
				if (null != url) {
					imageService.bindImage(img, url, size, size);
				} else {
					img.setImageDrawable(null);
				}
				String title = search.getTitle();
				String showChars = null;
				if (null != title) {
					// Weighted width: digits and latin letters 2, space 1, others 4; cut at 68
					int counter = 0;
					// Seventeen CJK characters reach 68 at index 16 and show as the first 16 plus
					// "..."; 34 letters show as 33 plus "..."; 16 CJK characters (64) show in
					// full. The character that reaches 68 is always dropped.
					for (int i = 0; i < title.length(); i++) {
						char c = title.charAt(i);
						if (c >= '0' && c <= '9')
							counter += 2;
						else if ((c >= 'a' && c <= 'z')
								|| (c >= 'A' && c <= 'Z'))
							counter += 2;
						else if (c == ' ')
							counter++;
						else
							counter += 4;
						if (counter >= 68) {
							showChars = title.substring(0, i) + "...";
							break;
						}
					}
					if (null == showChars) {
						showChars = title;
					}
				}
				// A null title leaves whatever text the reused view already had.
				if (null != showChars) {
					this.title.setText(showChars);
				}
				// A price of 12.5 reads ￥12.50; negative prices are still formatted, but the view
				// was hidden above.
				this.price.setText("￥"
						+ fnum.format(search.getPrice()));
				this.dealnum.setText("成交" + search.getDealNum() + "笔");
				this.city.setText(search.getCity());
				if (search.getShiliTag() != null
						&& search.getShiliTag().isEnable()) {
					shiliTag.setVisibility(View.VISIBLE);
				} else {
					shiliTag.setVisibility(View.GONE);
				}
			}
		}

		private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> getHotWords(int i){
			List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> words = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();
			// A block is returned only when all eight of its words exist. For example, with 16
			// words, i = 1 returns words 8 to 15.
			if((i+1)*8 <= mFeatureWords.size()){
				// The block is copied into a new ArrayList, so it no longer depends on the sublist
				// view of mFeatureWords.
				words = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>(mFeatureWords.subList(i * 8, (i+1) * 8));
			}
			return words;
		}

	}

	public BaseAdapter getAdapter() {
		return gridAdp;
	}

	/**
	 * This listener is notified each time insertTagView adds a placeholder.
	 */
	public void setOfferDateListener(SearchOffersFragment.OfferDataListener dataListener){
		this.dataListener = dataListener;
	}
	/**
	 * Returns 0 while grid is null.
	 */
	public int getFirstVisiblePosition() {
		return grid != null ? grid.getFirstVisiblePosition() : 0;
	}

	public String getVerticalProductFlag() {
		return verticalProductFlag;
	}
	public void setVerticalProductFlag(String verticalProductFlag) {
		this.verticalProductFlag = verticalProductFlag;
	}

	private SearchOffersFragment.OfferDataListener dataListener;
	private String verticalProductFlag;

	/**
	 * The value goes into every non-ad detail URL; null is formatted as the text null.
	 */
	public void setSortType(String sortType){
		this.sortType = sortType;
	}
	private String sortType = null;
	private String pageId = null;
	public void setPageId(String pageId){
		this.pageId = pageId;
	}
}
