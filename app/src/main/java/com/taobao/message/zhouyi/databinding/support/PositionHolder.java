/*
 * Returns the current item position by asking the stored adapter at each call, so the value
 * follows the adapter's state at that moment.
 */
package com.taobao.message.zhouyi.databinding.support;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.model.IListAdapter;

public class PositionHolder {
    IListAdapter adapter;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * Throws NullPointerException until set has been called with a non-null adapter.
     */
    public int get(){
        if(adapter == null){
            throw new NullPointerException("PositionHolder's adpter is null !");
        }
        return adapter.itemPosition();
    }

    public void set(IListAdapter adapter){
        this.adapter = adapter;
    }

}
