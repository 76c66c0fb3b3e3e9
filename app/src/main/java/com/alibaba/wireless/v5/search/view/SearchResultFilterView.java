/*
 * Drives a search filter panel that keeps two copies of every criterion: pending tmp values,
 * changed by the setters, the sale tree listener, the price bar and the clear button, and
 * committed values, overwritten from the tmp copies only when confirm is tapped. After inflation
 * the host passes an Integer search type to handler, which picks the rows to show and loads the
 * options into the sale tree. Category, feature and area rows open picker screens for a result,
 * and the public setters write picked values into the tmp copies and the row labels. Confirm turns
 * all criteria into URI parameters, navigates to a search page chosen by type and closes the
 * panel.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.Mtop1688ActivityTypeServiceGetActivityTypesResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult;
import com.alibaba.wireless.v5.search.SearchResultFilterActivity;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.v5.widget.priceseekbar.PriceSeekBar;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListView;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewAdapter;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewItemData;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.commonview.CommonAnimationViewStub;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultFilterView extends CommonAnimationViewStub implements View.OnClickListener, BaseCommonView {
    /**
     * Called after closeFilterPanel has dismissed the panel, which happens on confirm and on the
     * back key.
     */
    public interface OnFilterDismissListener {
        void onDismiss();
    }

    private OnFilterDismissListener mOnFilterDismissListener;
    /**
     * Only the value "wapimport" changes behaviour: the area row then opens the country picker
     * instead of the city picker. The flag is also sent as a URI parameter on confirm.
     */
    private String verticalProductFlag = null;

    public SearchResultFilterView(Activity context) {
        super(context);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_search_result_filter_layout;
    }

    private View areaContainer;
    private TextView areaTxt = null;
    private TextView selectedAreaTxt = null;
    private TextView selectedCateTxt = null;
    private TextView selectedFeatTxt = null;
    private TextView selectedTradeTxt = null;
    /**
     * Serves both as the placeholder text of every row and as the name of the first sale tree row;
     * selecting that row clears the pending sale lists.
     */
    private static final String DEFAULT_STR = "不限";
    private PriceSeekBar priceBar = null;
    private TextView confirmTV;
    private TextView cancleTV;
    private TreeLikeListView saleTreeView = null;
    private TreeLikeListViewAdapter saleAdapter = null;
    /**
     * Backing list for saleAdapter; it starts with only the DEFAULT_STR row and is refilled by
     * requestSaleData.
     */
    private ArrayList<TreeLikeListViewItemData> saleData = null;
    /**
     * Set once a sale response arrives; while it is false, tapping the tree header sends the
     * request again.
     */
    boolean saleInited = false;
    /**
     * Stays -1 until handler runs. Type 0 logs product event names and any other type the company
     * ones; types 2 and 3 submit to the nearby search page.
     */
    private int type = -1;
    private String key = null;

    private String categoryLable = null;
    private String categoryValue = null;

    private String province = null;
    private String city = null;

    private String saleLable = null;
    private String saleValue = null;

    private String featrueLable = null;
    private String featrueValue = null;

    private String originalCountryId = null;
    private String originalCountry = null;

    private String trade = null;

    /**
     * Prices are kept in the price bar's own scale, defaulting to 0..100; confirm converts them
     * with priceBar.getValue before sending.
     */
    private double priceH = 100;
    private double priceL = 0;

    /**
     * Field initializers run top to bottom, so each pending copy here starts with the committed
     * field's initial value: null for every string, 100 and 0 for the prices.
     */
    private String tmpProvince = province;
    private String tmpCity = city;
    private String tmpSaleLable = saleLable;
    private String tmpSaleValue = saleValue;
    private String tmpCategoryLable = categoryLable;
    private String tmpCategoryValue = categoryValue;
    private String tmpFeatrueLable = featrueLable;
    private String tmpFeatrueValue = featrueValue;
    private String tmpTrade = trade;
    private String temOriginalCountryId = originalCountryId;
    private double tmpPriceH = priceH;
    private double tmpPriceL = priceL;

    @Override
    public void onCreateInflateView() {
        // Everything below binds views into fields, so handler, the setters and
        // setVerticalProductFlag all need this method to have run first.
        super.onCreateInflateView();
        AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewByID(R.id.v6_search_title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitle("筛选");
        areaContainer = findViewByID(R.id.v5_search_result_filter_area_can);
        areaContainer.setOnClickListener(this);
        View categoryView = findViewByID(R.id.v5_search_result_filter_category_can);
        categoryView.setOnClickListener(this);
        View featureContent = findViewByID(R.id.v5_search_result_filter_feature_can);
        featureContent.setOnClickListener(this);
        saleTreeView = (TreeLikeListView) findViewByID(R.id.v5_search_result_filter_sale_can);
        saleTreeView.setTitleTxt("优惠类型");
        saleTreeView.setOnItemSelectChangeListener(preferencefListener);
        // Multi-select, stay-open mode is the default; requestSaleData switches types 1 and 3 to
        // single-select with auto close.
        saleTreeView.setMutilSelect(true);
        saleTreeView.setAutoClose(false);
        saleTreeView.setHasChild(true);

        saleTreeView.addDefSelectStr(DEFAULT_STR);
        saleAdapter = new TreeLikeListViewAdapter(mContext);
        saleData = new ArrayList<TreeLikeListViewItemData>();
        // Placeholder content only; the real rows arrive with the first sale response.
        saleData.add(new TreeLikeListViewItemData(DEFAULT_STR, 0));

        areaTxt = (TextView) findViewByID(R.id.v5_search_result_filter_area_lab1);
        selectedAreaTxt = (TextView) findViewByID(R.id.v5_search_result_filter_area_lab2);
        selectedCateTxt = (TextView) findViewByID(R.id.v5_search_result_filter_categroy_lab2);
        selectedFeatTxt = (TextView) findViewByID(R.id.v5_search_result_filter_feature_lab2);

        confirmTV = (TextView) findViewByID(R.id.v5_search_result_filter_confirm);
        cancleTV = (TextView) findViewByID(R.id.v5_search_result_filter_cancle);
        confirmTV.setOnClickListener(this);
        cancleTV.setOnClickListener(this);
        priceBar = (PriceSeekBar) findViewByID(R.id.v5_search_result_filter_price_bar);
        priceBar.setSeekBarChangeListener(new PriceSeekBar.SeekBarChangeListener() {

            @Override
            public void SeekBarValueChanged(float thumb1Value, float thumb2Value) {
                // Slider moves change just the pending bounds, so cancel or back leaves the
                // committed prices as they were.
                tmpPriceL = thumb1Value;
                tmpPriceH = thumb2Value;
            }
        });

        selectedTradeTxt = (TextView) findViewByID(R.id.v5_search_result_filter_trade_lab1);
        // The watcher rewrites the trade text as it is typed or set, keeping it a number of at
        // most two decimals.
        selectedTradeTxt.addTextChangedListener(txtCheck);

        // The three checks run in this order, so when several are set the last non-null one wins:
        // province over city over original country.
        if (!TextUtils.isEmpty(originalCountry)) {
            selectedAreaTxt.setText(originalCountry);
        }
        if (city != null) {
            selectedAreaTxt.setText(city);
        }
        if (province != null) {
            selectedAreaTxt.setText(province);
        }
        if (this.categoryLable != null) {
            selectedCateTxt.setText(categoryLable);
        }
        if (featrueLable != null) {
            selectedFeatTxt.setText(adjust(featrueLable));
        }

        // Restores the slider to the committed bounds, not the pending ones.
        priceBar.setDefValue((float) priceL, (float) priceH);
        if (trade != null) {
            selectedTradeTxt.setText(trade);
        }

    }

    /**
     * Turns a raw feature label into display text: the input is split on the literal sequence
     * ",;", the text after "=" in each part has commas replaced by "+", and parts are joined by
     * "/". Example: "c=red,;s=L,M" gives "red/L+M". Every part must contain "=", or the index 1
     * access throws. DEFAULT_STR passes through unchanged.
     */
    private String adjust(String featLable) {
        String result = featLable;
        if (!DEFAULT_STR.equals(featLable)) {
            StringBuilder sb = new StringBuilder();
            String[] sp = featLable.split(",;");
            for (int i = 0; i < sp.length - 1; i++) {
                String[] str = sp[i].split("=");
                sb.append(str[1].replaceAll(",", "+"));
                sb.append("/");
            }
            String[] strr = sp[sp.length - 1].split("=");
            sb.append(strr[1].replaceAll(",", "+"));
            result = sb.toString();
        }
        return result;
    }

    /**
     * Rebuilds a separator-terminated list without any part equal to entry, dropping empty parts
     * as well, so the result still ends with sep unless it is empty. Example: removeEntry("5;7;",
     * "5", ";") gives "7;". Every duplicate of entry is removed, not only the first.
     */
    private static String removeEntry(String joined, String entry, String sep) {
        StringBuilder sb = new StringBuilder();
        for (String part : joined.split(sep)) {
            if (part.length() > 0 && !part.equals(entry)) {
                sb.append(part).append(sep);
            }
        }
        return sb.toString();
    }

    /**
     * Keeps the trade field numeric: values above 1e10 lose their last typed character and
     * anything past two decimals is cut off. Each delete fires this watcher again, and the next
     * pass finds the text in range and stops.
     */
    private TextWatcher txtCheck = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable edt) {
            String temp = edt.toString();
            // A leading dot becomes "0.", so ".5" turns into "0.5" before parsing. Changing the
            // Editable inside afterTextChanged fires this watcher again, so the text is read back
            // after the insert, as the nested call may already have trimmed it.
            if (temp.startsWith(".")) {
                edt.insert(0, "0");
                temp = edt.toString();
            }
            // Text that is not a float makes Float.valueOf throw; empty or blank text skips every
            // check, which is why clearing the field is allowed.
            if (!TextUtils.isEmpty(temp) && !TextUtils.isEmpty(temp.trim())) {
                float num = Float.valueOf(temp);
                int size = temp.length();
                // Example: "12345678901" parses to about 1.2e10, so its last character is removed,
                // giving "1234567890".
                if (num > 1e10) {
                    edt.delete(size - 1, size);
                } else {
                    int posDot = temp.indexOf(".");
                    if (posDot > 0) {
                        // Example: "12.3456" has its dot at 2 and length 7; 7 - 2 = 5 is over 3,
                        // so delete(5, 7) leaves "12.34".
                        if (temp.length() - posDot > 3) {
                            edt.delete(posDot + 3, size);
                        }
                    }

                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // All row and button clicks come here; the picker branches only open screens and the tmp
        // state changes when the setters are called.
        final int viewId = v.getId();
        if (viewId == R.id.v5_search_result_filter_category_can) {
            // The category picker opens through Nav with the pending category label and value, so
            // it can show the current choice.
            HashMap<String, String> parms = new HashMap<String, String>();
            parms.put("key", key);
            parms.put("type", type + "");
            parms.put("SEARCH_FILTER_CATEGORY_LABLE_KEY", tmpCategoryLable);
            parms.put("SEARCH_FILTER_CATEGORY_VALUE_KEY", tmpCategoryValue);
            Uri uri = Tools.buildUri("http://search.m.market.example/filter/category/index.htm", parms);
            Nav.from(mContext).toForResult(mContext, uri, SearchResultFilterActivity.SEARCH_RESULT_ACTIVITY_REQUEST_CODE);

            // type == 0 picks the product event names, any other type the company ones; the same
            // split repeats in the other branches.
            if (type == 0) {
                UTLog.pageButtonClick("search_btn_search_result_product_filter_category_click");
            } else {
                UTLog.pageButtonClick("search_btn_search_result_company_filter_category_click");
            }
        } else if (viewId == R.id.v5_search_result_filter_feature_can) {
            // setPackage keeps this implicit action inside the app's own package. Note that type
            // travels as a String here but as an int in the area intents.
            Intent intent = new Intent("android.alibaba.action.search.filter.feature");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("key", key);
            intent.putExtra("type", type + "");
            intent.putExtra("SEARCH_FILTER_CATEGORY_VALUE_KEY", tmpCategoryValue);
            intent.putExtra("SEARCH_FILTER_FEATURE_LABLE_KEY", tmpFeatrueLable);
            intent.putExtra("SEARCH_FILTER_FEATURE_VALUE_KEY", tmpFeatrueValue);
            mActivity.startActivityForResult(intent, SearchResultFilterActivity.SEARCH_RESULT_ACTIVITY_REQUEST_CODE);
            if (type == 0) {
                UTLog.pageButtonClick("search_btn_search_result_product_filter_feature_click");
            } else {
                UTLog.pageButtonClick("search_btn_search_result_company_filter_feature_click");
            }
        } else if (viewId == R.id.v5_search_result_filter_area_can) {
            // Both area pickers share
            // SearchResultFilterActivity.SEARCH_RESULT_ACTIVITY_REQUEST_CODE with the other
            // pickers. The country picker is sent no current selection, while the city picker gets
            // the pending city and province.
            if ("wapimport".equals(verticalProductFlag)) {
                Intent intent = new Intent("android.alibaba.action.search.sale.country");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("key", key);
                intent.putExtra("type", type);
                mActivity.startActivityForResult(intent, SearchResultFilterActivity.SEARCH_RESULT_ACTIVITY_REQUEST_CODE);
                if (type == 0) {
                    UTLog.pageButtonClick("search_btn_search_result_product_filter_category_click");
                } else {
                    UTLog.pageButtonClick("search_btn_search_result_company_filter_category_click");
                }
            } else {
                Intent intent = new Intent("android.alibaba.action.search.sale.city");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("key", key);
                intent.putExtra("city", tmpCity);
                intent.putExtra("province", tmpProvince);
                intent.putExtra("type", type);
                mActivity.startActivityForResult(intent, SearchResultFilterActivity.SEARCH_RESULT_ACTIVITY_REQUEST_CODE);
                if (type == 0) {
                    UTLog.pageButtonClick("search_btn_search_result_product_filter_area_click");
                } else {
                    UTLog.pageButtonClick("search_btn_search_result_company_filter_area_click");
                }
            }
        } else if (viewId == R.id.v5_search_result_filter_confirm) { // 格式化saleLable，判断不限tmpSaleLable=null
            // Example: a label built by the sale listener as "A,B," becomes "A,B", and an empty or
            // null label becomes DEFAULT_STR.
            if (!TextUtils.isEmpty(tmpSaleLable)) {
                if (tmpSaleLable.endsWith(",") || tmpSaleLable.endsWith(";")) {
                    tmpSaleLable = tmpSaleLable.substring(0, tmpSaleLable.length() - 1);
                }

            } else {
                tmpSaleLable = "不限";

            }
            // Example: "5;7;" becomes "5;7"; only one trailing ";" is removed.
            if (!TextUtils.isEmpty(tmpSaleValue) && tmpSaleValue.endsWith(";")) {
                tmpSaleValue = tmpSaleValue.substring(0, tmpSaleValue.length() - 1);
            }
            // The trade value is read from the TextView, so whatever the watcher left there wins
            // over any earlier setTrade value.
            tmpTrade = selectedTradeTxt.getText().toString();
            // The commit point: every committed field is overwritten from its pending copy, so
            // values stay in sync with what the URI sends below.
            city = tmpCity;
            province = tmpProvince;
            categoryLable = tmpCategoryLable;
            categoryValue = tmpCategoryValue;
            featrueValue = tmpFeatrueValue;
            featrueLable = tmpFeatrueLable;
            saleLable = tmpSaleLable;
            saleValue = tmpSaleValue;
            priceH = tmpPriceH;
            priceL = tmpPriceL;
            trade = tmpTrade;
            originalCountryId = temOriginalCountryId;
            HashMap<String, String> parms = new HashMap<String, String>();
            try {
                // Only the key is URL-encoded here; the other values are put in raw. If encoding
                // throws, no "key" entry is added.
                parms.put("key", key == null ? null : URLEncoder.encode(key, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            parms.put("type", type + "");
            parms.put("city", city);
            parms.put("province", province);
            parms.put("category", categoryValue);
            parms.put("feature", featrueValue);
            parms.put("sale", saleValue);

            parms.put("categoryLable", categoryLable);
            parms.put("featureLable", featrueLable);
            parms.put("saleLable", saleLable);
            // Prices go out through priceBar.getValue, converting the bar-scale values into the
            // values sent.
            parms.put("priceH", priceBar.getValue((float) tmpPriceH));
            parms.put("priceL", priceBar.getValue((float) tmpPriceL));
            parms.put("trade", trade);
            parms.put("verticalProductFlag", verticalProductFlag);
            parms.put("originalCountry", originalCountryId);

            UTLog.pageButtonClickExt("search_btn_search_result_product_filter_price_h", "end_price=" + priceBar.getValue((float) tmpPriceH));
            UTLog.pageButtonClickExt("search_btn_search_result_product_filter_price_l", "start_price=" + priceBar.getValue((float) tmpPriceL));
            // Trade and sale analytics are logged only when a value is present.
            if (!TextUtils.isEmpty(tmpTrade)) {
                UTLog.pageButtonClickExt("search_btn_search_result_product_filter_trade", "start_order_num=" + tmpTrade);
            }
            if (!TextUtils.isEmpty(tmpSaleValue)) {
                UTLog.pageButtonClickExt("search_btn_search_result_product_filter_sale_item", SearchSNUTUtil.getUserTrackData("preferential_type=" + tmpSaleLable
                        + "# id=" + tmpSaleValue + "# selected=true"));
            }
            if (type == 0) {
                UTLog.pageButtonClick("search_btn_search_result_product_filter_submit");
            } else {
                UTLog.pageButtonClick("search_btn_search_result_company_filter_submit");
            }
            Intent intent1 = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is set on the intent handed to Nav along with the result URI.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Types 2 and 3 go to the nearby search page; type 0 and all other types go to the
            // main search page with the same parameters.
            if (type == 3 || type == 2) {
                Nav.from(mContext).to(Tools.buildUri("http://search.nearby.m.market.example/index.htm", parms), intent1);
            } else if (type == 0) {
                Nav.from(mContext).to(Tools.buildUri("http://search.m.market.example/index.htm", parms), intent1);
            } else {
                Nav.from(mContext).to(Tools.buildUri("http://search.m.market.example/index.htm", parms), intent1);
            }
            // The panel closes only after navigation has been started, and the dismiss listener is
            // told afterwards.
            closeFilterPanel();
        } else if (viewId == R.id.v5_search_result_filter_cancle) {
            // Cancel does not close the panel; it only resets the pending values and their row
            // labels.
            clearAllFilterKey();
            if (type == 0) {
                UTLog.pageButtonClick("search_btn_search_result_product_filter_clear");
            } else {
                UTLog.pageButtonClick("search_btn_search_result_company_filter_clear");
            }
        }
    }

    /**
     * Besides nulling the pending values, the sale tree is reset to the placeholder selection,
     * rebound to its adapter and collapsed, and the price bar cleared to 0..100. Setting the trade
     * text to null fires the watcher with empty text, which it skips.
     */
    public void clearAllFilterKey(){ //只清除tmp筛选条件，不清除已提交的条件
        tmpCity = null;
        tmpProvince = null;
        temOriginalCountryId = null;
        selectedAreaTxt.setText(DEFAULT_STR);
        tmpCategoryLable = null;
        selectedCateTxt.setText(DEFAULT_STR);
        tmpCategoryValue = null;
        tmpFeatrueLable = null;
        selectedFeatTxt.setText(DEFAULT_STR);
        tmpFeatrueValue = null;
        tmpSaleLable = null;
        saleTreeView.clearDefSelectStr();
        saleTreeView.addDefSelectStr(DEFAULT_STR);
        saleTreeView.setSelectedTxt(DEFAULT_STR);
        saleTreeView.setDefSelectStr(DEFAULT_STR);
        saleTreeView.setAdapter(saleAdapter);
        saleTreeView.setExposed(false);
        tmpSaleValue = null;
        tmpPriceH = 100.0;
        tmpPriceL = 0.0;
        priceBar.clear();
        tmpTrade = null;
        selectedTradeTxt.setText(tmpTrade);
    }

    public static void clearAllFilter() {
    }

    /**
     * Asks for the sale activity types; the tree is filled in onUIDataArrive, which also re-adds
     * the pending sale names as default selections.
     */
    private void requestSaleData() {
        V5RequestApi.requestSearchFilterPreferencef(new V5RequestListener<Mtop1688ActivityTypeServiceGetActivityTypesResponseData>() {

            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {

            }

            @Override
            public void onUIDataArrive(Object apicontext, Mtop1688ActivityTypeServiceGetActivityTypesResponseData res) {
                if (res != null) {
                    // Types 1 and 3 show a fixed business-mode list in single-select mode that
                    // closes after a pick, and the server result is not used. Other types list the
                    // activity types from the response. saleData is refilled from the "不限" row
                    // on every response.
                    saleData.clear();
                    saleData.add(new TreeLikeListViewItemData(DEFAULT_STR, 0));
                    if (type == 1 || type == 3) { // 单选模式，选中后自动关闭
                        saleTreeView.setMutilSelect(false);
                        saleTreeView.setAutoClose(true);
                        saleInited = true;
                        saleData.add(new TreeLikeListViewItemData("生产加工", 1));
                        saleData.add(new TreeLikeListViewItemData("经销批发", 2));
                        saleData.add(new TreeLikeListViewItemData("招商代理", 4));
                        saleData.add(new TreeLikeListViewItemData("商业服务", 8));
                        saleAdapter.setData(saleData);
                        saleTreeView.setNeedLayout(true);
                    } else {
                        saleInited = true;
                        // Each result becomes one row showing its name, with its id as the row
                        // data; that id is what the sale listener appends to the value list.
                        for (Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult val : res.getResult()) {
                            TreeLikeListViewItemData temp = new TreeLikeListViewItemData(val.getName(), val.getId());
                            saleData.add(temp);
                        }
                        saleAdapter.setData(saleData);
                        saleTreeView.setNeedLayout(true);
                    }
                }

                // Runs even when res is null, so the adapter is rebound and the pending selection
                // restored without new rows.
                saleTreeView.setAdapter(saleAdapter);
                // tmpSaleLable is comma-joined, so splitting on "," marks each pending name; the
                // empty piece after a trailing comma is passed too.
                if (tmpSaleLable != null) {
                    String[] defStrings = tmpSaleLable.split(",");
                    for (String s : defStrings) {
                        saleTreeView.addDefSelectStr(s);
                    }
                }
            }
        });
    }

    @Override
    public void showView() {

    }

    @Override
    public void dismissView() {

    }

    @Override
    public BaseCommonView handler(Object obj) {
        type = (Integer) obj;
        TextView titleTxt = (TextView) saleTreeView.findViewById(R.id.tree_like_title);
        if (type == 1) {
            titleTxt.setText("经营模式");
            findViewByID(R.id.v5_search_result_filter_can_1).setVisibility(View.GONE);
            findViewByID(R.id.v5_search_result_filter_can_2).setVisibility(View.GONE);
            findViewByID(R.id.v5_search_result_filter_can_3).setVisibility(View.GONE);
            findViewByID(R.id.v5_search_result_filter_can_4).setVisibility(View.GONE);
        } else if (type == 0) {
            titleTxt.setText("优惠类型");
            findViewByID(R.id.v5_search_result_filter_can_1).setVisibility(View.VISIBLE);
            findViewByID(R.id.v5_search_result_filter_can_2).setVisibility(View.VISIBLE);
            findViewByID(R.id.v5_search_result_filter_can_3).setVisibility(View.VISIBLE);
            findViewByID(R.id.v5_search_result_filter_can_4).setVisibility(View.VISIBLE);
        } else if (type == 2) {
            titleTxt.setText("优惠类型");
            findViewByID(R.id.v5_search_result_filter_area_can).setVisibility(View.GONE);
            findViewByID(R.id.v5_search_result_filter_can_1).setVisibility(View.VISIBLE);
            findViewByID(R.id.v5_search_result_filter_can_2).setVisibility(View.VISIBLE);
            findViewByID(R.id.v5_search_result_filter_can_3).setVisibility(View.VISIBLE);
            findViewByID(R.id.v5_search_result_filter_can_4).setVisibility(View.VISIBLE);
        } else if (type == 3) {
            titleTxt.setText("经营模式");
            findViewByID(R.id.v5_search_result_filter_area_can).setVisibility(View.GONE);
            findViewByID(R.id.v5_search_result_filter_can_1).setVisibility(View.GONE);
            findViewByID(R.id.v5_search_result_filter_can_2).setVisibility(View.GONE);
            findViewByID(R.id.v5_search_result_filter_can_3).setVisibility(View.GONE);
            findViewByID(R.id.v5_search_result_filter_can_4).setVisibility(View.GONE);
        }
        requestSaleData();
        return this;
    }

    private TreeLikeListView.OnItemSelectChangeListener preferencefListener = new TreeLikeListView.OnItemSelectChangeListener() {
        @Override
        public void onItemSelect(Object data, TreeLikeListView v, TreeLikeListView parent) {
            if (tmpSaleLable == null) {
                tmpSaleLable = "";
            }
            if (tmpSaleValue == null) {
                tmpSaleValue = "";
            }
            if (!((TreeLikeListViewItemData) data).getName().equals("不限")) {
                if (type == 1) {
                    tmpSaleLable = ((TreeLikeListViewItemData) data).getName() + ";";
                    tmpSaleValue = ((TreeLikeListViewItemData) data).getData().toString() + ";";
                } else {
                    tmpSaleLable = tmpSaleLable + ((TreeLikeListViewItemData) data).getName() + ",";
                    tmpSaleValue = tmpSaleValue + ((TreeLikeListViewItemData) data).getData().toString() + ";";
                }
            } else {
                tmpSaleLable = null;
                tmpSaleValue = null;

            }
        }

        @Override
        public void onItemDisSelect(Object data, TreeLikeListView v, TreeLikeListView parent) {
            if (tmpSaleLable == null) {
                tmpSaleLable = "";
            }
            if (tmpSaleValue == null) {
                tmpSaleValue = "";
            }
            if (!((TreeLikeListViewItemData) data).getName().equals("不限")) {
                if (type == 1) {
                } else {
                    tmpSaleLable = removeEntry(tmpSaleLable, ((TreeLikeListViewItemData) data).getName(), ",");
                    tmpSaleValue = removeEntry(tmpSaleValue, ((TreeLikeListViewItemData) data).getData().toString(), ";");
                }
            }
        }

        @Override
        public void onHeadClick(TreeLikeListView v, boolean isExpore) {
            if (!saleInited) {
                requestSaleData();
            }
        }
    };

    /**
     * Back closes the panel and reports the key as handled; any other key returns false and is
     * left to the caller.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeFilterPanel();
        } else {
            isKeyDown = false;
        }
        return isKeyDown;
    }

    private void closeFilterPanel() {
        // The panel is dismissed under its class name before the dismiss listener is called.
        dismiss(this.getClass().getName());
        if (mOnFilterDismissListener != null) {
            mOnFilterDismissListener.onDismiss();
        }
    }

    /**
     * Must run after inflation, because areaTxt is written without a null check. "wapimport" keeps
     * the area row shown and makes an area click open the country picker instead of the city picker.
     */
    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
        if ("wapimport".equals(verticalProductFlag)) {
            areaTxt.setText("原产国");
            if (areaContainer != null) {
                areaContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (areaContainer != null) {
                areaContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnDismissListener(OnFilterDismissListener listener) {
        mOnFilterDismissListener = listener;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The display name goes into the committed originalCountry at once, while the id goes into the
     * pending temOriginalCountryId and reaches originalCountryId only on confirm.
     */
    public void setOriginalCountry(String originalCountry, String originalCountryId) {
        if (TextUtils.isEmpty(originalCountry)) {
            this.originalCountry = null;
            this.temOriginalCountryId = null;
            selectedAreaTxt.setText(DEFAULT_STR);
        } else {
            this.originalCountry = originalCountry;
            this.temOriginalCountryId = originalCountryId;
            selectedAreaTxt.setText(originalCountry);
        }
    }

    /**
     * An empty city resets the area text to DEFAULT_STR, and setProvince writes the same TextView,
     * so with both setters the one called last decides what is shown.
     */
    public void setCity(String city) {
        if (TextUtils.isEmpty(city)) {
            tmpCity = null;
            selectedAreaTxt.setText(DEFAULT_STR);
        } else {
            tmpCity = city;
            selectedAreaTxt.setText(city);
        }
    }

    /**
     * Unlike setCity, an empty province leaves the area text unchanged.
     */
    public void setProvince(String province) {
        if (TextUtils.isEmpty(province)) {
            tmpProvince = null;
        } else {
            tmpProvince = province;
            selectedAreaTxt.setText(tmpProvince);
        }

    }

    /**
     * An empty label is stored as DEFAULT_STR, not null, so confirm sends DEFAULT_STR as the
     * category label.
     */
    public void setCategoryLable(String categoryLable) {
        if (TextUtils.isEmpty(categoryLable)) {
            tmpCategoryLable = DEFAULT_STR;
        } else {
            tmpCategoryLable = categoryLable;
        }
        selectedCateTxt.setText(tmpCategoryLable);
    }

    public void setCategoryValue(String category) {
        // The comparison must use the old tmpCategoryValue, so it comes before the assignment. An
        // empty category never clears the features.
        if (!TextUtils.isEmpty(category) && !category.equals(tmpCategoryValue)) {//类目变更时清空已选属性
            setFeatureLable(null);
            setFeatureValue(null);
        }
        tmpCategoryValue = category;
    }

    /**
     * An empty label is stored as DEFAULT_STR; other labels are kept raw and only the displayed
     * text goes through adjust.
     */
    public void setFeatureLable(String featureLable) {
        if (TextUtils.isEmpty(featureLable)) {
            tmpFeatrueLable = DEFAULT_STR;
            selectedFeatTxt.setText(tmpFeatrueLable);

        } else {
            tmpFeatrueLable = featureLable;
            selectedFeatTxt.setText(adjust(tmpFeatrueLable));
        }
    }

    public void setFeatureValue(String feature) {
        tmpFeatrueValue = feature;
    }

    /**
     * Storing DEFAULT_STR for an empty label means confirm keeps it as it is, since only an empty
     * label is replaced there.
     */
    public void setSaleLable(String saleLable) {
        if (TextUtils.isEmpty(saleLable)) {
            tmpSaleLable = DEFAULT_STR;
        } else {
            tmpSaleLable = saleLable;
        }
        saleTreeView.setSelectedTxt(tmpSaleLable);
    }

    /**
     * An empty value becomes null, so no sale value is logged on confirm.
     */
    public void setSaleValue(String saleValue) {
        if (TextUtils.isEmpty(saleValue)) {
            tmpSaleValue = null;
        } else {
            tmpSaleValue = saleValue;
        }
    }

    /**
     * Incoming prices are stored as priceBar.getReValue returns them, the bar scale that confirm
     * later passes to getValue. A high end that comes back as 0 is treated as unset and replaced
     * by 100.
     */
    public void setPrice(double priceL, double priceH) {
        tmpPriceH = priceBar.getReValue(priceH);
        tmpPriceL = priceBar.getReValue(priceL);
        if (0.0 == tmpPriceH) {
            tmpPriceH = 100.0;
        }
        priceBar.setDefValue((float) tmpPriceL, (float) tmpPriceH);
    }

    /**
     * Setting the text fires the trade watcher, which may trim it, and confirm reads the TextView
     * rather than tmpTrade.
     */
    public void setTrade(String trade) {
        tmpTrade = trade;
        selectedTradeTxt.setText(tmpTrade);
    }
}
