/*
 * Shows search result offers in a pull-to-refresh list whose adapter picks a row kind per
 * position. It builds offer rows, a row of eight clickable feature words at positions 8, 25, 42
 * and every 17 after (when at least eight words are loaded), and separate rows for item types 2, 3
 * and 4. One of initHeaderAdapter or initNoHeadAdapter must run first, since they fetch the list
 * and install the OffersListAdapter that the other methods use. Binding a feature-word row inserts
 * a "tag" placeholder model into the shared data list and notifies the data listener, so later
 * offers shift down by one. Taps on rows go through onItemClick, which opens the ad or offer
 * detail page, or closes the slide-in detail panel the adapter tracks across rows.
 */
package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.content.Intent;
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
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.v5.request.search.OfferResultOffersActivityType;
import com.alibaba.wireless.search.v5search.fragment.SearchOffersFragment;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.search.v5search.util.SearchOfferUtil;
import com.alibaba.wireless.search.widget.refreshlistview.BaseListView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.GridLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 查询货品的列表视图
 */
public class SearchOfferListView extends BaseListView<SearchOfferModel> implements AdapterView.OnItemClickListener {

    /**
     * Sort order copied into the detail page URL that onItemClick opens; it stays null until
     * setSortType is called.
     */
    private String sortType;

    public final static String STR_LIST_SHOW_TYPE_BIG_IMG = "shopwindow";//橱窗大图
    public final static String STR_LIST_SHOW_TYPE_SMALL_IMG = "img";//列表小图

    /**
     * Receives feature-word taps from tag rows; it must be set before a tag in a tag row is
     * tapped, since TagsGridItemViewHolder calls it directly.
     */
    private FeatureWordClickListener mFeatureWordClickListener;

    static {
        ReportUtil.addClassCallTime(636585310);
        ReportUtil.addClassCallTime(54921071);
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * Callback for a tapped feature word; the second argument is the word's numeric id turned into
     * a string.
     */
    public interface FeatureWordClickListener {
        public void onFeatureWordClick(String featureWord, String featrueWordId);
    }

    public void setFeatureWordClickListener(FeatureWordClickListener listener) {
        mFeatureWordClickListener = listener;
    }

    /**
     * Formats prices with at least one integer digit and exactly two decimals, e.g. 5 becomes
     * "5.00" and 1234.5 becomes "1234.50".
     */
    protected DecimalFormat fnum = new DecimalFormat("##0.00");
    /**
     * Looked up once per view instance and used by every offer row to load its thumbnail.
     */
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    public SearchOfferListView(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
    }

    private String verticalProductFlag;

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String flag) {
        verticalProductFlag = flag;
    }

