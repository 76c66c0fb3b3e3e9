/*
 * Reconciles local and server roaming data in two ways. The merge path pairs items by a key and
 * uses compareStatusAble to keep, for each pair, the side with the higher status. It drops
 * deletions and resets the kept item to saved. For custom and team packages it also merges the
 * expression lists, keyed by md5. The diff path (the different overloads) sorts items into ADD,
 * DELETE, UPDATE and SELECT lists using a key and an update condition from a Comparator. Merged
 * results are the input objects themselves, changed in place, not copies.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import android.text.TextUtils;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.StatusAble;
import com.taobao.message.chat.component.expression.oldwangxin.roam.constant.RoamConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 表情漫游合并服务器数据和本地数据
 *
 *
 */
public class RoamMerger implements IRoamMerge {

    @Override
    public RoamPackageList mergeRoamDir(final RoamPackageList local, final RoamPackageList server) {
        RoamPackageList response = new RoamPackageList();
        response.list.addAll(mergeStatusAbleList(local.list, server.list, new SimilarCallback<ExpressionPkg, String>() {
            @Override
            public String similarKey(ExpressionPkg key) {
                return key.getRoamId();
            }
        },null));
        return response;
    }

    @Override
    public ExpressionPkg mergeRoamPackage(ExpressionPkg local, ExpressionPkg server) {
        // The prefix checks run in the order shop, custom, team, and a match on either side is
        // enough. If neither package has one of the three prefixes, the result is null.
        if (local == null && server == null)
            return null;
        if (isShopRoamPackage(local) || isShopRoamPackage(server)) {
            return mergeShopRoamPackage(local,server);
        }
        if (isCustomRoamPackage(local) || isCustomRoamPackage(server)) {
            return mergeCustomRoamPackage(local, server);
        }
        if (isTeamRoamPackage(local) || isTeamRoamPackage(server)) {
            return mergeTeamRoamPackage(local,server);
        }
        return null;
    }

    /**
     * 合并两个元素，若结果为删除状态则返回空
     * @param local 本地的数据
     * @param server 服务器的数据
     * @param mergeCallback 用于合并的回调
     * @param <T>
     * @return 合并元素或者空
     */
    @SuppressWarnings({"unchecked","rawtypes"})
    public <T extends StatusAble> T mergeStatusAble(T local, T server,MergeCallback<T> mergeCallback){
        // The object returned is the same instance as local or server. Its status is reset to SAVE
        // in place.
        StatusAble response = compareStatusAble(local, server);
        if (response == null || response.getStatus() == RoamConstants.STATUS_DELETE)
            return null;
        response.setStatus(RoamConstants.STATUS_SAVE);
        if (mergeCallback == null) return (T) response;
        if (response == local && server != null) {
            // The callback runs only when both sides exist, with the kept item first and the other
            // item second. For example, local ADD_LOCAL (2) against server SAVE (0) keeps local,
            // sets it to 0 and calls onFinish(local, server).
            mergeCallback.onFinish((T)response, server);
        } else if(response == server && local != null) {
            mergeCallback.onFinish((T)response, local);
        }
        return (T) response;
    }

    /**
     * 合并两个类似表情的数据，合并完成后，数据可被追加更多数据，再不能对data数据有太多依赖，否则会导致数据错误
     * @param local 本地后面的数据
     * @param server 服务器返回的数据
     * @param key 标识关键字
     * @param callback 合并回调
     * @param <T>
     * @return 一个合并好的列表，任何对list数据的修改都将修改到local中
     */
    public <T extends StatusAble, R> List<T> mergeStatusAbleList(List<T> local,List<T> server,SimilarCallback<T,R> key,MergeCallback<T> callback){
        // Items keep the order of the local list, followed by items that exist only on the server.
        // The list is new, but its elements are the same objects as in the inputs.
        ArrayList<T> data = new ArrayList<T>();
        Map<R, T> similar = new HashMap<R, T>();
        for(T s:server) {
            // If two server items have the same key, the later one replaces the earlier one, and
            // the earlier one never reaches the result.
            similar.put(key.similarKey(s),s);
        }
        for(T l:local) {
            // remove makes sure a server item is paired at most once. A second local item with the
            // same key is merged on its own, with a null partner.
            T merged = mergeStatusAble(l,similar.remove(key.similarKey(l)),callback);
            if (merged != null) {
                data.add(merged);
            }
        }
        // Server-only items follow HashMap iteration order, not the order of the server list.
        for(T s:similar.values()) {
            T merged = mergeStatusAble(s, null, callback);
            if (merged != null) {
                data.add(merged);
            }
        }
        // Duplicates, judged by equals and hashCode, are removed and the first occurrence's
        // position is kept.
        LinkedHashSet<T> temp = new LinkedHashSet<T>(data);
        data.clear();
        data.addAll(temp);
        return data;
    }

