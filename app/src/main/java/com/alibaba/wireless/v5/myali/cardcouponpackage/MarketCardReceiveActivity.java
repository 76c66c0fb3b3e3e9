/*
 * Shows one market membership card, which the user can claim with a single button.
 * createROCController picks the card-config request from the launching intent's extras, using
 * cardId if present and otherwise siteId. initBinding maps the returned model onto the card face,
 * rebate rate, progress text, the manager-map entry and the rights list. Clicking the button sends
 * the receive request with fields from the same extras, and callBack answers on the Handler_
 * thread. It either opens the card detail or shows a dialog that may lock the button.
 * onPropertyListener handles taps on the notice, market and map views.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.MarketCardReceivelModel;
import com.alibaba.wireless.v5.myali.cardcouponpackage.mtop.Mtop1688MobileVIPCardServiceReceiveResponseData;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestListener;
import com.alibaba.wireless.v5.search.view.V5SearchWormHoleView;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

public class MarketCardReceiveActivity extends BaseRocActivity implements IROCListener {
    /**
     * Gate read by the button's click handler; once cleared, clicks do nothing for the rest of
     * this screen's life, even if the view stays clickable.
     */
    private boolean mReveiveBtnable = true;
    AlibabaAlertDialog dialog;
    TextView mReveiveBtn;
    /**
     * Parsed from the "status" extra in createROCController; 0 means the card can still be
     * claimed, and any other value disables the button.
     */
    private int status = 0;
    /**
     * Launch extras kept for later reads of cardId, name, phone and recvSVIP; set in
     * createROCController.
     */
    private Bundle info = null;
    V5SearchWormHoleView worm;
    /**
     * Only onDataArrive does work; its UI changes are posted through Handler_ rather than made in
     * the callback itself.
     */
    V5RequestListener<Mtop1688MobileVIPCardServiceReceiveResponseData> callBack = new V5RequestListener<Mtop1688MobileVIPCardServiceReceiveResponseData>() {
        @Override
        public void onDataArrive(final NetResult res) {
            // A null result or an invalid session produces no dialog and no navigation, so the
            // button stays as it was.
            if (res != null && !res.isSessionInvalid()) {
                if (TextUtils.equals(res.errCode, "SUCCESS")) {
                    // On success the detail screen is opened with the same cardId string that was
                    // sent; this screen itself is not finished.
                    Handler_.getInstance().post(new Runnable() {
                        public void run() {
                            MarketCardReceiveActivity.this.startActivity(new Intent(MarketCardReceiveActivity.this, MarketCardDetailActivity.class).putExtra("cardId", info.getString("cardId")));
                        }
                    });
                } else {
                    Handler_.getInstance().post(new Runnable() {
                        public void run() {
                            // This code gets a fixed local message in place of the server's
                            // description.
                            if (TextUtils.equals(res.errCode, "USER_MAX_RECV")) {
                                res.errDescription = "您领取的最高层级会员卡已满10张，确定后可领取该站其他层级会员卡。";
                            }
                            dialog.setTitle("提示").setMessage(res.errDescription).setPositveButtonStyle(R.drawable.v5_button1_nor, R.color.white).
                                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // USER_MAX_RECV leaves the button enabled so another
                                            // level can be claimed. Every other failure disables
                                            // it, and the four known codes also relabel it. An
                                            // unknown code disables it but keeps the original
                                            // label.
                                            if (!TextUtils.equals(res.errCode, "USER_MAX_RECV")) {
                                                mReveiveBtn.setBackgroundResource(R.drawable.common_button_disable_selector);
                                                mReveiveBtn.setClickable(false);
                                                mReveiveBtnable = false;
                                                if (TextUtils.equals(res.errCode, "CARD_NOT_EXIST")) {
                                                    mReveiveBtn.setText("卡不存在");
                                                } else if (TextUtils.equals(res.errCode, "CARD_ALREADY_RECVED")) {
                                                    mReveiveBtn.setText("卡已领取");
                                                } else if (TextUtils.equals(res.errCode, "CARD_OWNER_ERR")) {
                                                    mReveiveBtn.setText("无法领取");
                                                } else if (TextUtils.equals(res.errCode, "SITE_MAX_RECV")) {
                                                    mReveiveBtn.setText("无法领取");
                                                }
                                            }
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    });
                }
            }
        }

        @Override
        public void onUIDataArrive(Object apicontext, Mtop1688MobileVIPCardServiceReceiveResponseData res) {

        }

        @Override
        public void onUIProgress(Object apicontext, String desc, int total, int current) {

        }
    };

    /**
     * Sets up the title bar, whose search menu opens the card search, then the shared alert dialog
     * and the receive button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_card_receive_title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("领取市场会员卡");
        MenuInfo menuInfo = new MenuInfo();
        menuInfo.setResId(R.drawable.search_icon_search);
        menuInfo.setClickListener(new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int id) {
                search();
            }
        });
        titleView.setBarMenu(menuInfo);

        dialog = new AlibabaAlertDialog(this);
        mReveiveBtn = (TextView) findViewById(R.id.v5_myali_card_coupon_getcard_btn);
        mReveiveBtn.setText("立即领取");
        mReveiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A button locked by an earlier failure dialog ignores further taps.
                if (!mReveiveBtnable) {
                    return;
                }
                if (status == 0) {
                    String name = info.getString("name");
                    String phone = info.getString("phone");
                    // cardId must be numeric text or parseLong throws. recvSVIP is true only for
                    // the text "true", ignoring case; anything else, including absent, becomes
                    // false.
                    Long cardId = Long.parseLong(info.getString("cardId"));
                    Boolean recvSVIP = Boolean.parseBoolean(info.getString("recvSVIP"));
                    V5RequestApi.requestReceiveMarketCard(name, phone, cardId, recvSVIP, callBack);
                } else {
                    return;
                }
            }
        });
        // Orange for a claimable card, otherwise the disabled look plus both click locks.
        if (status == 0) {
            mReveiveBtn.setBackgroundResource(R.drawable.common_button_orange_selector);
        } else {
            mReveiveBtn.setBackgroundResource(R.drawable.common_button_disable_selector);
            mReveiveBtn.setClickable(false);
            mReveiveBtnable = false;
        }

    }

    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        // Starts with the by-card query and swaps to the by-site query only when cardId is null or
        // empty. Example: extras {siteId:"12", status:"0"} call queryCardConfigBySite with siteId
        // "12".
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.1688.mobileVIPCardService.queryCardConfig");
        info = getIntent().getExtras();
        if (info != null) {
            String cardId = info.getString("cardId");
            if (!TextUtils.isEmpty(cardId)) {
                api.put("cardId", info.getString("cardId"));
            } else {
                api = MtopApiManager.instance().getMtopRequest("mtop.1688.mobileVIPCardService.queryCardConfigBySite");
                api.put("siteId", info.getString("siteId"));
            }
            // status must be integer text whenever extras exist, or parseInt throws.
            status = Integer.parseInt(info.getString("status"));
        }
        return new ROCController(this, R.layout.v5_myali_card_market_receive, new MarketCardReceivelModel(api), binder);
    }

    @Override
    protected ROCViewBinder initBinding() {
        // Each bindByLogic result is applied to its view attribute when the model arrives;
        // rightBinder below is reused per row of the rights list.
        ROCViewBinder binder = new ROCViewBinder(this);

        binder.getAttributeBinder()
                .bindByLogic(R.id.v5_myali_card_receive_card, ROCBindContext.ATTRIBUTE.BACKGROUND, new AbsROCModelLogic(new ROCXPath("model.cardConfig.level")) {
                    @Override
                    public Object getValue(IROCModel model, int targetIndex) {
                        TextView text = null;
                        // The level must be integer text. Level 5 turns the name and level grey
                        // and the place name white. Level 4 turns name and level gold. Each branch
                        // returns its own local background reference, and any other level gets the
                        // default one with text colours left unchanged.
                        Integer value = Integer.valueOf(StringUtils.toString(model.getValue(path)));
                        if (value == 5) {
                            text = (TextView) findViewById(R.id.v5_myali_card_receive_cardname);
                            text.setTextColor(Color.parseColor("#999999"));
                            text = (TextView) findViewById(R.id.v5_myali_card_receive_cardlevel);
                            text.setTextColor(Color.parseColor("#999999"));
                            text = (TextView) findViewById(R.id.v5_myali_card_receive_placename);
                            text.setTextColor(Color.parseColor("#ffffff"));
                            return "local2130838675";
                        } else if (value == 4) {
                            text = (TextView) findViewById(R.id.v5_myali_card_receive_cardname);
                            text.setTextColor(Color.parseColor("#ddb626"));
                            text = (TextView) findViewById(R.id.v5_myali_card_receive_cardlevel);
                            text.setTextColor(Color.parseColor("#ddb626"));
                            return "local2130838674";
                        }
                        return "local2130838673";
                    }
                })
                .bindByLogic(R.id.v5_myali_card_receive_rebate_level, ROCBindContext.ATTRIBUTE.RATE, new AbsROCModelLogic(new ROCXPath("model.cardConfig.rebateLevel")) {
                    @Override
                    public Object getValue(IROCModel model, int targetIndex) {
                        // The rebate field is divided by ten for the rating view, so "85" gives
                        // 8.5f. Empty or missing gives 0.
                        String level = StringUtils.toString(model.getValue(path));
                        if (TextUtils.isEmpty(level)) {
                            return 0;
                        } else {
                            return Float.valueOf(Float.valueOf(level) / 10);
                        }
                    }
                })
                .bindByLogic(R.id.v5_myali_card_receive_wrong_txt, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(ROCXPath.ROOT) {
                    @Override
                    public Object getValue(IROCModel model, int targetIndex) {
                        // The "type" extra defaults to 0, which hides this view; any other value
                        // shows it. The two bindings below use the same rule.
                        return getIntent().getIntExtra("type", 0) == 0 ? View.GONE : View.VISIBLE;
                    }
                })
                .bindByLogic(R.id.v5_myali_card_receive_place, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(ROCXPath.ROOT) {
                    @Override
                    public Object getValue(IROCModel model, int targetIndex) {
                        return getIntent().getIntExtra("type", 0) == 0 ? View.GONE : View.VISIBLE;
                    }
                })
                .bindByLogic(R.id.v5_myali_card_receive_place_view, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(ROCXPath.ROOT) {
                    @Override
                    public Object getValue(IROCModel model, int targetIndex) {
                        return getIntent().getIntExtra("type", 0) == 0 ? View.GONE : View.VISIBLE;
                    }
                })
                .bindByLogic(R.id.v5_myali_card_receive_nextLevel, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(ROCXPath.ROOT) {
                    @Override
                    public Object getValue(IROCModel model, int targetIndex) {
                        // Level "5" gets the top-level sentence with the site name. Otherwise the
                        // sentence needs both requiredGMV and nextLevelBalance. Example: required
                        // "1000" and balance "250" give cumulative 750.00 and remaining 250.00,
                        // formatted to two decimals.
                        String level = StringUtils.toString(model.getValue(new ROCXPath("model.cardConfig.level")));
                        String name = StringUtils.toString(model.getValue(new ROCXPath("model.siteInfo.siteName")));
                        if ("5".equals(level)) {
                            return "您在 " + name + " 已经达到最高等级。";
                        } else {
                            Float required = 0f;
                            Float balance = 0f;
                            Float cumulative = 0f;
                            String value1 = (String) model.getValue(new ROCXPath("model.cardConfig.requiredGMV"));
                            String value2 = StringUtils.toString(model.getValue(new ROCXPath("model.nextLevelBalance")));
                            if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value2)) {
                                required = Float.valueOf(StringUtils.toString(value1));
                                balance = Float.valueOf(value2);
                                cumulative = required - balance;
                                return "您在 " + name + " 已累计消费" + String.format("%.2f", cumulative) + "元，再消费" + String.format("%.2f", balance) + "元可获得该会员卡。";
                            } else {
                                // requiredGMV present with no balance reads as the level already
                                // reached; any other missing combination shows a data-problem
                                // message.
                                return !TextUtils.isEmpty(value1) && TextUtils.isEmpty(value2) ? "已经达到该等级" : "数据有问题";
                            }
                        }
                    }
                })
                .bindByLogic(R.id.v5_myali_card_receive_map, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("model.siteInfo.siteManager")) {
                    @Override
                    public Object getValue(IROCModel model, int targetIndex) {
                        // Reads through the controller's model rather than the model argument. The
                        // map entry shows only when the joined area+phone, the mobile and
                        // companyName are all non-empty.
                        String phone = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.phoneArea"))) + StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.phone")));
                        String mobile = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.mobile")));
                        String address = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.companyName")));
                        return !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(address) ? View.VISIBLE : View.GONE;
                    }
                });

        ROCViewBinder rightBinder = new ROCViewBinder(this);
        rightBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_right_name,
                ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("name")) {
                    @Override
                    public Object getValue(IROCModel model, int targetIndex) {
                        // Numbers each right from 1, so row 0 named "A" shows "1.A".
                        return (targetIndex + 1) + "." + model.getValueOfRow(targetIndex, path);
                    }
                });
        // Each element of model.cardConfig.offlineRights becomes one item layout bound by
        // rightBinder.
        binder.getAttributeBinder().bindAdapterView(R.id.v5_myali_card_receive_rights_list, R.layout.v5_myali_card_offline_rights_item, "model.cardConfig.offlineRights", rightBinder);
        return binder;
    }

    @Override
    public boolean onPropertyListener(int identify, ROCController controller, View uiInstance, int index, Object... objects) {
        String name = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.name")));
        String sex = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.sex")));
        // Sex code "M" or "F" appends a polite suffix to the name; any other value leaves the name
        // bare.
        if("M".equals(sex)){
            name +=" 先生";
        }else if("F".equals(sex)){
            name +=" 女士";
        }
        // Unlike the visibility check, this joins area and number with "-" for display on the map
        // screen.
        String phone = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.phoneArea"))) + "-" + StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.phone")));
        String mobile = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.mobile")));
        String address = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.companyName")));
        String loginId = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.siteManager.loginId")));

        switch (uiInstance.getId()) {
            case R.id.v5_myali_card_receive_notice:
                Nav.from(this).to(Uri.parse("http://cards.example/cms/mobile/industrybelt/vipcardnotice.html"));
                return true;
            case R.id.v5_myali_card_receive_market:
            case R.id.v5_myali_card_receive_market2:
                // Both market views open the site home link taken from the model.
                String home = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.siteInfo.mHome")));
                Nav.from(this).to(Uri.parse(home));
                return true;
            case R.id.v5_myali_card_receive_map:
                // Passes the manager's contact fields as extras to the map screen.
                Intent intent1 = new Intent(this, CardMapActivity.class);
                intent1.putExtra("name", name);
                intent1.putExtra("phone", phone);
                intent1.putExtra("mobile", mobile);
                intent1.putExtra("address", address);
                intent1.putExtra("loginId", loginId);
                startActivity(intent1);
                return true;
        }
        return false;
    }

    /**
     * Opens the card search with type 0, the same value that hides the place views on this screen.
     */
    private void search() {
        Intent intent = new Intent(this, SearchCardActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
    }
}
