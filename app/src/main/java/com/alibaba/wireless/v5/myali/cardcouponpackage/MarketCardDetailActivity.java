/*
 * Shows the detail screen of a market membership card, filled from one remote query whose response
 * is held by a framework model and mapped onto views by a view binder. createROCController builds
 * the request, adding the card id from the launching intent when there is one. initBinding
 * declares how response paths become background, rating, visibility, text and list contents.
 * onPropertyListener, the IROCListener callback, handles clicks by view id, with a row index for
 * list items. The QR popup is built lazily from the model and from qrCodeUrl, which a binding
 * fills in, and it is dismissed on touch or when the activity is destroyed.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ioc.test.BaseRocActivity;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.MarketCardDetailModel;
import com.alibaba.wireless.v5.myali.cardcouponpackage.view.TwoPathModelLogic;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class MarketCardDetailActivity extends BaseRocActivity implements IROCListener {

    /**
     * Image loader taken from the service registry when the activity is constructed; it is used
     * only to load the QR image in initPop.
     */
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    private PopupWindow mPopWindow;
    /**
     * Set at the start of initPop; together with the null check on mPopWindow it keeps the popup
     * from being rebuilt on later taps.
     */
    private boolean isPopInit = false;
    /**
     * Written by the visibility binding of the show button each time that binding evaluates, and
     * read by initPop, so the popup image uses whatever value was stored when the popup was first
     * built.
     */
    String qrCodeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title view and bottom button are looked up only after super.onCreate, because these
        // lookups rely on the layout already being in place.
        super.onCreate(savedInstanceState);
        AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_card_detail_title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("市场会员卡详情");
        findViewById(R.id.v5_myali_card_coupon_bottom_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The market home address is read when the button is clicked, not when the screen
                // is created, so it reflects the response loaded at that moment; the market cases
                // in onPropertyListener do the same.
                String href = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.mHome")));
                Nav.from(MarketCardDetailActivity.this).to(Uri.parse(href));
            }
        });
    }

    @Override
    protected ROCController createROCController(ROCViewBinder binding) {
        // A new request object is made for each controller; the card id is added only when the
        // intent carries a non-empty value, and otherwise the query is sent without it.
        MtopApi api = MtopApiManager.instance().getMtopRequest(
                "mtop.1688.mobileVIPCardService.queryCardConfig");
        String card_id = getIntent().getStringExtra("cardId");
        if (!TextUtils.isEmpty(card_id)) {
            api.put("cardId", card_id);
        }
        // The controller joins the detail layout, the model that wraps the request, and the binder
        // passed in by the base activity.
        return new ROCController(this, R.layout.v5_myali_card_market_detail,
                new MarketCardDetailModel(api), binding);
    }

    @Override
    protected ROCViewBinder initBinding() {
        // Root binder for the response; the child binders attached to list views below resolve
        // their paths against each row element instead of the root.
        ROCViewBinder viewBinding = new ROCViewBinder(this);

        // Background binding for the card; besides picking a drawable it changes text colors as a
        // side effect inside getValue, so those colors change whenever this binding evaluates.
        viewBinding.getAttributeBinder()
                .bindByLogic(
                        R.id.v5_myali_card_detail_card, ROCBindContext.ATTRIBUTE.BACKGROUND,
                new AbsROCModelLogic(
                        new ROCXPath(
                                "model.cardConfig.level")) {
                    @Override
                    public Object getValue(IROCModel model, int index) {
                        // the background is given as "local" followed by a drawable resource id
                        String levelstr = StringUtils.toString(model.getValue(path));
                        String level;
                        // A missing or empty level falls back to the default background without
                        // touching any text color.
                        if (TextUtils.isEmpty(levelstr)) {
                            level = "local2130838673";
                        } else {
                            Integer card = Integer.valueOf(StringUtils.toString(model.getValue(path)));
                            level = "local2130838673";
                            // Only levels 5 and 4 change anything; for example level "5" greys the
                            // card name and level text, whitens the place name and selects the
                            // level-5 drawable, while "3" keeps the default background and leaves
                            // the colors as they are.
                            if (5 == card) {
                                TextView tv1 = (TextView) findViewById(R.id.v5_myali_card_detail_cardname);
                                tv1.setTextColor(Color.parseColor("#999999"));
                                TextView tv2 = (TextView) findViewById(R.id.v5_myali_card_detail_cardlevel);
                                tv2.setTextColor(Color.parseColor("#999999"));
                                TextView tv3 = (TextView) findViewById(R.id.v5_myali_card_detail_placename);
                                tv3.setTextColor(Color.parseColor("#ffffff"));

                                level = "local2130838675";
                            } else if (4 == card) {
                                TextView tv4 = (TextView) findViewById(R.id.v5_myali_card_detail_cardname);
                                tv4.setTextColor(Color.parseColor("#ddb626"));
                                TextView tv5 = (TextView) findViewById(R.id.v5_myali_card_detail_cardlevel);
                                tv5.setTextColor(Color.parseColor("#ddb626"));

                                level = "local2130838674";
                            }
                        }
                        return level;
                    }
                })
                .bindByLogic(
                        R.id.v5_myali_card_detail_rebate_level, ROCBindContext.ATTRIBUTE.RATE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "model.cardConfig.rebateLevel")) {
                            @Override
                            public Object getValue(IROCModel model, int index) {
                                // The rating is the rebate level divided by ten, e.g. "35" gives
                                // 3.5f; an empty value returns the Integer 0 held in f, not a
                                // Float.
                                String rebateLevel = StringUtils.toString(model.getValue(path));
                                Object f = 0;
                                if (!TextUtils.isEmpty(rebateLevel)) {
                                    f = (float) Float.valueOf(rebateLevel) / (float) 10;
                                }
                                return f;
                            }
                        })
                .bindByLogic(
                        R.id.v5_myali_card_detail_show, ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath("model.verifyQrcode")) {
                            @Override
                            public Object getValue(IROCModel model, int index) {
                                // Stores the QR address as a side effect so that initPop can load
                                // it later; the show entry is visible only when that address is
                                // non-empty.
                                qrCodeUrl = StringUtils.toString(model.getValue(path));
                                int visible = TextUtils.isEmpty(qrCodeUrl) ? View.GONE : View.VISIBLE;
                                return visible;
                            }
                        })
                .bindByLogic(
                        R.id.v5_myali_card_market_coupons, ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath("model.coupons")) {
                            @Override
                            public Object getValue(IROCModel model, int index) {
                                // The coupon section is shown only for a non-null array with at
                                // least one element; a missing path and an empty array both hide
                                // it.
                                JSONArray couponsArray = (JSONArray) model.getValue(path);
                                return couponsArray != null && couponsArray.size() > 0 ? View.VISIBLE
                                        : View.GONE;
                            }
                        })
                .bindByLogic(
                        R.id.v5_myali_card_market_shop, ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath("model.hostsInfo")) {
                            @Override
                            public Object getValue(IROCModel model, int index) {
                                JSONArray shopArray = (JSONArray) model.getValue(path);
                                // The shop section follows the same rule on the hosts list, and
                                // that list also feeds the shop list binding below.
                                return shopArray != null && shopArray.size() > 0 ? View.VISIBLE : View.GONE;
                            }
                        })
                .bindByLogic(
                        R.id.v5_myali_card_detail_map, ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath("model.siteInfo.siteManager")) {
                            @Override
                            public Object getValue(IROCModel model, int index) {
                                // The manager fields are read through the controller by full paths
                                // from the root, not through the bound siteManager path.
                                String phoneCode = StringUtils.toString(controller.getModel().getValue(
                                        new ROCXPath("model.siteInfo.siteManager.phoneArea")));
                                String phoneNo = StringUtils.toString(controller.getModel().getValue(
                                        new ROCXPath("model.siteInfo.siteManager.phone")));
                                // The separator is added only when the area code or the number is
                                // present, so the string is empty when both parts are empty.
                                String phone = TextUtils.isEmpty(phoneCode) && TextUtils.isEmpty(phoneNo) ? ""
                                        : phoneCode + "-" + phoneNo;
                                String mobile = StringUtils.toString(controller.getModel().getValue(
                                        new ROCXPath("model.siteInfo.siteManager.mobile")));
                                String address = StringUtils.toString(controller.getModel().getValue(
                                        new ROCXPath("model.siteInfo.siteManager.companyName")));
                                // The map entry is shown only when phone, mobile and company name
                                // are all non-empty.
                                return TextUtils.isEmpty(phone) || TextUtils.isEmpty(mobile)
                                        || TextUtils.isEmpty(address) ? View.GONE
                                        : View.VISIBLE;
                            }
                        });
        // Row binder for the offline rights list; its "name" path is resolved within each row.
        ROCViewBinder rightsBinding = new ROCViewBinder(this);
        rightsBinding
                .getAttributeBinder()
                .bindByLogic(
                        R.id.v5_myali_card_right_name, ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(
                                new ROCXPath("name")) {

                            @Override
                            public Object getValue(IROCModel model, int index) {
                                // Rows are numbered from 1, so row index 0 with name "Parking"
                                // shows "1.Parking".
                                return (index + 1) + "." + model.getValueOfRow(index, path);
                            }

                        });
        // Each element of model.cardConfig.offlineRights becomes one row inflated from the rights
        // item layout and bound by rightsBinding.
        viewBinding
                .getAttributeBinder()
                .bindAdapterView(R.id.v5_myali_card_detail_rights_list,
                        R.layout.v5_myali_card_offline_rights_item, "model.cardConfig.offlineRights",
                        rightsBinding);
        // This method registers no attribute bindings on shopBinding before it is attached to the
        // shop list.
        ROCViewBinder shopBinding = new ROCViewBinder(this);
        viewBinding
                .getAttributeBinder()
                .bindAdapterView(R.id.v5_myali_card_detail_shop_list,
                        R.layout.v5_myali_card_maket_detail_shop_item, "model.hostsInfo",
                        shopBinding);

        ROCViewBinder couponsBinding = new ROCViewBinder(this);
        // Each coupon row's time text combines its own startTime and endTime through
        // TwoPathModelLogic.
        couponsBinding.getAttributeBinder().bindByLogic(R.id.v5_myali_coupons_time,
                ROCBindContext.ATTRIBUTE.TEXT, new TwoPathModelLogic(new ROCXPath("startTime"),
                        new ROCXPath("endTime"), 1));
        viewBinding
                .getAttributeBinder()
                .bindAdapterView(R.id.v5_myali_card_detail_coupons_list,
                        R.layout.v5_myali_card_detail_coupons_list_item, "model.coupons", couponsBinding);
        // Only the root binder is returned; the three child binders are reached through the
        // adapter bindings registered on it.
        return viewBinding;
    }

    /**
     * Builds the QR popup from the model as it stands at call time: site name, card number
     * prefixed with "NO." and the QR image. It needs the response to be loaded and qrCodeUrl to
     * have been set by the show binding, and it is called from the show-button click.
     */
    private void initPop() {
        // The flag is set before the content is built; the caller still checks mPopWindow for null
        // before showing it.
        isPopInit = true;
        View mPopView = getLayoutInflater().inflate(R.layout.v5_myali_card_detail_qrcode, null);
        String placeName = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteName")));
        String CardNo = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.cardNo")));
        TextView tv = (TextView) mPopView.findViewById(R.id.v5_myali_card_detail_qrcode_place);
        tv.setText(placeName);
        TextView tv1 = (TextView) mPopView.findViewById(R.id.v5_myali_card_detail_qrcode_no);
        tv1.setText("NO." + CardNo);
        ImageView qrCode = (ImageView) mPopView.findViewById(R.id.v5_myali_card_detail_qrcode);
        // 180 dp is converted to pixels once and used for both sides, so the QR image is requested
        // as a square.
        int size = DisplayUtil.dipToPixel(180);
        // When no QR address is stored, no image is requested and the ImageView keeps whatever its
        // layout gives it.
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            imageService.bindImage(qrCode, qrCodeUrl, size, size);
        }
        mPopView.findViewById(R.id.v5_myali_card_detail_qrcode_bg).setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        // Touching the background dismisses the popup only while it is showing, so
                        // repeated touches during dismissal do nothing.
                        if (null != mPopWindow && mPopWindow.isShowing()) {
                            mPopWindow.dismiss();
                        }
                        // Returning true consumes every touch on the background, so no touch
                        // reaches the views beneath it.
                        return true;
                    }
                });
        // The popup fills the parent in both directions, so its background covers the screen and
        // any tap outside the QR content lands on the dismiss listener.
        mPopWindow = new PopupWindow(mPopView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
    }

    /**
     * Handles clicks by view id and returns true for each id it recognizes, including the ones
     * stopped by the validation toasts; any other id returns false.
     */
    @Override
    public boolean onPropertyListener(int bindId, ROCController controller, View container,
                                      int rowIndex, Object... args) {
        switch (bindId) {
            case R.id.v5_myali_card_detail_show:
                // The popup is created on the first tap and reused afterwards.
                if (!isPopInit || mPopWindow == null) {
                    initPop();
                }
                // Focusability is set before showAtLocation because a PopupWindow applies it when
                // it is shown; a focusable popup also takes key events such as back.
                mPopWindow.setFocusable(true);
                // The popup is anchored to the window's decor view, centered and shifted 50 pixels
                // down.
                mPopWindow.showAtLocation(getWindow().getDecorView(),
                        Gravity.CENTER, 0, 50);
                return true;
            case R.id.v5_myali_card_can:
            case R.id.v5_myali_get_card_button:
                // Both card buttons share one handler; the controller and row index are passed on
                // so that the clicked row can be read from that controller's model.
                CardUtil.GotoShopCardDetailPage(MarketCardDetailActivity.this, controller, rowIndex);

                return true;
            case R.id.v5_myali_coupons_can:
                // The coupon id, type and seller member id are read from the clicked row of the
                // list's own controller, not from the root model.
                String Orcid = StringUtils.toString(controller.getModel().getValueOfRow(rowIndex, new ROCXPath("couponId")));
                String Orctype = StringUtils.toString(controller.getModel().getValueOfRow(rowIndex, new ROCXPath("couponType")));
                String Orcid1 = StringUtils.toString(controller.getModel().getValueOfRow(rowIndex, new ROCXPath("sellerMemberId")));

                // The three row values are joined into the query string in the order couponId,
                // couponType, sellerMemberId.
                String orcUri = "https://marketing.m.market.example/page/couponDetail.html?couponId=" + Orcid
                        + "&couponType=" + Orctype + "&sellerMemberId=" + Orcid1;
                Nav.from(null).to(Uri.parse(orcUri));

                return true;
            case R.id.v5_myali_card_detail_more_shop_card:
                Intent iCoupon = new Intent(MarketCardDetailActivity.this, GetCardActivity.class);
                // The "type" extra passed to GetCardActivity is the integer 1.
                iCoupon.putExtra("type", 1);
                startActivity(iCoupon);
                return true;
            case R.id.v5_myali_card_detail_more_coupons:
                Nav.from(null).to(Uri.parse("http://marketing.m.market.example/page/buyerCouponList.html"));
                return true;
            case R.id.v5_myali_card_detail_growup:
                // The manager's name gets an honorific suffix by sex: "M" and "F" pick one, and
                // any other value leaves the name unchanged.
                String sendName = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.name")));
                String sex = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.sex")));
                if ("M".equals(sex)) {
                    sendName = sendName + " 先生";
                } else if ("F".equals(sex)) {
                    sendName = sendName + " 女士";
                }
                String sendPhoneArea = StringUtils.toString(controller.getModel().getValue(
                        new ROCXPath("model.siteInfo.siteManager.phoneArea")));
                String sendPhoneNo = StringUtils.toString(controller.getModel().getValue(
                        new ROCXPath("model.siteInfo.siteManager.phone")));
                // Unlike the map visibility check, this joins the parts unconditionally, so an
                // empty area and an empty number give "-".
                String sendPhone = sendPhoneArea + "-" + sendPhoneNo;
                String sendMobile = StringUtils.toString(controller.getModel().getValue(
                        new ROCXPath("model.siteInfo.siteManager.mobile")));
                String sendAddress = StringUtils.toString(controller.getModel().getValue(
                        new ROCXPath("model.siteInfo.siteManager.companyName")));
                String sendLoginId = StringUtils.toString(controller.getModel().getValue(new ROCXPath(
                        "model.siteInfo.siteManager.loginId")));
                Intent iGotoMarketCardGrowUp = new Intent(MarketCardDetailActivity.this, MarketCardGrowUpActivity.class);
                String siteId = StringUtils
                        .toString(
                                controller
                                        .getModel()
                                        .getValue(new ROCXPath("model.siteInfo.siteId"))
                        );

                String level =
                        StringUtils.toString(
                                controller.getModel().getValue(new ROCXPath("model.cardConfig.level")
                                ));

                String tradesCount = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.buyerStat.tradesCount")));

                // The site id is checked before any extras are set; an empty id shows a toast and
                // ends handling with true.
                if (siteId == null || siteId.equals("")) {
                    Toast.makeText(MarketCardDetailActivity.this, "siteId is illegal", Toast.LENGTH_SHORT).show();
                    return true;
                }

                try {
                    // The level must parse as an integer from 1 to 5; for example "6" fails the
                    // range check and "abc" throws NumberFormatException, and both show the same
                    // toast.
                    int cardLevel = Integer.parseInt(level);
                    if (cardLevel > 5 || cardLevel < 1) {
                        Toast.makeText(MarketCardDetailActivity.this, "card level is illegal", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(MarketCardDetailActivity.this, "card level is illegal", Toast.LENGTH_SHORT).show();
                    return true;
                }

                // All extras are strings; the level is passed as the original string, not as the
                // parsed integer.
                iGotoMarketCardGrowUp.putExtra("name", sendName);
                iGotoMarketCardGrowUp.putExtra("phone", sendPhone);
                iGotoMarketCardGrowUp.putExtra("mobile", sendMobile);
                iGotoMarketCardGrowUp.putExtra("address", sendAddress);
                iGotoMarketCardGrowUp.putExtra("loginId", sendLoginId);
                iGotoMarketCardGrowUp.putExtra("siteId", siteId);
                iGotoMarketCardGrowUp.putExtra("level", level);
                iGotoMarketCardGrowUp.putExtra("tradesCount", tradesCount);
                MarketCardDetailActivity.this.startActivity(iGotoMarketCardGrowUp);
                return true;
            case R.id.v5_myali_card_detail_map:
                // The map case builds the same manager fields as the grow-up case, but without the
                // site id, level and trade count, and it runs no validation.
                String marketName = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.name")));
                String markerSex = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.sex")));
                if ("M".equals(markerSex)) {
                    marketName = marketName + " 先生";
                } else if ("F".equals(markerSex)) {
                    marketName = marketName + " 女士";
                }
                String makretPhoneArea = StringUtils.toString(controller.getModel().getValue(
                        new ROCXPath("model.siteInfo.siteManager.phoneArea")));
                String makretPhoneNo = StringUtils.toString(controller.getModel().getValue(
                        new ROCXPath("model.siteInfo.siteManager.phone")));
                String makretPhone = makretPhoneArea + "-" + makretPhoneNo;
                String makretMobile = StringUtils.toString(controller.getModel().getValue(
                        new ROCXPath("model.siteInfo.siteManager.mobile")));
                String markterAddress = StringUtils.toString(controller.getModel().getValue(
                        new ROCXPath("model.siteInfo.siteManager.companyName")));
                String markterLoginId = StringUtils.toString(controller.getModel().getValue(new ROCXPath(
                        "model.siteInfo.siteManager.loginId")));
                // CardMapActivity receives the name with its suffix, the joined phone, the mobile,
                // the company name as the address, and the login id.
                Intent iGetMap = new Intent(MarketCardDetailActivity.this, CardMapActivity.class);
                iGetMap.putExtra("name", marketName);
                iGetMap.putExtra("phone", makretPhone);
                iGetMap.putExtra("mobile", makretMobile);
                iGetMap.putExtra("address", markterAddress);
                iGetMap.putExtra("loginId", markterLoginId);
                MarketCardDetailActivity.this.startActivity(iGetMap);
                return true;
            case R.id.v5_myali_card_detail_market:
            case R.id.v5_myali_card_detail_market2:
                // Same destination as the bottom button: the market home address read from the
                // current response.
                String href = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.mHome")));
                Nav.from(MarketCardDetailActivity.this).to(Uri.parse(href));
                return true;
            case R.id.v5_myali_card_detail_notice:
                Nav.from(MarketCardDetailActivity.this).to(Uri.parse("http://view.market.example/cms/mobile/industrybelt/vipcardnotice.html"));
                return true;
        }
        // Ids not matched above are reported as unhandled.
        return false;
    }

    @Override
    protected void onDestroy() {
        // The base class is destroyed first; dismissing the popup afterwards still works because
        // mPopWindow is held by this activity.
        super.onDestroy();
        // A popup that is still showing is dismissed so it does not stay attached after the
        // activity's window is gone.
        if (null != mPopWindow && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }
}