    /**
     * 对比本地的和服务器返回的表情包
     * @param local 本地的表情
     * @param server 服务器返回的表情
     * @return 对比结果 若两者都不存在或唯一存在的一方为已保存状态，则会返回null
     */
    @SuppressWarnings({"ConstantConditions", "unchecked"})
    public <T extends StatusAble> T compareStatusAble(T local, T server) {
        // If an item exists on only one side, it is kept only when its status is not SAVE.
        // Otherwise the null side is returned. So a saved item that the other side lacks is
        // dropped, while one marked ADD_SERVER is kept.
        if (local == null && server == null) return null;

        if (local == null ) {
            return server.getStatus() != RoamConstants.STATUS_SAVE ? server : local;
        }

        if (server == null ) {
            return local.getStatus() != RoamConstants.STATUS_SAVE ? local : server;
        }

        // The condition means local status >= server status, so ties go to local. The winner takes
        // the loser's pid if its own pid is null.
        if (local.getStatus() > server.getStatus() || local.getStatus() == server.getStatus()) {
            if (local.getPid() == null) {
                local.setPid(server.getPid());
            }
            return local;
        } else {
            if (server.getPid() == null) {
                server.setPid(local.getPid());
            }
            return server;
        }
    }

    /**
     * A null package or an empty roam id is never classed as shop, custom or team.
     */
    private boolean isShopRoamPackage(ExpressionPkg pkg) {
        if (pkg == null) {
            return false;
        }
        if (TextUtils.isEmpty(pkg.getRoamId()))
            return false;
        return pkg.getRoamId().startsWith(RoamConstants.PREFIX_SHOP);
    }

    private boolean isCustomRoamPackage(ExpressionPkg pkg){
        if (pkg == null) {
            return false;
        }
        if (TextUtils.isEmpty(pkg.getRoamId())) {
            return false;
        }
        return pkg.getRoamId().startsWith(RoamConstants.PREFIX_CUSTOM);
    }

    private boolean isTeamRoamPackage(ExpressionPkg pkg) {
        if (pkg == null) {
            return false;
        }
        if (TextUtils.isEmpty(pkg.getRoamId())) {
            return false;
        }
        return pkg.getRoamId().startsWith(RoamConstants.PREFIX_TEAM);
    }

    /**
     * 合并自定义表情本地数据和服务器
     * 若结果为删除则返回空
     *
     * @param local 本地的自定义表情
     * @param server 服务器自定义表情
     */
    private ExpressionPkg mergeCustomRoamPackage(ExpressionPkg local, ExpressionPkg server) {
        return mergeStatusAble(local, server, new MergeCallback<ExpressionPkg>() {
            @Override
            public void onFinish(ExpressionPkg data, ExpressionPkg recent) {
               // The merge result is a separate list, so clearing the kept package's list and then
               // refilling it loses nothing. Expressions are paired by md5.
               List<Expression> expressions = mergeStatusAbleList(data.expressionList, recent.expressionList, new SimilarCallback<Expression, String>() {
                    @Override
                    public String similarKey(Expression key) {
                        return key.getMd5();
                    }
                },null);
                data.expressionList.clear();
                data.expressionList.addAll(expressions);
            }
        });
    }

    /**
     * 合并店铺表情本地数据和服务器
     * 若结果为删除则返回空
     *
     * @param local 本地的店铺表情
     * @param server 服务器店铺表情
     */
    private ExpressionPkg mergeShopRoamPackage(ExpressionPkg local, ExpressionPkg server) {
        // Shop packages only settle status. Their expressions are not merged.
        return mergeStatusAble(local, server, null);
    }

