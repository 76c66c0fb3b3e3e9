/*
 * Declares only String constants, with no methods or state, that name the pages, buttons and
 * events the app logs, grouped by screen: home, category, cart, settings, buyer and seller views,
 * search, item detail, ads, shipping and the workbench. Because the fields are compile-time
 * constants, javac copies each value into every class that reads it, so after editing a value
 * every user must be recompiled or it keeps the old text. Values are compared as exact,
 * case-sensitive text, so spelling, case and underscores matter. Some constants share one value,
 * and a receiver then cannot tell them apart.
 */
package com.alibaba.wireless.v5.log;

/**
 * Fields in an interface are implicitly public, static and final, so the repeated static final
 * modifiers add nothing; a class that implements this interface can read every key unqualified,
 * and any other class reads it through the interface name.
 */
public interface V5LogTypeCode {
	/**
	 * Home 页面
	 */
	static final String HOME_HOME = "home";
	/**
	 * 下面为Home 页面用
	 */
	static final String HOME_MESSAGE = "message";
	/**
	 * Home sub-keys mix lower-case words with camelCase values such as HomeHotWord and floatView;
	 * since matching is case-sensitive, keep each value exactly as written.
	 */
	static final String HOME_WANGWANG = "wangwang";
	static final String HOME_HOT_WORD = "HomeHotWord";
	static final String HOME_QRCODE = "qrcode";
	static final String HOME_FLOATVIEW = "floatView";

	/**
	 * Category 页面
	 */
	static final String HOME_CATEGORY = "category";
	/**
	 * Its value is the category page key with Market appended in camelCase, while the category
	 * sub-keys below use lower-case words joined by underscores.
	 */
	static final String HOME_CATEGORY_MARKET = "categoryMarket";
	/**
	 * 下面为Category页面用
	 */
	static final String CATEGORY_TYPE = "type";
	/**
	 * The value uses an underscore rather than the camelCase of the page keys above it.
	 */
	static final String CATEGORY_OFTEN_CHOOSE = "often_choose";

	/**
	 * V7首页TiaoHuo页面
	 */
	static final String HOME_TIAOHUO = "v7tiaohuofragment";

	/**
	 * V7首页MYHOME页面
	 */
	static final String HOME_MYHOMEPAGE = "V7HomePage";
	/**
	 * 购物车 页面
	 */
	static final String HOME_TRADE = "trade";
	
	/**
	 * Unlike HOME_TRADE, which is a short word, this value is a longer page-style name; the two
	 * are separate strings for the same cart screen and are not interchangeable.
	 */
	static final String HOME_TRADE_PAGE = "CartM1688ComPageCart";
	
	/**
	 * 阿里旺旺页面
	 */
	static final String HOME_WANGWANG_PAGE = "Menu_Wangwang";
	
	/**
	 * 首页直播
	 */
	static final String HOME_LIVE_PAGE = "livePage";
	
	//MRO橱窗直播
	static final String HOME_MRO_LIVE_PAGE = "liveMroPage";

	/**
	 * 促销页面
	 */
	static final String HOME_PROMOTION = "promotion";
	/**
	 * 服务页面
	 */
	static final String HOME_SERVICE = "service";

	/**
	 * 服务页面 下面为服务页面用的
	 */
	static final String SERVICE_BTN_APP_CLICK = "service_btn_app_click";

	/**
	 * "我的" 页面
	 */
	static final String HOME_MYALI = "myali";

	/**
	 * MYFOOTER 下面为我的阿里页面用的
	 */
	static final String MYTRACK_HOME = "AMMyFootprintViewController";
	/**
	 * These three keys log taps on the footprint screen named by MYTRACK_HOME, and each value ends
	 * in _click; the first value starts with myali_ while the other two start with mytrack_, so
	 * grouping them by prefix splits them.
	 */
	static final String MYTRACK_BTN_DELETE = "myali_btn_delete_click";
	static final String MYTRACK_BTN_FIND_ALIKE = "mytrack_btn_find_alike_click";
	static final String MYTRACK_BTN_OFFER = "mytrack_offer_click";

	/**
	 * 实时录入反馈 扫描相关的
	 */
	static final String SCANCODE_PARSE = "scancode_parse_result";
	/**
	 * The value is made only of digits but is held as a String, so callers compare it with equals
	 * and send it as text; no numeric parse is needed to use it.
	 */
	static final String EVENT_ID_SCANCODE = "30000";

	/**
	 * MYHOME页面 下面为MyHomePage页面用的
	 */
	static final String MYALI_BTN_LOGIN = "myali_btn_login_click";
	/**
	 * This is the tap on the buyer entry button; the buyer screen itself is logged under
	 * MYALI_BUYER_HOME further down, so one visit can produce both keys.
	 */
	static final String MYALI_BTN_BUYER = "myali_btn_buyer_click";

