/*
 * Holds the process-wide mock configuration as a lazily created singleton: the switch, ordinary
 * and stream rule lists, custom headers and filter registration flags. updateConfig fills these
 * from a fastjson object and, on first use, installs the before and after mock filters in the
 * INNER Mtop instance's filter manager, preferring a reflective insert at the head of its internal
 * lists. The filters then call findMock or findSsrMock, which return the first rule whose API
 * pattern occurs in the lowercase API name and whose params pattern, if any, occurs in the
 * lowercase request data. Updates assign new lists and maps instead of editing them, so a reader
 * holding one is not affected.
 */
package mock;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.datasdk.facade.dataCompose.c_2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.framework.manager.FilterManager;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

/**
 * Mtop Mock 管理器
 */
public final class MtopMockManager {

    /**
     * Created once under the class lock in getInstance; volatile so other threads see the assigned
     * reference.
     */
    public volatile static MtopMockManager instance;

    /**
     * 是否开启 mock 能力
     */
    public volatile boolean mockOpen = false;
    /**
     * Every update assigns a new list rather than changing this one, so a scan in matchMock is not
     * disturbed by a concurrent updateConfig.
     */
    public volatile List<MockRule> mockItems = new ArrayList<MockRule>();
    public volatile List<MockRule> ssrMockItems = new ArrayList<MockRule>();
    /**
     * 需要追加的自定义 HTTP 头
     */
    public volatile HashMap customHeaders = new HashMap();

    /**
     * Set only after a successful registration, so a failed attempt is retried on the next call.
     */
    public volatile boolean registered = false;
    public final ConcurrentHashMap requestFlags = new ConcurrentHashMap();
    /**
     * True when the mock filters were inserted at the head of the filter manager's lists, false
     * after the addBefore/addAfter fallback.
     */
    public volatile boolean reflectInserted = false;

