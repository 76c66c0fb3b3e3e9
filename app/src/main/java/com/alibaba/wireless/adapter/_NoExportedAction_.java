/*
 * Builds three fixed tables of intent-filter descriptions, one each for activities, services and
 * broadcast receivers, and fills them once in a static initializer when the class is first
 * initialized. Each entry is a Filter holding an action string, a component-type tag and a list of
 * data maps. The keys of those maps copy manifest attribute names for scheme, host and path. The
 * class has no methods, so callers read the public lists directly, and any lookup, matching or
 * merging of entries happens in the code that reads them. List order follows the order of the
 * blocks below, and repeated entries are kept as separate objects rather than merged.
 */
package com.alibaba.wireless.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Intent filters of components that are not exported, grouped by component type.
 */
public class _NoExportedAction_ {

    /**
     * The final modifier fixes only the reference. The ArrayList behind it stays mutable, so any
     * caller can add, remove or clear entries after the static block runs, and every reader sees
     * the change. ArrayList is not synchronized, so a change made while another thread iterates
     * can raise ConcurrentModificationException in that thread. Every block whose type is
     * "activity" appends here, in block order.
     */
    public static final List<Filter> ACTIVITY_FILTERS = new ArrayList<>();
    /**
     * Holds the service entries. Many of them carry one repeated action string, each in its own
     * Filter object. A search by action therefore returns the first of those copies, while a count
     * of matches returns more than one. No service entry below adds a data map, so every Filter in
     * this list has an empty dataList.
     */
    public static final List<Filter> SERVICE_FILTERS = new ArrayList<>();
    /**
     * Holds the broadcast receiver entries. Two of them share one action and differ only in the
     * single scheme value of their data map. A reader that compares actions alone cannot tell
     * those two apart; only the data map separates them.
     */
    public static final List<Filter> RECEIVER_FILTERS = new ArrayList<>();

    /**
     * Plain holder with no constructor, equals or hashCode of its own, so Object identity decides
     * equality. Two Filters with the same action, type and data are still unequal, and
     * List.contains, indexOf or remove called with a newly built Filter will not find an entry
     * added here. The fields are package-private, so code outside this package can obtain the
     * Filter objects through the public lists but cannot read their fields without reflection.
     */
    public static class Filter {
        /**
         * Stays null until the creating block assigns it. Every block below sets an action before
         * adding its Filter to a list, so each listed entry has a non-null action string that is
         * compared as exact text.
         */
        String action;
        /**
         * Repeats the component kind as one of the strings "activity", "service" or "receiver". In
         * each block below it agrees with the list the Filter is added to, so code that flattens
         * the three lists into one can still recover the kind from this field.
         */
        String type;
        /**
         * Starts as an empty list, so a reader can iterate it without a null check, and entries
         * with no data element simply leave it empty. Each map stands for one data element. A
         * missing key, such as host or path on a scheme-only entry, makes get return null. Because
         * the maps are HashMaps, iterating their keys does not follow the order in which the puts
         * were made.
         */
        List<Map<String, String>> dataList = new ArrayList<>();
    }