	// 订差页面, 进入 点击
	static final String DETAIL_ALL_ORDER = "all_order";// 一键下单
	/**
	 * The ALL, BAR, SPEC and BAR..CONFIRM groups each hold three parallel keys (order, dxorder,
	 * purchase list), and within a group the values differ only in that last segment.
	 */
	static final String DETAIL_ALL_DX_ORDER = "all_dxorder";// 一键订差下单
	static final String DETAIL_ALL_PURCHASE = "all_purchase";// 一键进货单

	/**
	 * BAR_ORDER and BAR_DX_ORDER log the bottom-bar tap itself; the matching _confirm keys come
	 * later, when the order is confirmed.
	 */
	static final String DETAIL_BAR_ORDER = "bar_order";
	static final String DETAIL_BAR_DX_ORDER = "bar_dxorder";
	/**
	 * The constant is named ADD_CHART, but its value says purchase_list; the value is what gets
	 * logged.
	 */
	static final String DETAIL_BAR_ADD_CHART = "bar_purchase_list";// 添加进进货单

	// 详情页底部栏 收藏、旺铺、旺旺
	static final String DETAIL_FAV_CLICK = "bar_favorite";
	/**
	 * The value ends in mellerel, the same word as DETAIL_SHOP further down; the bar_ prefix is
	 * the only difference between the bottom-bar tap and the detail-page shop key.
	 */
	static final String DETAIL_WANGSHOP_CLICK = "bar_mellerel";
	static final String DETAIL_WANGWANG_CLICK = "bar_wangwang";

	// 订差页面,确认下单,点选属性面板 点击 点选属性面板 进入
	static final String DETAIL_SPEC_ORDER = "spec_order";
	/**
	 * The spec_ keys mirror the bar_ keys above them with a different prefix, so the spec panel
	 * and the bottom bar stay apart in the logs.
	 */
	static final String DETAIL_SPEC_DX_ORDER = "spec_dxorder";
	static final String DETAIL_SPEC_PURCHASE_LIST = "spec_purchase_list";

	// 订差页面, 确认下单
	static final String DETAIL_BAR_ORDER_CONFIRM = "bar_order_confirm";
	/**
	 * Each confirm key is its bar_ key with _confirm appended, except the purchase one, which
	 * drops _list and becomes bar_purchase_confirm.
	 */
	static final String DETAIL_BAR_DX_ORDER_CONFIRM = "bar_dxorder_confirm";
	static final String DETAIL_BAR_ADD_CHART_CONFIRM = "bar_purchase_confirm";


	/**
	 * Like MYTRACK_HOME, this value is a screen-controller-style name rather than an underscore
	 * key; the seller counterpart is MYALI_SELLER_HOME.
	 */
	static final String MYALI_BUYER_HOME = "AMBuyerViewController"; // 我是买家

	/**
	 * This value puts buyer before btn, while the order-state keys that follow put btn before
	 * buyer, so a match on the prefix myali_btn_buyer does not catch it.
	 */
	static final String MYALI_BTN_BUYER_WANGWANG = "myali_buyer_btn_wangwang_click"; // 旺旺

	/**
	 * The five buyer order-state keys (waitpay, waitsend, waitreceive, returnmoney, waitcomment)
	 * plus orderlist are mirrored by seller keys that differ only in the buyer or seller segment.
	 */
	static final String MYALI_BTN_BUYER_WAITPAY = "myali_btn_buyer_waitpay_click"; // 等待付款

	static final String MYALI_BTN_BUYER_WAITSEND = "myali_btn_buyer_waitsend_click"; // 等待发货

	static final String MYALI_BTN_BUYER_WAITRECEIVE = "myali_btn_buyer_waitreceive_click"; // 等待收货

	static final String MYALI_BTN_BUYER_RETURNMONEY = "myali_btn_buyer_returnmoney_click"; // 退款

	static final String MYALI_BTN_BUYER_WAITCOMMENT = "myali_btn_buyer_waitcomment_click"; // 等待评价

	static final String MYALI_BTN_BUYER_ORDERLIST = "myali_btn_buyer_orderlist_click"; // 订单列表

	/**
	 * This is the seller entry-button tap; MYALI_SELLER_HOME on the next key names the seller
	 * screen.
	 */
	static final String MYALI_BTN_SELLER = "myali_btn_seller_click"; // 我是卖家主按钮

	static final String MYALI_SELLER_HOME = "AMSellerViewController"; // 我是卖家

	static final String MYALI_BTN_SELLER_QRCODE = "myali_btn_seller_qrcode_click"; // seller二维码

	static final String MYALI_BTN_SELLER_WANGWANG = "myali_seller_btn_wangwang_click"; // seller旺旺

	/**
	 * The constant says STOREDATA, but the value says realtime; the value is the logged text.
	 */
	static final String MYALI_BTN_SELLER_STOREDATA = "myali_seller_btn_realtime_click"; // 店铺实时数据

	static final String MYALI_BTN_ENTERSTORE = "myali_seller_btn_shop_click"; // 进入店铺

	/**
	 * Seller order-state values follow the myali_btn_seller_ pattern, matching the buyer set word
	 * for word apart from that segment.
	 */
	static final String MYALI_BTN_SELLER_WAITPAY = "myali_btn_seller_waitpay_click"; // 等待付款

