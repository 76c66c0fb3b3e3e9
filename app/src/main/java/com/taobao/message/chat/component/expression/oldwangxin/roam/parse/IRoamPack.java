package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;

/**
 * 表情漫游打包：把目录和表情包转成上传用的文本
 */
public interface IRoamPack {

    String packDir(RoamPackageList dir);

    String packRoamPackage(ExpressionPkg pkg);
}
