package com.alibaba.wireless.componentservice.component;

import android.content.Context;

/**
 * 对外暴露的服务接口类需要继承此接口
 * demo:
 * ``` java
 * public interface TestComponentService extends IComponentService{
 *
 *     void hello();
 *
 * }
 * ```
 */
public interface IComponentService {

    /**
     * 实现类通过此处获取context
     * @param context
     */
    void init(Context context);


    /**
     * Sample service interface matching the demo above.
     */
    public interface TestComponentService extends IComponentService{

        void hello();

    }

}