	static final String MYALI_BTN_SELLER_WAITSEND = "myali_btn_seller_waitsend_click"; // 等待发货

	static final String MYALI_BTN_SELLER_WAITRECEIVE = "myali_btn_seller_waitreceive_click"; // 等待收货

	static final String MYALI_BTN_SELLER_RETURNMONEY = "myali_btn_seller_returnmoney_click"; // 退款

	static final String MYALI_BTN_SELLER_WAITCOMMENT = "myali_btn_seller_waitcomment_click"; // 等待评价

	static final String MYALI_BTN_SELLER_ORDERLIST = "myali_btn_seller_orderlist_click"; // 全部订单

	/**
	 * These store-figure keys use the myali_seller_btn_ order, as do the other seller shop keys,
	 * not myali_btn_seller_.
	 */
	static final String MYALI_BTN_SELLER_STORE_GUEST = "myali_seller_btn_guest_count_click"; // 访客数

	static final String MYALI_BTN_SELLER_STORE_PAY = "myali_seller_btn_pay_amount_click"; // 支付金额

	static final String MYALI_BTN_MORE = "myali_btn_more_click"; // 更多

	static final String MYALI_BTN_SETTING_CHECKUPDATE = "setting_btn_update_click"; // 检查更新

	/**
	 * This value is a dash-separated code, unlike the word keys around it, and it sits beside
	 * MYALI_BTN_SETTING_CHECKUPDATE as a separate key for the same setting.
	 */
	static final String MYALI_BTN_SETTING_4XCHECKUPDATEE = "1-120-10-120";

	/**
	 * Settings keys all start with setting_btn_ and, apart from the image-quality group, end in
	 * _click.
	 */
	static final String MYALI_BTN_SETTING_WANGWANG = "setting_btn_wangwang_click"; // 旺旺答疑

	static final String MYALI_BTN_SETTING_FEEDBACK = "setting_btn_feedback_click"; // 问题反馈

	static final String MYALI_BTN_SETTING_MESSAGE = "setting_btn_message_click"; // 消息管理

	static final String MYALI_BTN_SETTING_MOREAPPH5 = "setting_btn_moreH5_click"; // 更多移动应用

	/**
	 * The image-quality group is one parent key plus four option keys formed by appending auto,
	 * high, medium or low; none of the five ends in _click.
	 */
	static final String MYALI_BTN_SETTING_IMAGE = "setting_btn_image"; // 图片质量
	static final String MYALI_BTN_SETTING_IMAGE_AUTO = "setting_btn_image_auto"; // 默认
	static final String MYALI_BTN_SETTING_IMAGE_HIGH = "setting_btn_image_high"; // 高
	static final String MYALI_BTN_SETTING_IMAGE_MEDIUM = "setting_btn_image_medium"; // 中
	static final String MYALI_BTN_SETTING_IMAGE_LOW = "setting_btn_image_low"; // 低

	static final String MYALI_BTN_SETTING_CLEARCACHE = "setting_btn_clearcache_click"; // 清除缓存

	static final String MYALI_BTN_SETTING_EXIT = "setting_btn_exit_click"; // 退出

	static final String MYALI_BTN_SETTING_ABOUT = "setting_btn_about_click"; // 关于

	/**
	 * The five introduce keys differ only in their digit, 1 to 5, placed before _click.
	 */
	static final String MYALI_BTN_SETTING_INTRODUCE1 = "setting_btn_introduce1_click";

	static final String MYALI_BTN_SETTING_INTRODUCE2 = "setting_btn_introduce2_click";

	static final String MYALI_BTN_SETTING_INTRODUCE3 = "setting_btn_introduce3_click";

	static final String MYALI_BTN_SETTING_INTRODUCE4 = "setting_btn_introduce4_click";

	static final String MYALI_BTN_SETTING_INTRODUCE5 = "setting_btn_introduce5_click";

	/**
	 * 下面为openApp页面用的
	 */
	static final String OUTSIDE_REPORT = "20010";

	/**
	 * 首页Homepage用的
	 */
	static final String PAGE_No_SPECIFIC_TARGET = "9999"; // 无具体目标的页面

	/**
	 * 首页P4P链接
	 */
	static final String RECORD_P4P_CLICK = "30010"; // 记录P4P点击
	
	/**
	 * 首页deviceid
	 */
	static final String RECORD_DEVICEID = "10000"; // 记录deviceid

	/**
	 * The value more_search has no search_ prefix, so it falls outside the search_ key families
	 * below.
	 */
	static final String TITLE_MORE_SEARCH = "more_search"; // 更多搜索

	/**
	 * 搜索业务用的 类型＋动作＋控件的形式
	 */
	static final String SEARCH_BTN_HISTORY = "search_btn_history";
	static final String SEARCH_BTN_HOT = "search_btn_hot";
	static final String SEARCH_BTN_NEARBY = "search_btn_nearby";

