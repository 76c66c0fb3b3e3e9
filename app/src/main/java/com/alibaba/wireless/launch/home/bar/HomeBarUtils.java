/*
 * Translates home tab-bar identifiers between a numeric id and a string tab type, and resolves a
 * tab type or a remote asset URL to a bundled Lottie file name or drawable resource. All five
 * methods are stateless lookups built on string or int switches, with the same guard first: if
 * InstrumentAPI reports support for the method's key on the shared $surgeonFlag, the arguments are
 * handed to surgeon$dispatch and its result is returned unchanged. getDefaultSelectFileByType and
 * getLocalImageFile chain together, since each URL the first returns is a key the second maps to a
 * selected-state drawable.
 */
package com.alibaba.wireless.launch.home.bar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class HomeBarUtils {
    /**
     * Shared by every method and read once per call into a local; when support is reported for a
     * method's key ("1" to "5"), the switch below is skipped entirely.
     */
    private static transient  ISurgeon $surgeonFlag;

    /**
     * Maps a numeric tab id to its tab-type name, e.g. 7 gives "livePage"; ids 1 and anything
     * outside 0 and 2–10 have no case and give null.
     */
    public static String getNewTabNameByOldId(int oldId) {
        Object[] objArr = {oldId};
        ISurgeon changeInfo = $surgeonFlag;
        // The boxed argument array is passed as is, and the dispatched result is cast to String,
        // so it must be a String or null.
        if (InstrumentAPI.support(changeInfo, "1")) {
            return (String) changeInfo.surgeon$dispatch("1", objArr);
        }
        switch (oldId) {
            case 0:
                return "homepage";
            case 10:
                return "equity";
            case 9:
                return "plusvip";
            case 8:
                return "industry";
            case 6:
                return "catMarket";
            case 7:
                return "livePage";
            case 5:
                return "normalWeb";
            case 2:
                return "message";
            case 4:
                return "workplatform";
            case 3:
                return "purchase";
            default:
                break;
        }
        return null;
    }

    /**
     * Inverse of getNewTabNameByOldId: every name listed there maps back to the same id, e.g.
     * "livePage" gives 7 and 7 gives "livePage" again.
     */
    public static int getOldTabNameByNewId(String tabType) {
        Object[] objArr = {tabType};
        ISurgeon changeInfo = $surgeonFlag;
        // The dispatched result is unboxed with intValue(), so it must be a non-null Integer.
        if (InstrumentAPI.support(changeInfo, "2")) {
            return ((Integer) changeInfo.surgeon$dispatch("2", objArr)).intValue();
        }
        // A switch on a null String throws NullPointerException, so callers must pass a non-null
        // tab type; unlike the other string lookups, this method has no null guard.
        switch (tabType) {
            case "homepage":
                return 0;
            case "industry":
                return 8;
            case "catMarket":
                return 6;
            case "livePage":
                return 7;
            case "plusvip":
                return 9;
            case "equity":
                return 10;
            case "message":
                return 2;
            case "normalWeb":
                return 5;
            case "purchase":
                return 3;
            case "workplatform":
                return 4;
            default:
                break;
        }
        // -1 marks an unknown tab type, since valid ids here are 0 and 2 through 10.
        return -1;
    }

    /**
     * Each entry accepts either a tab-type name or one specific remote Lottie URL and returns the
     * same bundled file name for both, e.g. "purchase" and its paired URL both give
     * "purchase.json".
     */
    public static String getLocalLottieFile(String url) {
        Object[] objArr = {url};
        ISurgeon changeInfo = $surgeonFlag;
        if (InstrumentAPI.support(changeInfo, "3")) {
            return (String) changeInfo.surgeon$dispatch("3", objArr);
        } else if (url == null) {
            return null;
        } else {
            // "normalWeb" and "equity" have no entry, so those tab types, like any other unlisted
            // string, fall to default and return null.
            switch (url) {
                case "homepage":
                case "https://gw.alipayobjects.com/os/finxbff/lolita/22aa3020-2396-42f3-a099-6ebbbb78081f/lottie.json":
                    return "1688db.json";
                case "https://gw.alipayobjects.com/os/finxbff/lolita/94b61557-0437-4fe5-91f8-f1bd4c7e1acc/lottie.json":
                case "livePage":
                    return "home_bar_live.json";
                case "plusvip":
                case "https://g.alicdn.com/ani-assets/65df57245b32ef46d44045d86f2877c2/0.0.1/lottie.json":
                    return "home_bar_plus_vip.json";
                case "https://gw.alipayobjects.com/os/finxbff/lolita/fbf8eb17-8704-4127-a013-5bc936c01f53/lottie.json":
                case "industry":
                    return "home_bar_live_mro.json";
                case "catMarket":
                case "https://gw.alipayobjects.com/os/bmw-prod/71c69547-b141-4adf-b923-6bbb81bb73fe.json":
                    return "catMarket.json";
                case "purchase":
                case "https://gw.alipayobjects.com/os/finxbff/lolita/bc5468d2-b4f0-4759-b389-ea800aab204a/lottie.json":
                    return "purchase.json";
                case "workplatform":
                case "https://gw.alipayobjects.com/os/finxbff/lolita/3be6f72d-9224-417d-876b-233e52e85c22/lottie.json":
                    return "work_platform.json";
                case "message":
                case "https://gw.alipayobjects.com/os/finxbff/lolita/85544cad-9d88-4586-a937-a37c2ced66b1/lottie.json":
                    return "message.json";
                default:
                    return null;
            }
        }
    }

    /**
     * Returns a drawable resource id for a tab type or a known icon URL, or -1 when there is none.
     */
    public static int getLocalImageFile(String imageUrl) {
        Object[] objArr = {imageUrl};
        ISurgeon changeInfo = $surgeonFlag;
        // Key "5" is used here while "4" belongs to getDefaultSelectFileByType.
        if (InstrumentAPI.support(changeInfo, "5")) {
            return ((Integer) changeInfo.surgeon$dispatch("5", objArr)).intValue();
        } else if (imageUrl == null) {
            return -1;
        } else {
            // A bare tab-type name only ever resolves to an unselected ("_nor" or "unselected")
            // drawable; selected ("_sel" or "selected") drawables are reachable only through their
            // exact URL strings.
            switch (imageUrl) {
                case "https://gw.alicdn.com/imgextra/i2/O1CN01I81Nuq1aly3KpWbHU_!!6000000003371-2-tps-196-196.png":
                case "plusvip":
                    return R.drawable.plus_vip_unselected;
                case "https://gw.alicdn.com/imgextra/i2/O1CN01oXan9e1nK6y7VBgl3_!!6000000005070-2-tps-196-196.png":
                    return R.drawable.plus_vip_selected;
                case "https://gw.alicdn.com/imgextra/i3/O1CN01CZoTF729rTJULbOJA_!!6000000008121-2-tps-196-196.png":
                case "purchase":
                    return R.drawable.v11_bar_icon_cart_nor;
                case "https://gw.alicdn.com/imgextra/i2/O1CN01O0RzR51DOqql3d9mt_!!6000000000207-2-tps-196-196.png":
                case "workplatform":
                    return R.drawable.v11_bar_icon_me_nor;
                case "https://gw.alicdn.com/imgextra/i2/O1CN01k1togI1UxWISCtjVR_!!6000000002584-2-tps-196-196.png":
                case "homepage":
                    return R.drawable.v11_bar_icon_home_nor;
                case "https://gw.alicdn.com/imgextra/i3/O1CN014psLcF1X9XvX9LB6z_!!6000000002881-2-tps-196-196.png":
                case "industry":
                    return R.drawable.v11_bar_icon_video_nor;
                case "https://gw.alicdn.com/imgextra/i4/O1CN01SPszUe1Kq3ggoPAQ2_!!6000000001214-2-tps-196-196.png":
                case "livePage":
                    return R.drawable.v11_bar_icon_live_nor;
                case "catMarket":
                case "https://gw.alicdn.com/imgextra/i3/O1CN01FlxLFQ1vejUPMvi1g_!!6000000006198-2-tps-196-196.png":
                    return R.drawable.v5_bar_icon_category_nor;
                case "message":
                case "https://gw.alicdn.com/imgextra/i3/O1CN01BKGiDq1aly05UCTDj_!!6000000003371-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_msg_nor;
                // The six URLs from here down are the same strings getDefaultSelectFileByType
                // returns, so passing its result here gives the matching selected icon, e.g.
                // "homepage" leads to v11_bar_icon_home_sel.
                case "https://gw.alicdn.com/imgextra/i1/O1CN01BnzF4v1gEQh9KRpLE_!!6000000004110-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_live_sel;
                case "https://gw.alicdn.com/imgextra/i3/O1CN01bX6bnp1p5ZZwNTu7V_!!6000000005309-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_video_sel;
                case "https://gw.alicdn.com/imgextra/i2/O1CN01vBzb541Qu4rHs0asb_!!6000000002035-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_cart_sel;
                case "https://gw.alicdn.com/imgextra/i1/O1CN01K1kl0R1NRH6VH1i6E_!!6000000001566-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_home_sel;
                case "https://gw.alicdn.com/imgextra/i1/O1CN01qBxR1z1gEt5gffR7z_!!6000000004111-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_msg_sel;
                case "https://gw.alicdn.com/imgextra/i1/O1CN01ECqJOg1nWTc11UiGy_!!6000000005097-2-tps-196-196.png":
                    return R.drawable.v11_bar_icon_me_sel;
                // -1 is returned for unmatched input and for null, so callers must check for it
                // before using the value as a resource id.
                default:
                    return -1;
            }
        }
    }

    /**
     * Returns the URL of the selected-state icon for six tab types; "plusvip" has a selected icon
     * in getLocalImageFile but no entry here, so it returns null, as do "catMarket", "normalWeb",
     * "equity" and null input.
     */
    public static String getDefaultSelectFileByType(String tabType) {
        Object[] objArr = {tabType};
        ISurgeon changeInfo = $surgeonFlag;
        if (InstrumentAPI.support(changeInfo, "4")) {
            return (String) changeInfo.surgeon$dispatch("4", objArr);
        } else if (tabType == null) {
            return null;
        } else {
            switch (tabType) {
                case "homepage":
                    return "https://gw.alicdn.com/imgextra/i1/O1CN01K1kl0R1NRH6VH1i6E_!!6000000001566-2-tps-196-196.png";
                case "industry":
                    return "https://gw.alicdn.com/imgextra/i3/O1CN01bX6bnp1p5ZZwNTu7V_!!6000000005309-2-tps-196-196.png";
                case "livePage":
                    return "https://gw.alicdn.com/imgextra/i1/O1CN01BnzF4v1gEQh9KRpLE_!!6000000004110-2-tps-196-196.png";
                case "message":
                    return "https://gw.alicdn.com/imgextra/i1/O1CN01qBxR1z1gEt5gffR7z_!!6000000004111-2-tps-196-196.png";
                case "purchase":
                    return "https://gw.alicdn.com/imgextra/i2/O1CN01vBzb541Qu4rHs0asb_!!6000000002035-2-tps-196-196.png";
                case "workplatform":
                    return "https://gw.alicdn.com/imgextra/i1/O1CN01ECqJOg1nWTc11UiGy_!!6000000005097-2-tps-196-196.png";
                default:
                    return null;
            }
        }
    }
}
