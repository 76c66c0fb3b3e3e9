/*
 * Shows nearby search offers in a refreshable list that can show either one offer per row or two
 * large-image offers per row. The constructor installs the one-per-row adapter. setShowTpye swaps
 * adapters, keeps the scroll place by converting between row and offer positions, and changes the
 * page size. Both adapters bind each offer through a cached view holder and store its offer id as
 * a view tag, which onClick reads to open the offer's detail page. At fixed rows, each adapter
 * also fills a feature word panel with the next block of eleven words, and a tapped word reaches
 * FeatureWordClickListener as a name and an id.
 */
package com.alibaba.wireless.v5.search.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel.TagData;
import com.alibaba.wireless.v5.widget.V5ZLayoutView;
import com.alibaba.wireless.v5.widget.V5ZLayoutView.ZLayoutModel;
import com.alibaba.wireless.v5.widget.V5ZLayoutView.ZLayoutModelItem;
import com.alibaba.wireless.v5.widget.refeashlistview.BaseListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * list, listAdp, data, inflater, click, mFeatureWords, currentPageSize and mLastFirstVisibleItem
 * are not declared here. They come from the base list and are shared by both inner adapters and
 * their holders.
 */
public class SearchNearByOfferListView extends BaseListView<SearchOfferModel> implements View.OnClickListener {
    /**
     * The first two values select an adapter in setShowTpye. STR_LIST_SHOW_TYPE_NOIMG matches
     * neither branch there.
     */
    public static final String STR_LIST_SHOW_TYPE_BIG_IMG = "shopwindow";
    public static final String STR_LIST_SHOW_TYPE_SMALL_IMG = "img";
    public static final String STR_LIST_SHOW_TYPE_NOIMG = "noimg";

	/**
	 * Starts as the small-image value. Field initializers run before the constructor body, so the
	 * constructor always takes its small-image branch.
	 */
	protected String viewShowTypeStr = STR_LIST_SHOW_TYPE_SMALL_IMG;
    /**
     * Each adapter is created once and kept, so switching back to a type reuses the same instance.
     */
    private BaseAdapter listBigAdp = null;
	private BaseAdapter listImgAdp = null;
	/**
	 * At least one integer digit and exactly two decimals: 3.5 gives 3.50, 0.5 gives 0.50, and
	 * 1234.567 gives 1234.57.
	 */
	protected DecimalFormat fnum = new DecimalFormat("##0.00");
	private FeatureWordClickListener mFeatureWordClickListener;

    /**
     * Fetched once per list instance; both holder types bind their images through it.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

	public SearchNearByOfferListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = getRefreshableView();
        // The big-image branch is reached here only if viewShowTypeStr holds the big-image value.
        // With the default value, only OffersListAdapter is built, and the two-per-row adapter
        // appears later through setShowTpye.
        if (STR_LIST_SHOW_TYPE_BIG_IMG.equals(viewShowTypeStr)) {
            listAdp = listBigAdp = new OffersListBigImgAdapter();
        } else if (STR_LIST_SHOW_TYPE_SMALL_IMG.equals(viewShowTypeStr) ) {
            listAdp = listImgAdp = new OffersListAdapter();
        }
        list.setAdapter(listAdp);
        // In disabled transcript mode, the list does not scroll itself to show newly appended
        // items.
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
	}
	
	/**
	 * Read only when a feature word is tapped; while it is null, taps are ignored.
	 */
	public void setFeatureWordClickListener(FeatureWordClickListener listener) {
		mFeatureWordClickListener = listener;
	}

	@Override
	public void onClick(View v) {
        // Row roots in the one-per-row layout and both halves of a two-per-row row carry the offer
        // id under the search_offer_list_item key, set in getView. A null tag is formatted as the
        // text null.
        int id = v.getId();
        if (id == R.id.search_offer_list_item || id == R.id.search_offer_list_item_1 || id == R.id.search_offer_list_item_2) {
            Long offerId = (Long) v.getTag(R.id.search_offer_list_item);
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Nav.from(getContext()).to(Uri.parse(String.format("http://detail.m.1688.com/page/index.html?offerId=%s", offerId)));
        }
        // Runs after the id check for every click, including views whose id matched none of the
        // three above.
        if (click != null) {
            click.onClick(v);
        }
	}

	@Override
	public int getListItemCount() {
        // Each row of the two-per-row adapter holds up to two offers, so the base count is doubled
        // while that adapter is installed and left as is otherwise.
        int count = super.getListItemCount();
        if (listAdp instanceof OffersListBigImgAdapter) {
            count = count * 2;
        }
        return count;
	}