	/**
	 * Each item-click key extends a button key above it (history, hot, nearby) with the item or
	 * word it names.
	 */
	static final String SEARCH_BTN_HISTORY_ITEM_CLICK = "search_btn_history_item_click";
	static final String SEARCH_BTN_HOT_A_WORD_CLICK = "search_btn_hot_a_word_click";
	static final String SEARCH_BTN_NEARBY_OFFER_CLICK = "search_btn_nearby_offer_click";
	static final String SEARCH_BTN_NEARBY_OFFER_ITEM_CLICK = "search_btn_nearby_offer_item_click";

	/**
	 * The nearby keys come in pairs: a _click for opening the sale or company list and an
	 * _item_click for choosing an entry in it.
	 */
	static final String SEARCH_BTN_NEARBY_SALE_CLICK = "search_btn_nearby_sale_click";
	static final String SEARCH_BTN_NEARBY_SALE_ITEM_CLICK = "search_btn_nearby_sale_item_click";
	static final String SEARCH_BTN_NEARBY_COMPANY_CLICK = "search_btn_nearby_company_click";
	static final String SEARCH_BTN_NEARBY_COMPANY_ITEM_CLICK = "search_btn_nearby_company_item_click";

	// 搜索TAB
	static final String SEARCH_BTN_SEARCH_CATEGORY = "search_btn_search_category";
	/**
	 * The input keys share search_btn_search_input_ and add history_click, history_clear or
	 * suggest_a_word to name the action.
	 */
	static final String SEARCH_BTN_SEARCH_INPUT = "search_btn_search_input";
	static final String SEARCH_BTN_SEARCH_INPUT_HISTORY_CLICK = "search_btn_search_input_history_click";
	static final String SEARCH_BTN_SEARCH_INPUT_HISTORY_CLEAR = "search_btn_search_input_history_clear";
	static final String SEARCH_BTN_SEARCH_INPUT_SUGGEST_A_WORD = "search_btn_search_input_suggest_a_word";
	/**
	 * Unlike its neighbours, this value is search_pic_show, which does not follow the constant's
	 * name.
	 */
	static final String SEARCH_BTN_SEARCH_INPUT_IMAGE_SERACH = "search_pic_show";

	// -------------------货源搜索--------------------------------
	static final String SEARCH_BTN_SEARCH_RESULT = "search_btn_search_result";
	/**
	 * List and grid clicks on a result offer differ only in list or grid, and both values end in
	 * _clicked rather than _click.
	 */
	static final String SEARCH_BTN_SEARCH_RESULT_LIST_OFFER_CLICK = "search_btn_search_result_list_offer_clicked";
	static final String SEARCH_BTN_SEARCH_RESULT_GIRD_OFFER_CLICK = "search_btn_search_result_grid_offer_clicked";
	static final String SEARCH_BTN_SEARCH_TYPE_CHANGE = "search_btn_search_type_change";

	static final String SEARCH_BTN_SEARCH_RESULT_SHOW_TYPE = "search_btn_search_result_show_type";
	/**
	 * The quick-filter and filter keys here use a shaixuan segment and a different pattern from
	 * the search_btn_search_result_product_filter_ keys further down; the two sets are distinct
	 * strings.
	 */
	static final String SEARCH_BTN_SEARCH_RESULT_QUICK_FILTER = "search_shaixuan_main_click";

	static final String SEARCH_BTN_SEARCH_RESULT_FILTER_TRADE = "search_shaixuan_quantity_begin_click";
	static final String SEARCH_BTN_SEARCH_RESULT_FILTER_SERVICE = "search_shaixuan_filtarea_click";
	static final String SEARCH_BTN_SEARCH_RESULT_FILTER_PRICE = "search_shaixuan_price_click";
	static final String SEARCH_BTN_SEARCH_RESULT_FILTER_CATEGORY = "search_shaixuan_catflat_click";
	static final String SEARCH_BTN_SEARCH_RESULT_FILTER_FEATURE = "search_shaixuan_feature_click";
	static final String SEARCH_BTN_SEARCH_RESULT_FILTER_LOCATION = "search_shaixuan_location_click";

	/**
	 * Two separate strings exist for the floating more button, and each screen sends whichever one
	 * it uses.
	 */
	static final String SEARCH_RESULT_FLOAT_MORE_BUTTON = "offer_more_btn";
	static final String SEARCH_RESULT_FLOAT_MORE_BUTTON_NEW = "searchlist_more";
	
