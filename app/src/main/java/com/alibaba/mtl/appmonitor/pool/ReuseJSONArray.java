/*
 * A pooled fastjson array whose clean step returns each pooled element to the shared pool, then
 * empties itself.
 */
package com.alibaba.mtl.appmonitor.pool;

import com.alibaba.fastjson.JSONArray;
import com.pnf.dex2jar2;

public class ReuseJSONArray extends JSONArray implements Reusable {
    private static final long serialVersionUID = -4243576223670082606L;

    @Override
    public void fill(Object... args) {
    }

    @Override
    public void clean() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        for (Object item : this) {
            // 回收对象池中的可重利用对象
            if (item instanceof Reusable) {
                BalancedPool.getInstance().offer((Reusable) item);
            }
        }
        // Clearing runs after the loop so that every element is offered first.
        super.clear();
    }
}
