/*
 * Contract for an action that receives a conclusion id, a context string and operands, reports its
 * code, and frees its resources on release.
 */
package com.alibaba.security.client.smart.core.wukong.action;

import com.alibaba.security.client.smart.core.wukong.model.Operand;

import java.util.ArrayList;

/**
 * @Type BaseWuKongActionPerform
 * @Desc 悟空动作执行类基类
 */
public abstract class BaseWuKongActionPerform {

    abstract public void accept(String conclusionId, String context, ArrayList<Operand> operands);
    abstract public  String actionPerformCode();
    abstract public void release();
}
