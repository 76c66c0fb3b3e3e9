/*
 * Computes a content node's derived attributes. Each entry of the node's computed map names a
 * strategy, and the strategy's type selects one of eight handlers to produce the value. Strategies
 * come from ConfigHelper's default list and are parsed once per user id into a static cache shared
 * by every instance for that user, while handlers are created per instance. computeAll walks the
 * computed keys and resolves a strategy's dependencies first. It stores non-null results in both
 * the returned map and the node's computedData, then runs the ticker step. destory closes each
 * handler that is Closeable.
 */
package com.taobao.message.tree.core;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.config.ConfigHelper;
import com.taobao.message.tree.core.compute.ConstIntComputeHandler;
import com.taobao.message.tree.core.compute.ConstTextComputeHandler;
import com.taobao.message.tree.core.compute.DataIntComputeHandler;
import com.taobao.message.tree.core.compute.DataTextComputeHandler;
import com.taobao.message.tree.core.compute.FunctionIntComputeHandler;
import com.taobao.message.tree.core.compute.FunctionTextComputeHandler;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Strategy;
import com.taobao.message.tree.core.sqltree.compute.SQLIntegerComputeHandler;
import com.taobao.message.tree.core.sqltree.compute.SQLTextComputeHandler;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Computer extends BaseMutilUserObject{

    private static final String TAG = "Computer";
    // 计算接口
    private Map<String, Handler> mHandlerMap;

    // key: identifier value: 策略名称 -> 策略
    private static Map<String, Map<String, Strategy>> sStrategyMapCache = new ConcurrentHashMap<>();

    /**
     * Per instance, set by the constructor to this instance's user map.
     */
    private Map<String, Strategy> sStrategyMap;
    /**
     * Strategy type strings used as handler keys; a strategy whose type matches none of them has
     * no handler and yields null.
     */
    private static final String KEY_CONST_TEXT = "const-text";
    private static final String KEY_CONST_INTEGER = "const-int";
    private static final String KEY_DATA_TEXT = "data-text";
    private static final String KEY_DATA_INTEGER = "data-int";
    private static final String KEY_SQL_TEXT = "sql-text";
    private static final String KEY_SQL_INTEGER = "sql-int";
    private static final String KEY_FUNCTION_INTEGER = "func-int";
    private static final String KEY_FUNCTION_TEXT = "func-text";

    public interface Handler {

        /**
         * 对应某个策略的计算方法
         *
         * @param tree 树
         * @param node 对应节点
         * @param strategy 策略
         * @return 策略计算的结果
         */
        Object handle(Tree tree, ContentNode node, Strategy strategy);
    }

    /**
     * Resolves the node by id and computes without collecting timings.
     */
    public Map<String, Object> computeAll(Tree tree, String nodeId) {
        return computeAll(tree, tree.getNode(nodeId), null);
    }

    /**
     * Results are not returned; each node keeps its values in its own computedData. A null list
     * does nothing.
     */
    public void fillAndComputeAll(Tree tree, List<ContentNode> list) {
        if (list == null) {
            return;
        }
        for (ContentNode node : list) {
            computeAll(tree, node, null);
        }
    }

    /**
     * 计算所有属性
     *
     * @param tree 树
     * @param node 对应节点
     * @return 返回节点的计算属性结果
     */
    public Map<String, Object> computeAll(Tree tree, ContentNode node, Map<String, Long> time) {
        // A node without a computed map yields null rather than an empty map.
        if (node == null || node.getComputed() == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>(16);
        // Shared across the whole pass so each computed key runs at most once, whether the loop
        // reaches it or it is pulled in as a dependency. Example: with computed {a: s1, b: s2}
        // where s1 depends on b, b is computed first, then a, and the loop later skips b.
        Set<String> excludeKey = new HashSet<>();
        for (String key : node.getComputed().keySet()) {
            computeSingleImpl(tree, node, key, map, excludeKey, time);
        }
        ContentNodeUtil.processTicker(tree, node, getIdentifier());
        return map;
    }



    /**
     * The first Computer for a user id parses the default strategies and caches them; later
     * instances for the same id reuse the cached map without parsing again.
     */
    public Computer(String userId) {
        super(userId);
        sStrategyMap = sStrategyMapCache.get(userId);
        if (sStrategyMap == null) {
            sStrategyMap = new ConcurrentHashMap<String, Strategy>();
            List<Strategy> strategyList = ConfigHelper.getDefaultStrategyList();
            if (strategyList != null) {
                for (Strategy s : strategyList) {
                    // Strategies with a null or empty name are dropped; among duplicate names, the
                    // last one in the list wins.
                    if (s.getName() != null && !s.getName().isEmpty()) {
                        sStrategyMap.put(s.getName(), s);
                    }
                }
            }
            sStrategyMapCache.put(userId, sStrategyMap);
        }
        mHandlerMap = new ConcurrentHashMap<>();
        initComputeHandler();
    }

    private void computeSingleImpl(Tree tree, ContentNode node, String key, Map<String, Object> map, Set<String> excludeKey, Map<String, Long> time) {
        // The computed map's value for a key is the strategy name; an absent or empty name leaves
        // the key uncomputed, and a value that is not a String fails the cast.
        String computeStrategyKey = (String) node.getComputed().get(key);
        if (computeStrategyKey == null || computeStrategyKey.isEmpty()) {
            return;
        }
        computeSingleImpl(tree, node, key, computeStrategyKey, map, excludeKey, time);
    }

    private void computeSingleImpl(Tree tree, ContentNode node, String computedKey,
                                   String strategyName, Map<String, Object> map, Set<String> excludeKey, Map<String, Long> time) {
        if (map == null) {
            return;
        }
        if (strategyName == null) {
            return;
        }
        if (excludeKey.contains(computedKey)) {
            // 已经添加计算了， 防止循环计算
            return;
        }
        // The key is marked before its dependencies run, which is what ends cycles. For a→b→a, a
        // is marked first, so b runs without a's value and a then runs with b's. A key whose
        // strategy name is unknown is still marked.
        excludeKey.add(computedKey);
        Strategy strategy = sStrategyMap.get(strategyName);
        if (strategy != null) {
            long begin = System.nanoTime();
            // 依赖的属性
            if (strategy.getDependencies() != null) {
                // Dependency names are computed-key names of the same node, looked up through its
                // computed map, not strategy names.
                for (String key : strategy.getDependencies()) {
                    // 防止循环计算
                    if (!map.containsKey(key)) {
                        computeSingleImpl(tree, node, key, map, excludeKey, time);
                    }
                }
            }
            // 添加当前值
            Object value = dispatch(tree, node, strategy);
            if (value != null) {
                // 策略类型有type, value=null不放入上下文
                map.put(computedKey, value);
                if (computedKey != null) {
                    // 添加value到computedData
                    node.getComputedData().put(computedKey, value);
                }
            }
            // Nanoseconds are summed per strategy type. Because begin is taken before the
            // dependencies run, a strategy's total also includes the time of its dependencies.
            if (time != null) {
                Long aLongValue = time.get(strategy.getType());
                long times = aLongValue == null ? 0 : aLongValue;
                times += (System.nanoTime() - begin);
                time.put(strategy.getType(), times);
            }
        }

    }

    private Object dispatch(Tree tree, ContentNode node, Strategy stategy) {
        if (stategy.getType() == null) {
            return null;
        }
        Object result = null;
        Handler handler = mHandlerMap.get(stategy.getType());
        if (handler != null) {
            // Any Throwable from a handler is logged with the node ids and the strategy JSON, and
            // the result stays null; in debug builds it is also passed to
            // Developer.throwException.
            try {
                result = handler.handle(tree, node, stategy);
            } catch (Throwable t) {
                String strategy = "computer handler! nodeId: " + node.getNodeId() + " uniqueKey: " + node.getUniqueKey() + "strategy: " + JSON.toJSONString(stategy);
                MessageLog.e(TAG, strategy);
                if (Env.isDebug()) {
                    Developer.throwException(new RuntimeException(strategy));
                }
            }
        }
        return result;
    }

    /**
     * Data and function handlers receive this instance's identifier; const and SQL handlers are
     * built without it.
     */
    private void initComputeHandler() {
        mHandlerMap.put(KEY_CONST_INTEGER, new ConstIntComputeHandler());
        mHandlerMap.put(KEY_CONST_TEXT, new ConstTextComputeHandler());
        mHandlerMap.put(KEY_DATA_INTEGER, new DataIntComputeHandler(getIdentifier()));
        mHandlerMap.put(KEY_DATA_TEXT, new DataTextComputeHandler(getIdentifier()));
        mHandlerMap.put(KEY_SQL_INTEGER, new SQLIntegerComputeHandler());
        mHandlerMap.put(KEY_SQL_TEXT, new SQLTextComputeHandler());
        mHandlerMap.put(KEY_FUNCTION_INTEGER, new FunctionIntComputeHandler(getIdentifier()));
        mHandlerMap.put(KEY_FUNCTION_TEXT, new FunctionTextComputeHandler(getIdentifier()));
    }

    /**
     * Handlers that are not Closeable are left alone; a failing close prints its stack trace and
     * the remaining handlers are still closed.
     */
    private void destoryComputeHandler() {
        for (Handler h : mHandlerMap.values()) {
            if (h instanceof Closeable) {
                try {
                    ((Closeable) h).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void destory() {
        destoryComputeHandler();
    }

}