	public void setShowTpye(String showTpye) {
		// Does nothing when the type is unchanged. A type that matches neither branch is still
		// stored, but the adapter and the page size stay as they were.
		if (viewShowTypeStr.equals(showTpye) == false) {
			viewShowTypeStr = showTpye;
            if (STR_LIST_SHOW_TYPE_BIG_IMG.equals(viewShowTypeStr)) {
                setBigImgDataAdapter();
		        // The two-per-row type uses a page size of 10 and the one-per-row type uses 20.
		        currentPageSize = 10;
            } else if (STR_LIST_SHOW_TYPE_SMALL_IMG.equals(viewShowTypeStr) ) {
                setDataAdapter();
		        currentPageSize = 20;
            }
			// Called after currentPageSize is updated. It also runs when the type matched neither
			// branch.
			this.setPagePreloadSize();
		}
	}
	
	@Override
	protected void setDataAdapter() {
		if (listImgAdp == null) {
			listImgAdp = new OffersListAdapter();
		}
		listAdp = listImgAdp;
		list.setAdapter(listAdp);
        // Each two-per-row row holds two offers, so the saved first visible position is doubled
        // when moving to one per row: row 4 becomes position 8.
        list.setSelection(mLastFirstVisibleItem * 2);
	}

	protected void setBigImgDataAdapter() {
		if (listBigAdp == null) {
			listBigAdp = new OffersListBigImgAdapter();
		}
		listAdp = listBigAdp;
		list.setAdapter(listAdp);
        // Integer halving maps an offer position to the row holding it: position 9 becomes row 4,
        // which shows offers 8 and 9.
        list.setSelection(mLastFirstVisibleItem / 2);
	}
	
	/**
	 * One offer per row. getCount is the size of data, or 0 when data is null.
	 */
	private class OffersListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			OffersListItemViewHolder holder = null;
			SearchOfferModel offer = data.get(position);
			// A recycled view is reused only if its default tag holds a holder. Otherwise a new
			// row is inflated, its clicks go to this view's onClick, and its child views are
			// looked up once and cached in the holder under that tag.
			if (v != null) {
				holder = (OffersListItemViewHolder) v.getTag();
			}
			if (holder == null) {
				v = inflater.inflate(R.layout.v5_search_nearby_offers_list_item, null);
				v.setOnClickListener(SearchNearByOfferListView.this);
				holder = new OffersListItemViewHolder();
				holder.img = (ImageView) v.findViewById(R.id.search_offer_list_item_img);
				// The placeholder resource id rides on the image view as a tag, so updateView can
				// read it back on every bind.
				holder.img.setTag(R.id.tag_default, R.drawable.network_abnormal_self_no_result_large);
				holder.title = (TextView) v.findViewById(R.id.search_offer_list_item_title);
				holder.price = (TextView) v.findViewById(R.id.search_offer_list_item_price);
				holder.tradenum = (TextView) v.findViewById(R.id.search_offer_list_item_tradenum);
				holder.dealnum = (TextView) v.findViewById(R.id.search_offer_list_item_dealnum);
				holder.city = (TextView) v.findViewById(R.id.search_offer_list_item_city);
				holder.distance = (TextView) v.findViewById(R.id.search_offer_list_item_distance);
				holder.tagCan = (LinearLayout) v.findViewById(R.id.search_offer_list_item_tag_can);
				holder.tag1 = (TextView) v.findViewById(R.id.search_offer_list_item_tag_1);
				holder.tag2 = (TextView) v.findViewById(R.id.search_offer_list_item_tag_2);
				holder.v5zLayoutView = (V5SearchResultZLayoutView) v.findViewById(R.id.v5_search_result_z);
				v.setTag(holder);
			}
			if (offer != null) {
				// Refreshed on every bind, so a recycled row opens the offer it now shows. Binding
				// only happens for a non-null offer.
				v.setTag(R.id.search_offer_list_item, offer.getOfferID());
				holder.updateView(position, offer);
			}

