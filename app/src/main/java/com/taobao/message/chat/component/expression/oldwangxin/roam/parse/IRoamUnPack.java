package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;

/**
 * 表情漫游解包：把下载的文本还原成目录和表情包
 */
public interface IRoamUnPack {

    RoamPackageList unpackDir(String resource);

    ExpressionPkg unpackRoamPackage(String fileData);
}
