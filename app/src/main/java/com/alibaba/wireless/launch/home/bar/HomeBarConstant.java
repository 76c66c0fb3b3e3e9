/*
 * Holds string constants for the home tab bar: tab identifiers, a log tag, remote icon addresses
 * for the selected and unselected states, Lottie animation addresses, and key prefixes and type
 * names for dynamicIcon, bage and tips. Nothing here runs; the values are only read, so editing
 * one changes every comparison or load that uses it.
 */
package com.alibaba.wireless.launch.home.bar;

public class HomeBarConstant {
    /**
     * Tag string for log output about tab-bar loading.
     */
    public static final String TAG = "HOME_BAR_LOAD";

    /**
     * Tab identifiers. Constant names and values often differ (HOME_BAR_MYALI is "workplatform",
     * HOME_BAR_WW is "message", HOME_BAR_PROJECT is "purchase"), so match a tab by its value, not
     * by the constant's name.
     */
    public static final String HOME_BAR_CATEGORY_MARKET = "catMarket";
    public static final String HOME_BAR_HOME = "homepage";
    public static final String HOME_BAR_INDUSTRY_LIVE_PAGE = "industry";
    public static final String HOME_BAR_LIVE_PAGE = "livePage";
    public static final String HOME_BAR_MYALI = "workplatform";
    public static final String HOME_BAR_PHOTO_SEARCH = "photoSearch";
    public static final String HOME_BAR_PLUS_VIP_PAGE = "plusvip";
    public static final String HOME_BAR_PROJECT = "purchase";
    public static final String HOME_BAR_PROMOTION = "normalWeb";
    public static final String HOME_BAR_TO_C = "equity";
    public static final String HOME_BAR_WW = "message";

    /**
     * Static icon addresses, kept as pairs named *_SELECT_URL and *_UNSELECT_URL for the two
     * states of one tab.
     */
    public static final String WORK_PLATFORM_UNSELECT_URL = "https://images.example/imgextra/i2/O1CN01O0RzR51DOqql3d9mt_!!6000000000207-2-tps-196-196.png";
    public static final String WORK_PLATFORM_SELECT_URL = "https://images.example/imgextra/i1/O1CN01ECqJOg1nWTc11UiGy_!!6000000005097-2-tps-196-196.png";
    public static final String HOME_PAGE_UNSELECT_URL = "https://images.example/imgextra/i2/O1CN01k1togI1UxWISCtjVR_!!6000000002584-2-tps-196-196.png";
    public static final String HOME_PAGE_SELECT_URL = "https://images.example/imgextra/i1/O1CN01K1kl0R1NRH6VH1i6E_!!6000000001566-2-tps-196-196.png";
    public static final String PAGE_LIVE_SELECT_URL = "https://images.example/imgextra/i1/O1CN01BnzF4v1gEQh9KRpLE_!!6000000004110-2-tps-196-196.png";
    public static final String PAGE_LIVE_UNSELECT_URL = "https://images.example/imgextra/i4/O1CN01SPszUe1Kq3ggoPAQ2_!!6000000001214-2-tps-196-196.png";
    //招采
    public static final String PURCHASE_UNSELECT_URL = "https://images.example/imgextra/i3/O1CN01CZoTF729rTJULbOJA_!!6000000008121-2-tps-196-196.png";
    public static final String PURCHASE_SELECT_URL = "https://images.example/imgextra/i2/O1CN01vBzb541Qu4rHs0asb_!!6000000002035-2-tps-196-196.png";

    /**
     * These three prefixes end in an underscore, unlike the TYPE_ values below; each one is
     * "tabBar" followed by the capitalised stem of one type (dynamicIcon, bage, tips).
     */
    public static final String TAB_BAR_DYNAMIC_ICON_ = "tabBarDynamicIcon_";
    public static final String TAB_BAR_BAGE_ = "tabBarBage_";
    public static final String TAB_BAR_TIPS_ = "tabBarTips_";

    /**
     * Type names for the three decoration kinds, paired one-to-one with the TAB_BAR_ prefixes
     * above.
     */
    public static final String TYPE_DYNAMIC_ICON = "dynamicIcon";
    public static final String TYPE_BAGE = "bage";
    public static final String TYPE_TIPS = "tips";

    public static final String MESSAGE_SELECT_URL = "https://images.example/imgextra/i1/O1CN01qBxR1z1gEt5gffR7z_!!6000000004111-2-tps-196-196.png";
    public static final String MESSAGE_UNSELECT_URL = "https://images.example/imgextra/i3/O1CN01BKGiDq1aly05UCTDj_!!6000000003371-2-tps-196-196.png";
    /**
     * From here selected and unselected entries are mixed. The *_LOTTIE_URL addresses point at
     * .json files, and an address like this is what loadLottieForUrl passes to
     * LottieCompositionFactory.fromUrl when HomeBarUtils.getLocalLottieFile returns null for it.
     * Not every tab has every form: CAT_MARKET has an unselected image and a selected Lottie but
     * no selected image, and the normalWeb, equity and photoSearch tabs have no address in this
     * file.
     */
    public static final String WORK_PLATFORM_SELECT_LOTTIE_URL = "https://assets.example/os/finxbff/lolita/3be6f72d-9224-417d-876b-233e52e85c22/lottie.json";
    public static final String PAGE_PLUS_VIP_SELECT_LOTTIE_URL = "https://static.example/ani-assets/65df57245b32ef46d44045d86f2877c2/0.0.1/lottie.json";
    public static final String PAGE_INDUSTRY_LIVE_SELECT_LOTTIE_URL = "https://assets.example/os/finxbff/lolita/fbf8eb17-8704-4127-a013-5bc936c01f53/lottie.json";
    public static final String CAT_MARKET_UNSELECT_URL = "https://images.example/imgextra/i3/O1CN01FlxLFQ1vejUPMvi1g_!!6000000006198-2-tps-196-196.png";
    public static final String PAGE_PLUS_VIP_SELECT_URL = "https://images.example/imgextra/i2/O1CN01oXan9e1nK6y7VBgl3_!!6000000005070-2-tps-196-196.png";
    public static final String PAGE_INDUSTRY_LIVE_UNSELECT_URL = "https://images.example/imgextra/i3/O1CN014psLcF1X9XvX9LB6z_!!6000000002881-2-tps-196-196.png";
    public static final String CAT_MARKET_SELECT_LOTTIE_URL = "https://assets.example/os/bmw-prod/71c69547-b141-4adf-b923-6bbb81bb73fe.json";
    public static final String HOME_PAGE_SELECT_LOTTIE_URL = "https://assets.example/os/finxbff/lolita/22aa3020-2396-42f3-a099-6ebbbb78081f/lottie.json";
    public static final String PAGE_PLUS_VIP_UNSELECT_URL = "https://images.example/imgextra/i2/O1CN01I81Nuq1aly3KpWbHU_!!6000000003371-2-tps-196-196.png";
    public static final String PAGE_LIVE_SELECT_LOTTIE_URL = "https://assets.example/os/finxbff/lolita/94b61557-0437-4fe5-91f8-f1bd4c7e1acc/lottie.json";
    public static final String PURCHASE_SELECT_LOTTIE_URL = "https://assets.example/os/finxbff/lolita/bc5468d2-b4f0-4759-b389-ea800aab204a/lottie.json";
    public static final String MESSAGE_SELECT_LOTTIE_URL = "https://assets.example/os/finxbff/lolita/85544cad-9d88-4586-a937-a37c2ced66b1/lottie.json";
}
