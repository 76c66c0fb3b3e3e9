/*
 * Shows a card-and-coupon package screen with a title bar, a member card panel and a coupon panel,
 * filled through a ROC model-view binding. createROCController builds one model over three mtop
 * requests and tags two of them with response keys. initBinding maps paths under DEFAULT_DATA_KEY
 * and THIRD_KEY to the visibility, text, background and rate of views. onPropertyListener routes
 * taps on those views to card detail, the card list or coupon web pages. The model is reloaded on
 * each resume after the first pause.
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
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ioc.test.BaseRocActivity;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.PackageModel;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @description: 卡券包
 */
public class PackageActivity extends BaseRocActivity implements IROCListener {


    /**
     * Log tag, used when a coupon date fails to parse.
     */
    private static final String TAG = "PackageActivity";
    //店铺名称
    private TextView placeName;
    //会员卡名称
    private TextView cardName;
    //会员卡等级
    private TextView cardLevel;
    //返佣比例
    private TextView cardRebate;
    //Activity是否刚刚创建
    private boolean isJustCreated = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //入口导航
        AlibabaTitleBarView titleBarView = (AlibabaTitleBarView)findViewById(R.id.v5_myali_card_package_title_view);
        titleBarView.setVisibility(View.VISIBLE);
        titleBarView.setTitleType(1);
        titleBarView.setTitle("卡券包");//设置先显示的标题
        //组件初始化
        placeName =(TextView)findViewById(R.id.v5_myali_card_place_name);
        cardName = (TextView)findViewById(R.id.v5_myali_card_name);
        cardLevel = (TextView)findViewById(R.id.v5_myali_card_level);
        cardRebate = (TextView)findViewById(R.id.v5_myali_card_rebate);
    }

    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        //mtop请求配置
        MtopApi marketCard = MtopApiManager.instance().getMtopRequest("mtop.1688.mobileVIPCardService.queryActivitySiteCardConfig");//等级返佣mtop
        // The model is built around the card-config request; the other two requests are added with
        // setApi and told apart by their RESPONSE_DATA_KEY.
        PackageModel model = new PackageModel(marketCard);
        MtopApi defaultStore = MtopApiManager.instance().getMtopRequest("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoByGuestId");//默认店铺的mtop
        defaultStore.RESPONSE_DATA_KEY="SECOND_KEY";
        // The default-store response is stored under SECOND_KEY, and the request is made for the
        // logged-in user's id.
        defaultStore.put("userId", LoginStorage.getInstance().getUserId());
        model.setApi(defaultStore);
        MtopApi couponsNum = MtopApiManager.instance().getMtopRequest("com.alibaba.china.marketing.mtop.MtopCouponService.searchBuyerCoupons");//购物券数量的mtop
        // THIRD_KEY must match the prefix of the THIRD_KEY.model.modelList paths used by the
        // coupon bindings and by onPropertyListener; if only one side is renamed, the list reads
        // as null, the coupon panel stays GONE and tapping it does nothing.
        couponsNum.RESPONSE_DATA_KEY = "THIRD_KEY";
        model.setApi(couponsNum);
        return new ROCController(this, R.layout.v5_myali_card_package, model, binder);
    }

    @Override
    protected ROCViewBinder initBinding() {
        ROCViewBinder binder = new ROCViewBinder(this);
        //购物券可见性绑定
        binder.getAttributeBinder().bindByLogic(R.id.v5_myali_coupons_canvas, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("THIRD_KEY.model.modelList")) {
            @Override
            public Object getValue(IROCModel model, int position) {
                String visiable = "GONE";
                try {
                JSONArray couponArray = (JSONArray) model.getValue(path);
                Integer size = couponArray == null ? 0 : couponArray.size();
                if (size <= 0) {
                    visiable = "GONE";
                } else {
                    visiable = "VISIBLE";
                }
                }catch (Exception e){
                    visiable = "GONE";
                }
                return visiable;
            }
        })
        //购物券有效期
                .bindByLogic(R.id.v5_myali_coupons_time, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("THIRD_KEY.model.modelList")) {
                    @Override
                    public Object getValue(IROCModel model, int position) {
                        JSONArray couponArray = (JSONArray) model.getValue(path);
                        Object time;
                        if (couponArray == null) {
                            time = 0;
                        } else {
                            //有效日期
                            String effectiveDate = CardUtil.getValueFromJSONArray(couponArray, "effectiveDate");
                            //失效日期
                            String expireDate = CardUtil.getValueFromJSONArray(couponArray, "revocationDate");
                            StringBuilder builder = new StringBuilder();
                            // time refers to the builder before it is filled, so whatever is
                            // appended below is what gets returned.
                            time = builder;
                            if (!TextUtils.isEmpty(effectiveDate) && !TextUtils.isEmpty(expireDate)) {
                                SimpleDateFormat dateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                SimpleDateFormat dateReplace = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
                                try {
                                    // Each date is reformatted from yyyy-MM-dd HH:mm:ss to
                                    // yyyy.MM.dd. If parsing throws, the error is logged and the
                                    // current strings are joined anyway, so the effective date may
                                    // be converted while the expiry date stays raw.
                                    effectiveDate = dateReplace.format(dateOriginal.parseObject(effectiveDate));
                                    expireDate = dateReplace.format(dateOriginal.parseObject(expireDate));
                                } catch (ParseException e) {
                                    Log.e(TAG, "ParseException", e);
                                }
                                // The result is two yyyy.MM.dd values joined by a single hyphen.
                                builder.append(effectiveDate).append("-").append(expireDate);
                            } else {
                                time = 0;
                            }
                        }
                        return time;
                    }
                })
                //购物券无数据时的提示语可见性绑定
                .bindByLogic(R.id.v5_myali_card_coupon_indicator, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("THIRD_KEY.model.modelList")) {
                    @Override
                    public Object getValue(IROCModel model, int position) {
                        String visiable = "VISIBLE";
                        try {
                        JSONArray couponArray = (JSONArray) model.getValue(path);
                        Integer size = couponArray == null ? 0 : couponArray.size();
                        if (size <= 0) {
                            visiable = "VISIBLE";
                        } else {
                            visiable = "GONE";
                        }
                        }catch (Exception e){
                            visiable = "VISIBLE";
                        }
                        return visiable;
                    }
                });
        // Card visibility uses integers rather than strings: 0 and 8 are the values of
        // View.VISIBLE and View.GONE. The panel shows only when the card object exists and its
        // cardId is non-empty.
        binder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_canvas, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("DEFAULT_DATA_KEY.model.card")) {
            @Override
            public Object getValue(IROCModel model, int position) {
                Integer visiable = 0;
                Object cards = model.getValue(path);
                if (cards == null) {
                    visiable = 8;
                } else {
                    String cardId = StringUtils.toString(model.getValue(new ROCXPath("DEFAULT_DATA_KEY.model.card.cardId")));
                    if (TextUtils.isEmpty(cardId)) {
                        visiable = 8;
                    } else {
                        visiable = 0;
                    }
                }
                return visiable;
            }
        })
                .bindByLogic(R.id.v5_myali_card_card_indicator, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("DEFAULT_DATA_KEY.model.card")) {
                    @Override
                    public Object getValue(IROCModel model, int position) {
                        Integer visibility = 0;
                        Object cards = model.getValue(path);
                        if (cards == null) {
                            visibility = 0;
                        } else {
                            String cardId = StringUtils.toString(model.getValue(new ROCXPath("DEFAULT_DATA_KEY.model.card.cardId")));
                            if (TextUtils.isEmpty(cardId)) {
                                visibility = 0;
                            } else {
                                visibility = 8;
                            }
                        }
                        return visibility;
                    }
                })
                .bindByLogic(R.id.v5_myali_card_can, ROCBindContext.ATTRIBUTE.BACKGROUND, new AbsROCModelLogic(new ROCXPath("DEFAULT_DATA_KEY.model.card.cardConfig.level")) {
                    @Override
                    public Object getValue(IROCModel model, int position) {
                        String background = null;
                        String levelString = StringUtils.toString(model.getValue(path));
                        if (TextUtils.isEmpty(levelString)) {
                            background = "local2130838676";
                        } else {
                            Integer level = Integer.valueOf(StringUtils.toString(model.getValue(path)));
                            // level is an Integer compared with an int literal, so it is unboxed
                            // and the values are compared.
                            if (level == 5) {
                                placeName.setTextColor(getResources().getColor(R.color.white));
                                cardName.setTextColor(getResources().getColor(R.color.white));
                                cardLevel.setTextColor(getResources().getColor(R.color.white));
                                cardRebate.setTextColor(getResources().getColor(R.color.white));
                                background = "local2130838678";
                            } else if (level == 4) {
                                background = "local2130838677";
                            } else {
                                background = "local2130838676";
                            }
                        }
                        return background;
                    }
                })
                .bindByLogic(R.id.v5_myali_card_rebate_level, ROCBindContext.ATTRIBUTE.RATE, new AbsROCModelLogic(new ROCXPath("DEFAULT_DATA_KEY.model.card.cardConfig.rebateLevel")) {
                    @Override
                    public Object getValue(IROCModel model, int position) {
                        String rebateString = StringUtils.toString(model.getValue(path));
                        if (TextUtils.isEmpty(rebateString)) {
                            return 0;
                        }
                        Float rate = Float.valueOf(rebateString) / 10;
                        return rate;
                    }
                })
                .bindByLogic(R.id.v5_myali_card_card_time, ROCBindContext.ATTRIBUTE.TEXT, new TwoPathModelLogic(new ROCXPath("DEFAULT_DATA_KEY.model.card.siteInfo.activityStart"),
                        new ROCXPath("DEFAULT_DATA_KEY.model.card.siteInfo.activityEnd")));
        return binder;
    }


    /**
     * @function:属性事件监听器--多个属性绑定一个函数处理
     */
    @Override
    public boolean onPropertyListener(int nId, ROCController controller,
                                      View target, int position, Object... data) {
        // Returning true marks the tap as handled; only ids not listed here fall to default and
        // return false.
        switch (nId) {
            case R.id.v5_myali_coupons_can: {
                // Opens the coupon detail page built from the couponId, type and sellerMemberId
                // read from the list; with no coupons it does nothing but still returns true.
                JSONArray couponArray = (JSONArray) controller.getModel().getValue(new ROCXPath("THIRD_KEY.model.modelList"));
                if (couponArray != null && couponArray.size() > 0) {
                    String couponId = CardUtil.getValueFromJSONArray(couponArray, "couponId");
                    String couponType = CardUtil.getValueFromJSONArray(couponArray, "type");
                    String sellerId = CardUtil.getValueFromJSONArray(couponArray, "sellerMemberId");
                    String url = "https://marketing.m.shop.example/page/couponDetail.html?couponId=" + couponId + "&couponType=" + couponType + "&sellerMemberId=" + sellerId;
                    Nav.from(null).to(Uri.parse(url));
                    return true;
                }
                return true;
            }
            case R.id.v5_myali_card_can: {
                // The cardId is read for the tapped row's position and passed to the detail screen
                // as the "cardId" extra.
                String cardID = StringUtils.toString(controller.getModel().getValueOfRow(position, new ROCXPath("DEFAULT_DATA_KEY.model.card.cardId")));
                Intent intent = new Intent(this, MarketCardDetailActivity.class);
                intent.putExtra("cardId", cardID);
                startActivity(intent);
                return true;
            }
            // The header does not return here; break leads to the coupon list page after the
            // switch.
            case R.id.v5_myali_card_coupon_header:
                break;
            case R.id.v5_myali_card_coupon_indicator: {
                // With an empty list this opens the coupon list and returns. If the read throws,
                // the coupon list is opened here and the method returns.
                try {
                    JSONArray couponArray = (JSONArray) controller.getModel().getValue(new ROCXPath("THIRD_KEY.model.modelList"));
                    Integer size = couponArray == null ? 0 : couponArray.size();
                    if (size <= 0) {
                        Nav.from(null).to(Uri.parse("http://marketing.m.shop.example/page/buyerCouponList.html"));
                    }
                    // A non-empty list opens nothing, yet the tap is still reported as handled.
                    return true;
                } catch (Exception e) {
                    Nav.from(null).to(Uri.parse("http://marketing.m.shop.example/page/buyerCouponList.html"));
                    return true;
                }
            }
            // Both the no-card hint and the card header open MyCardActivity.
            case R.id.v5_myali_card_card_indicator:
            case R.id.v5_myali_card_card_header: {
                Intent intent = new Intent(this, MyCardActivity.class);
                startActivity(intent);
                return true;
            }
            default:
                return false;
        }
        // This is reached only from the header case above.
        Nav.from(null).to(Uri.parse("http://marketing.m.shop.example/page/buyerCouponList.html"));
        return true;
    }


    //activity刷新
    @Override
    protected void onResume() {
        // Skipped on the first resume after onCreate; onPause clears isJustCreated, so every later
        // return to the screen reloads the model.
        if (!isJustCreated) {
            reLoadModel();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared only after super.onPause, so the next onResume reloads.
        isJustCreated = false;
    }

    /**
     * 比较两个Path的数据变向
     * 只要其中一个变化就要刷新
     */
    public class TwoPathModelLogic implements IROCModelLogic {
        /**
         * Both paths hold timestamps read as millisecond strings, since each is turned into a Long
         * and passed to new Date.
         */
        protected final ROCXPath pathStart;
        protected final ROCXPath pathEnd;

        public TwoPathModelLogic(ROCXPath pathStart, ROCXPath pathEnd) {
            this.pathStart = pathStart;
            this.pathEnd = pathEnd;
        }

        @Override
        public Object getValue(IROCModel model, int position) {
            StringBuilder time = new StringBuilder();
            String timeStart = StringUtils.toString(model.getValue(pathStart));
            String timeEnd = StringUtils.toString(model.getValue(pathEnd));
            String dateString;
            // If either timestamp is empty, only the "市场活动中" text is returned; otherwise that text
            // follows a start and end date formatted as M.d and joined by a hyphen, for example
            // month.day-month.day.
            if (TextUtils.isEmpty(timeStart) || TextUtils.isEmpty(timeEnd)) {
                dateString = "市场活动中";
            } else {
                // Uses the device's default locale, unlike the coupon dates, which use Locale.US.
                SimpleDateFormat format = new SimpleDateFormat("M.d", Locale.getDefault());
                time.append(format.format(new Date(Long.valueOf(timeStart))));
                time.append("-");
                time.append(format.format(new Date(Long.valueOf(timeEnd))));
                dateString = time.toString() + "市场活动中";
            }
            return dateString;
        }

        @Override
        public boolean isDataChangeForPath(ROCXPath changedPath) {
            // Reports a change when the changed path crosses either the start or the end path, so
            // an update to only one of them still counts.
            return pathStart.cross(changedPath) || pathEnd.cross(changedPath);
        }
    }

}
