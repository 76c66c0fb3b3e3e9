/*
 * Shows search result offers in a pull-to-refresh ListView, with an optional promotion header
 * whose tap opens a search URL. The inner OffersListAdapter turns each SearchOfferModel in the
 * inherited data list into a row. Item types 2, 3 and 4 get special layouts, positions 8, 25, 42
 * and so on get a grid of eight feature words, and the rest get an offer card. initHeaderAdapter
 * or initNoHeadAdapter must run first, because they set the inherited list and listAdp that
 * onItemClick and getAdapter rely on. The adapter's mDetailIconShow and mDetailOfferShow record
 * the one card whose detail panel was last opened, and onItemClick reads them to close that panel.
 */
package com.alibaba.wireless.v5.search.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.detail.widget.ShowcaseTagView;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.v5.request.search.OfferResultOffersActivityType;
import com.alibaba.wireless.v5.search.fragment.SearchOffersFragment;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.v5.search.util.SearchOfferUtil;
import com.alibaba.wireless.v5.widget.refeashlistview.BaseListView;
import com.taobao.uikit.component.GridLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SearchOfferListView extends BaseListView<SearchOfferModel> implements AdapterView.OnItemClickListener {

    /**
     * Sent as the sortType query parameter of the detail page URL built in onItemClick.
     */
    private String sortType;

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public SearchOfferListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Formats prices with at least one integer digit and exactly two decimals, so 0.2 becomes
     * "0.20" and 3.5 becomes "3.50".
     */
    protected DecimalFormat fnum = new DecimalFormat("##0.00");
    /**
     * Looked up from ServiceManager when the view is constructed; each offer card binds its
     * picture through it at 90dp square.
     */
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    private String verticalProductFlag;

    /**
     * insertTagView calls this without a null check, so setOfferDateListener must be called before
     * a tags row with enough feature words is shown.
     */
    private SearchOffersFragment.OfferDataListener dataListener;

    private String pageId; // 上个页面id

    /**
     * Tag cells call this on tap without a null check, so it must be set before a tags row is
     * clickable.
     */
    private FeatureWordClickListener mFeatureWordClickListener;

    public void setFeatureWordClickListener(FeatureWordClickListener listener) {
        mFeatureWordClickListener = listener;
    }

    public static final String STR_LIST_SHOW_TYPE_SMALL_IMG = "img"; // 小图
    public static final String STR_LIST_SHOW_TYPE_BIG_IMG = "shopwindow"; // 橱窗大图显示

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    /**
     * 需要促销活动头
     */
    public void initHeaderAdapter(final OfferResultOffersActivityType activityType, final String keyWord, final int type) {
        // The header is added only when activityType is non-null and the list has no header yet,
        // so calling this again does not stack headers. It is added before setAdapter, which older
        // Android releases require for header views.
        list = getRefreshableView();
        if (activityType != null && list.getHeaderViewsCount() <= 0) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.v5_search_offer_header_view, null);
            TextView tv = (TextView) v.findViewById(R.id.v5_search_promote);
            // The first two and last two characters are black and the activity name between them
            // is orange; for a 4-character name the string has length 8 and the spans cover 0-2,
            // 2-6 and 6-8.
            SpannableString ss = new SpannableString("查看" + activityType.getName() + "商品");
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFFFF7300), 2, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), ss.length() - 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ss);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> searchMap = new HashMap<String, String>();
                    try {
                        // The keyword is UTF-8 URL-encoded, and a null keyword is stored as null;
                        // if encoding throws, only a log line is written and "key" is left out of
                        // the map.
                        searchMap.put("key", keyWord == null ? null : URLEncoder.encode(keyWord, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("SearchOfferGridView", "UnsupportedEncodingException");
                    }
                    // The search type and the activity id are sent as the "type" and "sale" query
                    // parameters.
                    searchMap.put("type", String.valueOf(type));
                    searchMap.put("sale", String.valueOf(activityType.getId()));
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Nav.from(getContext()).to(Tools.buildUri("http://search.m.market.example/index.htm", searchMap), intent);
                }
            });
            list.addHeaderView(v);
        }
        // A new adapter replaces any earlier one on every call. Taps go to onItemClick, and
        // disabling transcript mode keeps the list from scrolling itself to the bottom when data
        // is added.
        listAdp = new OffersListAdapter();
        list.setAdapter(listAdp);
        list.setOnItemClickListener(this);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
    }

    /**
     * 无促销活动头
     */
    public void initNoHeadAdapter() {
        // Same binding as initHeaderAdapter but never adds a header, so positions match the data
        // list directly.
        list = getRefreshableView();
        listAdp = new OffersListAdapter();
        list.setAdapter(listAdp);
        list.setOnItemClickListener(this);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
    }

    /**
     * Receives the tapped word's name and its id as a string from the tags grid rows.
     */
    public static interface FeatureWordClickListener {
        public void onFeatureWordClick(String name, String id);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long id) {
        // The item is read through the ListView's own adapter rather than listAdp. When a header
        // exists, ListView wraps the adapter and counts the header in position, so this lookup
        // resolves the offset; tapping the header itself yields no SearchOfferModel.
        Object object = list
                .getAdapter().getItem(position);
        if (object instanceof SearchOfferModel) {
            SearchOfferModel offerData = (SearchOfferModel) object;
            // Only items of type 22 react. If a detail panel is showing and this offer is flagged
            // as having its pop open, the tap only closes the panel. Otherwise, "p4p" or "bid"
            // offers with an eUrl open that URL, and all others open the detail page.
            if (offerData.getItemType() == 22) {
                // getAdapter returns listAdp, which both init methods set to an OffersListAdapter.
                OffersListAdapter mlistadapter = (OffersListAdapter) SearchOfferListView.this.getAdapter();
                if (mlistadapter != null && mlistadapter.ifDetailViewShow() && offerData.getIsShowPop()) {
                    mlistadapter.HideDetailView();
                    offerData.setShowPop(false);
                } else {
                    String eUrl = offerData.getEurl();
                    if (offerData.getType() != null && eUrl != null
                            && (offerData.getType().equals("p4p") || offerData
                            .getType().equals("bid"))) {
                        Nav.from(getContext()).to(
                                Uri.parse(eUrl));
                    } else {
                        Long offerId = offerData.getOfferID();
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // %s writes a null offerId, sortType or page id as the text "null" in the
                        // URL.
                        Nav.from(getContext()).to(
                                Uri.parse(String.format(
                                        "http://detail.m.1688.com/page/index.html?offerId=%s&&sortType=%s&&pageId=%s", offerId, sortType,
                                        offerData.getPageId())));
                    }
                }
            }
        }
    }

    public class OffersListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null data list gives an empty adapter.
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
        public int getItemViewType(int position) {
            // The model's item type doubles as the view type; getView branches on 2, 3 and 4
            // before any position rule.
            return data.get(position).getItemType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Types 4 and 3 build a new ZeroLessIndiLinearLayout on every call, ignoring
            // convertView, and pass the type to initView; type 2 builds a bottom layout from the
            // item's relative words.
            if (getItemViewType(position) == 4) {
                ZeroLessIndiLinearLayout countView = new ZeroLessIndiLinearLayout(
                        AppUtil.getApplication());
                countView.initView(4);
                return countView;
            } else if (getItemViewType(position) == 3) {
                ZeroLessIndiLinearLayout countView = new ZeroLessIndiLinearLayout(
                        AppUtil.getApplication());
                countView.initView(3);
                return countView;
            } else if (getItemViewType(position) == 2) {
                ZeroLessBottomLinearLayout bottomLinearLayout = new ZeroLessBottomLinearLayout(
                        AppUtil.getApplication(), data.get(position).getRelaviteWords());
                return bottomLinearLayout;
            }
            View view = convertView;
            List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> mWords = null;
            // Tags rows sit at 8 and then every 17 positions (8, 25, 42, ...). Positions below 8
            // never match because Java's remainder keeps the negative sign, so 1 gives -7.
            if (8 == position || (position - 8) % 17 == 0) {
                TagsGridItemViewHolder holder = null;
                // A recycled view is reused only if it already carries a tags holder; an offer
                // card view falls through to a fresh inflation.
                if (convertView != null && convertView.getTag() instanceof TagsGridItemViewHolder) {
                    holder = (TagsGridItemViewHolder) view.getTag();
                }
                if (holder == null) {
                    view = inflater.inflate(R.layout.v5_search_offers_list_item_tags, null);
                    ImageView iv = (ImageView) view.findViewById(R.id.iv_background);
                    // nextInt(10) yields an index 0 to 9 into the ten backgrounds, chosen once
                    // when the row is inflated and kept while the view is reused.
                    int tag = new Random().nextInt(10);
                    int[] drawables = new int[]{R.drawable.shuxing_bg01, R.drawable.shuxing_bg02, R.drawable.shuxing_bg03,
                            R.drawable.shuxing_bg04, R.drawable.shuxing_bg05, R.drawable.shuxing_bg06,
                            R.drawable.shuxing_bg07, R.drawable.shuxing_bg08, R.drawable.shuxing_bg09,
                            R.drawable.shuxing_bg010};
                    iv.setBackgroundResource(drawables[tag]);
                    holder = new TagsGridItemViewHolder();
                    holder.tagsTV[0] = (TextView) view.findViewById(R.id.tv_tag1);
                    holder.tagsTV[1] = (TextView) view.findViewById(R.id.tv_tag2);
                    holder.tagsTV[2] = (TextView) view.findViewById(R.id.tv_tag3);
                    holder.tagsTV[3] = (TextView) view.findViewById(R.id.tv_tag4);
                    holder.tagsTV[4] = (TextView) view.findViewById(R.id.tv_tag5);
                    holder.tagsTV[5] = (TextView) view.findViewById(R.id.tv_tag6);
                    holder.tagsTV[6] = (TextView) view.findViewById(R.id.tv_tag7);
                    holder.tagsTV[7] = (TextView) view.findViewById(R.id.tv_tag8);
                    view.setTag(holder);
                }

                // At least eight feature words are needed. value counts tags rows from 0, so 8
                // gives 0, 25 gives 1 and 42 gives 2. validCount is the number of full groups of
                // eight. With 20 words there are 2 groups, and position 42 wraps to group 0, words
                // 0 to 7.
                if (mFeatureWords != null && mFeatureWords.size() >= 8) {
                    int value = 8 == position ? 0 : (position - 8) / 17;
                    int validCount = mFeatureWords.size() / 8;
                    List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> hotWord =
                            getHotWords(value % validCount);
                    if (hotWord != null && hotWord.size() > 0) {
                        holder.updateView(hotWord);
                        // Puts a "tag" placeholder into data at this position so the offer here
                        // shifts one row down instead of being hidden by the tags grid.
                        insertTagView(position);
                    } else {
                        // With no usable words the row shows an offer card instead. Since this
                        // view carries a tags holder, getOfferView inflates a new card rather than
                        // reusing it.
                        view = getOfferView(view, position, true);
                    }
                } else {
                    view = getOfferView(view, position, true);
                }
            } else if (7 == position || (position - 7) % 17 == 0) {
                if (mFeatureWords != null && mFeatureWords.size() >= 8) {
                    // The group is taken from the tag row below (position + 1), the same way that
                    // row picks its own group. For example, position 24 gives count 1, and with 2
                    // groups that selects group 1.
                    int count = (position + 1 - 8) / 17;
                    mWords = getHotWords(count % (mFeatureWords.size() / 8));
                }
                // the separator line is hidden when a tags row follows
                if (mWords != null && mWords.size() >= 8) {
                    view = getOfferView(convertView, position, false);
                } else {
                    view = getOfferView(convertView, position, true);
                }

            } else {
                view = getOfferView(convertView, position, true);
            }

            return view;
        }

        /**
         * Reuses convertView only when its tag is an offer holder, otherwise inflates the card and
         * looks up every child once.
         */
        private View getOfferView(View convertView, int position, boolean isShowLine) {
            OffersListItemViewHolder holder = null;
            View view = convertView;
            SearchOfferModel searchOfferModel = data.get(position);
            if (view != null && view.getTag() instanceof OffersListItemViewHolder) {
                holder = (OffersListItemViewHolder) view.getTag();
            }

            if (holder == null) {
                view = inflater.inflate(
                        R.layout.v5_search_offers_list_item, null);
                holder = new OffersListItemViewHolder();
                holder.img = (ImageView) view
                        .findViewById(R.id.search_offer_list_item_img);
                holder.title = (TextView) view
                        .findViewById(R.id.search_offer_list_item_title);
                holder.price = (TextView) view
                        .findViewById(R.id.search_offer_list_item_price);
                holder.tradenum = (TextView) view
                        .findViewById(R.id.search_offer_list_item_tradenum);
                holder.dealnum = (TextView) view
                        .findViewById(R.id.search_offer_list_item_dealnum);
                holder.city = (TextView) view
                        .findViewById(R.id.search_offer_list_item_city);
                holder.tag1 = (TextView) view
                        .findViewById(R.id.search_offer_list_item_tag_1);
                holder.tag2 = (TextView) view
                        .findViewById(R.id.search_offer_list_item_tag_2);
                holder.biaowang = (ImageView) view.findViewById(R.id.search_offer_list_iv_biaowang);
                holder.promote = (TextView) view.findViewById(R.id.search_offer_list_iv_promote);
                holder.shiliTag = (ImageView) view.findViewById(R.id.search_offer_list_item_shili);
                holder.shiliTagName = (TextView) view.findViewById(R.id.search_offer_list_shili_tag_name);
                holder.shiliTagTypeText = (TextView) view.findViewById(R.id.search_offer_list_shili_tag_type_text);
                holder.countryIv = (ShowcaseTagView) view.findViewById(R.id.search_dz_image);
                holder.detailicon = view.findViewById(R.id.search_offer_list_item_detail);
                holder.detailiconshow = view.findViewById(R.id.search_offer_list_item_right_detail);
                holder.listitemright = view.findViewById(R.id.search_offer_list_item_right);
                holder.listitemdetailname = (TextView) view.findViewById(R.id.search_offer_list_detail_title);
                // Set here at inflation and again in updateView, so a reused card also gets the
                // current company name.
                holder.listitemdetailname.setText(searchOfferModel.getCompanyName());
                holder.veracity = (ImageView) view.findViewById(R.id.search_offer_list_detail_biaowang);
                holder.verayears = (TextView) view.findViewById(R.id.search_offer_list_detail_years);
                holder.samestyletext = (TextView) view.findViewById(R.id.samestyle);
                holder.similarstyletext = (TextView) view.findViewById(R.id.similarstyle);
                holder.deatailatrri = (GridLayout) view.findViewById(R.id.search_offer_list_deatail_attr);
                // The attribute grid gets a 2dp gap, extra margins of 120dp and 60dp, and a single
                // row, so at most one row of buyer-protection labels shows.
                holder.deatailatrri.setHorizontalSpace(DisplayUtil.dipToPixel(2));
                holder.deatailatrri.setExtraMarginArray(new int[]{DisplayUtil.dipToPixel(120), DisplayUtil.dipToPixel(60)});
                holder.deatailatrri.setMaxRow(1);
                holder.deatailatrri.setStandard(false);
                if (isShowLine) {
                    view.findViewById(R.id.search_offer_line).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.search_offer_line).setVisibility(View.GONE);
                }
                view.setTag(holder);
            }
            // The offer id is also stored under the R.id.search_offer_list_item key. updateView
            // runs only when that stored value does not match this offer's id, so a view that is
            // rebound for the same offer skips the rebind.
            if (searchOfferModel != null) {
                Object tagData = view.getTag(R.id.search_offer_list_item);
                if (tagData == null || searchOfferModel.getOfferID() != (Long) tagData) {
                    view.setTag(R.id.search_offer_list_item, searchOfferModel.getOfferID());
                    holder.updateView(position, searchOfferModel);
                }
            }
            // Runs on every call because a recycled card keeps the line visibility from its last
            // position.
            if (isShowLine) {
                view.findViewById(R.id.search_offer_line).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.search_offer_line).setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Returns a copy of group value, items value*8 to value*8+7, only if the whole group
         * exists, else an empty list. With 20 words, value 1 gives items 8 to 15, while value 2
         * needs 24 items and gives an empty list.
         */
        private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> getHotWords(int value) {
            List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> mWords = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();
            if ((value + 1) * 8 <= mFeatureWords.size()) {
                mWords = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>(
                        mFeatureWords.subList(value * 8, (value + 1) * 8));
            }
            return mWords;
        }

        /**
         * Same grouping as getHotWords but with a strict bound, so the last group is never
         * returned when it ends exactly at the list end. With 16 words, value 1 needs 16 < 16 and
         * returns an empty list.
         */
        private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> getRelativeWords(int value) {
            List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> mWords = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();
            if ((value + 1) * 8 < mFeatureWords.size()) {
                mWords = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>(
                        mFeatureWords.subList(value * 8, (value + 1) * 8));
            }
            return mWords;
        }

        /**
         * Holds the eight cells of a tags row, found once when the row is inflated.
         */
        private class TagsGridItemViewHolder {
            public TextView[] tagsTV = new TextView[8];

            /**
             * Expects at least eight words; the caller passes a non-empty result of getHotWords,
             * which always has exactly eight. Each listener reads from the captured list, so later
             * changes to mFeatureWords do not affect an already bound row.
             */
            public void updateView(final List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> hotWord) {
                for (int i = 0; i < 8; i++) {
                    tagsTV[i].setText(hotWord.get(i).getName());
                    final int finalI = i;
                    tagsTV[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFeatureWordClickListener.onFeatureWordClick(
                                    hotWord.get(finalI).getName(),
                                    String.valueOf(hotWord.get(finalI).getId()));
                        }
                    });
                }
            }
        }

        private class OffersListItemViewHolder {
            public ImageView img = null;
            public TextView title = null;
            public TextView price = null;
            public TextView tradenum = null;
            public TextView dealnum = null;
            public TextView city = null;
            public TextView tag1 = null;
            public TextView tag2 = null;
            public ImageView biaowang = null;
            public TextView promote = null;
            public ImageView shiliTag = null;
            public TextView shiliTagName = null;
            public TextView shiliTagTypeText = null;
            public ShowcaseTagView countryIv = null;
            public View detailiconshow = null;
            public View listitemright = null;
            public View detailicon = null;
            public GridLayout deatailatrri = null;
            public ImageView veracity = null;
            public TextView verayears = null;
            public TextView similarstyletext = null;
            public TextView samestyletext = null;
            public TextView listitemdetailname = null;

            /**
             * Fills every child of the card from the model. Fields that may be absent are hidden
             * or reset here, so a recycled card does not keep values from its previous offer.
             */
            public void updateView(int position, final SearchOfferModel searchOfferModel) {
                {
                    // The badge shows only for members, and the years text is the member year
                    // followed by 年.
                    if (!searchOfferModel.getTpMember()) {
                        veracity.setVisibility(View.GONE);
                    } else {
                        veracity.setVisibility(View.VISIBLE);
                    }
                    verayears.setText(String.format("%s年", searchOfferModel.getTpYear()));
                    listitemdetailname.setText(searchOfferModel.getCompanyName());
                    SearchOfferUtil.updateStyleView(samestyletext, SearchOfferUtil.mSameStyle, searchOfferModel);
                    SearchOfferUtil.updateStyleView(similarstyletext, SearchOfferUtil.mSimilarStyle, searchOfferModel);

                    // Shows up to three buyer-protection labels in the one-row grid.
                    addAttriView(searchOfferModel.getBuyerProtections(), deatailatrri);

                    // A tap first hides any open panel and clears its offer's pop flag, then
                    // slides this card's panel in if it is hidden. Tapping the card whose panel is
                    // already open hides it in the first step and shows it again in the second.
                    detailicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 消灭先前页面
                            if (mDetailIconShow != null && mDetailIconShow.getVisibility() == View.VISIBLE) {
                                mDetailIconShow.setVisibility(View.GONE);
                                mDetailIconShow = null;
                                if (mDetailOfferShow != null) {
                                    mDetailOfferShow.setShowPop(false);
                                }
                            }
                            if (OffersListItemViewHolder.this.detailiconshow.getVisibility() == View.GONE) {

                                OffersListItemViewHolder.this.detailiconshow.startAnimation(AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_right_in));
                                OffersListItemViewHolder.this.detailiconshow.setVisibility(View.VISIBLE);
                                // 新页面赋值
                                mDetailIconShow = OffersListItemViewHolder.this.detailiconshow;
                                searchOfferModel.setShowPop(true);
                                mDetailOfferShow = searchOfferModel;
                            }
                        }
                    });
                    // Negative price, batch and deal counts and a null city hide their fields,
                    // while the text below is still set.
                    price.setVisibility((searchOfferModel.getPrice() < 0) ? View.GONE
                            : View.VISIBLE);
                    tradenum.setVisibility((searchOfferModel.getTradeNum() < 0) ? View.GONE
                            : View.VISIBLE);
                    dealnum.setVisibility((searchOfferModel.getDealNum() < 0) ? View.GONE
                            : View.VISIBLE);
                    city.setVisibility((searchOfferModel.getCity() == null) ? View.GONE
                            : View.VISIBLE);
                    // Both tags are reset to INVISIBLE before the model's tags are applied, so a
                    // reused card shows only this offer's tags.
                    if (tag1 != null && tag1.getVisibility() != View.INVISIBLE) {
                        tag1.setVisibility(View.INVISIBLE);
                    }
                    if (tag2 != null && tag2.getVisibility() != View.INVISIBLE) {
                        tag2.setVisibility(View.INVISIBLE);
                    }
                    // The bid and promotion marks follow the type. When the type is null both
                    // marks are hidden.
                    if (searchOfferModel.getType() != null) {
                        if (searchOfferModel.getType().equals("bid")) {
                            biaowang.setVisibility(View.VISIBLE);
                        } else {
                            biaowang.setVisibility(View.INVISIBLE);
                        }
                        if (searchOfferModel.getType().equals("p4p")) {
                            promote.setVisibility(View.VISIBLE);
                        } else {
                            promote.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        biaowang.setVisibility(View.INVISIBLE);
                        promote.setVisibility(View.INVISIBLE);
                    }

                    if (searchOfferModel.getTags() != null && searchOfferModel.getTags().size() > 0) {
                        SearchOfferModel.TagData tagData = searchOfferModel.getTags().get(0);
                        tag1.setText(tagData.getName());
                        // The style id is passed straight to setBackgroundColor, so it is read as
                        // an ARGB color int.
                        tag1.setBackgroundColor(tagData.getStyleId());
                        tag1.setVisibility(View.VISIBLE);
                        if (searchOfferModel.getTags().size() > 1) {
                            tagData = searchOfferModel.getTags().get(1);
                            tag2.setText(tagData.getName());
                            tag2.setBackgroundColor(tagData.getStyleId());
                            tag2.setVisibility(View.VISIBLE);
                        }
                    }

                    String url = searchOfferModel.getImgUrl();
                    int dip = DisplayUtil.dipToPixel(90);
                    imageService.bindImage(
                            img, url, dip, dip);

                    // shorten the title by a rough width count: digits and latin letters 2, space 1, others 4
                    String org = searchOfferModel.getTitle();
                    if (org != null) {
                        // Chinese characters count 4 each. A title of 23 such characters reaches
                        // width 92 at index 22, so it is cut to its first 22 characters plus
                        // "..."; a 22-character title at width 88 is shown whole.
                        int limitWidth = 90;
                        int currentWidth = 0;
                        for (int i = 0; i < org.length(); i++) {
                            char c = org.charAt(i);
                            if (c >= '0' && c <= '9') {
                                currentWidth += 2;
                            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                                currentWidth += 2;
                            } else if (c == ' ') {
                                currentWidth += 1;
                            } else {
                                currentWidth += 4;
                            }
                            if (currentWidth >= limitWidth) {
                                org = org.substring(0, i) + "...";
                                break;
                            }
                        }
                        title.setText(org);
                    }
                    // Amounts are formatted with fnum to two decimals; the batch text joins count
                    // and unit with no space.
                    price.setText("￥" + fnum.format(searchOfferModel.getPrice()));
                    tradenum.setText(searchOfferModel.getTradeNum() + searchOfferModel.getUnit() + "起批");
                    dealnum.setText("成交" + searchOfferModel.getDealNum() + "笔");
                    city.setText(searchOfferModel.getCity());

                    // The label and its two texts show only when the model has a shili tag that is
                    // enabled; otherwise all three are removed from layout.
                    if (searchOfferModel.getShiliTag() != null) {
                        if (searchOfferModel.getShiliTag().isEnable()) {
                            shiliTag.setVisibility(View.VISIBLE);
                            shiliTagName.setVisibility(View.VISIBLE);
                            shiliTagTypeText.setVisibility(View.VISIBLE);
                            shiliTagName.setText(searchOfferModel.getShiliTag().getName());
                            shiliTagTypeText.setText(searchOfferModel.getShiliTag().getTypeText());
                        } else {
                            shiliTagName.setVisibility(View.GONE);
                            shiliTagTypeText.setVisibility(View.GONE);
                            shiliTag.setVisibility(View.GONE);
                        }
                    } else {
                        shiliTagName.setVisibility(View.GONE);
                        shiliTagTypeText.setVisibility(View.GONE);
                        shiliTag.setVisibility(View.GONE);
                    }
                }
            }

        }

        /**
         * Shared by every card holder in this adapter: the panel view last opened by a detail icon
         * and its offer. A new open replaces both.
         */
        android.view.View mDetailIconShow = null;
        SearchOfferModel mDetailOfferShow = null;

        /**
         * Slides the tracked panel out and hides it, but keeps both references and the offer's pop
         * flag; onItemClick clears the flag itself.
         */
        public void HideDetailView() {
            if (!ifDetailViewShow())
                return;
            mDetailIconShow
                    .startAnimation(AnimationUtils.loadAnimation(
                            AppUtil.getApplication(), R.anim.anim_left_out));
            mDetailIconShow.setVisibility(View.GONE);
        }

        /**
         * True only when a panel is tracked and still visible.
         */
        public boolean ifDetailViewShow() {
            return (mDetailIconShow != null && mDetailIconShow.getVisibility() == View.VISIBLE) ? true : false;
        }

        /**
         * Always clears the grid first, so a null or empty list leaves it blank. It then adds at
         * most the first three labels, so 5 labels give 3 and 2 give 2.
         */
        public void addAttriView(List<String> list, GridLayout layout) {
            layout.removeAllViews();
            if (list == null || list.size() == 0) {
                return;
            } else {
                int mAttriNum = 3;
                mAttriNum = list.size() > 3 ? 3 : list.size();
                LayoutInflater inflater = LayoutInflater.from(AppUtil.getApplication());
                for (int iNum = 0; iNum < mAttriNum; iNum++) {
                    View v = inflater.inflate(R.layout.user_comment_textview, null);
                    TextView mTextAttr = (TextView) v.findViewById(R.id.tv_comment);
                    mTextAttr.setText(list.get(iNum));
                    layout.addView(mTextAttr);
                }
            }
        }
    }

    public int getListItemCount() {
        return super.getListItemCount();
    }

    /**
     * Does nothing before an init method has set list.
     */
    public void setVisiblePostion(int index) {
        if (list != null) {
            list.setSelection(index);
        }
    }

    /**
     * Returns 0 before list is set. The value is a ListView position, so it counts a header row
     * when one exists.
     */
    public int getFirstVisiblePosition() {
        int postion = 0;
        if (list != null) {
            postion = list.getFirstVisiblePosition();
        }
        return postion;
    }

    /**
     * The guard keeps repeated binds of the same row from inserting twice. The empty "tag" model
     * goes in at position and shifts the offer there down one, so with a tags row at 8 the offer
     * at 8 moves to 9. The listener is then told the data changed.
     */
    private void insertTagView(int position) {
        if (!"tag".equals(data.get(position).getType())) {
            SearchOfferModel searchOfferModel = new SearchOfferModel();
            searchOfferModel.setType("tag");
            data.add(position, searchOfferModel);
            dataListener.offerDataChanged();
        }
    }

    /**
     * Returns listAdp, which stays null until initHeaderAdapter or initNoHeadAdapter has run.
     */
    public BaseAdapter getAdapter() {
        return listAdp;
    }

    public void setOfferDateListener(
            SearchOffersFragment.OfferDataListener offerDataListener) {
        this.dataListener = offerDataListener;
    }

    /**
     * 搜索如上页面id
     */
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