    /**
     * 合并群表情包
     *
     * @param local 本地的群表情
     * @param server 服务器群表情
     */
    private ExpressionPkg mergeTeamRoamPackage(ExpressionPkg local, ExpressionPkg server) {
        // This is the same expression-list merge as for custom packages, keyed by md5.
        return mergeStatusAble(local, server, new MergeCallback<ExpressionPkg>() {
            @Override
            public void onFinish(ExpressionPkg data, ExpressionPkg recent) {
                List<Expression> expressions = mergeStatusAbleList(data.expressionList, recent.expressionList, new SimilarCallback<Expression, String>() {
                    @Override
                    public String similarKey(Expression key) {
                        return key.getMd5();
                    }
                },null);
                data.expressionList.clear();
                data.expressionList.addAll(expressions);
            }
        });
    }


    /**
     * 对比两个表情包列表，并对同样的表情包进行操作
     * @param local 本地的表情包包
     * @param server 服务器的表情包
     * @return 对比结果
     */
    @Override
    public HashMap<String, List<ExpressionPkg>> different(List<ExpressionPkg> local, List<ExpressionPkg> server) {
        // If both lists are empty, the result is four empty lists.
        if (local == null && server == null
                || local.isEmpty() && server.isEmpty()) {
            return generateEmptyMap();
        }

        boolean isShop = false;
        // Only the first element of each list is checked. If either one has the shop prefix, the
        // whole comparison compares names only. Otherwise it uses strongEquals.
        if (!local.isEmpty() && isShopRoamPackage(local.get(0))) {
            isShop = true;
        }
        if (server != null && !server.isEmpty() && isShopRoamPackage(server.get(0))) {
            isShop = true;
        }
        if (isShop) {
            return differentShopList(local,server);
        }
             return differentCustomList(local, server);
    }

    /**
     * 对比两个表情包是否一致, 需要确定都不为空的情况下才能调用，否则会有空指针
     *
     * @param local 本地的表情包包
     * @param server 服务器的表情包
     * @return 另外一个包不同的内容
     */
    @Override
    public HashMap<String, List<ExpressionPkg>> different(RoamPackageList local, RoamPackageList server) {
        // Packages are paired by roam id. A pair counts as an update when the names differ.
        return different(local.list, server.list, new Comparator<ExpressionPkg>() {
            @Override
            public String similarKey(ExpressionPkg key) {
                return key.getRoamId();
            }

            @Override
            public boolean updateCondition(ExpressionPkg old, ExpressionPkg data) {
                return !TextUtils.equals(old.getName(), data.getName());
            }
        });
    }

    @Override
    public HashMap<String, List<Expression>> different(ExpressionPkg local, ExpressionPkg server) {
        // A null server package, or a null server expression list, counts as an empty list, so
        // every local expression lands in DELETE. local must not be null.
        List<Expression> l = local.expressionList;
        List<Expression> s = new ArrayList<Expression>();
        if (server != null && server.expressionList != null) {
            s = server.expressionList;
        }
        return different(l, s, new Comparator<Expression>() {
            @Override
            public String similarKey(Expression key) {
                return key.getMd5();
            }

            @Override
            public boolean updateCondition(Expression old, Expression data) {
                return !TextUtils.equals(old.getName(), data.getName());
            }
        });
    }


    /**
     * 对比两个表情的列表，这里只获取两个都一样的面板信息，否则会被过滤掉，过滤掉后的服务器面板可能需要新增加，本地面板可能需要删除
     *
     * @param local 本地的表情列表
     * @param server 服务器表情列表
     * @param <T> 表情面板或者表情本身
     * @return 结果 add服务器需要新加的面板 select两边都存在的且名字一样的面板 deleteSet 本地存在但是服务器没有的面板 updateSet 两边都存在但是名字不一样的包
     */
    private <T> HashMap<String, List<T>> different(List<T> local, List<T> server, Comparator<T> comparator) {
        // Example: local [a, b] and server [b2, c], where b2 has b's key but a different name,
        // give UPDATE [b2], ADD [c], DELETE [a] and an empty SELECT. ADD, UPDATE and SELECT hold
        // server objects; DELETE holds local objects.
        HashMap<String, List<T>> result = new HashMap<String, List<T>>();
        ArrayList<T> addSet = new ArrayList<T>();
        ArrayList<T> deleteSet = new ArrayList<T>();
        ArrayList<T> updateSet = new ArrayList<T>();
        ArrayList<T> selectSet = new ArrayList<T>();
        result.put("ADD", addSet);
        result.put("DELETE", deleteSet);
        result.put("UPDATE", updateSet);
        result.put("SELECT", selectSet);

        HashMap<String, T> hashMap = new HashMap<String, T>();
        for(T o:local) {
            // If two local items have the same key, the earlier one is overwritten and does not
            // appear in any list.
            hashMap.put(comparator.similarKey(o),o);
        }
        for(T o:server) {
            if (hashMap.keySet().contains(comparator.similarKey(o))) {
                // Removing the match means a second server item with the same key no longer finds
                // it and goes to ADD.
                T old = hashMap.remove(comparator.similarKey(o));
                if (comparator.updateCondition(old, o)) {
                    updateSet.add(o);
                } else {
                    selectSet.add(o);
                }
            } else{
                addSet.add(o);
            }
        }
        // Whatever is left unmatched exists only locally.
        deleteSet.addAll(hashMap.values());
        return result;
    }