	// 自身界面
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_TAB_POP = "search_btn_search_result_product_tab_pop";
	/**
	 * Each product sort tab (pop, price, booked, distancesort) has a tab key here and an
	 * _item_click key just below.
	 */
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_TAB_PRICE = "search_btn_search_result_product_tab_price";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_TAB_BOOKED = "search_btn_search_result_product_tab_booked";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_TAB_DISTANCESORT = "search_btn_search_result_product_tab_distancesort";

	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_TAB_POP_ITEM_CLICK = "search_btn_search_result_product_tab_pop_item_click";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_TAB_PRICE_ITEM_CLICK = "search_btn_search_result_product_tab_price_item_click";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_TAB_BOOKED_ITEM_CLICK = "search_btn_search_result_product_tab_booked_item_click";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_TAB_DISTANCESORT_ITEM_CLICK = "search_btn_search_result_product_tab_distancesort_item_click";

	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_FILTER_CLICK = "search_btn_search_result_product_filter_click";
	/**
	 * The _h and _l suffixes separate the high and low ends of the price filter.
	 */
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_FILTER_PRICE_H = "search_btn_search_result_product_filter_price_h";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_FILTER_PRICE_L = "search_btn_search_result_product_filter_price_l";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_FILTER_TRADE = "search_btn_search_result_product_filter_trade";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_FILTER_AREA_CLICK = "search_btn_search_result_product_filter_area_click";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_FILTER_CATEGORY_CLICK = "search_btn_search_result_product_filter_category_click";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_FILTER_SALE_CLICK = "search_btn_search_result_product_filter_sale_click";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_FILTER_FEATURE_CLICK = "search_btn_search_result_product_filter_feature_click";

	/**
	 * These three item keys have the same values as the SEARCH_SN_ filter item keys further down.
	 */
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_FILTER_CATEGORY_ITEM = "search_btn_search_result_product_filter_category_item";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_FILTER_FEATURE_ITEM = "search_btn_search_result_product_filter_feature_item";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_FILTER_SALE_ITEM = "search_btn_search_result_product_filter_sale_item";

	/**
	 * Submit and clear close the product filter panel; the company panel has its own pair.
	 */
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_FILTER_SUBMIT = "search_btn_search_result_product_filter_submit";
	static final String SEARCH_BTN_SEARCH_RESULT_PRODUCT_FILTER_CLEAR = "search_btn_search_result_product_filter_clear";

	// ----------厂商搜索---------------
	// 自身界面
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_TAB_POP = "search_btn_search_result_company_tab_pop";
	/**
	 * Company tabs are pop, pm and distancesort, each followed by an _item_click key below.
	 */
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_TAB_PM = "search_btn_search_result_company_tab_pm";
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_TAB_DISTANCESORT = "search_btn_search_result_company_tab_distancesort";

	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_TAB_PM_ITEM_CLICK = "search_btn_search_result_company_tab_pm_item_click";
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_TAB_POP_ITEM_CLICK = "search_btn_search_result_company_tab_pop_item_click";
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_TAB_DISTANCESORT_ITEM_CLICK = "search_btn_search_result_company_tab_distancesort_item_click";

	/**
	 * The company filter keys follow the company_ pattern, as do the company submit and clear
	 * keys.
	 */
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_FILTER_CLICK = "search_btn_search_result_company_filter_click";
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_FILTER_CATEGORY_CLICK = "search_btn_search_result_company_filter_category_click";
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_FILTER_SALE_CLICK = "search_btn_search_result_company_filter_sale_click";
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_FILTER_FEATURE_CLICK = "search_btn_search_result_product_filter_feature_click";
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_FILTER_AREA_CLICK = "search_btn_search_result_company_filter_area_click";
	// 筛选项
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_FILTER_CATEGORY_ITEM = "search_btn_search_result_product_filter_category_item";
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_FILTER_FEATURE_ITEM = "search_btn_search_result_product_filter_feature_item";

	// 筛选项按钮
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_FILTER_SUBMIT = "search_btn_search_result_company_filter_submit";
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_FILTER_CLEAR = "search_btn_search_result_company_filter_clear";
	
	/**
	 * The city keys come in offer and company pairs (choose, offen_choose, search, search_word),
	 * and each value starts with the side it belongs to.
	 */
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_FILTER_CITY_CHOOSE_CITY = "company_city_choose";
	static final String SEARCH_BTN_SEARCH_RESULT_OFFER_FILTER_CITY_CHOOSE_CITY = "offer_city_choose";
	
	static final String SEARCH_BTN_SEARCH_RESULT_OFFER_FILTER_CITY_OFFEN_CHOOSE_CITY = "offer_city_offen_choose";
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_FILTER_CITY_OFFEN_CHOOSE_CITY = "company_city_offen_choose";
	
	static final String SEARCH_BTN_SEARCH_RESULT_OFFER_FILTER_CITY_SEARCH = "offer_city_search";
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_FILTER_CITY_SEARCH = "company_city_search";
	
	static final String SEARCH_BTN_SEARCH_RESULT_OFFER_FILTER_CITY_SEARCH_WORD = "offer_city_search_word";
	static final String SEARCH_BTN_SEARCH_RESULT_COMPANY_FILTER_CITY_SEARCH_WORD = "company_city_search_word";

	// -----------------八大类------------------------------
	static final String SEARCH_SN_AREA_NORMAL_CLICKED = "search_sn_area_clicked";
	/**
	 * The SEARCH_SN_ keys log the area, price, suggest and bottom-list controls; their values
	 * start with search_sn_ except the hot-word key.
	 */
	static final String SEARCH_SN_AREA_FOCUS_CLICKED = "search_sn_area_focus_clicked";
	static final String SEARCH_SN_AREA_OFFEN_CHOOSE_CLICKED = "search_sn_area_offen_choose_clicked";

