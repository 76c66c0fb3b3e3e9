/*
 * Shows search-result offers in a refreshable grid, with an optional header link to an activity's
 * offers and rows of feature-word tags mixed into the results. initHeaderAdapter must run first:
 * it gets the grid, adds the header at most once and installs OffersGridAdapter, which reads the
 * shared data and mFeatureWords lists. While binding, the adapter turns positions 8, 25, 42 and so
 * on into rows of eight words. It also inserts a "tag" marker model into data at that index and
 * notifies dataListener. Taps on offer cells open either the offer's eurl or a detail page built
 * from its id, sortType and pageId, and marker rows are ignored.
 */
package com.alibaba.wireless.search.v5search.view;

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
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.v5.request.search.OfferResultOffersActivityType;
import com.alibaba.wireless.search.v5search.fragment.SearchOffersFragment;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.search.widget.refreshlistview.BaseGridView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SearchOfferGridView extends BaseGridView<SearchOfferModel> implements AdapterView.OnItemClickListener {
    /**decimal format**/
    protected DecimalFormat fnum = new DecimalFormat("##0.00");
    /**
     * Fetched from ServiceManager when the view is created and used to load each offer's picture
     * into its cell.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    /**
     * Sent as the sortType query parameter of each detail-page link built in onItemClick; stays
     * null unless setSortType is called.
     */
    private String sortType = null;
    private String pageId = null;
    /**
     * Notified after insertTagView adds a marker, so it must be set with setOfferDateListener
     * before any tag row is bound.
     */
    private SearchOffersFragment.OfferDataListener dataListener;
    private String verticalProductFlag;
    /**
     * Receives the name and id of a tapped feature word from a tag row.
     */
    private SearchOfferListView.FeatureWordClickListener mFeatureWordClickListener;

    static {
        ReportUtil.addClassCallTime(-391001082);
        ReportUtil.addClassCallTime(54921071);
    }

    public SearchOfferGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * 设置商品列表排序方式
     * @param sortType 排序方式
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setFeatureWordClickListener(SearchOfferListView.FeatureWordClickListener featureWordClickListener){
        this.mFeatureWordClickListener = featureWordClickListener;
    }

    /**
     * Sets grid, so it must run before onItemClick relies on grid. The header is added only when
     * activityType is given and the grid has no header yet, so repeated calls never stack headers,
     * but every call installs a new OffersGridAdapter.
     */
    public void initHeaderAdapter(final OfferResultOffersActivityType activityType, final String keyWord, final int type) {
        grid = getRefreshableView();
        if (activityType != null && grid.getHeaderViewCount() <= 0) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewH = inflater.inflate(R.layout.v5_search_offer_header_view, null);
            TextView promote = viewH.findViewById(R.id.v5_search_promote);
            promote.setText("查看" + activityType.getName() + "商品");
            promote.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    try {
                        // The keyword is URL-encoded as UTF-8, and a null keyword stores a null
                        // value under key; the catch only logs, leaving key unset.
                        params.put("key", keyWord == null?null:URLEncoder.encode(keyWord, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("SearchOfferGridView","UnsupportedEncodingException");
                    }

                    params.put("type", String.valueOf(type));
                    params.put("sale", String.valueOf(activityType.getId()));
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The link carries key, type and sale (the activity id) as query parameters;
                    // FLAG_ACTIVITY_NEW_TASK lets the intent start an activity from a non-activity
                    // context.
                    Nav.from(getContext()).to(Tools.buildUri("http://search.m.market.example/index.htm", params), intent);
                }
            });

            grid.addHeaderView(viewH);
        }
        gridAdp = new OffersGridAdapter();
        grid.setAdapter(gridAdp);
        grid.setOnItemClickListener(this);
        // Disabled so the grid does not jump to the bottom when data grows, for example when
        // insertTagView adds a marker.
        grid.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the grid's adapter; the instanceof check skips anything that is
        // not an offer model, and "tag" markers are skipped too.
        Object item = grid.getAdapter().getItem(position);
        if (item instanceof SearchOfferModel && !"tag".equals(((SearchOfferModel) item).getType())) {
            SearchOfferModel offerItem = (SearchOfferModel) item;
            String eurl = offerItem.getEurl();
            // If a p4p or bid offer has no eurl, it falls through to the detail page like any
            // other offer.
            if (offerItem.getType() != null && eurl != null &&
                    (offerItem.getType().equals("p4p") || offerItem.getType().equals("bid"))) { //如果是标王或者p4p,跳到eurl
                Nav.from(getContext()).to(Uri.parse(eurl));
            } else {
                Long offerId = offerItem.getOfferID();
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The detail URL is filled with the offer id, this grid's sortType and the offer's
                // own pageId, and a null value is formatted as the text null.
                Nav.from(getContext()).to(Uri.parse(String.format("http://detail.m.1688.com/page/index.html?offerId=%s&&sortType=%s&&pageId=%s",offerId, sortType, offerItem.getPageId())));
            }
        }
    }

    /**
     * Scrolls to pos only when grid has been set by initHeaderAdapter; otherwise it does nothing.
     */
    public void setVisiblePostion(int pos) {
        if (grid != null) {
            grid.setSelection(pos);
        }
    }

    /**
     * Inserting at index shifts the offer that was there, and every later one, down by one, so
     * that offer is bound at index + 1 next time.
     */
    private void insertTagView(int index) {
        // Adds a marker only when the slot is not already one, so rebinding the same position does
        // not insert duplicates. An offer without a type counts as not a marker.
        if (!"tag".equals(data.get(index).getType())) {
            SearchOfferModel tag = new SearchOfferModel();
            tag.setType("tag");
            data.add(index, tag);
            dataListener.offerDataChanged();
        }
    }

    /**
     * Maps positions one to one onto data: getItemId returns the position, so getItem(p) is
     * data.get(p), and while data is null the count is 0 and getItem returns null.
     */
    private class OffersGridAdapter extends BaseAdapter {
        /**
         * Height of the first offer cell measured; tag views created afterwards take this height
         * so they match offer cells.
         */
        int itemHeight = 0;

        public OffersGridAdapter() {
        }

        @Override
        public int getCount() {
            if (data == null) {
                return 0;
            }
            return data.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            if (data == null) {
                return null;
            }
            return data.get((int) getItemId(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // Tag rows fall at position 8 and then at every 17th position: 8, 25, 42, 59.
            if (position == 8 || (position - 8) % 17 == 0) { //显示属性tags
                TagsGridItemViewHolder viewHolder = null;
                // A recycled view is reused only if it already holds a tag holder; any other view
                // is replaced by a newly inflated tag layout.
                if (convertView != null && convertView.getTag() instanceof TagsGridItemViewHolder) {
                    viewHolder = (TagsGridItemViewHolder) convertView.getTag();
                }
                if (viewHolder == null) {
                    view = inflater.inflate(R.layout.v5_search_offers_grid_item_tags, null);
                    int[] resIDArrays = new int[]{R.drawable.shuxing_bg01, R.drawable.shuxing_bg02, R.drawable.shuxing_bg03, R.drawable.shuxing_bg04, R.drawable.shuxing_bg05,
                            R.drawable.shuxing_bg06, R.drawable.shuxing_bg07, R.drawable.shuxing_bg08, R.drawable.shuxing_bg09, R.drawable.shuxing_bg010};
                    // One of the ten backgrounds is picked at random when the view is inflated,
                    // and the view keeps it while it is recycled.
                    view.findViewById(R.id.v5_search_offers_grid_item).setBackgroundResource(resIDArrays[new Random().nextInt(resIDArrays.length)]);
                    viewHolder = new TagsGridItemViewHolder();
                    viewHolder.tagsTV[0] = (TextView) view.findViewById(R.id.tv_tag1);
                    viewHolder.tagsTV[1] = (TextView) view.findViewById(R.id.tv_tag2);
                    viewHolder.tagsTV[2] = (TextView) view.findViewById(R.id.tv_tag3);
                    viewHolder.tagsTV[3] = (TextView) view.findViewById(R.id.tv_tag4);
                    viewHolder.tagsTV[4] = (TextView) view.findViewById(R.id.tv_tag5);
                    viewHolder.tagsTV[5] = (TextView) view.findViewById(R.id.tv_tag6);
                    viewHolder.tagsTV[6] = (TextView) view.findViewById(R.id.tv_tag7);
                    viewHolder.tagsTV[7] = (TextView) view.findViewById(R.id.tv_tag8);



                    view.setTag(viewHolder);
                    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
                }


                // Tag rows need more than eight feature words, so at least group 0 is complete;
                // with fewer, the slot shows its offer instead.
                if (mFeatureWords != null && mFeatureWords.size() > 8) {
                    if (8 == position) {
                        getHotWords(0);
                        // Position 8 always shows group 0, words 0 to 7.
                        viewHolder.updateView(getHotWords(0));
                        insertTagView(position);
                    } else {
                        int line = (position - 8) / 17;
                        int finalLine;
                        if (line > 0) {
                            finalLine = line % (mFeatureWords.size() / 8);
                        } else {
                            finalLine = (mFeatureWords.size() / 8);
                        }
                        List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>  dataFeatureWords= getHotWords(finalLine);
                        // An empty list means that group is incomplete, so the slot falls back to
                        // an offer cell; getOfferView replaces a tag view with an offer cell.
                        if (dataFeatureWords != null && dataFeatureWords.size()>0) {
                            viewHolder.updateView(getHotWords(finalLine));
                            insertTagView(position);

                        } else {

                            return getOfferView(view, position);

                        }
                    }


                } else {
                    return getOfferView(view, position);
                }


            } else {
                view = getOfferView(convertView, position);
                // Measured with unspecified size on the first offer cell that is bound; tag rows
                // created later reuse this height.
                if (itemHeight == 0) {
                    view.measure(0, 0);
                    itemHeight = view.getMeasuredHeight();
                }
            }
            return view;
        }

        private View getOfferView(View convertView, int position) {
            View view = convertView;
            SearchOfferModel item = data.get((int) getItemId(position));
            OffersGridItemViewHolder viewHolder = null;
            // Only a view already holding an offer holder is reused; anything else, including a
            // tag row, is replaced by a newly inflated offer cell.
            if (convertView != null && convertView.getTag() instanceof OffersGridItemViewHolder) {
                viewHolder = (OffersGridItemViewHolder) convertView.getTag();
            }
            if (viewHolder == null) {
                view = inflater.inflate(R.layout.v5_search_offers_grid_item, null);
                viewHolder = new OffersGridItemViewHolder();
                viewHolder.img = (ImageView) view.findViewById(R.id.search_offer_grid_item_img);
                viewHolder.img.setTag(R.id.tag_default, R.drawable.network_abnormal_self_no_result_large);
                viewHolder.title = (TextView) view.findViewById(R.id.search_offer_grid_item_title);
                viewHolder.price = (TextView) view.findViewById(R.id.search_offer_grid_item_price);
                viewHolder.dealnum = (TextView) view.findViewById(R.id.search_offer_grid_item_dealnum);
                viewHolder.city = (TextView) view.findViewById(R.id.search_offer_grid_item_city);
                viewHolder.tagCan = (LinearLayout) view.findViewById(R.id.search_offer_grid_item_tag_can);
                viewHolder.tag1 = (TextView) view.findViewById(R.id.search_offer_grid_item_tag1);
                viewHolder.biaowang = (ImageView) view.findViewById(R.id.search_offer_grid_iv_biaowang);
                viewHolder.promote = (TextView) view.findViewById(R.id.search_offer_grid_iv_promote);
                viewHolder.shiliTag = (ImageView) view.findViewById(R.id.search_offer_grid_item_shili);
                viewHolder.countryIv = (ShowcaseTagView) view.findViewById(R.id.search_dz_image);

                view.setTag(viewHolder);
            }

            if (item != null) {
                // The bound offer id is stored on the view under search_offer_list_item, and the
                // cell is refilled only when the id differs, so rebinding a view to the offer it
                // already shows skips updateView.
                Object taggedOfferId = view.getTag(R.id.search_offer_list_item);
                if (taggedOfferId == null || item.getOfferID() != ((Long) taggedOfferId).longValue()) {
                    view.setTag(R.id.search_offer_list_item, item.getOfferID());
                    viewHolder.updateView(position, item);
                }
            }
            return view;
        }

        private class TagsGridItemViewHolder {

            public TextView[] tagsTV = new TextView[8];

            TagsGridItemViewHolder() {
            }


            /**
             * Expects at least eight words, which getHotWords supplies for a complete group; each
             * click reports the word's name and its id as a string.
             */
            public void updateView(final List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> hotWord) {
                for (int i = 0; i < 8;
                     i++) {
                    tagsTV[i].setText(hotWord.get(i).getName());
                    final int finalI = i;
                    tagsTV[finalI].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFeatureWordClickListener.onFeatureWordClick(hotWord.get(finalI).getName(), String.valueOf(hotWord.get(finalI).getId()));
                        }
                    });
                }

            }
        }

        /**
         * Copying the subList detaches the result from mFeatureWords, and an empty list is what
         * getView treats as having no group to show.
         */
        private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> getHotWords(int finalLine) {
            List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> list = new ArrayList<>();
            // AM is the exclusive end of the group. Group 1 covers indices 8 to 15, with AM = 16.
            // A group is returned only when all eight of its words exist in the list.
            final int AM = (finalLine + 1) * 8;
            if (AM <= mFeatureWords.size()) {
                list = new ArrayList<>(mFeatureWords.subList(finalLine * 8, AM));
            }
            return list;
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

            OffersGridItemViewHolder() {}

            public void updateView(int position, SearchOfferModel item) {

                                // A negative price or deal count hides that field, and a null city
                                // hides the city.
                                price.setVisibility(item.getPrice()<0?View.GONE:View.VISIBLE);
                                dealnum.setVisibility(item.getDealNum()<0?View.GONE:View.VISIBLE);
                                city.setVisibility(item.getCity() == null?View.GONE:View.VISIBLE);
                                // tag1 is hidden on each bind and shown again below only when the
                                // offer has tags, so a recycled cell does not keep an earlier
                                // offer's tag.
                                if (tag1 != null && tag1.getVisibility() != View.GONE) {

                                    tag1.setVisibility(View.GONE);
                                }
                                if(item.getShowcaseTagModel() != null) {
                                    countryIv.getViewHolder().bindData(item.getShowcaseTagModel());
                                } else {
                                    countryIv.setVisibility(View.GONE);
                                }


            	// bid offers show the biaowang badge and p4p offers the promote label; INVISIBLE
            	// rather than GONE keeps their space in the layout.
            	if (item.getType() != null && item.getType().equals("bid")) {
            		biaowang.setVisibility(View.VISIBLE);
            	} else {
            		biaowang.setVisibility(View.INVISIBLE);
            	}
            	if (item.getType() != null && item.getType().equals("p4p")) {
            		promote.setVisibility(View.VISIBLE);
            	} else {
            		promote.setVisibility(View.INVISIBLE);
            	}
            	// Only the first tag is shown, and its styleId is used directly as the background
            	// color.
            	if (item.getTags() != null && item.getTags().size() > 0) {
            		tagCan.setVisibility(View.VISIBLE);
            		SearchOfferModel.TagData data = item.getTags().get(0);
            		tag1.setText(data.getName());
            		tag1.setBackgroundColor(data.getStyleId());
            		tag1.setVisibility(View.VISIBLE);
            	}
            	String imgUrl = item.getImgUrl();
            	// Images are requested as a 162 dp square converted to pixels; without a URL the
            	// image is cleared so a recycled cell does not show another offer's picture.
            	int viewwidth = DisplayUtil.dipToPixel(162);
            	if (imgUrl != null) {
                    imageService.bindImage(img, imgUrl, viewwidth, viewwidth);
            	} else {
            		img.setImageDrawable(null);
            	}

                // 按字符宽度权重截断标题，超长时加省略号
                String title_text = item.getTitle();
                if (title_text != null) {
                    // Digits and ASCII letters weigh 2, a space 1 and any other character 4. Once
                    // the running weight reaches 68, the title is cut before the current character
                    // and "..." is added: 17 Chinese characters reach 68 at the 17th and keep 16,
                    // while 34 letters keep 33.
                    int count = 0;
                    for (int i = 0; i<title_text.length(); i++){
                        char temp = title_text.charAt(i);
                        if((temp>='0' && temp<='9') || (temp>= 'a' && temp <= 'z' || temp >= 'A' && temp <= 'Z')){
                            count = count + 2;
                        }else if(temp==' '){
                            count = count +1;
                        }else{
                            count = count + 4;
                        }

                        if(count>=68){
                            title_text = title_text.substring(0,i) + "...";
                            break;
                        }
                    }
                }

                if (title_text != null) {
                    title.setText(title_text);
                }

            	// The price text is set even when the field is hidden; 12.5 becomes ￥12.50.
            	price.setText("￥" + fnum.format(item.getPrice()));
            	dealnum.setText("成交" + item.getDealNum() + "笔");
            	city.setText(item.getCity());
            	// The shili badge is shown only when the offer has a shili tag and that tag is
            	// enabled.
            	if (item.getShiliTag() != null && item.getShiliTag().isEnable()) {
            		shiliTag.setVisibility(View.VISIBLE);
            	} else {
            		shiliTag.setVisibility(View.GONE);
            	}

            }
        }

    }

    /**
     * Returns the adapter installed by the latest initHeaderAdapter call.
     */
    public BaseAdapter getAdapter() {
        return gridAdp;
    }

    public void setOfferDateListener(SearchOffersFragment.OfferDataListener dataListener) {
       this.dataListener = dataListener;
    }

    /**
     * Returns 0 until initHeaderAdapter has set grid.
     */
    public int getFirstVisiblePosition(){
    	if(grid!=null){
    		return grid.getFirstVisiblePosition();
    	}
    	return 0;
    }

    public String getVerticalProductFlag() {
        return this.verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