    /**
     * 对比两个自定义的表情列表，这里只获取两个都一样的面板信息，否则会被过滤掉，过滤掉后的服务器面板可能需要新增加，本地面板可能需要删除
     * @param local 本地的自定义表情
     * @param server 服务器自定义表情列表
     * @return 返回结果
     */
    private HashMap<String, List<ExpressionPkg>> differentCustomList(List<ExpressionPkg> local, List<ExpressionPkg> server) {
        return different(local, server, new Comparator<ExpressionPkg>() {
            @Override
            public String similarKey(ExpressionPkg key) {
                return key.getRoamId();
            }

            @Override
            public boolean updateCondition(ExpressionPkg old, ExpressionPkg data) {
                // Any difference that strongEquals reports counts as an update, not only a change
                // of name.
                return !old.strongEquals(data);
            }
        });
    }

    /**
     * 对比两个表情列表，这里只获取两个都一样的面板信息，否则会被过滤掉，过滤掉后的服务器面板可能需要新增加，本地面板可能需要删除
     * @param local 本地的表情
     * @param server 服务器的表情
     * @return 返回结果
     */
    private HashMap<String, List<ExpressionPkg>> differentShopList(List<ExpressionPkg> local, List<ExpressionPkg> server) {
        return different(local, server, new Comparator<ExpressionPkg>() {
            @Override
            public String similarKey(ExpressionPkg key) {
                return key.getRoamId();
            }

            @Override
            public boolean updateCondition(ExpressionPkg old, ExpressionPkg data) {
                // For shop packages, only the name is compared.
                return !TextUtils.equals(old.getName(), data.getName());
            }
        });
    }

    /**
     * Uses the same four keys as the generic different, so callers can read every key without
     * checking for null.
     */
    private HashMap<String, List<ExpressionPkg>> generateEmptyMap() {
        HashMap<String, List<ExpressionPkg> > result = new HashMap<String, List<ExpressionPkg>>();
        ArrayList<ExpressionPkg> addSet = new ArrayList<ExpressionPkg>();
        ArrayList<ExpressionPkg> deleteSet = new ArrayList<ExpressionPkg>();
        ArrayList<ExpressionPkg> updateSet = new ArrayList<ExpressionPkg>();
        ArrayList<ExpressionPkg> selectSet = new ArrayList<ExpressionPkg>();
        result.put("ADD", addSet);
        result.put("DELETE", deleteSet);
        result.put("UPDATE", updateSet);
        result.put("SELECT", selectSet);
        return result;
    }
    /**
     * 用于合并数据的回调
     * @param <T> 形参表示data 和 value的类型
     */
    public interface MergeCallback<T>{
        /**
         * 合并完成的回调
         * @param data 数据
         * @param recent 待合并的数据
         */
        void onFinish(T data, T recent);
    }

    /**
     * 获取相似
     * @param <T> key的类型
     */
    public interface SimilarCallback<T, R>{
        /**
         * The returned value is used as a HashMap key, so equal keys must have matching equals and
         * hashCode.
         */
        R similarKey(T key);
    }

    /**
     * 用于对比两个数据
     * @param <T> 数据类型
     */
    public interface Comparator<T>{
        /**
         * Items are paired when this key is equal. It is also the key in a HashMap.
         */
        String similarKey(T key);

        /**
         * 自定义更新条件
         * @param old 老的数据
         * @param data 新的数据
         * @return true或false
         */
        boolean updateCondition(T old, T data);
    }
}