	static final String SEARCH_SN_PRICE_RANGE_CLICKED = "search_sn_price_range_clicked";

	/**
	 * The input-change key and the offer suggest item key log different suggest lists; the second
	 * value says item, while the constant spells ITTEM.
	 */
	static final String SEARCH_SN_INPUT_CHANGE_SUGGEST_LIST_CLICKED = "search_sn_input_change_suggest_list_clicked";
	static final String SEARCH_SN_OFFER_SUGGEST_LIST_ITTEM_CLICKED = "search_sn_offer_suggest_list_item_clicked";

	static final String SEARCH_SN_BOTTOM_OPEN_LIST_CLICKED = "search_sn_bottom_open_list_clicked";
	static final String SEARCH_SN_BOTTOM_LIST_ITEM_CLICKED = "search_sn_bottom_list_item_clicked ";
	static final String SEARCH_SN_HOT_A_WORD_CLICK = "search_hot_a_word_click ";

	/**
	 * These three keys reuse the exact values of the product filter item keys above, so an item
	 * tap logged through either set produces the same text.
	 */
	static final String SEARCH_SN_SEARCH_RESULT_PRODUCT_FILTER_FEATURE_ITEM = "search_btn_search_result_product_filter_feature_item";
	static final String SEARCH_SN_SEARCH_RESULT_PRODUCT_FILTER_CATEGORY_ITEM = "search_btn_search_result_product_filter_category_item";
	static final String SEARCH_SN_SEARCH_RESULT_PRODUCT_FILTER_SALE_ITEM = "search_btn_search_result_product_filter_sale_item";
	/**
	 * 反馈页面所需要
	 */
	static final String FEEDBACK_BTN_SELECT_TYPE = "feedback_btn_select_type";

	/**
	 * Feedback keys all start with feedback_btn_ and none end in _click.
	 */
	static final String FEEDBACK_BTN_CLICK_TYPE = "feedback_btn_click_type";

	static final String FEEDBACK_BTN_JOIN_GROUP = "feedback_btn_join_group";

	static final String FEEDBACK_BTN_IMG = "feedback_btn_img";

	static final String FEEDBACK_BTN_SUBMIT_CONTENT = "feedback_btn_submit_content";

	static final String FEEDBACK_BTN_ONLINE_QUESTION_ANSWER = "feedback_btn_online_question_answer";

	/**
	 * 我的收藏页面所需要
	 */
	static final String FAVORITE_BTN_VIEW = "favorite_btn_view";

	/**
	 * The favorite view, edit and delete keys differ only in their last word.
	 */
	static final String FAVORITE_BTN_EDIT = "favorite_btn_edit";

	static final String FAVORITE_BTN_DELETE = "favorite_btn_delete";

	/**
	 * 我的阿里添加or编辑名片页面
	 */
	static final String DMYALI_BUYERINFO_INPUT = "MyAli_buyercard_input";

	/**
	 * These values start with MyAli in camelCase, unlike the lower-case myali_ keys elsewhere, so
	 * a case-sensitive prefix match must use this exact spelling.
	 */
	static final String DMYALI_BUYERINFO_EDIT = "MyAli_buyercard_edit";

	static final String DMYALI_BUYERINFO_INPUT_SHOW = "MyAli_buyercard_input_show";

	/**
	 * 推广商品的前缀
	 */
	static final String PREFIX_FXB = "FengXiangBiao_"; // 分销宝前缀

	/**
	 * Each prefix ends with an underscore, so appending text gives, for example, PREFIX_DRG + "x"
	 * = DaRenGou_x.
	 */
	static final String PREFIX_DRG = "DaRenGou_"; // 达人购 前缀

	static final String PREFIX_THM = "TeHaoMai_"; // 特好卖

	/**
	 * 登录页面的登录按钮
	 */
	static final String V5_LOGIN_CLICK = "login_btn_LoginOn_click";

	/**
	 * 正常升级需要的
	 */
	static final String UPDATE_MANUAL_APK_INSTALL = "update_apk_install";

	/**
	 * UPDATE_MANUAL_APK_INSTALL and UPDATE_AUTO_APK_INSTALL hold the same value,
	 * update_apk_install, so the logged text alone does not show which install path produced it.
	 */
	static final String UPDATE_AUTO_APK_INSTALL = "update_apk_install";
	/**
	 * 详情页面需要的
	 */
	static final String DETAIL_INFO = "graphic_details"; // 图文详情

	/**
	 * The detail-page keys are short plain words (spec, rate, goods, share) with no page prefix,
	 * so they only make sense together with the detail page.
	 */
	static final String DETAIL_SPEC = "spec";

	static final String DETAIL_RATE = "rate";

	static final String DETAIL_XINBAO = "buyer_service";

	static final String DETAIL_GOODS = "goods";