    static {
        {
            // Each block declares its own local named filter inside bare braces. The braces end
            // that variable's scope, which is why the next block can declare the same name again;
            // without them the second declaration would not compile. The inner braces around each
            // map do the same for the local named data. The lists must stay declared above this
            // static block, because Java rejects reading a static field by its simple name in an
            // initializer that comes before its declaration.
            Filter filter = new Filter();
            filter.type = "service";
            // This service action is repeated by many later blocks. Each repeat builds a new
            // Filter object and appends it, so the service list ends up holding several entries
            // with the same content, in the order the blocks run.
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            // This is the first service block, so this Filter sits at index 0 of SERVICE_FILTERS.
            // Each later service block appends after it.
            SERVICE_FILTERS.add(filter);
        }

        {
            // Activity entries without data carry only an action and the type tag. Their dataList
            // stays empty, so nothing but the action string distinguishes one such entry from
            // another.
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.CBUMessageChatActivity";
            // This is the first activity block, so this Filter takes index 0 of ACTIVITY_FILTERS.
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.track";
            // This entry takes index 1, and the next activity block takes index 2. Because list
            // positions follow block order, inserting a new activity block above this point shifts
            // every later activity entry by one index. The service and receiver lists are not
            // affected.
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.stand.plusvip";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.sku";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.sku.inquiry";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            // This is the first receiver block. Blocks before it go only to the service and
            // activity lists, so this Filter sits at index 0 of RECEIVER_FILTERS.
            Filter filter = new Filter();
            filter.type = "receiver";
            filter.action = "downLoadAIMelviTroLayoutProtocal";
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.aiyuanbao";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.melvitro.roc.debug.activity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.category_market";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.huopin_category_market";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.more_category";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.new_category_market";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // These action strings start with the platform's own action prefix but are stored as
            // plain text. Nothing in this class checks them against the Intent constants, so they
            // are matched like any other exact string.
            filter.action = "android.intent.action.developer.testpermission";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.isvdeveloper";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.debug";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.debuginterfacedetail";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.debugexpiredialog";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // Second copy of the first service action. It is a new Filter object, not a reference
            // to the earlier one, so changing a field on one copy leaves the other unchanged.
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // Third copy. After this block the service list begins with three entries, at indexes
            // 0, 1 and 2, that carry the same action and an empty dataList.
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            // First entry that has a data element. It pairs the platform view action with one map
            // that gives scheme, host and path together. The three values sit in a single map, so
            // together they describe one data element rather than three independent choices.
            Filter filter = new Filter();
            filter.type = "activity";
            // This text equals the platform's Intent.ACTION_VIEW value, so an equals comparison
            // against that constant matches. Many later VIEW entries share this action and differ
            // only in their data maps.
            filter.action = "android.intent.action.VIEW";
            {
                // A fresh HashMap is built for each data element. If one map were reused across
                // elements, later puts would overwrite earlier values in every element that shares
                // it.
                Map<String, String> data = new HashMap<>();
                // The keys keep the "android:" prefix exactly as written. A lookup with the bare
                // name "host" returns null, so readers must use these full key strings.
                data.put("android:host", "dynamicfeature");
                data.put("android:path", "/installByPage");
                data.put("android:scheme", "1688");
                // The map is stored by reference. Putting more values into it after this add would
                // still change the Filter's data element.
                filter.dataList.add(data);
            }
            // A data-bearing entry is added to the same list as the plain ones. Its position is
            // set only by block order and does not depend on whether it has data.
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.search.image.setting";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.search.image.qsimilar";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.search.image.halfSimilar";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // This action shares its leading text with the earlier developer actions and differs
            // only in the suffix. An exact equals test keeps them apart, while a startsWith test
            // on this string would also hit the longer ones.
            filter.action = "android.intent.action.developer";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.share.ShareActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.share.screenshare.ScreenShareActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.share.ShareRecInBkgActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.share.MarketingTemplateActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.share.SKUPriceSelectActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.share.TemplateEditActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // This activity action is added again by a later block. Both copies stay in the list
            // as separate Filter objects with the same content.
            filter.action = "com.alibaba.android.share.SharePhotoPickActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.WXSettingActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.SettingActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.WXMainActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // Fourth service entry, and the fourth to carry the repeated action. It is at index 3,
            // directly after the first three copies, because every service block between them used
            // that same action.
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.MessageSearchListActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.StartMessageActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.IMContactDispatchActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.ContactActivity2";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.IMAllSearchActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.IMConversationSearchListActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "receiver";
            // Second receiver entry, at index 1 of RECEIVER_FILTERS. The next receiver block
            // places its entry at index 2.
            filter.action = "com.alibaba.wireless.intent.action.ALARM_MESSAGE";
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "receiver";
            filter.action = "com.alibaba.wireless.intent.action.AGOO";
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // Four blocks in a row add the repeated service action again. Each one builds a
            // separate Filter, so the list length grows by four while the number of distinct
            // service actions stays at one.
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // After this block the service list holds eight entries, at indexes 0 to 7, and every
            // one of them carries the same action with no data.
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.qrcode";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.detail_ng";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.offer.pop_ng";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.search.ak.input";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.search.quick.search";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.HomeWidgetActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // Ninth copy, at index 8. The next service block is the first to bring a different
            // action.
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // First service entry whose action differs from the repeated one. It lands at index 9
            // of SERVICE_FILTERS, since entries 0 to 8 all carry the repeated action.
            filter.action = "com.taobao.orange.service.OrangeApiService";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "anetwork.channel.aidl.IRemoteNetworkGetter";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "mtopsdk.xstate.aidl.IXState";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.rehoboamdebug";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "receiver";
            // Fourth receiver entry, at index 3. Like the receivers before it, this one has no
            // data map.
            filter.action = "VelsaRo_Feature_IPV";
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.capture.lens";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            // Two maps that differ only in scheme. A URI with either scheme, combined with this
            // host and path, corresponds to exactly one of them, and the filter's dataList has
            // size 2. A later block in this list repeats this filter with the same action and the
            // same two maps.
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "tb.cn");
                data.put("android:path", "/n/im/dynamic/interactive.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "tb.cn");
                data.put("android:path", "/n/im/dynamic/interactive.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            // Adding the filter after both maps are filled means its dataList already holds two
            // entries when it enters the list.
            ACTIVITY_FILTERS.add(filter);
        }

        {
            // Unlike its neighbours, this filter lists only the secure scheme. An http URI for the
            // same host and path fits none of its maps.
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "tb.cn");
                data.put("android:path", "/n/im/dynamic/imageviewer.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            // Same two-scheme pattern as the entries around it: one map for http and one for
            // https, with the host and path copied into both.
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "tb.cn");
                data.put("android:path", "/n/im/chat_text_detail.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "tb.cn");
                data.put("android:path", "/n/im/chat_text_detail.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "tb.cn");
                data.put("android:path", "/n/im/dynamic/pictureHistory.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "tb.cn");
                data.put("android:path", "/n/im/dynamic/pictureHistory.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            // Same action, host, path and pair of schemes as an earlier VIEW filter in this list.
            // Because Filter has no equals, the two stay separate entries, and a scan that stops
            // at its first hit reaches the earlier one first.
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "tb.cn");
                data.put("android:path", "/n/im/dynamic/interactive.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "tb.cn");
                data.put("android:path", "/n/im/dynamic/interactive.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // Tenth copy of the repeated service action. After this block the service list holds
            // eleven entries in total, and only one of them has a different action.
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // From here, several activity entries without data follow in a row. Each one appends,
            // so their indexes are consecutive in ACTIVITY_FILTERS.
            filter.action = "com.alibaba.wireless.UnifyLoginActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.authorityfilter";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.cyber.gateway";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.cyber.gateway.v1";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.cyber.component.info";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.roc.native.activity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.roc.debug.activity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.roc.debug.panel.activity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // A service entry with its own action, placed among activity blocks. Order within
            // SERVICE_FILTERS is set only by service blocks, so the activity blocks around it do
            // not change its index.
            filter.action = "com.alibaba.wireless.seller.ACTION_LIFECYCLE_RESTART";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.findfactory.secondpage";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wirless.home.second.floor";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.featured.categories.newdetail";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.offer.activity.v2.lowerprice.list";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.offer.activity.v2.lowerprice.edit";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.workbench.fav";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.workbench.fav.tag";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.workbench.supplier";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wirless.action.favorite.same";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wirless.action.favorite.similar";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wirless.action.favorite.search.v2";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wirless.action.favorite.similar.v2";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wirless.action.favorite.same.v2";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wirless.action.acquire_coupon";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.newdetailv2";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.newdetailv3";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.offersupply.forward";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.offersupply.search";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.workbench.offersupply.forward.businessrecord";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.order.activity.BuyerOrderListActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.buyerorder.webView.OrderDetailWebViewActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.buyerorder.activity.OrderListSearchResultActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.cybertron.testactivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.cybertron.activity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.cybertron.tab.activity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.cybertron.popup.activity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.error.nonet";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.error.nodata";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.wireless.media_gallery_browser";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.private.purchaseorder";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.private.moments";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.private.distribute";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Second Filter with this activity action. Any reader that builds a map keyed by
            // action would keep only one of the two, depending on whether it lets later puts
            // overwrite earlier ones.
            filter.action = "com.alibaba.android.share.SharePhotoPickActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.private.publishmoment";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.purchase_native";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.web.get_coupon";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wirless.action.mellerel.main";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.shop.pha";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.shortvideoheji";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.videoplay";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.shortvideo";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.weex2";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.settings";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.feedback";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.android.topnews.activity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.paysetting";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.areasetting";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.workbench.history";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.workbench.newarriver";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.industrial.secondpage";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.MarketActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.v5.repid.repidmain";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.v5.repid.activity.shopactivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.v5.repid.repidshment";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.v5.repid.activity.repidinputsearch";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.v5.repid.activity.repidsearchresult";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.v5.repid.activity.repidsingleproduct";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // A service action stored without any data map. It is matched only by its action
            // string.
            filter.action = "InteractVideoWVPlugin";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // VIEW filter with a single http map. There is no https map, so a secure URI for this
            // host and path matches none of this filter's data elements.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/dwvideo/detail.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Another single-map VIEW filter: one host, one path, and http as its only scheme.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/hivvideo/fullscreen.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // Three more copies of the repeated service action follow, bringing the count of
            // Filters with that action in the service list to thirteen.
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "receiver";
            // Receiver entry with no data. It appends to RECEIVER_FILTERS after the earlier
            // receivers in block order.
            filter.action = "com.xiaomi.push.PING_TIMER";
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "com.huawei.push.action.MESSAGING_EVENT";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "com.hihonor.push.action.MESSAGING_EVENT";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "RP";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "receiver";
            // Receiver action stored as plain text with an empty dataList, like most receivers
            // here.
            filter.action = "aliuser_sync_session";
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "com.alibaba.wireless.play.core.splitinstall.BIND_SPLIT_INSTALL_SERVICE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Three activity actions are added here, and the same three are added twice more below
            // in the same order. That gives nine activity entries that hold only three distinct
            // actions.
            filter.action = "com.alibaba.wireless.security.open.middletier.fc.ui.BXIntentResult4323";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.security.open.middletier.fc.ui.BXIntentCreate4323";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.security.open.middletier.fc.ui.BXIntentLog4323";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Second round of the same three actions. These are new Filter objects with the same
            // content as the first round.
            filter.action = "com.alibaba.wireless.security.open.middletier.fc.ui.BXIntentResult4323";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.security.open.middletier.fc.ui.BXIntentCreate4323";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.security.open.middletier.fc.ui.BXIntentLog4323";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Third round. A reader that removes duplicates by action would shrink these nine
            // entries to three.
            filter.action = "com.alibaba.wireless.security.open.middletier.fc.ui.BXIntentResult4323";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.security.open.middletier.fc.ui.BXIntentCreate4323";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.security.open.middletier.fc.ui.BXIntentLog4323";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "mtopsdk.mtop.antiattack.checkcode.validate.activity_action";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "receiver";
            // The data map here carries only a scheme key, so its size is 1, and get for host or
            // path returns null. A reader that compares host or path must handle that null, or
            // this entry can never match on those keys.
            filter.action = "com.tmall.android.dai.intent.action.COMPUTE_COMPLETE";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:scheme", "DAI_bufs_kkv_storage");
                filter.dataList.add(data);
            }
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // This text equals the platform's Intent.ACTION_MAIN value. The entry has no category
            // and no data, so the action is all this class records about it.
            filter.action = "android.intent.action.MAIN";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "receiver";
            filter.action = "com.alipay.android.app.sdk.ACTION_CASHIER_OPERATION";
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "receiver";
            filter.action = "com.alipay.android.app.pay.PAY_PUSH_NOTIFICATION_CLICK";
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alipay.mobilepay.android";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "receiver";
            filter.action = "com.alipay.android.app.pay.ACTION_CREATE_LIVE_CONNECT";
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "receiver";
            filter.action = "com.alipay.phonecashier.prepay";
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "AlipaySDK";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "VITaoBaoJSAPIAdapter";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Two maps for one host and path, one for each web scheme. The filter's dataList has
            // size 2.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/weex_test/west.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/weex_test/west.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Host and path pair added with both web schemes. A later block adds an identical
            // filter with the same action and the same two maps.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "tb.cn");
                data.put("android:path", "/n/im/map");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "tb.cn");
                data.put("android:path", "/n/im/map");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "receiver";
            // Second receiver with this action. Only the scheme value in its single map differs
            // from the earlier one, so telling the two apart depends on comparing that scheme.
            filter.action = "com.tmall.android.dai.intent.action.COMPUTE_COMPLETE";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:scheme", "DAI_ccp_im_path_detect_model_worker");
                filter.dataList.add(data);
            }
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.detail.sellerlocationmap";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.PositionSearchActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Repeats an earlier VIEW filter exactly: same action, same host, same path, and both
            // schemes. Both stay in the list as separate objects.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "tb.cn");
                data.put("android:path", "/n/im/map");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "tb.cn");
                data.put("android:path", "/n/im/map");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.MapPositionSendActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "com.taobao.acds.provider.aidl.IACDSBusinessService";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // Fourteenth Filter with the repeated service action. Like the others, it has no data
            // and is added after every service block above it.
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.telmemex.security.open.framework.DLProxyActivity.VIEW";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "WVUmiPublish";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            filter.action = "WVVideoThemeTemplate";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Four maps cover 2 hosts × 2 schemes for a single path, so 2 × 2 = 4, and each map
            // names exactly one host, one path and one scheme. The maps are not combined into
            // patterns; each pairing is spelled out separately.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/tnodepublish.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/tnodepublish.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                // The second host starts here. Its two maps repeat the path and both schemes used
                // for the first host.
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/tnodepublish.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/tnodepublish.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/tnoderecord.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/tnoderecord.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/tnoderecord.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/tnoderecord.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/publish.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/publish.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/publish.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/publish.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/record.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/record.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/record.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/record.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/weex_page.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/weex_page.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/weex_page.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/weex_page.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Eight maps cover 2 hosts × 2 paths × 2 schemes, so 2 × 2 × 2 = 8. They are ordered
            // with host as the outer choice, then path, then scheme: the first four all use the
            // first host, and within those the first two use the first path.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/goods_select.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/goods_select.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/goods_tag_select.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/goods_tag_select.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/goods_select.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/goods_select.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/goods_tag_select.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/goods_tag_select.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Also 2 hosts × 2 paths × 2 schemes, giving eight maps, but in a different order from
            // the previous block. Within each host, scheme changes more slowly than path. The
            // content is the same shape, but a reader that relies on list index to find a given
            // pairing would find it at a different position.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/share_link_loaction.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/poi.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/share_link_loaction.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/umi/poi.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/taopai/share_link_loaction.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/poi.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/taopai/share_link_loaction.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.wapa.taobao.com");
                data.put("android:path", "/umi/poi.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Six maps: one host, three paths and two schemes, so 1 × 3 × 2 = 6. Two of the paths
            // differ only in their final letter and are kept as separate maps, so a matcher that
            // compares paths exactly needs both of them.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/ocean/aggregatenode.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/ocean/aggregatenode.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/tnode/index.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/tnode/index.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/tnode/index.htm");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/tnode/index.htm");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Three maps with the same host and path, one per scheme. The third scheme is neither
            // http nor https, and it is compared as exact text like the others.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/ugc_vision/qn/mediapick.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/ugc_vision/qn/mediapick.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/ugc_vision/qn/mediapick.html");
                data.put("android:scheme", "qn");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/ugc_vision/qn/related_goods.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/ugc_vision/qn/related_goods.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/ugc_vision/qn/related_goods.html");
                data.put("android:scheme", "qn");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/ugc_vision/qn/template_editor.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/ugc_vision/qn/template_editor.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/ugc_vision/qn/template_editor.html");
                data.put("android:scheme", "qn");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Plain activity entries without data follow. Several of their actions are written as
            // class names, but here they are only strings, and nothing checks that such classes
            // exist.
            filter.action = "com.alibaba.wireless.common.modules.shortvideo.activity.ShortVideoManagerActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.ShortVideoBindActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.common.modules.shortvideo.activity.ChooseGoodsActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.video.PublishVideoActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.video.ChooseOfferActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.video.ChooseVideoTemplate";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.shortvideo.publishmanager";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.shortvideo.publishBridge";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.alibaba.action.shortvideo.PickVideoBridge";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Six maps across four paths, with uneven scheme coverage. Two of the paths appear
            // with both schemes, and two appear with http only. So 2 × 2 + 2 × 1 = 6 maps, and an
            // https URI for either of the last two paths matches nothing in this filter.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/tpdefault.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/tpdefault.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                // For this path the https map is added before the http one. Order inside dataList
                // changes only the indexes, not which scheme, host and path pairings are present.
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/socialrecord.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/socialrecord.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/capture.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/record.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Single http map, the same shape as several blocks that follow. Each of those blocks
            // names one path and leaves https uncovered.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/live_preview.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/social_live_preview.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Two paths under one host, both with http only. The filter's dataList has size 2.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/edit.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/videoedit.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/select.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/clip.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/videoclip.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/merge_video.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/select_music.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/imageClip.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/select_sub_music.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/share_video_cover.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/image_select.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/crop.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/music.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/other_music.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Three maps: one path in both schemes, listed https first, and a second path with
            // http only. That gives 2 + 1 = 3 entries.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/socialrecord_refactor.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/socialrecord_refactor.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/tprecord.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/social_preview.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                // From here, three filters each give one path in both schemes, listed https first.
                // Each of them has a dataList of size 2.
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/degraderecord.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/degraderecord.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/degradeimageedit.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/degradeimageedit.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/degradevideoedit.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/degradevideoedit.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // Three maps: one path with both schemes, plus a second path with https only. A secure
            // URI matches either path, but an http URI matches only the first.
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/imageedit.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/imageedit.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/new_imageedit.html");
                data.put("android:scheme", "https");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/image_gallery.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.VIEW";
            {
                Map<String, String> data = new HashMap<>();
                data.put("android:host", "h5.m.taobao.com");
                data.put("android:path", "/taopai/image_preview.html");
                data.put("android:scheme", "http");
                filter.dataList.add(data);
            }
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // Service entry with no data. It is added after every earlier service block, so its
            // index equals the number of service entries added before it.
            filter.action = "TaoPaiWVPlugin";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.MediaChatSelectActivity";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // Fifteenth Filter with the repeated service action. Like the others, it is a separate
            // object with an empty dataList.
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            // These live-related activity actions share a common leading text. Each one is still a
            // distinct exact string, and each gets its own Filter with no data.
            filter.action = "android.intent.action.alibaba.live";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.alibaba.live.new";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.alibaba.live.shortvideo";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.alibaba.livesearch";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.alibaba.moreliveattentpage";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.alibaba.videorecommendedskippage";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.alibaba.livelist";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.alibaba.slice";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "android.intent.action.alibaba.slicelist";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.video.good";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.mro.good";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.mro.video.home";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.video.good.unified";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "activity";
            filter.action = "com.alibaba.wireless.action.mro.good.unified";
            ACTIVITY_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // Sixteenth Filter with the repeated service action. A reader that counts entries per
            // action gets 16 for it and 1 for each other service action seen here.
            filter.action = "com.taobao.accs.intent.action.RECEIVE";
            SERVICE_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "receiver";
            // Receiver entries near the end of the table. Each has no data and appends after the
            // receivers added by earlier blocks.
            filter.action = "TAOBAO_DELAY_START_POWMSG";
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "receiver";
            filter.action = "com.taobao.tao.messagkit.receive";
            RECEIVER_FILTERS.add(filter);
        }

        {
            Filter filter = new Filter();
            filter.type = "service";
            // Last block in the static initializer. Once it finishes, class initialization is
            // complete and the three lists hold their final content, unless a caller changes them
            // later through the public references.
            filter.action = "powermsg";
            SERVICE_FILTERS.add(filter);
        }

    }
}
