/*
 * Shows a shop membership card detail screen. createROCController builds a remote request keyed by
 * the seller and buyer ids from the intent extras, and wraps it with the layout and a
 * ShopCardDetailModel in a ROCController. initBinding maps model paths to view attributes,
 * including two list adapters for market cards and coupons. onCreate fills the title bar and
 * seller name from the extras that createROCController stored, and onPropertyListener routes taps
 * on bound views to other activities or pages. The info field is shared by createROCController,
 * onCreate and shop(), so it must be filled before the latter two read it.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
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
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.ShopCardDetailModel;
import com.alibaba.wireless.v5.myali.cardcouponpackage.view.TextColorROCModelLogic;
import com.alibaba.wireless.v5.myali.cardcouponpackage.view.TwoPathModelLogic;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

/**
 * Also acts as the IROCListener, so taps on bound views and list rows reach onPropertyListener
 * with the view id and row index.
 */
public class ShopCardDetailActivity extends BaseRocActivity implements IROCListener {
    /**
     * Read from the extras in onCreate and shown in the place name view only when present.
     */
    private String sellerCompanyName;
    private TextView placeName;
    /**
     * Intent extras captured in createROCController; null when the launching intent carried no
     * extras.
     */
    private Bundle info;

    public ShopCardDetailActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_card_detail_title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        // Title text reads "shop member card details".
        titleView.setTitle("店铺会员卡详情");
        // info is only assigned in createROCController, so this read depends on that method having
        // run before this line.
        sellerCompanyName = info.getString("sellerCompanyName");
        // When the extra is absent the place name view is never looked up and keeps its layout
        // text.
        if (sellerCompanyName != null) {
            placeName = (TextView) findViewById(R.id.v5_myali_card_detail_placename);
            placeName.setText(sellerCompanyName);
        }
        // The bottom button and the v5_myali_card_detail_shop property both end in shop(), so the
        // two entry points open the same page.
        findViewById(R.id.v5_myali_card_coupon_bottom_btn).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                shop();
            }
        });
    }

    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        // The request parameters selUserId and buyUserId come from the sellerId and buyerId
        // extras; with no extras the request is built without them.
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.1688.relation.acrmMtopSearchSerivce.getDetailedInformation");
        // Stores the extras for later use by onCreate and shop().
        info = getIntent().getExtras();
        if (info != null) {
            api.put("selUserId", info.getString("sellerId"));
            api.put("buyUserId", info.getString("buyerId"));
        }
        // The model wraps the request, and the controller ties it to the detail layout and the
        // bindings returned by initBinding.
        return new ROCController(this, R.layout.v5_myali_card_shop_detail, new ShopCardDetailModel(api), binder);
    }

    @Override
    protected ROCViewBinder initBinding() {
        // Top-level binder for the detail model; the nested blocks below build separate row
        // binders for the list adapters.
        ROCViewBinder binder = new ROCViewBinder(this);
        {
            // Maps customerMtopModel.grade to a background value: grades 0 to 4 each pick their
            // own string, and any other integer falls back to the grade 0 string. For example,
            // grade "3" picks the fourth one. A grade that is not numeric makes Integer.valueOf
            // throw.
            binder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_level_img, ROCBindContext.ATTRIBUTE.BACKGROUND,
                    new AbsROCModelLogic(new ROCXPath("customerMtopModel.grade")) {
                        @Override
                        public Object getValue(IROCModel model, int idx) {
                            Integer level = Integer.valueOf(StringUtils.toString(model.getValue(path)));
                            String cardlogo = null;
                            switch (level) {
                                case 0:
                                    cardlogo = "local2130838680";
                                    break;
                                case 1:
                                    cardlogo = "local2130838681";
                                    break;
                                case 2:
                                    cardlogo = "local2130838682";
                                    break;
                                case 3:
                                    cardlogo = "local2130838683";
                                    break;
                                case 4:
                                    cardlogo = "local2130838684";
                                    break;
                                default:
                                    cardlogo = "local2130838680";
                                    break;
                            }
                            return cardlogo;
                        }
                    });
            // Formats the market card count in parentheses; for example, 2 gives "( 2 )".
            binder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_detail_market_card_num, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("marketNum")) {
                @Override
                public Object getValue(IROCModel model, int idx) {
                    int marketNum = (Integer) model.getValue(path);
                    return "( " + marketNum + " )";
                }
            });
            // The market card section is visible only when vipCards has at least one entry, and
            // gone when it is empty.
            binder.getAttributeBinder().bindByLogic(R.id.v5_myali_shop_to_market_card, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("vipCards")) {
                @Override
                public Object getValue(IROCModel model, int idx) {
                    JSONArray array = (JSONArray) model.getValue(path);
                    return array.size() > 0 ? View.VISIBLE : View.GONE;
                }
            });

            // Same parenthesised format as the market card count, using couponNum.
            binder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_detail_coupons_num, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("couponNum")) {
                @Override
                public Object getValue(IROCModel model, int idx) {
                    int couponNum = (Integer) model.getValue(path);
                    return "( " + couponNum + " )";
                }
            });

            // The coupon section is visible only when couponActivityModels is non-empty.
            binder.getAttributeBinder().bindByLogic(R.id.v5_myali_shop_to_market_coupons, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("couponActivityModels")) {
                @Override
                public Object getValue(IROCModel model, int idx) {
                    JSONArray array = (JSONArray) model.getValue(path);
                    return array.size() > 0 ? View.VISIBLE : View.GONE;
                }
            });

            // Produces the label in front of the upgrade requirement. It is empty when both amount
            // and count are zero or missing, when grade is 0, or when gradeCondition is 4 or 0.
            // Otherwise condition 3 gives quarterly trade, 2 monthly trade, 1 cumulative trade,
            // and any other value empty.
            binder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_need_cost_name, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("customerMtopModel.grade")) {
                @Override
                public Object getValue(IROCModel model, int idx) {
                    Integer level = Integer.valueOf(StringUtils.toString(model.getValue(path)));

                    // gradeCondition is read from the controller's model by absolute path, while
                    // amount and count are read for the current row index.
                    Integer gradeCondition = Integer.valueOf(StringUtils.toString(controller.getModel().getValue(new ROCXPath("customerMtopModel.gradeCondition"))));
                    String tradeMoneyCountStr = StringUtils.toString(model.getValueOfRow(idx, new ROCXPath("customerMtopModel.upgradeAmount")));
                    String tradeNumCountStr = StringUtils.toString(model.getValueOfRow(idx, new ROCXPath("customerMtopModel.upgradeCount")));
                    // Missing amount or count is treated as "0", so the zero checks and
                    // Float.valueOf below still have a number to parse.
                    if (TextUtils.isEmpty(tradeMoneyCountStr)) {
                        tradeMoneyCountStr = "0";
                    }
                    if (TextUtils.isEmpty(tradeNumCountStr)) {
                        tradeNumCountStr = "0";
                    }
                    // upgradeAmount is divided by 100; for example, "150000" becomes 1500.0.
                    Float tradeTotalMoney = Float.valueOf(tradeMoneyCountStr) / 100;

                    if ((tradeTotalMoney == 0 && TextUtils.equals(tradeNumCountStr, "0"))) {
                        return "";
                    }
                    if (level == 0 || gradeCondition == 4 || gradeCondition == 0) {
                        return "";
                    }
                    if (gradeCondition == 3) {
                        return "季度交易";
                    } else if (gradeCondition == 2) {
                        return "月交易";
                    } else if (gradeCondition == 1) {
                        return "累计交易";
                    }

                    return "";
                }
            });
            // Produces the requirement text shown after the label from the same fields. Condition
            // 4 or 0 gives the fixed-level message, and grade 0 asks for one trade in this shop.
            // For conditions 1 to 3, amount 150000 with count 3 gives "金额1500.0元,或3笔", amount 0
            // with count 3 gives "3笔", and amount 150000 with count 0 gives "金额1500.0元".
            binder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_need_cost, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("customerMtopModel.grade")) {
                @Override
                public Object getValue(IROCModel model, int idx) {
                    Integer level = Integer.valueOf(StringUtils.toString(model.getValue(path)));
                    String tradeMoneyCountStr = StringUtils.toString(model.getValueOfRow(idx, new ROCXPath("customerMtopModel.upgradeAmount")));
                    String tradeNumCountStr = StringUtils.toString(model.getValueOfRow(idx, new ROCXPath("customerMtopModel.upgradeCount")));

                    Integer gradeCondition = Integer.valueOf(StringUtils.toString(controller.getModel().getValue(new ROCXPath("customerMtopModel.gradeCondition"))));
                    if (TextUtils.isEmpty(tradeMoneyCountStr)) {
                        tradeMoneyCountStr = "0";
                    }
                    if (TextUtils.isEmpty(tradeNumCountStr)) {
                        tradeNumCountStr = "0";
                    }
                    Float tradeTotalMoney = Float.valueOf(tradeMoneyCountStr) / 100;
                    // The fixed-level check runs before the grade 0 check, so a fixed-level buyer
                    // at grade 0 still sees the fixed-level message.
                    if (gradeCondition == 4 || gradeCondition == 0) {
                        return "卖家已将你设置为固定等级，不参与店铺升降级";
                    }
                    if (level == 0) {
                        return "在本店完成一笔交易";
                    }
                    if (gradeCondition == 1 || gradeCondition == 2 || gradeCondition == 3) {
                        // The count is compared as the string "0", not parsed, while the amount is
                        // compared as a number.
                        if (tradeTotalMoney != 0 && !TextUtils.equals(tradeNumCountStr, "0")) {
                            // Float.toString keeps one decimal, so 1500 shows as "1500.0".
                            return "金额" + tradeTotalMoney.toString() + "元,或" + tradeNumCountStr + "笔";
                        } else if (tradeTotalMoney == 0 && !TextUtils.equals(tradeNumCountStr, "0")) {
                            return tradeNumCountStr + "笔";
                        } else if (tradeTotalMoney != 0 && TextUtils.equals(tradeNumCountStr, "0")) {
                            return "金额" + tradeTotalMoney.toString() + "元";
                        } else {
                            return "";
                        }
                    }
                    return "";
                }
            });
        }

        {


            ROCViewBinder rightBinder = new ROCViewBinder(this);
            rightBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_right_name, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("name")) {

                @Override
                public Object getValue(IROCModel model, final int idx) {
                    // Prefixes each row's name with its 1-based position; row 0 named "A" becomes
                    // "1.A".
                    return (idx + 1) + "." + model.getValueOfRow(idx, path);

                }
            });
        }

        {
            // Row binder applied to each entry of the vipCards list attached below.
            ROCViewBinder marketBinder = new ROCViewBinder(this);
            // Picks the card background by cardConfig.level: 5 and 4 each have their own string,
            // and any other number gets a third. If the level is missing or not numeric, the
            // exception is swallowed and the initial value, the same as for level 5, is returned.
            marketBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_can, ROCBindContext.ATTRIBUTE.BACKGROUND, new AbsROCModelLogic(new ROCXPath("cardConfig.level")) {

                @Override
                public Object getValue(IROCModel model, final int idx) {
                    String background = "local2130838678";
                    try {
                        Integer level = Integer.valueOf(StringUtils.toString(model.getValueOfRow(idx, path)));
                        if (level == 5) {
                            background = "local2130838678";
                        } else if (level == 4) {
                            background = "local2130838677";
                        } else {
                            background = "local2130838676";
                        }

                    } catch (Exception ex) {
                    }
                    return background;
                }
            });
            // Converts cardConfig.rebateLevel for the rate attribute by dividing by 10, so "85"
            // gives 8.5; an empty value yields Integer 0 instead of a Float.
            marketBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_rebate_level, ROCBindContext.ATTRIBUTE.RATE, new AbsROCModelLogic(new ROCXPath("cardConfig.rebateLevel")) {

                @Override
                public Object getValue(IROCModel model, final int idx) {
                    String rabate = StringUtils.toString(model.getValueOfRow(idx, path));
                    return TextUtils.isEmpty(rabate) ? (Object) Integer.valueOf(0) : (Float.valueOf(rabate) / 10);
                }
            });
            // These four text views take their colour from TextColorROCModelLogic applied to the
            // same cardConfig.level.
            marketBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_place_name, ROCBindContext.ATTRIBUTE.COLOR, new TextColorROCModelLogic(new ROCXPath("cardConfig.level")));
            marketBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_name, ROCBindContext.ATTRIBUTE.COLOR, new TextColorROCModelLogic(new ROCXPath("cardConfig.level")));
            marketBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_level, ROCBindContext.ATTRIBUTE.COLOR, new TextColorROCModelLogic(new ROCXPath("cardConfig.level")));
            marketBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_rebate, ROCBindContext.ATTRIBUTE.COLOR, new TextColorROCModelLogic(new ROCXPath("cardConfig.level")));
            // Each vipCards entry is inflated with the market item layout and bound by
            // marketBinder; the same array drives the section visibility bound earlier.
            binder.getAttributeBinder().bindAdapterView(R.id.v5_myali_card_detail_market_list, R.layout.v5_myali_card_market_item, "vipCards", marketBinder);
        }
        {
            ROCViewBinder couponsBinder = new ROCViewBinder(this);
            // The coupon time text is built from the row's startTime and endTime by
            // TwoPathModelLogic.
            couponsBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_coupons_time, ROCBindContext.ATTRIBUTE.TEXT, new TwoPathModelLogic(new ROCXPath("startTime"), new ROCXPath("endTime")));

            // Each couponActivityModels entry is inflated with the coupon item layout and bound by
            // couponsBinder.
            binder.getAttributeBinder().bindAdapterView(R.id.v5_myali_card_detail_coupons_list, R.layout.v5_myali_card_detail_coupons_list_item, "couponActivityModels", couponsBinder);
        }
        return binder;
    }

    @Override
    public boolean onPropertyListener(int propertyId, final ROCController controller, View rowView, final int idx, Object... args) {
        final String sellerMemberId = getIntent().getStringExtra("sellerMemberId");
        final String buyerMemberId = getIntent().getStringExtra("buyerMemberId");
        boolean isSuped = true;
        switch (propertyId) {
            // A card row or its button opens a screen chosen by the row's status: "0" opens the
            // receive screen with the full bundle, "1" opens the detail screen with only cardId,
            // and any other number opens the info screen with the bundle. An empty status opens
            // nothing.
            case R.id.v5_myali_card_can:
            case R.id.v5_myali_get_card_button:
                String status = StringUtils.toString(controller.getModel().getValueOfRow(idx, new ROCXPath("status")));
                String cardId = StringUtils.toString(controller.getModel().getValueOfRow(idx, new ROCXPath("cardId")));
                String recvSVIP = StringUtils.toString(controller.getModel().getValueOfRow(idx, new ROCXPath("canRecvSVIP")));
                String cardName = StringUtils.toString(controller.getModel().getValueOfRow(idx, new ROCXPath("cardConfig.cardName")));
                String placeName = StringUtils.toString(controller.getModel().getValueOfRow(idx, new ROCXPath("siteInfo.siteName")));
                // A level that is missing or not numeric makes Integer.valueOf throw before any
                // screen opens.
                Integer level = Integer.valueOf(StringUtils.toString(controller.getModel().getValueOfRow(idx, new ROCXPath("cardConfig.level"))));
                Bundle bundle = new Bundle();
                bundle.putString("status", status);
                bundle.putString("cardId", cardId);
                bundle.putString("recvSVIP", recvSVIP);
                bundle.putInt("level", level);
                bundle.putString("cardName", cardName);
                bundle.putString("place", placeName);
                if (!TextUtils.isEmpty(status)) {
                    Integer card = Integer.valueOf(status);
                    if (card == 0) {
                        startActivity(new Intent(ShopCardDetailActivity.this, MarketCardReceiveActivity.class).putExtras(bundle));
                    } else if (card == 1) {
                        startActivity(new Intent(ShopCardDetailActivity.this, MarketCardDetailActivity.class).putExtra("cardId", cardId));
                    } else {
                        startActivity(new Intent(ShopCardDetailActivity.this, MarketCardInfoActivity.class).putExtras(bundle));
                    }
                }
                break;
            case R.id.v5_myali_coupons_can:
                String couponId = (String) controller.getModel().getValueOfRow(idx, new ROCXPath("couponId"));
                String couponType = (String) controller.getModel().getValueOfRow(idx, new ROCXPath("couponType"));
                // Builds the coupon page address from the row's couponId and couponType plus the
                // seller member id from the intent.
                String url = "https://marketing.m.marketplace.example/page/couponDetail.html?couponId=" + couponId + "&couponType=" + couponType + "&sellerMemberId=" + sellerMemberId;
                // With no break here, control continues into the next case, which only breaks.
                Nav.from(null).to(Uri.parse(url));
            // Handled with no action, but still reported as consumed by returning true.
            case R.id.v5_myali_card_detail_show:
                break;
            case R.id.v5_myali_card_detail_notice:
                Nav.from(ShopCardDetailActivity.this).to(
                        Uri.parse("http://view.marketplace.example/cms/mobile/industrybelt/vipcardnotice.html"));
                break;
            case R.id.v5_myali_card_detail_growup:
                // Opens the grow-up screen with the row's grade as a string and both member ids.
                Intent intentGotoshopCardGrowUp = new Intent(ShopCardDetailActivity.this, ShopCardGrowUpActivity.class);
                intentGotoshopCardGrowUp.putExtra("level", StringUtils.toString(controller.getModel().getValueOfRow(idx, new ROCXPath("customerMtopModel.grade"))));
                intentGotoshopCardGrowUp.putExtra("sellerMemberId", sellerMemberId);
                intentGotoshopCardGrowUp.putExtra("buyerMemberId", buyerMemberId);
                startActivity(intentGotoshopCardGrowUp);
                break;
            case R.id.v5_myali_card_detail_more_coupons:
                // Appends the seller member id to the coupon list page address.
                String wingPort = "http://mellerel.m.marketplace.example/page/coupon.html?memberId=";
                wingPort = wingPort + sellerMemberId;
                Nav.from(null).to(Uri.parse(wingPort));
                break;
            case R.id.v5_myali_card_detail_more_market_card:
                Intent i = new Intent(ShopCardDetailActivity.this, GetCardActivity.class);
                // Opens the card list screen with type 0.
                i.putExtra("type", 0);
                startActivity(i);
                break;
            case R.id.v5_myali_card_detail_shop: {
                shop();
                break;
            }
            default:
                isSuped = false;
                break;
        }
        return isSuped;
    }

    /**
     * Opens the seller's shop page. It reads sellerMemberId from info, the extras saved at
     * controller creation, while onPropertyListener reads the same key straight from the intent.
     */
    private void shop() {
        String sellerId = info.getString("sellerMemberId");
        String url = "http://m.marketplace.example/mellerel/" + sellerId + ".html";
        Nav.from(null).to(Uri.parse(url));
    }
}