	/**
	 * Shares the word mellerel with DETAIL_WANGSHOP_CLICK, which adds the bar_ prefix for the
	 * bottom-bar tap.
	 */
	static final String DETAIL_SHOP = "mellerel";

	static final String DETAIL_RECOMMEND = "shop_recommend";

	static final String DETAIL_SHARE = "share";

	static final String DETAIL_STAFF = "staff"; // 推广价,部落和积分

	static final String DETAIL_DISCOUNT = "discount"; // 保障,退货期说明中的保证书

	static final String DETAIL_APPLY_SAMPLE = "apply_sample"; // 那个申请sample按钮

	static final String DETAIL_UP_GOODS = "up_goods"; // 上架商品

	/**
	 * The more_ keys log entries in the detail page's more menu, one key per target.
	 */
	static final String DETAIL_MORE_FEED_BACK = "more_feedback"; // 更多==》反馈

	static final String DETAIL_MORE_HELP = "more_help"; // 更多==》帮助

	static final String DETAIL_MORE_QR = "more_qrcode"; // 更多==》二维码

	static final String DETAIL_MORE_WW = "more_wangwang"; // 更多==》旺旺

	static final String DETAIL_MORE_HOME = "more_home"; // 更多==》首页

	/**
	 * Up and down keys for the graphic detail pair with DETAIL_UP_GOODS; the down value spells
	 * graghic, and that spelling is what gets logged.
	 */
	static final String DETAIL_UP_GRAPHIC_DETAIL = "up_graphic_detail"; // 图文详情的上架按钮

	static final String DETAIL_DOWN_GRAPHIC_DETAIL = "down_graghic_detail"; // 图文详情的下架按钮

	/**
	 * 图文详情下架的Type,Key
	 */
	static final String DETAIL_DOWN_STUFF = "down_stuff"; // 图文详情下架的Type

	/**
	 * DETAIL_DOWN_STUFF and DETAIL_DOWN_STAFF differ by one letter in both name and value, so
	 * check which one is wanted before using either.
	 */
	static final String DETAIL_DOWN_STAFF = "down_staff"; // 图文详情下架的Key

	/**
	 * 广告展示、点击、删除
	 */
	static final String AD_FULLPIC = "fullpic_show";

	/**
	 * Each ad format has a _show key and a _click key; fullpic, pic and text also have a _del key,
	 * while lunbo has none.
	 */
	static final String AD_FULLPIC_CLICK = "fullpic_click";

	static final String AD_FULLPIC_DEL = "fullpic_del";

	static final String AD_LUNBO = "lunbo_show";

	static final String AD_LUNBO_CLICK = "lunbo_click";

	static final String AD_PIC = "pic_show";

	static final String AD_PIC_CLICK = "pic_click";

	static final String AD_PIC_DEL = "pic_del";

	static final String AD_TEXT = "text_show";

	static final String AD_TEXT_CLICK = "text_click";

	static final String AD_TEXT_DEL = "text_del";

	/**
	 * 新客行业选择
	 */
	static final String TRADE_SHOW = "newCustomerIndustryChooseView";

	/**
	 * The value ends with an underscore, which suggests more text is appended when it is used, as
	 * with the promotion prefixes above.
	 */
	static final String TRADE_SUBMIT = "newCustomerIndustryChooseOk_";

	static final String TRADE_CANCEL = "newCustomerIndustryChooseLater";

	/**
	 * Future-promotion keys cover account, enter, cancel and the confirm or cancel choice on a
	 * message; now-promotion keys cover only account and item click.
	 */
	static final String PROMOTION_FUTURE_ITEM_ACCOUNT = "future_promotion_item_account";

	static final String PROMOTION_FUTURE_ITEM_ENTER = "future_promotion_enter";

	static final String PROMOTION_FUTURE_ITEM_CANCEL = "future_promotion_cancel";

	static final String PROMOTION_FUTURE_ITEM_MSG_SURE = "future_promotion_msg_sure";

	static final String PROMOTION_FUTURE_ITEM_MSG_CANCEL = "future_promotion_msg_cancel";

	static final String PROMOTION_NOW_ITEM_ACCOUNT = "now_promotion_item_account";

	static final String PROMOTION_NOW_ITEM = "now_promotion_item_click";

	/**
	 * A single key covers plugin taps on the myali page; the value itself does not say which
	 * plugin was tapped.
	 */
	static final String MYALI_PLUGIN_CLICK = "myali_plugin_click";

	/**
	 * 猜你喜欢添加关注--个人详情
	 */

	static final String PERSONAL_BANNER_OFFER_CLICK = "btn_banner_item_click";
	/**
	 * The personal keys start with btn_ and carry no page segment, so the page must be known from
	 * elsewhere.
	 */
	static final String PERSONAL_FAVOR_OFFER_CLICK = "btn_fav_offer_click";
	static final String PERSONAL_OFFER_CLICK = "btn_offer_item_click";
	static final String PERSONAL_CHANGE_GROUP_CLICK = "btn_change_group_click";
	static final String PERSONAL_BU_LIST_CLICK = "btn_show_bu_list_click";
	static final String PERSONAL_BU_LIST_ITEM_CLICK = "btn_bu_list_item_click";
	static final String PERSONAL_BU_SWITCH_CLICK = "btn_bu_switch_click";