    public static MtopMockManager getInstance() {
        if (instance == null) {
            synchronized (MtopMockManager.class) {
                if (instance == null) {
                    instance = new MtopMockManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据配置对象更新 mock 配置
     */
    public final synchronized void updateConfig(JSONObject object) {
        if (object == null) {
            return;
        }

        // An object carrying mtopOpen only sets the switch and returns, ignoring any rules or
        // headers in it; switching on registers the filters first.
        if (object.containsKey("mtopOpen")) {
            boolean open = object.getBooleanValue("mtopOpen");
            if (open) {
                registerFilters();
                this.mockOpen = true;
            } else {
                this.mockOpen = false;
            }
            return;
        }

        // Any other object registers the filters even with the switch off, since header injection
        // and rule matching do not check it.
        registerFilters();

        // mockItems
        if (object.containsKey("mockItems")) {
            // Rule lists change only when their key is present, so an object with just mockItems
            // keeps the stream rules.
            JSONArray array = object.getJSONArray("mockItems");
            this.mockItems = parseMockItems(array, false);
            int count = this.mockItems.size();
        }

        // ssrMockItems
        if (object.containsKey("ssrMockItems")) {
            JSONArray array = object.getJSONArray("ssrMockItems");
            this.ssrMockItems = parseMockItems(array, true);
            int count = this.ssrMockItems.size();
        }

        // customHttpHeaders
        JSONObject headerObj = object.getJSONObject("customHttpHeaders");
        // Headers, unlike rules, are always replaced, so an object without customHttpHeaders
        // clears them; values become strings, so 1 becomes "1", and null values are dropped.
        HashMap map = new HashMap();
        if (headerObj != null) {
            Iterator it = headerObj.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = headerObj.get(key);
                if (value != null) {
                    map.put(key, String.valueOf(value));
                }
            }
        }
        this.customHeaders = map;
    }

    /**
     * 获取需要追加的自定义 HTTP 头
     */
    public final Map<String, String> getCustomHeaders() {
        // Returns the stored map itself; updates install a new map, so a caller's reference keeps
        // its old entries.
        return this.customHeaders;
    }

    /**
     * 清理配置
     */
    public final synchronized void clear() {
        // Registration flags are kept, so the filters stay installed with no rules and no headers.
        reset();
    }

    /**
     * Not synchronized; in this class only updateConfig calls it, under the instance lock. A null
     * filter manager or an exception returns with registered still false.
     */
    public final void registerFilters() {
        if (this.registered) return;
        try {
            FilterManager fm = Mtop.instance("INNER", AppUtil.getApplication()).getMtopConfig().filterManager;
            if (fm == null) {
                android.util.Log.e("MtopMockManager", "filterManager is null, mtopMock will not work");
                return;
            }
            boolean reflectOk = insertFiltersAtHead(fm, new MtopMockBeforeFilter(), new MtopMockAfterFilter());
            if (!reflectOk) {
                // 反射插入失败时，使用 addBefore/addAfter 注册
                fm.addBefore(new MtopMockBeforeFilter());
                fm.addAfter(new MtopMockAfterFilter());
                android.util.Log.w("MtopMockManager", "reflect insert failed, fallback to addBefore/addAfter");
            }
            this.reflectInserted = reflectOk;
            this.registered = true;
        } catch (Throwable t) {
            c_2.c(t, new StringBuilder("register filters error: "), "MtopMockManager");
        }
    }

    /**
     * 反射向 FilterManager 的内部列表首部插入 mock Filter
     * 用反射找到首元素分别为 IBeforeFilter、IAfterFilter 的 List 字段，然后向首部插入
     */
    public final boolean insertFiltersAtHead(FilterManager fm, MtopMockBeforeFilter beforeFilter, MtopMockAfterFilter afterFilter) {
        // Walks the class and its superclasses and takes the first List field whose first element
        // is an IBeforeFilter and the first whose first element is an IAfterFilter; empty lists
        // cannot be recognised. Nothing is inserted unless both are found, and then each mock
        // filter goes to index 0, ahead of the existing entries.
        try {
            List<Object> beforeList = null;
            List<Object> afterList = null;

            Class<?> clazz = fm.getClass();
            while (clazz != null && (beforeList == null || afterList == null)) {
                Field[] fields = clazz.getDeclaredFields();
                for (int i = 0, len = fields.length; i < len; i++) {
                    Field f = fields[i];
                    if (!List.class.isAssignableFrom(f.getType())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object fv = f.get(fm);
                    if (!(fv instanceof List)) {
                        continue;
                    }
                    List<Object> list = (List<Object>) fv;
                    Object firstElement;
                    synchronized (list) {
                        firstElement = list.isEmpty() ? null : list.get(0);
                    }
                    if (firstElement instanceof IBeforeFilter && beforeList == null) {
                        beforeList = list;
                    } else if (firstElement instanceof IAfterFilter && afterList == null) {
                        afterList = list;
                    }
                }
                clazz = clazz.getSuperclass();
            }

            if (beforeList == null || afterList == null) {
                return false;
            }

            synchronized (beforeList) {
                beforeList.add(0, beforeFilter);
            }
            synchronized (afterList) {
                afterList.add(0, afterFilter);
            }
            return true;
        } catch (Throwable t) {
            c_2.c(t, new StringBuilder("insertFiltersAtHead error: "), "MtopMockManager");
            return false;
        }
    }

    public final void reset() {
        this.mockOpen = false;
        this.mockItems = new ArrayList<MockRule>();
        this.ssrMockItems = new ArrayList<MockRule>();
        this.customHeaders = new HashMap();
    }

    /**
     * 是否开启 mock 能力
     */
    public final boolean isMockOpen() {
        return this.mockOpen;
    }

    /**
     * 查找命中的 mock 规则
     */
    public final MockRule findMock(MtopRequest request) {
        if (request == null) return null;
        String apiName = request.getApiName();
        if (TextUtils.isEmpty(apiName)) return null;

        // Data stays empty when missing or when getData throws, so only rules without a params
        // pattern can then match.
        String data = "";
        try {
            String d = request.getData();
            if (!TextUtils.isEmpty(d)) {
                data = d.toLowerCase();
            }
        } catch (Throwable ignored) {}

        String lowerApi = apiName.toLowerCase();
        return matchMock(lowerApi, data, this.mockItems);
    }

    /**
     * Returns the first hit in configuration order; patterns are lowercased at parse time and
     * callers lowercase their inputs. Pattern "user.get" matches API "mtop.user.get.detail"; an
     * empty API pattern never matches and an empty params pattern matches any data.
     */
    public final MockRule matchMock(final String lowerApi, final String data, List<MockRule> items) {
        for (MockRule rule : items) {
            boolean apiMatch = !TextUtils.isEmpty(rule.apiPattern) && lowerApi.contains(rule.apiPattern);
            boolean paramMatch = TextUtils.isEmpty(rule.paramPattern) || data.contains(rule.paramPattern);
            if (apiMatch && paramMatch) {
                return rule;
            }
        }
        return null;
    }

    public final MockRule findSsrMock(MtopRequest request) {
        if (request == null) return null;
        String apiName = request.getApiName();
        if (TextUtils.isEmpty(apiName)) return null;

        String lowerApi = apiName.toLowerCase();
        // Stream lookups never read request data, so a stream rule with a params pattern cannot
        // match.
        String data = "";
        return matchMock(lowerApi, data, this.ssrMockItems);
    }

    /**
     * Skips null entries; method and params become lowercase patterns, empty when missing, and
     * isPreMock defaults to false. A null array gives an empty list.
     */
    public final List<MockRule> parseMockItems(JSONArray array, boolean isStream) {
        List<MockRule> list = new ArrayList<MockRule>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            if (obj == null) continue;
            MockRule rule = new MockRule();
            String apiPattern = obj.getString("method");
            String paramPattern = obj.getString("params");
            rule.apiPattern = apiPattern == null ? "" : apiPattern.toLowerCase();
            rule.paramPattern = paramPattern == null ? "" : paramPattern.toLowerCase();
            Boolean preMock = obj.getBoolean("isPreMock");
            rule.preMock = preMock != null && preMock.booleanValue();
            if (isStream) {
                JSONArray contents = obj.getJSONArray("mockContent");
                ArrayList result = new ArrayList();
                if (contents != null) {
                    ArrayList indexedList = new ArrayList();
                    ArrayList dataList = new ArrayList();
                    for (int j = 0; j < contents.size(); j++) {
                        JSONObject content = contents.getJSONObject(j);
                        if (content == null) {
                            continue;
                        }
                        Integer id = content.getInteger("id");
                        String data = content.getString("data");
                        // Each entry stores (id, index in dataList). When an entry has no id, its
                        // position is used; skipped null entries still use up a position. For
                        // example, ids 2, none and 0 give keys 2, 1 and 0, which reverses the
                        // order.
                        indexedList.add(new int[]{id == null ? j : id.intValue(), dataList.size()});
                        dataList.add(data == null ? "" : data);
                    }
                    // Collections.sort is stable, so equal ids keep file order: ids 1, 1, 0 for A,
                    // B, C give C, A, B.
                    Collections.sort(indexedList, new MockIntArrayComparator());
                    Iterator it = indexedList.iterator();
                    while (it.hasNext()) {
                        int[] item = (int[]) it.next();
                        result.add((String) dataList.get(item[1]));
                    }
                }
                // Stream rules always get a list, empty when mockContent is missing.
                rule.mockContents = result;
            } else {
                rule.mockContent = obj.getString("mockContent");
                if (rule.mockContent == null) {
                    rule.mockContent = "";
                }
            }

            list.add(rule);
        }
        return list;
    }

    /**
     * Mock 规则封装
     */
    public static final class MockRule {
        /**
         * Lowercase substring of the API name; when empty the rule never matches.
         */
        public String apiPattern;
        public String paramPattern;
        public String mockContent;
        /**
         * Stream chunk bodies ordered by id; ordinary rules leave it null.
         */
        public ArrayList mockContents;
        /**
         * Read only for ordinary rules by the before filter.
         */
        public boolean preMock;
    }
}