    /**
     * Adds the promotion header only when activity is non-null and the list has no header yet, so
     * a second call for a new search keeps the first header and its click target. Every call then
     * replaces the adapter with a fresh OffersListAdapter, dropping the open detail panel the old
     * one tracked.
     */
    public void initHeaderAdapter(final OfferResultOffersActivityType activity, final String keyWord, final int type){
        list = getRefreshableView();
        if(activity != null&&list.getHeaderViewsCount()<=0){
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View headerView = inflater.inflate(R.layout.v5_search_offer_header_view, null);
            TextView searchMore = (TextView) headerView.findViewById(R.id.v5_search_promote);
            String describe = "查看"+activity.getName()+"商品";
            SpannableString spanString = new SpannableString(describe);
            // For an activity name X the text is "查看X商品": the first two and the last two
            // characters stay black and the middle span turns orange. With a three-character name
            // the string has 7 characters and indices 2 to 4 are orange.
            spanString.setSpan(new ForegroundColorSpan(0xFF000000), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(0xFFFF7300), 2, spanString.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(0xFF000000), spanString.length()-2, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchMore.setText(spanString);
            (searchMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The map becomes query parameters of the search URL: the UTF-8 URL-encoded
                    // keyword under "key", the search type under "type" and the activity id under
                    // "sale". A null keyword is stored as a null "key", and if encoding throws,
                    // "key" is left out.
                    HashMap<String, String> transData = new HashMap<String, String>();
                    String encodeKey = null;
                    try {
                        encodeKey = keyWord==null?null:URLEncoder.encode(keyWord, "UTF-8");
                        transData.put("key", encodeKey);
                    } catch (UnsupportedEncodingException e) {
                        Log.e("SearchOfferGridView","UnsupportedEncodingException");
                    }
                    transData.put("type", String.valueOf(type));
                    transData.put("sale", String.valueOf(activity.getId()));
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Nav.from(getContext()).to(Tools.buildUri("http://search.m.market.example/index.htm", transData), intent);
                }
            });
            list.addHeaderView(headerView);
        }
        listAdp = new OffersListAdapter();
        list.setAdapter(listAdp);
        list.setOnItemClickListener(this);
        // Disabled transcript mode keeps the list from jumping to the bottom when items are added,
        // such as after a further page is loaded.
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
    }

    /**
     * Same adapter setup as initHeaderAdapter without touching header views; one of the two must
     * run before getAdapter, setVisiblePostion or onItemClick are used.
     */
    public void initNoHeadAdapter(){
        list = getRefreshableView();
        listAdp = new OffersListAdapter();
        list.setAdapter(listAdp);
        list.setOnItemClickListener(this);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
        // The position comes from the list's own adapter, which counts header views; the header
        // item is not a SearchOfferModel, so a tap on it fails the instanceof check and does
        // nothing.
        Object tag = list.getAdapter().getItem(position);
        if (tag instanceof  SearchOfferModel) {
            SearchOfferModel model = (SearchOfferModel) tag;

            // Only items of type 22 react to taps; any other type, including the rows built for
            // types 2, 3 and 4, is ignored.
            if (model.getItemType() != 22) {
                return;
            }

            OffersListAdapter adapter = (OffersListAdapter)getAdapter();
            // When a detail panel is open and this offer's pop flag is set by its detail icon, the
            // tap only closes the panel and clears the flag instead of navigating.
            if(adapter != null && adapter.ifDetailViewShow() && model.getIsShowPop()) {
                adapter.HideDetailView();
                model.setShowPop(false);
                return ;
            }

            // Ad offers of type "p4p" or "bid" that have an eurl open that URL directly; without
            // an eurl they fall through to the normal detail page.
            String eurl = model.getEurl();
            if (model.getType() != null && eurl != null) {
                if (model.getType().equals("p4p") || model.getType().equals("bid")) {
                    Nav.from(getContext()).to(Uri.parse(eurl));
                    return;
                }
            }
            // The detail URL carries the offer id, the view's sortType and the model's page id;
            // String.format writes a null value as the text "null".
            Long i = model.getOfferID();
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Nav.from(getContext()).to(
                    Uri.parse(String.format(
                            "http://detail.m.1688.com/page/index.html?offerId=%s&&sortType=%s&&pageId=%s",
                            i, sortType, model.getPageId())));
        }
    }

    @Override
    public int getListItemCount() {
        return super.getListItemCount();
    }

    /**
     * Scrolls so that position is at the top; ignored before an init method has set list.
     */
    public void setVisiblePostion(int position) {
        if (list != null) {
            list.setSelection(position);
        }
    }

    /**
     * Returns 0 until an init method has set list.
     */
    public int getFirstVisiblePosition() {
        if (list != null) {
            return list.getFirstVisiblePosition();
        }
        return 0;
    }

    /**
     * Puts a placeholder model of type "tag" at position when the item there is not one already,
     * so a tag row bound twice inserts only once. The offer that stood at position moves down one
     * place, e.g. the item at index 8 becomes index 9. dataListener must be set through
     * setOfferDateListener before a tag row is bound.
     */
    private void insertTagView(int position) {
        String type = data.get(position).getType();
        if (!"tag".equals(type)) {
            SearchOfferModel model = new SearchOfferModel();
            model.setType("tag");
            data.add(position, model);
            dataListener.offerDataChanged();
        }
    }

    private SearchOffersFragment.OfferDataListener dataListener;

    /**
     * Adapter over the view's data list. Besides building rows it keeps the one detail panel
     * currently slid open (mDetailIconShow) and its offer (mDetailOfferShow), which the detail
     * icon click and onItemClick both read and change.
     */
    public class OffersListAdapter extends BaseAdapter {
        private View mDetailIconShow = null;
        private SearchOfferModel mDetailOfferShow = null;

        /**
         * Plays the slide-out animation and hides the open panel; the panel reference and the
         * model's pop flag are left for the caller to clear.
         */
        public void HideDetailView() {
            if(ifDetailViewShow()) {
                mDetailIconShow.startAnimation(AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_left_out));
                mDetailIconShow.setVisibility(View.GONE);
            }
        }

        public boolean ifDetailViewShow() {
            if(mDetailIconShow!=null && mDetailIconShow.getVisibility()==View.VISIBLE) {
                return  true;
            }
            return false;
        }

        /**
         * Clears the grid, then adds one text view per attribute for at most the first three, so
         * five protections give three views; with null or empty input the grid stays empty.
         */
        public void addAttriView(List<String> mAttributes, GridLayout deatailatrriv) {
            deatailatrriv.removeAllViews();
            if (mAttributes == null || mAttributes.size() == 0) {
                return;
            }
            int mSizeNum = mAttributes.size() > 3 ? 3 : mAttributes.size();
            for (int i = 0; i < mSizeNum; i++) {
                View attrTextView = LayoutInflater.from(AppUtil.getApplication())
                        .inflate(R.layout.user_comment_textview, null);
                TextView attrTextTv = (TextView) attrTextView.findViewById(R.id.tv_comment);
                attrTextTv.setText(mAttributes.get(i));
                deatailatrriv.addView(attrTextTv);
            }
        }

        @Override
        public int getCount() {
            // Returns 0 while data is null, so the list draws no rows before data is set.
            if (data == null)
                return 0;


            return data.size();
        }

        @Override
        public Object getItem(int position) {
            if (data == null) {
                return null;
            }
            return data.get(position);
        }

        /**
         * The model's item type doubles as the view type; getView and onItemClick test it against
         * 2, 3, 4 and 22.
         */
        @Override
        public int getItemViewType(int position) {
            return data.get(position).getItemType();
        }

        /**
         * The item id is simply the position.
         */
        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            View v = convertView;

            // Rows for item types 4, 3 and 2 are built fresh on every call and ignore convertView.
            if (getItemViewType(index) == 4) {
                ZeroLessIndiLinearLayout linearLayout = new ZeroLessIndiLinearLayout(AppUtil.getApplication());
                linearLayout.initView(4);
                return linearLayout;
            }
            if (getItemViewType(index) == 3) {
                ZeroLessIndiLinearLayout linearLayout = new ZeroLessIndiLinearLayout(AppUtil.getApplication());
                linearLayout.initView(3);
                return linearLayout;
            }
            if (getItemViewType(index) == 2) {
                ZeroLessBottomLinearLayout linearLayout = new ZeroLessBottomLinearLayout(AppUtil.getApplication(), data.get(index).getRelaviteWords());
                return linearLayout;
            }

            List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> hotWords = null;

            // Tag rows sit at 8, 25, 42 and every 17 after, and the row just before each (7, 24,
            // 41, ...) is handled below; every other position is a plain offer row with its
            // divider. Java's remainder keeps the sign, so indices below 7 never match, e.g. (3 -
            // 8) % 17 is -5.
            if (index != 8 && (index - 8) % 17 != 0) {
                if (index != 7 && (index - 7) % 17 != 0) {
                    return getOfferView(convertView, index, true);
                }
                // the offer in front of a tag row hides its divider line when a full group of hot words is found
                if (mFeatureWords != null && mFeatureWords.size() >= 8) {
                    // The group is taken from the tag row below (index + 1), the same way that
                    // row picks its own group.
                    int loopTime = (index + 1 - 8) / 17;
                    hotWords = getHotWords(loopTime % (mFeatureWords.size() / 8));
                }
                // Without a full group of eight words this offer keeps its divider like any other
                // row.
                if (hotWords != null && hotWords.size() >= 8) {
                    return getOfferView(convertView, index, false);
                }
                return getOfferView(convertView, index, true);
            }

            TagsGridItemViewHolder holder = null;

            // A recycled view is reused only if it already holds a tag-row holder; an offer row
            // passed in as convertView leads to a fresh inflation.
            if(convertView!=null && convertView.getTag() instanceof TagsGridItemViewHolder) {
                holder = (TagsGridItemViewHolder)convertView.getTag();
            }
            if (holder == null) {
                v = inflater.inflate(R.layout.v5_search_offers_list_item_tags, null);
                // The random background is picked once per inflation, so a recycled tag row keeps
                // its background while scrolling and a newly inflated one may get another of the
                // ten drawables.
                Random random = new Random();
                int[] bgRes = {
                        R.drawable.shuxing_bg01,
                        R.drawable.shuxing_bg02,
                        R.drawable.shuxing_bg03,
                        R.drawable.shuxing_bg04,
                        R.drawable.shuxing_bg05,
                        R.drawable.shuxing_bg06,
                        R.drawable.shuxing_bg07,
                        R.drawable.shuxing_bg08,
                        R.drawable.shuxing_bg09,
                        R.drawable.shuxing_bg010};
                int index_bg = random.nextInt(10);   //生成[0,10)区间的整数
                ImageView ivBg = (ImageView)v.findViewById(R.id.iv_background);
                ivBg.setBackgroundResource(bgRes[index_bg]);
                holder = new TagsGridItemViewHolder();
                holder.tagsTV[0] = (TextView) v.findViewById(R.id.tv_tag1);
                holder.tagsTV[1] = (TextView) v.findViewById(R.id.tv_tag2);
                holder.tagsTV[2] = (TextView) v.findViewById(R.id.tv_tag3);
                holder.tagsTV[3] = (TextView) v.findViewById(R.id.tv_tag4);
                holder.tagsTV[4] = (TextView) v.findViewById(R.id.tv_tag5);
                holder.tagsTV[5] = (TextView) v.findViewById(R.id.tv_tag6);
                holder.tagsTV[6] = (TextView) v.findViewById(R.id.tv_tag7);
                holder.tagsTV[7] = (TextView) v.findViewById(R.id.tv_tag8);
                v.setTag(holder);
            }

            // With fewer than eight feature words there is no full group, so the slot shows an
            // offer; since v now carries a tag-row holder, getOfferView inflates a separate offer
            // row for it.
            if (mFeatureWords == null || mFeatureWords.size() < 8) {
                return getOfferView(v, index, true);
            }

            if (8 == index) {
                hotWords = getHotWords(0);
            } else {
                // The group number cycles over the full groups of eight. With 20 feature words
                // there are 20 / 8 = 2 groups and 4 words are never shown: index 25 gives (25 - 8)
                // / 17 = 1, group 1 (words 8 to 15); index 42 gives 2 % 2 = 0, group 0 again.
                int loopTime = (index - 8) / 17;
                loopTime = loopTime % (mFeatureWords.size()/8);
                hotWords = getHotWords(loopTime);
            }

            if (hotWords == null || hotWords.size() <= 0) {
                return getOfferView(v, index, true);
            } else {
                holder.updateView(hotWords);
            }
            // Binding the tag row also puts a placeholder into data at this index, pushing the
            // offer that was here to the next position.
            insertTagView(index);
            return v;
        }

        /**
         * Returns a copy of group loopTime, words loopTime * 8 through loopTime * 8 + 7, or an
         * empty list when that group is incomplete. With 16 words, group 1 is words 8 to 15 and
         * group 2 is empty.
         */
        private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> getHotWords(
                int loopTime) {
            List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> hotWords = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();
            if ((loopTime + 1) * 8 <= mFeatureWords.size()) {
                hotWords = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>(
                        mFeatureWords.subList(loopTime * 8, (loopTime + 1) * 8));
            }
            return hotWords;
        }

        /**
         * Same slicing as getHotWords but with a strict bound, so a group is returned only when at
         * least one more word follows it: with 16 words group 1 is empty, with 17 it is words 8 to
         * 15.
         */
        private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> getRelativeWords(
                int loopTime) {
            List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> hotWords = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();
            if ((loopTime + 1) * 8 < mFeatureWords.size()) {
                hotWords = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>(
                        mFeatureWords.subList(loopTime * 8, (loopTime + 1) * 8));
            }
            return hotWords;
        }

        /**
         * Binds data.get(index) into an offer row, reusing convertView only when it already holds
         * an offer holder; showLine decides whether the divider under the row is visible.
         */
        private View getOfferView(View convertView, int index, boolean showLine) {
            SearchOfferModel model = data.get(index);
            View v = convertView;
            OffersListItemViewHolder holder = null;
            if(convertView!=null && convertView.getTag() instanceof OffersListItemViewHolder) {
                holder = (OffersListItemViewHolder)convertView.getTag();
            }
            if (holder == null) {
                v = inflater.inflate(R.layout.v5_search_offers_list_item, null);
                holder = new OffersListItemViewHolder();
                holder.img = (ImageView) v.findViewById(R.id.search_offer_list_item_img);
                holder.title = (TextView) v.findViewById(R.id.search_offer_list_item_title);
                holder.price = (TextView) v.findViewById(R.id.search_offer_list_item_price);
                holder.tradenum = (TextView) v.findViewById(R.id.search_offer_list_item_tradenum);
                holder.dealnum = (TextView) v.findViewById(R.id.search_offer_list_item_dealnum);
                holder.city = (TextView) v.findViewById(R.id.search_offer_list_item_city);
                holder.tag1 = (TextView) v.findViewById(R.id.search_offer_list_item_tag_1);
                holder.tag2 = (TextView) v.findViewById(R.id.search_offer_list_item_tag_2);
                holder.biaowang = (ImageView) v.findViewById(R.id.search_offer_list_iv_biaowang);
                holder.promote = (TextView) v.findViewById(R.id.search_offer_list_iv_promote);
                holder.shiliTag = (ImageView) v.findViewById(R.id.search_offer_list_item_shili);
                holder.shiliTagName = (TextView) v.findViewById(R.id.search_offer_list_shili_tag_name);
                holder.shiliTagTypeText = (TextView) v.findViewById(R.id.search_offer_list_shili_tag_type_text);
                holder.countryIv = (ShowcaseTagView) v.findViewById(R.id.search_dz_image);
                holder.detailicon = v.findViewById(R.id.search_offer_list_item_detail);
                holder.detailiconshow = v.findViewById(R.id.search_offer_list_item_right_detail);
                holder.listitemright = v.findViewById(R.id.search_offer_list_item_right);
                holder.listitemdetailname = (TextView) v.findViewById(R.id.search_offer_list_detail_title);
                // The company name is set when the row is inflated and again on every bind, so a
                // recycled row shows the name of the offer it currently displays.
                holder.listitemdetailname.setText(model.getCompanyName());
                holder.veracity = (ImageView) v.findViewById(R.id.search_offer_list_detail_biaowang);
                holder.verayears = (TextView) v.findViewById(R.id.search_offer_list_detail_years);
                holder.samestyletext = (TextView)v.findViewById(R.id.samestyle);
                holder.similarstyletext = (TextView)v.findViewById(R.id.similarstyle);
                holder.deatailatrri = (GridLayout) v.findViewById(R.id.search_offer_list_deatail_attr);
                // The attribute grid is held to a single row with 2 dp horizontal gaps and the
                // given extra margins.
                holder.deatailatrri.setHorizontalSpace(DisplayUtil.dipToPixel(2f));
                holder.deatailatrri.setExtraMarginArray(new int[]{DisplayUtil.dipToPixel(120f), DisplayUtil.dipToPixel(60f)});
                holder.deatailatrri.setMaxRow(1);
                holder.deatailatrri.setStandard(false);
                if (showLine) {
                    v.findViewById(R.id.search_offer_line).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.search_offer_line).setVisibility(View.GONE);
                }

                v.setTag(holder);
            }
            if(model !=null) {
                // The offer id is stored on the row under the key R.id.search_offer_list_item;
                // updateView runs when no id is stored yet or when the check of the stored id
                // against this model's id finds them different.
                Object taggedOfferId = v.getTag(R.id.search_offer_list_item);
                if(taggedOfferId ==null || model.getOfferID()!=(Long)taggedOfferId) {
                    v.setTag(R.id.search_offer_list_item, model.getOfferID());
                    holder.updateView(index,model);
                }
            }
            // The divider is set on every call because a recycled row may come from a position
            // with the other setting; the branch above only covers freshly inflated rows.
            if (showLine) {
                v.findViewById(R.id.search_offer_line).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.search_offer_line).setVisibility(View.GONE);
            }
            return v;
        }

        /**
         * Caches the subviews of one offer row so rebinding needs no findViewById; one instance
         * lives in each offer row's tag.
         */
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
             * Rebinds every field and resets views an earlier offer may have shown, so a recycled
             * row carries nothing stale from its previous item.
             */
            public void updateView(final int index,final SearchOfferModel item) {
                if (item.getTpMember() == false) {
                    veracity.setVisibility(View.GONE);
                } else {
                    veracity.setVisibility(View.VISIBLE);
                }
                verayears.setText(String.format("%s年",item.getTpYear()));
                listitemdetailname.setText(item.getCompanyName());


                SearchOfferUtil.updateStyleView(samestyletext, SearchOfferUtil.mSameStyle, item);

                SearchOfferUtil.updateStyleView(similarstyletext, SearchOfferUtil.mSimilarStyle, item);
                addAttriView(item.getBuyerProtections(), deatailatrri);


                // The click handler is replaced on each bind so it refers to this row's panel and
                // this item.
                detailicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // First closes whichever panel is open in any row and clears its offer's
                        // pop flag, so this handler leaves at most one panel shown.
                        if(mDetailIconShow!=null && mDetailIconShow.getVisibility()==View.VISIBLE) {
                            mDetailIconShow.setVisibility(View.GONE);
                            mDetailIconShow = null;
                            if (mDetailOfferShow != null) {
                                mDetailOfferShow.setShowPop(false);
                            }
                        }

                        // Then opens this row's panel if hidden, animates it in and records it
                        // with its item as the open pair that onItemClick and HideDetailView
                        // check.
                        if(detailiconshow.getVisibility()==View.GONE) {
                            detailiconshow.startAnimation(AnimationUtils.loadAnimation(AppUtil.getApplication(),R.anim.anim_right_in));
                            detailiconshow.setVisibility(View.VISIBLE);
                            mDetailIconShow = detailiconshow;
                            item.setShowPop(true);
                            mDetailOfferShow = item;
                        }
                    }
                });



                // A negative number hides the matching field and a null city hides the city; the
                // texts below are set regardless.
                price.setVisibility(item.getPrice() < 0 ? View.GONE : View.VISIBLE);
                tradenum.setVisibility(item.getTradeNum() < 0 ? View.GONE : View.VISIBLE);
                dealnum.setVisibility(item.getDealNum() < 0 ? View.GONE : View.VISIBLE);
                city.setVisibility(item.getCity() == null ? View.GONE : View.VISIBLE);
                // 清理Tag
                if (tag1 != null) {
                    // Both tags are reset to INVISIBLE first so a recycled row never shows the
                    // tags of its previous offer; INVISIBLE keeps their space in the layout.
                    if (tag1.getVisibility() != View.INVISIBLE) {
                        tag1.setVisibility(View.INVISIBLE);
                    }
                }
                if (tag2 != null) {
                    if (tag2.getVisibility() != View.INVISIBLE) {
                        tag2.setVisibility(View.INVISIBLE);
                    }
                }
                // 设置皇冠
                if (item.getType() != null) {
                    // "bid" offers show the biaowang image and "p4p" offers show the promote text;
                    // any other or null type hides both while keeping their space.
                    if (item.getType().equals("bid")) {
                        biaowang.setVisibility(View.VISIBLE);
                    } else {
                        biaowang.setVisibility(View.INVISIBLE);
                    }
                    if (item.getType().equals("p4p")) {
                        promote.setVisibility(View.VISIBLE);
                    } else {
                        promote.setVisibility(View.INVISIBLE);
                    }
                } else {
                    biaowang.setVisibility(View.INVISIBLE);
                    promote.setVisibility(View.INVISIBLE);
                }
                // 设置Tag
                if (item.getTags() != null) {
                    if (item.getTags().size() > 0) {
                        SearchOfferModel.TagData tag = item.getTags().get(0);
                        tag1.setText(tag.getName());
                        // The tag's style id is passed as the color int for the background.
                        tag1.setBackgroundColor(tag.getStyleId());
                        tag1.setVisibility(View.VISIBLE);
                        if (item.getTags().size() > 1) {
                            tag = item.getTags().get(1);
                            tag2.setText(tag.getName());
                            tag2.setBackgroundColor(tag.getStyleId());
                            tag2.setVisibility(View.VISIBLE);
                        }
                    }
                }
                String url = item.getImgUrl();
                // The image is requested at 90 dp in both directions, converted to pixels for the
                // device.
                int itemImgWidth = DisplayUtil.dipToPixel(90);
                imageService.bindImage(img, url, itemImgWidth, itemImgWidth);
                String itemTitle = item.getTitle();
                if (itemTitle != null) {
                    // Weights each character: ASCII digits and letters count 2, a space 1 and
                    // anything else, such as a Chinese character, 4. When the running total
                    // reaches 90 the title is cut before the current character and "..." is added.
                    // E.g. 22 Chinese characters give 88 and the 23rd makes 92, so 22 are kept; 45
                    // letters reach 90 on the 45th and keep 44.
                    int len = 0;
                    for (int i = 0; i < itemTitle.length(); i++) {
                        char c = itemTitle.charAt(i);
                        if (c >= '0' && c <= '9') {
                            len += 2;
                        } else if (c >= 'a' && c <= 'z') {
                            len += 2;
                        } else if (c >= 'A' && c <= 'Z') {
                            len += 2;
                        } else if (c == ' ') {
                            len += 1;
                        } else {
                            len += 4;
                        }
                        if (len >= 90) {
                            itemTitle = itemTitle.substring(0, i) + "...";
                            break;
                        }
                    }
                }
                if (itemTitle != null) {
                    title.setText(itemTitle);
                }


                // The price text goes through fnum, so 12.5 shows as "￥12.50"; the trade number
                // and unit are joined before "起批".
                price.setText("￥" + fnum.format(item.getPrice()));
                tradenum.setText(item.getTradeNum() + item.getUnit() + "起批");
                dealnum.setText("成交" + item.getDealNum() + "笔");
                city.setText(item.getCity());

                // When there is no shili tag the three views are hidden.
                if (item.getShiliTag() != null) {
                    // A disabled shili tag is hidden the same way as a missing one.
                    if (item.getShiliTag().isEnable()) {
                        shiliTag.setVisibility(View.VISIBLE);
                        shiliTagName.setVisibility(View.VISIBLE);
                        shiliTagTypeText.setVisibility(View.VISIBLE);
                        shiliTagName.setText(item.getShiliTag().getName());
                        shiliTagTypeText.setText(item.getShiliTag().getTypeText());
                    }else{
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

        /**
         * Holds the eight text views of a tag row, filled in order from tv_tag1 to tv_tag8.
         */
        private class TagsGridItemViewHolder {
            public TextView[] tagsTV = new TextView[8];

            /**
             * Reads indices 0 to 7, so it needs at least eight words; getView only calls it with a
             * full group from getHotWords. Each click passes the word's name and its id as a
             * string to mFeatureWordClickListener.
             */
            public void updateView(
                    final List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> hotWord) {
                for (int i = 0; i < 8; i++) {
                    tagsTV[i].setText(hotWord.get(i).getName());
                    final int finalI = i;
                    tagsTV[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFeatureWordClickListener.onFeatureWordClick(
                                    hotWord.get(finalI).getName(),
                                    String.valueOf(hotWord.get(finalI).getId())
                            );
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the adapter from the last init call, or null if neither has run; onItemClick casts
     * it to OffersListAdapter.
     */
    @SuppressWarnings("rawtypes")
    public BaseAdapter getAdapter() {
        return listAdp;
    }

    /**
     * Listener told each time insertTagView adds a placeholder; it is needed before any tag row is
     * bound.
     */
    public void setOfferDateListener(SearchOffersFragment.OfferDataListener listener) {
        this.dataListener = listener;
    }

    /**
     * Stored by setPageId; the detail URL in onItemClick takes the page id from each model
     * instead.
     */
    private String pageId;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

}