	/**
	 * 引导猜你喜欢添加关注
	 */
	static final String GUESS_YOU_PREFER_ENTER = "guess_you_prefer_enter";

	/**
	 * focuse_trade_finish 猜你喜欢添加关注任务完成
	 */
	static final String FOCUSE_TRADE_FINISH = "focuse_trade_finish";

	/**
	 * 引导猜你喜欢点击公司
	 */
	static final String GUESS_YOU_PREFER_MEMBER_CLICK = "1688prt_homepage_favo_company_click";

	/**
	 * 引导猜你喜欢点击商品
	 */
	static final String GUESS_YOU_PREFER_OFFER_CLICK = "1688prt_homepage_favo_offer_click";

	/**
	 * 首页我的阿里
	 */
	static final String HOME_MY_ALI_HOME = "V5MyAliHome";

	/**
	 * The fh_ keys log the shipping flow: confirm, comments, delivery ID by input or scan, the
	 * goods list filters and the delivery-mode choices.
	 */
	static final String FH_CONFIRM = "fh_confirm";

	static final String FH_COMMENTS_INPUT = "fh_comments_input";

	static final String FH_ENTRIES_CONFIRM = "fh_entries_confirm";

	static final String FH_DELIVERYID_INPUT = "fh_deliveryID_input";

	static final String FH_DELIVERYID_SCAN = "fh_deliveryID_scan";

	static final String FH_GOODS_LIST_CLICK = "fh_goods_list_click";

	static final String FH_GOODS_LIST_DELIVERED_CLICKED = "fh_goods_list_delivered_click";

	static final String FH_GOODS_LIST_UNDELIVERED_CLICK = "fh_goods_list_undelivered_click";

	/**
	 * The nologistics mode has a base key and add, buyer, seller, third and other variants, each
	 * formed by inserting the choice before _click.
	 */
	static final String FH_DELIVERY_MODE_NOLOGISTICS_CLICK = "fh_delivery_mode_nologistics_click";

	static final String FH_DELIVERY_MODE_NOLOGISTICS_ADD_CLICK = "fh_delivery_mode_nologistics_add_click";

	static final String FH_DELIVERY_MODE_NOLOGISTICS_BUYER_CLICK = "fh_delivery_mode_nologistics_buyer_click";

	static final String FH_DELIVERY_MODE_NOLOGISTICS_SELLER_CLICK = "fh_delivery_mode_nologistics_seller_click";

	static final String FH_DELIVERY_MODE_NOLOGISTICS_THIRD_CLICK = "fh_delivery_mode_nologistics_third_click";

	static final String FH_DELIVERY_MODE_NOLOGISTICS_OTHER_CLICK = "fh_delivery_mode_nologistics_other_click";

	static final String FH_DELIVERY_MODE_BOOKED_LOGISTICS = "fh_delivery_mode_booked_logistics_click";
	
	/**
	 * 新版首页
	 */
	static final String KSBH_ENTRANCE_CLICK = "ksbh_entrance_click"; 
	
	/**
	 * The ksbh_ keys split into content clicks, tab clicks (new, hot, hot_restock, frequency,
	 * time) and two page keys.
	 */
	static final String KSBH_MORE_CLICK = "ksbh_more_click";
	
	static final String KSBH_COMPANY_HOT_RESTOCK_CLICK = "ksbh_company_hot_restock_click";
	
	static final String KSBH_PRODUCT_HOT_CLICK = "ksbh_product_hot_click";
	
	static final String KSBH_PRODUCT_NEW_CLICK = "ksbh_product_new_click";
	
	static final String KSBH_PRODUCT_LATEST_CLICK = "ksbh_product_latest_click";
	
	
	static final String KSBH_TAB_NEW_CLICK = "ksbh_tab_new_click";
	
	static final String KSBH_TAB_HOT_CLICK = "ksbh_tab_hot_click";
	
	static final String KSBH_TAB_HOT_RESTOCK_CLICK = "ksbh_tab_hot_restock_click";
	
	static final String KSBH_TAB_FREQUENCY_CLICK = "ksbh_tab_frequency_click";
	
	static final String KSBH_TAB_TIME_CLICK = "ksbh_tab_time_click";
	
	/**
	 * The frequency and time page keys match the frequency and time tab keys above, ending in
	 * _page instead of _click.
	 */
	static final String KSBH_FREQUENCY_PAGE = "ksbh_frequency_page";
	
	static final String KSBH_TIME_PAGE = "ksbh_time_page";

	/**
	 * 工作台
	 */
	static final String WORKBENCH_BUYER = "workbench_buyer";

	/**
	 * The workbench keys differ only in buyer or seller.
	 */
	static final String WORKBENCH_SELLER = "workbench_seller";

}
