package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;

import java.util.HashMap;
import java.util.List;

/**
 * 表情漫游合并：合并本地与服务端的目录和表情包，并找出两者的差异
 */
public interface IRoamMerge {

    RoamPackageList mergeRoamDir(RoamPackageList local, RoamPackageList server);

    ExpressionPkg mergeRoamPackage(ExpressionPkg local, ExpressionPkg server);

    HashMap<String, List<ExpressionPkg>> different(RoamPackageList local, RoamPackageList server);

    HashMap<String, List<Expression>> different(ExpressionPkg local, ExpressionPkg server);

    HashMap<String, List<ExpressionPkg>> different(List<ExpressionPkg> local, List<ExpressionPkg> server);
}
