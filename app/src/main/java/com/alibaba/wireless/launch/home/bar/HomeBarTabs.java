/*
 * Static lookup tables that translate between home bar tab names, tab indices, bundled Lottie
 * asset files, default icon URLs and bundled drawable resources. getTabIndex and getTabName are
 * inverse maps over indices 0 and 2 to 10. The other three methods accept either a tab name or a
 * specific remote URL and return null or -1 when nothing matches. HomeBarPresenter relies on
 * getTabLottieFile to choose asset over network Lottie loading, and on getTabIconRes to skip
 * fetching images that already exist as drawables. Each method can be taken over by a surgeon
 * handler keyed by its slot string.
 */
package com.alibaba.wireless.launch.home.bar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public final class HomeBarTabs {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns the fixed index of a tab name, or -1 for unknown names; index 1 is never produced.
     * There is no null check before the switch, so a null str makes the String switch throw
     * NullPointerException.
     */
    public static int getTabIndex(final String str) {
        if (!InstrumentAPI.support($surgeonFlag, "2")) {
            switch (str) {
                case "homepage":
                    return 0;
                case "normalWeb":
                    return 5;
                case "livePage":
                    return 7;
                case "workplatform":
                    return 4;
                case "catMarket":
                    return 6;
                case "purchase":
                    return 3;
                case "plusvip":
                    return 9;
                case "industry":
                    return 8;
                case "message":
                    return 2;
                case "equity":
                    return 10;
            }
            return -1;
        }
        return ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{
                str
        })).intValue();
    }

    /**
     * Inverse of getTabIndex: getTabName(getTabIndex(name)) returns name for each of the ten known
     * names. Index 1 and any index outside 0 to 10 return null. Every switch branch returns, so
     * the trailing dispatch runs only when a handler is installed.
     */
    public static String getTabName(final int i) {
        if (!InstrumentAPI.support($surgeonFlag, "1")) {
            switch (i) {
                case 0:
                    return "homepage";
                case 1:
                default:
                    return null;
                case 2:
                    return "message";
                case 3:
                    return "purchase";
                case 4:
                    return "workplatform";
                case 5:
                    return "normalWeb";
                case 6:
                    return "catMarket";
                case 7:
                    return "livePage";
                case 8:
                    return "industry";
                case 9:
                    return "plusvip";
                case 10:
                    return "equity";
            }
        }
        return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{
                Integer.valueOf(i)
        });
    }

    /**
     * Maps a tab name, or the one remote Lottie URL paired with it, to the name of a bundled
     * Lottie file; null input or no match returns null. For example, both purchase and its paired
     * URL give purchase.json, which makes deliverBar use LottieAssetLoader instead of downloading.
     */
    public static String getTabLottieFile(final String str) {
        if (!InstrumentAPI.support($surgeonFlag, "3")) {
            if (str == null) {
                return null;
            }
            // 65535 is the largest char value and matches no case below, so an unmatched key falls
            // to the default branch and returns null.
            char c = 65535;
            // The first switch only reduces the key to a group number and the second turns the
            // group into a file name. Adding a key therefore means adding a case label to the
            // right group.
            switch (str) {
                case "homepage":
                case "https://gw.alipayobjects.com/os/finxbff/lolita/22aa3020-2396-42f3-a099-6ebbbb78081f/lottie.json":
                    c = 0;
                    break;
                case "purchase":
                case "https://gw.alipayobjects.com/os/finxbff/lolita/bc5468d2-b4f0-4759-b389-ea800aab204a/lottie.json":
                    c = 1;
                    break;
                case "plusvip":
                case "https://g.alicdn.com/ani-assets/65df57245b32ef46d44045d86f2877c2/0.0.1/lottie.json":
                    c = 2;
                    break;
                case "livePage":
                case "https://gw.alipayobjects.com/os/finxbff/lolita/94b61557-0437-4fe5-91f8-f1bd4c7e1acc/lottie.json":
                    c = 3;
                    break;
                case "workplatform":
                case "https://gw.alipayobjects.com/os/finxbff/lolita/3be6f72d-9224-417d-876b-233e52e85c22/lottie.json":
                    c = 4;
                    break;
                case "industry":
                case "https://gw.alipayobjects.com/os/finxbff/lolita/fbf8eb17-8704-4127-a013-5bc936c01f53/lottie.json":
                    c = 5;
                    break;
                case "message":
                case "https://gw.alipayobjects.com/os/finxbff/lolita/85544cad-9d88-4586-a937-a37c2ced66b1/lottie.json":
                    c = 6;
                    break;
                case "catMarket":
                case "https://gw.alipayobjects.com/os/bmw-prod/71c69547-b141-4adf-b923-6bbb81bb73fe.json":
                    c = 7;
                    break;
            }
            switch (c) {
                case 0:
                    return "1688db.json";
                case 1:
                    return "purchase.json";
                case 2:
                    return "home_bar_plus_vip.json";
                case 3:
                    return "home_bar_live.json";
                case 4:
                    return "work_platform.json";
                case 5:
                    return "home_bar_live_mro.json";
                case 6:
                    return "message.json";
                case 7:
                    return "catMarket.json";
                default:
                    return null;
            }
        }
        return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{
                str
        });
    }

    /**
     * Returns the default remote icon URL for six tab names, and null for everything else,
     * including plusvip, catMarket, normalWeb and equity. Each returned URL is also a key in
     * getTabIconRes that yields a selected-state drawable; for example, workplatform gives a URL
     * mapped to v11_bar_icon_me_sel.
     */
    public static String getTabImageUrl(final String str) {
        if (!InstrumentAPI.support($surgeonFlag, "4")) {
            if (str == null) {
                return null;
            }
            char c = 65535;
            // The group numbers here are not in name order: livePage is 4 and workplatform is 3,
            // so check both switches together when editing.
            switch (str) {
                case "homepage":
                    c = 0;
                    break;
                case "industry":
                    c = 1;
                    break;
                case "message":
                    c = 2;
                    break;
                case "livePage":
                    c = 4;
                    break;
                case "workplatform":
                    c = 3;
                    break;
                case "purchase":
                    c = 5;
                    break;
            }
            switch (c) {
                case 0:
                    return "https://gw.alicdn.com/imgextra/i1/O1CN01K1kl0R1NRH6VH1i6E_!!6000000001566-2-tps-196-196.png";
                case 1:
                    return "https://gw.alicdn.com/imgextra/i3/O1CN01bX6bnp1p5ZZwNTu7V_!!6000000005309-2-tps-196-196.png";
                case 2:
                    return "https://gw.alicdn.com/imgextra/i1/O1CN01qBxR1z1gEt5gffR7z_!!6000000004111-2-tps-196-196.png";
                case 3:
                    return "https://gw.alicdn.com/imgextra/i1/O1CN01ECqJOg1nWTc11UiGy_!!6000000005097-2-tps-196-196.png";
                case 4:
                    return "https://gw.alicdn.com/imgextra/i1/O1CN01BnzF4v1gEQh9KRpLE_!!6000000004110-2-tps-196-196.png";
                case 5:
                    return "https://gw.alicdn.com/imgextra/i2/O1CN01vBzb541Qu4rHs0asb_!!6000000002035-2-tps-196-196.png";
                default:
                    return null;
            }
        }
        return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{
                str
        });
    }

    /**
     * Returns a bundled drawable id for a tab name or a known icon URL, and -1 for null or unknown
     * input. HomeBarPresenter.collectImageUrl treats -1 as the only sign that a URL must be
     * collected for loading. Tab names resolve to the unselected drawable, while some URLs resolve
     * to selected ones.
     */
    public static int getTabIconRes(final String str) {
        if (!InstrumentAPI.support($surgeonFlag, "5")) {
            if (str == null) {
                return -1;
            }
            // Each name shares a case with one URL, so adding a URL for an existing drawable only
            // needs a new case label. A URL not listed here returns -1 and is collected for
            // loading.
            switch (str) {
                case "homepage":
                case "https://gw.alicdn.com/imgextra/i2/O1CN01k1togI1UxWISCtjVR_!!6000000002584-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_home_nor;
                case "industry":
                case "https://gw.alicdn.com/imgextra/i3/O1CN014psLcF1X9XvX9LB6z_!!6000000002881-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_video_nor;
                // This URL has no tab-name label; it is the one getTabImageUrl returns for
                // livePage, and it gives the selected live drawable.
                case "https://gw.alicdn.com/imgextra/i1/O1CN01BnzF4v1gEQh9KRpLE_!!6000000004110-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_live_sel;
                case "message":
                case "https://gw.alicdn.com/imgextra/i3/O1CN01BKGiDq1aly05UCTDj_!!6000000003371-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_msg_nor;
                case "workplatform":
                case "https://gw.alicdn.com/imgextra/i2/O1CN01O0RzR51DOqql3d9mt_!!6000000000207-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_me_nor;
                case "catMarket":
                case "https://gw.alicdn.com/imgextra/i3/O1CN01FlxLFQ1vejUPMvi1g_!!6000000006198-2-tps-196-196.png":
                    return R.drawable.v5_bar_icon_category_nor;
                case "livePage":
                case "https://gw.alicdn.com/imgextra/i4/O1CN01SPszUe1Kq3ggoPAQ2_!!6000000001214-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_live_nor;
                case "https://gw.alicdn.com/imgextra/i3/O1CN01bX6bnp1p5ZZwNTu7V_!!6000000005309-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_video_sel;
                case "https://gw.alicdn.com/imgextra/i1/O1CN01K1kl0R1NRH6VH1i6E_!!6000000001566-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_home_sel;
                case "https://gw.alicdn.com/imgextra/i1/O1CN01ECqJOg1nWTc11UiGy_!!6000000005097-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_me_sel;
                case "https://gw.alicdn.com/imgextra/i1/O1CN01qBxR1z1gEt5gffR7z_!!6000000004111-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_msg_sel;
                case "https://gw.alicdn.com/imgextra/i2/O1CN01vBzb541Qu4rHs0asb_!!6000000002035-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_cart_sel;
                case "plusvip":
                case "https://gw.alicdn.com/imgextra/i2/O1CN01I81Nuq1aly3KpWbHU_!!6000000003371-2-tps-196-196.png":
                    return R.drawable.plus_vip_unselected;
                // The selected plusvip icon is matched by URL only; plusvip as a name gives the
                // unselected drawable.
                case "https://gw.alicdn.com/imgextra/i2/O1CN01oXan9e1nK6y7VBgl3_!!6000000005070-2-tps-196-196.png":
                    return R.drawable.plus_vip_selected;
                case "purchase":
                case "https://gw.alicdn.com/imgextra/i3/O1CN01CZoTF729rTJULbOJA_!!6000000008121-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_cart_nor;
                default:
                    return -1;
            }
        }
        return ((Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{
                str
        })).intValue();
    }
}