			return v;
		}

		private class OffersListItemViewHolder {
			public ImageView img = null;
			public TextView title = null;
			public TextView price = null;
			public TextView tradenum = null;
			public TextView dealnum = null;
			public TextView city = null;
			public TextView distance = null;
			public LinearLayout tagCan = null;
			public TextView tag1 = null;
			public TextView tag2 = null;
            public V5SearchResultZLayoutView v5zLayoutView;

			public void updateView(int position, SearchOfferModel offer) {
				// A negative price, trade count, deal count or distance hides that field, and so
				// does a null city.
				price.setVisibility(offer.getPrice() < 0 ? View.GONE : View.VISIBLE);
				tradenum.setVisibility(offer.getTradeNum() < 0 ? View.GONE : View.VISIBLE);
				dealnum.setVisibility(offer.getDealNum() < 0 ? View.GONE : View.VISIBLE);
				city.setVisibility(offer.getCity() == null ? View.GONE : View.VISIBLE);
				distance.setVisibility(offer.getDistance() < 0 ? View.GONE : View.VISIBLE);

                // Both tags are hidden first so a recycled row drops the tags of its earlier
                // offer. At most the first two tags of an offer are then shown.
                if ((tag1 != null) && (tag1.getVisibility() != View.GONE)) {
                    tag1.setVisibility(View.GONE);
                }
                if ((tag2 != null) && (tag2.getVisibility() != View.GONE)) {
                    tag2.setVisibility(View.GONE);
                }

                if ((offer.getTags() != null) && (offer.getTags().size() > 0)) {
					tagCan.setVisibility(View.VISIBLE);
					TagData tagData = offer.getTags().get(0);
					tag1.setText(tagData.getName());
					// A style id equal to this constant is used as the tag's text colour; any
					// other style id gets a fixed text colour. The padding is 5dp left and 10dp
					// right in both branches.
					if (tagData.getStyleId() == -7094037) {
						tag1.setTextColor(tagData.getStyleId());
						tag1.setPadding(DisplayUtil.dipToPixel(5), 0, DisplayUtil.dipToPixel(10), 0);
					} else {
						tag1.setTextColor(-616141);// color
						tag1.setPadding(DisplayUtil.dipToPixel(5), 0, DisplayUtil.dipToPixel(10), 0);
					}
					tag1.setVisibility(View.VISIBLE);
					if (offer.getTags().size() > 1) {
						tagData = offer.getTags().get(1);
						tag2.setText(tagData.getName());
						if (tagData.getStyleId() == -7094037) {
							tag2.setTextColor(tagData.getStyleId());
							tag2.setPadding(DisplayUtil.dipToPixel(5), 0, DisplayUtil.dipToPixel(10), 0);
						} else {
							tag2.setTextColor(-616141);// color
							tag2.setPadding(DisplayUtil.dipToPixel(5), 0, DisplayUtil.dipToPixel(10), 0);
						}
						tag2.setVisibility(View.VISIBLE);
					}
				}

				String imgUrl = offer.getImgUrl();
                // The cast assumes the layout's image view is an AlibabaImageView. The placeholder
                // is re-applied on each bind before the image request.
                int placeholderResId = (Integer) img.getTag(R.id.tag_default);
                ((AlibabaImageView)img).setPlaceholderImageResId(placeholderResId);
                // Images are requested at 90dp square, and a null URL skips the request.
                int imageSize = DisplayUtil.dipToPixel(90);
                if (imgUrl != null) {
                    imageService.bindImage(img, imgUrl, imageSize, imageSize);
                }
				title.setText(offer.getTitle());
				price.setText("￥" + fnum.format(offer.getPrice()));
				// The trade count is followed directly by the offer's unit and a fixed suffix. The
				// deal count and distance are wrapped in fixed text the same way.
				tradenum.setText(offer.getTradeNum() + offer.getUnit() + "起批");
				dealnum.setText("成交" + offer.getDealNum() + "笔");
				city.setText(offer.getCity());
				distance.setText(" 距您" + offer.getDistance() + "公里");
				// Selects the rows that carry a feature word panel: row 7 gets block 0, and rows
				// 15, 31 and 47 get blocks 1, 2 and 3, since (31 - 15) / 16 + 1 = 2. Row 0 gives
				// (0 - 15) % 16 = -15, so it is not chosen.
				if (position == 7 || (position - 15) % 16 == 0) {
                    int startIndex = position == 7 ? 0 : (position - 15) / 16 + 1;
					// The panel shows only when its block has at least one word. With 15 words,
					// row 7 gets words 0 to 10, row 15 gets 11 to 14, and row 31 stays hidden
					// because 22 is not below 15.
					if (mFeatureWords != null && mFeatureWords.size() > 0 && startIndex * 11 < mFeatureWords.size()) {
                        v5zLayoutView.setVisibility(View.VISIBLE);
                        v5zLayoutView.hideTop();
                        v5zLayoutView.setMaxRow(2);

                        List<ZLayoutModelItem> datas = new ArrayList<ZLayoutModelItem>();
                        // Each item's payload is the name and id joined by a comma. The handler
                        // splits it and calls the listener only when exactly two parts come back,
                        // so a name or id containing a comma gives no callback.
                        ZLayoutModel model = new V5ZLayoutView.ZLayoutModel(datas, new V5ZLayoutView.ZLayoutInterface() {
                            @Override
                            public void handler(Object obj) {
                                String content = (String) obj;
                                String[] words = content.split(",");
                                if (mFeatureWordClickListener != null && words.length == 2) {
                                    mFeatureWordClickListener.onFeatureWordClick(words[0], words[1]);
                                }
                            }
                        });

                        int initItemSize = startIndex * 11;
                        // The end index is capped at the list size, so the last block can hold
                        // fewer than 11 words: with 15 words, block 1 runs from 11 to 15.
                        int endItemSize = (mFeatureWords.size() >= (startIndex + 1) * 11) ? ((startIndex + 1) * 11) : mFeatureWords.size();
                        for (int i = initItemSize; i < endItemSize; i++) {
                            Mtop1688OfferServiceGetOffersResponseDataFeatureWord word = mFeatureWords.get(i);
                            ZLayoutModelItem item = new ZLayoutModelItem(word.getName(), word.getName() + "," + word.getId());
                            datas.add(item);
                        }
                        v5zLayoutView.invalidate(model);
					} else {
                        v5zLayoutView.setVisibility(View.GONE);
                    }
				} else {
					// Hidden on every other row so that a recycled row which once showed a panel
					// does not keep it.
					v5zLayoutView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Two offers per row. getCount rounds up, so 5 offers give 3 rows, and a null data gives 0.
	 */
	private class OffersListBigImgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
            return data == null ? 0 : ((data.size() + 1) / 2);
		}

		@Override
		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			v = convertView;
			// A recycled row is reused as it is. A new row is inflated and both of its halves are
			// wired to onClick once.
			if (v == null) {
				v = inflater.inflate(R.layout.v5_search_nearby_offers_list_big_img_item, null);
				v.findViewById(R.id.search_offer_list_item_1).setOnClickListener(SearchNearByOfferListView.this);
				v.findViewById(R.id.search_offer_list_item_2).setOnClickListener(SearchNearByOfferListView.this);
			}
			v.setTag(R.layout.v5_search_nearby_offers_list_big_img_item, position);
			// Each half's holder is cached as a tag on the row, keyed by that half's id. The right
			// holder is built only the first time a row needs its right half.
			OffersListItemViewBigImgHolder holder_1 = (OffersListItemViewBigImgHolder) v.getTag(R.id.search_offer_list_item_1);
            OffersListItemViewBigImgHolder holder_2 = (OffersListItemViewBigImgHolder) v.getTag(R.id.search_offer_list_item_2);

            if (holder_1 == null) {
                holder_1 = new OffersListItemViewBigImgHolder();
				holder_1.img = (ImageView) v.findViewById(R.id.search_offer_list_item_img_1);
                holder_1.img.setTag(R.id.tag_default, R.drawable.network_abnormal_self_no_result_large);
				holder_1.title = (TextView) v.findViewById(R.id.search_offer_list_item_title_1);
				holder_1.price = (TextView) v.findViewById(R.id.search_offer_list_item_price_1);
                holder_1.dealnum = (TextView) v.findViewById(R.id.search_offer_list_item_dealnum_1);
                holder_1.city = (TextView) v.findViewById(R.id.search_offer_list_item_city_1);
                holder_1.distance = (TextView) v.findViewById(R.id.search_offer_list_item_distance_1);
                holder_1.tagCan = (LinearLayout) v.findViewById(R.id.search_offer_list_item_tag_can_1);
                holder_1.tag1 = (TextView) v.findViewById(R.id.search_offer_list_item_tag_11);
                holder_1.tag2 = (TextView) v.findViewById(R.id.search_offer_list_item_tag_12);
                holder_1.v5ZLayoutView = (V5SearchResultZLayoutView) v.findViewById(R.id.v5_search_result_z);
				v.setTag(R.id.search_offer_list_item_1, holder_1);
			}
			// Row p shows offers 2p and 2p + 1; for example, row 2 shows offers 4 and 5.
			SearchOfferModel offer = data.get(position * 2);
            if (offer != null) {
                View child = v.findViewById(R.id.search_offer_list_item_1);
                child.setTag(R.id.search_offer_list_item, offer.getOfferID());
                holder_1.updateView(position, offer);
            }

            // With an odd offer count, the last row has no right offer. With 5 offers, row 2 shows
            // offer 4 and sets the right half to INVISIBLE, which keeps its space in the layout.
            if (data.size() > (position * 2 + 1)) {
                if (holder_2 == null) {
                    holder_2 = new OffersListItemViewBigImgHolder();
                    holder_2.img = (ImageView) v.findViewById(R.id.search_offer_list_item_img_2);
                    holder_2.img.setTag(R.id.tag_default, R.drawable.network_abnormal_self_no_result_large);
                    holder_2.title = (TextView) v.findViewById(R.id.search_offer_list_item_title_2);
                    holder_2.price = (TextView) v.findViewById(R.id.search_offer_list_item_price_2);
                    holder_2.dealnum = (TextView) v.findViewById(R.id.search_offer_list_item_dealnum_2);
                    holder_2.city = (TextView) v.findViewById(R.id.search_offer_list_item_city_2);
                    holder_2.distance = (TextView) v.findViewById(R.id.search_offer_list_item_distance_2);
                    holder_2.tagCan = (LinearLayout) v.findViewById(R.id.search_offer_list_item_tag_can_2);
                    holder_2.tag1 = (TextView) v.findViewById(R.id.search_offer_list_item_tag_21);
                    holder_2.tag2 = (TextView) v.findViewById(R.id.search_offer_list_item_tag_22);
                    v.setTag(R.id.search_offer_list_item_2, holder_2);
                }

                offer = data.get(position * 2 + 1);
                if (offer != null) {
                    View child = v.findViewById(R.id.search_offer_list_item_2);
                    // Made visible again because a recycled row may have hidden this half while it
                    // was the last row of an odd list.
                    child.setVisibility(View.VISIBLE);
                    child.setTag(R.id.search_offer_list_item, offer.getOfferID());
                    // Both halves pass the row position, not the offer index, so the feature word
                    // check below counts rows.
                    holder_2.updateView(position, offer);
                }
            } else {
                v.findViewById(R.id.search_offer_list_item_2).setVisibility(View.INVISIBLE);
            }

			return v;
		}

		/**
		 * Holds one half of a two-per-row row. It binds like the one-per-row holder but has no
		 * trade count and sizes its image from the screen width.
		 */
		private class OffersListItemViewBigImgHolder {
			public ImageView img = null;
			public TextView title = null;
			public TextView price = null;
            public TextView dealnum = null;
            public TextView city = null;
            public TextView distance = null;
			public LinearLayout tagCan = null;
			public TextView tag1 = null;
			public TextView tag2 = null;
            public V5SearchResultZLayoutView v5ZLayoutView;

			public void updateView(int position, SearchOfferModel offer) {
				price.setVisibility(offer.getPrice() < 0 ? View.GONE : View.VISIBLE);
                dealnum.setVisibility(offer.getDealNum() < 0 ? View.GONE : View.VISIBLE);
                city.setVisibility(offer.getCity() == null ? View.GONE : View.VISIBLE);
                distance.setVisibility(offer.getDistance() < 0 ? View.GONE : View.VISIBLE);

                if ((tag1 != null) && (tag1.getVisibility() != View.GONE)) {
                    tag1.setVisibility(View.GONE);
                }
                if ((tag2 != null) && (tag2.getVisibility() != View.GONE)) {
                    tag2.setVisibility(View.GONE);
                }

				// The second tag's background is set from its style id here, unlike in the
				// one-per-row adapter, except when that style id is also used as its text colour.
				if ((offer.getTags() != null) && (offer.getTags().size() > 0)) {
					tagCan.setVisibility(View.VISIBLE);
					TagData tagData = offer.getTags().get(0);
					tag1.setText(tagData.getName());
					if (tagData.getStyleId() == -7094037) {
						tag1.setTextColor(tagData.getStyleId());
						tag1.setPadding(DisplayUtil.dipToPixel(5), 0, DisplayUtil.dipToPixel(10), 0);
					} else {
						tag1.setTextColor(-616141);// color
						tag1.setPadding(DisplayUtil.dipToPixel(5), 0, DisplayUtil.dipToPixel(10), 0);
					}
					tag1.setVisibility(View.VISIBLE);
					if (offer.getTags().size() > 1) {
						tagData = offer.getTags().get(1);
						tag2.setText(tagData.getName());
						tag2.setBackgroundColor(tagData.getStyleId() == -7094037 ? Color.TRANSPARENT : tagData.getStyleId());
						if (tagData.getStyleId() == -7094037) {
							tag2.setTextColor(tagData.getStyleId());
							tag2.setPadding(DisplayUtil.dipToPixel(5), 0, DisplayUtil.dipToPixel(10), 0);
						} else {
							tag2.setTextColor(-616141);// color
							tag2.setPadding(DisplayUtil.dipToPixel(5), 0, DisplayUtil.dipToPixel(10), 0);
						}
						tag2.setVisibility(View.VISIBLE);
					}
				}

				// Each image is a square half of the screen width less 46dp. For example, a 1080px
				// screen where 46dp is 138px gives (1080 - 138) / 2 = 471px per side.
				int screenWidth = DisplayUtil.getScreenWidth();
				screenWidth -= DisplayUtil.dipToPixel(46);
				int w = screenWidth / 2;
				int h = w;
                ViewGroup.LayoutParams imgP = img.getLayoutParams();
                // When the image view has no layout params yet, new LinearLayout params are
                // created with the computed size; otherwise the existing params are resized in
                // place.
                if (imgP == null) {
                    imgP = new LinearLayout.LayoutParams(w, h);
                } else {
                    imgP.width = w;
                    imgP.height = h;
                }
                img.setLayoutParams(imgP);

                String imgUrl = offer.getImgUrl();
                // The image is requested at the same square size as the view, and a null URL skips
                // the request.
                if (imgUrl != null) {
                    imageService.bindImage(img, imgUrl, w, h);
                }
				title.setText(offer.getTitle());
				price.setText("￥" + fnum.format(offer.getPrice()));
                dealnum.setText("成交" + offer.getDealNum() + "笔");
                city.setText(offer.getCity());
                distance.setText(" 距您" + offer.getDistance() + "公里");
                // only the left-hand holder of a row carries the feature word view
                if (v5ZLayoutView != null) {
			    // Rows 3, 7, 15 and 23 carry blocks 0, 1, 2 and 3. Row 3 holds offers 6 and 7, and
			    // row 15 holds offers 30 and 31, so each block lands beside the same offers as
			    // rows 7 and 31 of the one-per-row list.
			    if (position == 3 || (position - 7) % 8 == 0) {
                    int startIndex = position == 3 ? 0 : (position - 7) / 8 + 1;
					// Uses the same 11-word blocks, the same cap at the list size and the same
					// payload format as the one-per-row holder.
					if (mFeatureWords != null && mFeatureWords.size() > 0 && startIndex * 11 < mFeatureWords.size()) {
                        v5ZLayoutView.setVisibility(View.VISIBLE);
                        v5ZLayoutView.hideTop();
                        v5ZLayoutView.setMaxRow(2);

                        List<ZLayoutModelItem> datas = new ArrayList<ZLayoutModelItem>();
                        ZLayoutModel model = new V5ZLayoutView.ZLayoutModel(datas, new V5ZLayoutView.ZLayoutInterface() {
                            @Override
                            public void handler(Object obj) {
                                String content = (String) obj;
                                String[] words = content.split(",");
                                if (mFeatureWordClickListener != null && words.length == 2) {
                                    mFeatureWordClickListener.onFeatureWordClick(words[0], words[1]);
                                }
                            }
                        });

                        int initItemSize = startIndex * 11;
                        int endItemSize = (mFeatureWords.size() >= (startIndex + 1) * 11) ? ((startIndex + 1) * 11) : mFeatureWords.size();
                        for (int i = initItemSize; i < endItemSize; i++) {
                            Mtop1688OfferServiceGetOffersResponseDataFeatureWord word = mFeatureWords.get(i);
                            ZLayoutModelItem item = new ZLayoutModelItem(word.getName(), word.getName() + "," + word.getId());
                            datas.add(item);
                        }
                        v5ZLayoutView.invalidate(model);
					} else {
                        v5ZLayoutView.setVisibility(View.GONE);
                    }
				} else {
					// Hidden on other rows so a recycled row drops a panel it showed earlier.
					v5ZLayoutView.setVisibility(View.GONE);
				}
                }
            }
		}
	}
	
	/**
	 * Receives the name and id split from a tapped feature word's payload, each as the text that
	 * stood on its side of the comma.
	 */
	public interface FeatureWordClickListener {
		void onFeatureWordClick(String name, String id);
	}
}
