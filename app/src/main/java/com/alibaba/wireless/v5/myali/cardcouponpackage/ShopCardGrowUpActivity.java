/*
 * Shows a shop membership-growth screen where the buyer can browse the seller's grade cards and
 * see what each one takes and gives. One model carries two gateway requests: the seller's grade
 * list, and the buyer's privilege data filed under SECOND_KEY. Each view binding takes its value
 * from the cached settings of the selected grade, and the first binding to find the cache empty
 * fills it. Tapping a grade clears the cache, moves the selection and asks the controller to
 * refresh from the root, so every binding recomputes for the new card.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.ioc.test.BaseRocActivity;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.myali.cardcouponpackage.listener.OnItemClickListener;
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.ShopCardGrowUpModel;
import com.alibaba.wireless.v5.myali.cardcouponpackage.view.GrowUpView;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class ShopCardGrowUpActivity extends BaseRocActivity implements
		IROCListener {

	/**
	 * Used by both requests and by the shop link built in onPropertyListener.
	 */
	private String sellerMemberId;
	/**
	 * Index into the gradeSettings array. It starts at the buyer's current level and changes when
	 * a grade on the bar is tapped.
	 */
	private int selectedPosition;
	private int currentLevel;
	/**
	 * Settings object of the selected grade. Empty means it is not loaded for the current
	 * selection yet; it is never null between calls.
	 */
	private JSONObject selectedCardlevelData = new JSONObject();
	/**
	 * Guards the one-time setup of the grade bar and its click listener inside the visibility
	 * binding.
	 */
	private boolean firstRun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlibabaTitleBarView titleBar = (AlibabaTitleBarView) findViewById(R.id.v5_myali_market_card_growup_title_view);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setTitleType(1);
		titleBar.setTitle("会员成长");
	}

	@Override
	protected ROCController createROCController(ROCViewBinder binder) {

		sellerMemberId = getIntent().getStringExtra("sellerMemberId");
		String buyerMemberId = getIntent().getStringExtra("buyerMemberId");
		// The "level" extra must be a decimal integer string, because parseInt throws on null or
		// other text.
		currentLevel = Integer.parseInt(getIntent().getStringExtra("level"));
		selectedPosition = currentLevel;

		MtopApi api = MtopApiManager.instance().getMtopRequest(
				"mtop.1688.relation.acrmMtopSearchSerivce.getSellerGradeSettings");
		api.put("sellerMemberId", sellerMemberId);
		ShopCardGrowUpModel model = new ShopCardGrowUpModel(api);

		api = MtopApiManager.instance().getMtopRequest(
				"mtop.1688.relation.acrmMtopSearchSerivce.getPrivilige");
		api.put("sellerMemberId", sellerMemberId);
		api.put("buyerMemberId", buyerMemberId);
		// Routes this second response under SECOND_KEY, which is the prefix of every privilege
		// path the bindings read.
		api.RESPONSE_DATA_KEY = "SECOND_KEY";
		model.setApi(api);

		return new ROCController(this,
				R.layout.v5_myali_shop_card_member_growup, model, binder);
	}

	@Override
	protected ROCViewBinder initBinding() {
		ROCViewBinder binder = new ROCViewBinder(this);
		binder.getAttributeBinder()
				.bindByLogic(
						R.id.v5_myali_market_card_growup_condition,
						ROCBindContext.ATTRIBUTE.TEXT,
						new AbsROCModelLogic(new ROCXPath("gradeSettings")) {

							@Override
							public Object getValue(IROCModel model, int idx) {
								String condition = "";
								// Lazy load: whichever binding runs first after a selection change
								// fills the cache for the others.
								if (selectedCardlevelData.isEmpty()) {
									initData(model, path);
								}
								String tradeNumCount = selectedCardlevelData
										.getString("tradeNumCount");
								String tradeMoneyCount = selectedCardlevelData
										.getString("tradeMoneyCount");
								String grade = selectedCardlevelData
										.getString("grade");

								String gradeCondition = (String) model
										.getValue(new ROCXPath(
												"SECOND_KEY.gradeCondition"));

								// Conditions "4" and "0" mean a fixed level, which replaces any
								// threshold text.
								if (TextUtils.equals(gradeCondition, "4")
										|| TextUtils.equals(gradeCondition, "0")) {
									condition = "卖家已将你设置为固定等级，不参与店铺升降级";
								} else {
									// Grade "0" is the entry card and needs only one completed
									// trade.
									if (TextUtils.equals(grade, "0")) {
										condition = "在本店完成一笔交易";
									} else {

										// Money thresholds are divided by 100 before "元" is added,
										// so tradeMoneyCount "50000" with tradeNumCount "10" gives
										// "满500.0元，或者满10笔可获得此卡".
										if (!TextUtils.isEmpty(tradeMoneyCount)
												&& !TextUtils
														.isEmpty(tradeNumCount)) {
											condition = "满"
													+ Float.parseFloat(tradeMoneyCount)
													/ 100 + "元，或者满"
													+ tradeNumCount + "笔可获得此卡";
										} else if (!TextUtils
												.isEmpty(tradeMoneyCount)) {
											condition = "满"
													+ Float.parseFloat(tradeMoneyCount)
													/ 100 + "元可获得此卡";
										} else if (!TextUtils
												.isEmpty(tradeNumCount)) {
											condition = "满" + tradeNumCount
													+ "笔可获得此卡";
										}

										// Adds the counting period: "3" is quarterly and "2" is
										// monthly. The separate check for "1" below adds the
										// cumulative prefix.
										if (TextUtils.equals(gradeCondition,
												"3"))
											condition = "在该店铺内季度交易"
													+ condition;
										else if (TextUtils.equals(
												gradeCondition, "2"))
											condition = "在该店铺内月度交易"
													+ condition;

										if (TextUtils.equals(gradeCondition, "1"))
											condition = "在该店铺内累计交易"
													+ condition;
									}
								}
								return condition;
							}
						})
				.bindByLogic(
						R.id.memberlevel,
						ROCBindContext.ATTRIBUTE.TEXT,
						new AbsROCModelLogic(new ROCXPath("gradeSettings")) {

							@Override
							public Object getValue(IROCModel model, int idx) {
								if (selectedCardlevelData.isEmpty()) {
									initData(model, path);
								}
								String level = selectedCardlevelData
										.getString("grade");
								TextView memberLevelText = (TextView) findViewById(R.id.memberlevel);
								// Maps grades "0" to "4" to a label and a matching icon. A missing
								// or unknown grade shows "  Error" with the icon left unchanged.
								if (TextUtils.isEmpty(level)) {
									return "  Error";
								} else if ("0".equalsIgnoreCase(level)) {

									Drawable drawable = getResources()
											.getDrawable(
													R.drawable.v5_myali_card_shop_l_v1);
									// setCompoundDrawables draws with the bounds the drawable
									// already has, so they are set to its natural size first.
									drawable.setBounds(0, 0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
									memberLevelText.setCompoundDrawables(
											drawable, null, null, null);
									return "  店铺会员";
								} else if ("1".equalsIgnoreCase(level)) {

									Drawable drawable = getResources()
											.getDrawable(
													R.drawable.v5_myali_card_shop_l_v2);
									drawable.setBounds(0, 0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
									memberLevelText.setCompoundDrawables(
											drawable, null, null, null);
									return "  普通会员";
								} else if ("2".equalsIgnoreCase(level)) {

									Drawable drawable = getResources()
											.getDrawable(
													R.drawable.v5_myali_card_shop_l_v3);
									drawable.setBounds(0, 0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
									memberLevelText.setCompoundDrawables(
											drawable, null, null, null);
									return "  高级会员";
								} else if ("3".equalsIgnoreCase(level)) {
									Drawable drawable = getResources()
											.getDrawable(
													R.drawable.v5_myali_card_shop_l_v4);
									drawable.setBounds(0, 0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
									memberLevelText.setCompoundDrawables(
											drawable, null, null, null);
									return "  VIP会员";
								} else if ("4".equalsIgnoreCase(level)) {
									Drawable drawable = getResources()
											.getDrawable(
													R.drawable.v5_myali_card_shop_l_v5);
									drawable.setBounds(0, 0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
									memberLevelText.setCompoundDrawables(
											drawable, null, null, null);
									return "  至尊VIP";
								}
								return "  Error";
							}
						})
				.bindByLogic(
						R.id.rebate,
						ROCBindContext.ATTRIBUTE.TEXT,
						new AbsROCModelLogic(new ROCXPath("gradeSettings")) {

							@Override
							public Object getValue(IROCModel model, int idx) {
								if (selectedCardlevelData.isEmpty()) {
									initData(model, path);
								}
								String rebate = selectedCardlevelData
										.getString("discount");
								if (TextUtils.isEmpty(rebate)) {
									return "0";
								}
								// Discount is in hundredths: "850" shows as 8.5. A value of 10 or
								// more, such as "1000", means no discount, so the number is left
								// blank.
								Float rebatef = Float.valueOf(rebate) / 100;
								return rebatef >= 10 ? "" : rebatef.toString();
							}
						})
				.bindByLogic(
						R.id.rebate1able,
						ROCBindContext.ATTRIBUTE.TEXT,
						new AbsROCModelLogic(new ROCXPath("gradeSettings")) {

							@Override
							public Object getValue(IROCModel model, int idx) {
								if (selectedCardlevelData.isEmpty()) {
									initData(model, path);
								}
								String rebate = selectedCardlevelData
										.getString("discount");
								if (TextUtils.isEmpty(rebate)) {
									return "无折扣";
								}
								Float rebatef = Float.valueOf(rebate) / 100;
								// Companion unit label for the rebate text: "折" after a real
								// discount, otherwise "无折扣" (no discount).
								return rebatef >= 10 ? "无折扣" : "折";
							}
						})
				.bindByLogic(
						R.id.v5_myali_market_card_growup,
						ROCBindContext.ATTRIBUTE.VISIBLE,
						new AbsROCModelLogic(new ROCXPath("gradeSettings")) {

							@Override
							public Object getValue(IROCModel model, int idx) {
								// The setup runs on the first call only. setConditionPosition is
								// called only here, so the condition bubble stays where the
								// initial selection put it.
								if (firstRun) {
									JSONArray gradeSettings = (JSONArray) model
											.getValue(path);
									GrowUpView gup = (GrowUpView) findViewById(R.id.card_market_grades);
									// the grade bar always shows five levels
									setConditionPosition(selectedPosition, 5);
									gup.initView(selectedPosition, 5);
									// The order matters: the cache is cleared before the selection
									// changes and the refresh is fired, so bindings reload the
									// newly tapped grade instead of reusing the old card's data.
									gup.setOnItemClicked(new OnItemClickListener() {

										@Override
										public void onClick(int postion) {
											clearJSONObjecData();
											selectedPosition = postion;
											controller.onChange(ROCXPath.ROOT);
										}
									});
									firstRun = false;
								}
								return View.VISIBLE;
							}
						})
				.bindByLogic(
						R.id.card_market_growup_condition,
						ROCBindContext.ATTRIBUTE.VISIBLE,
						new AbsROCModelLogic(new ROCXPath(
								"ROCXPath.ROOT")) {
							
							@Override
							public Object getValue(IROCModel rocModel, int idx) {
								String gradeCondition = (String) rocModel
										.getValue(new ROCXPath(
												"SECOND_KEY.gradeCondition"));
								// Shown only for cumulative ("1") or fixed ("0", "4") conditions.
								// INVISIBLE keeps the bubble's layout space for the other periods.
								return (gradeCondition.equals("1")
										|| gradeCondition.equals("4") || gradeCondition
										.equals("0")) ? View.VISIBLE : View.INVISIBLE;
							} 
							
			})
				.bindByLogic(R.id.card_market_growup_condition, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("ROCXPath.ROOT")) {
					
					@Override
					public Object getValue(IROCModel rocModel, int idx) {
						// Builds the buyer's own progress line from the privilege response, not
						// from the selected card.
						StringBuilder friendgrade = new StringBuilder();
						String tradeTotalNum = (String) rocModel
								.getValue(new ROCXPath(
										"SECOND_KEY.customerPrivilegeModel.tradeTotalNum"));

						String tradeTotalMoney = (String) rocModel
								.getValue(new ROCXPath(
										"SECOND_KEY.customerPrivilegeModel.tradeTotalMoney"));
						String grade = (String) rocModel
								.getValue(new ROCXPath(
										"SECOND_KEY.customerPrivilegeModel.grade"));
						String gradeCondition = (String) rocModel
								.getValue(new ROCXPath(
										"SECOND_KEY.gradeCondition"));
						
						// Missing totals default to "0" so the number parsing below has a value.
						if(TextUtils.isEmpty(tradeTotalMoney))
						{
							tradeTotalMoney = "0";
						}
						if(TextUtils.isEmpty(tradeTotalNum))
						{
							tradeTotalNum = "0";
						}
						
						// Hundredths again: "12345" becomes 123.45 yuan, so condition "1" with 3
						// trades reads "累计交易123.45元, 3笔".
						Float tradeTotalMoneyFloat = Float.valueOf(tradeTotalMoney)/100; 
						int tradeTotalNumInt = Integer.valueOf(tradeTotalNum);

						if (gradeCondition.equals("1"))
						{
							friendgrade.append("累计交易");
							friendgrade.append(tradeTotalMoneyFloat.toString()).append("元, ").append(tradeTotalNumInt).append("笔");
						}
						// A fixed level replaces the totals with a fixed-level notice. Any other
						// condition value leaves the text empty.
						if(gradeCondition.equals("4") || gradeCondition.equals("0"))
						{
							friendgrade.append("卖家已将你设置为固定等级");
						}
						String gradeCurrent = friendgrade.toString();
						return gradeCurrent;
					}
				});
		return binder;
	}

	/**
	 * If the array is missing, the cache stays empty and bindings use their fallbacks ("  Error",
	 * "0", "无折扣").
	 */
	private void initData(IROCModel model, ROCXPath path) {
		JSONArray gradeSettings = (JSONArray) model.getValue(path);
		if (gradeSettings != null)
			selectedCardlevelData = (JSONObject) gradeSettings
					.get(selectedPosition);
	}

	/**
	 * Resets the cache to an empty object, the state that makes the next binding call reload from
	 * the model.
	 */
	private void clearJSONObjecData() {
		selectedCardlevelData = null;
		selectedCardlevelData = new JSONObject();
	}

	/**
	 * Handles the go-to-shop button by opening the seller's shop page built from sellerMemberId.
	 * Returns true only for that view, so other views fall through as unhandled.
	 */
	@Override
	public boolean onPropertyListener(int resourceID, ROCController controller,
			View view, int index, Object... params) {
		switch (resourceID) {
		case R.id.v5_myali_card_growup_go_to_market:
			String url = "http://m.shop.example/mellerel/" + sellerMemberId
					+ ".html";
			Nav.from(null).to(Uri.parse(url));
			return true;
		}
		return false;
	}

	/**
	 * Places the condition bubble under the current-grade view so its arrow points at the chosen
	 * grade. Grades on the left half get a left margin and a right-pointing background; the rest
	 * align to the parent's right with a right margin.
	 */
	private void setConditionPosition(int position, int grades) {
		TextView text = (TextView) findViewById(R.id.card_market_growup_condition);
		int width = DisplayUtil.getScreenWidth();
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.BELOW, R.id.card_market_growup_current_grade);
		int offsetWidth = 0;
		// Worked case with a 1080px screen, 5 grades and 12dp taken as 36px: position 0 gets a
		// left margin of 1080/5-36 = 180.
		if (position == 0) {
			text.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_right_ex);
			offsetWidth = DisplayUtil.getScreenWidth() / grades
					- DisplayUtil.dipToPixel(12);
			rlp.setMargins(offsetWidth, Tools.dip2px(10), 0, 0);
		} else if (position == grades - 1) {
			offsetWidth = width / grades / 2 - DisplayUtil.dipToPixel(12);
			text.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_left_ex);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					R.id.card_market_growup_condition);
			rlp.setMargins(0, Tools.dip2px(10), offsetWidth, 0);
		} else {
			// Position 1 gets a left margin of 216*2-36 = 396. Position 2 is not below 5/2 = 2
			// (integer division), so it gets a right margin of 216*(5-2-1)-36 = 396. Position 3
			// gets a right margin of 216*1-36 = 180.
			if (position < grades / 2) {
				text.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_right_ex);
				offsetWidth = ((DisplayUtil.getScreenWidth() / grades)
						* (position + 1) - (DisplayUtil.dipToPixel(12)));
				rlp.setMargins(offsetWidth, Tools.dip2px(10), 0, 0);
			} else {
				offsetWidth = (DisplayUtil.getScreenWidth() / grades)
						* (grades - position - 1) - (DisplayUtil.dipToPixel(12));
				text.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_left_ex);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						R.id.card_market_growup_condition);
				rlp.setMargins(0, Tools.dip2px(10), offsetWidth, 0);
			}
		}
		text.setLayoutParams(rlp);
	}
}
