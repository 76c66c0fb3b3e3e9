/*
 * Bundles packing, unpacking and merging of roaming data behind one object. Every interface method
 * is forwarded unchanged to one of three helpers created in the constructor: a RoamUnPacker, a
 * RoamPacker and a RoamMerger. The parser holds no other state.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;

import java.util.HashMap;
import java.util.List;

/**
 * 表情漫游组件，对合并打包解包等的聚合，同时对外提供聚合的接口，便与消息界面交互
 */
public class RoamParser implements IRoamPack,IRoamUnPack,IRoamMerge {

    /**
     * These fields are package-private, so code in the same package can replace a helper after
     * construction.
     */
    IRoamUnPack roamUnPack;
    IRoamPack roamPack;
    IRoamMerge roamMerge;

    /**
     * Each parser creates its own helper instances, so parsers share nothing through these fields.
     */
    public RoamParser(){
        roamUnPack = new RoamUnPacker();
        roamPack = new RoamPacker();
        roamMerge = new RoamMerger();
    }

    /**
     * The result is exactly what the unpacker returns.
     */
    @Override
    public RoamPackageList unpackDir(String resource) {
        return roamUnPack.unpackDir(resource);
    }

    @Override
    public ExpressionPkg unpackRoamPackage(String fileData) {
        return roamUnPack.unpackRoamPackage(fileData);
    }

    @Override
    public String packDir(RoamPackageList dir) {
        return roamPack.packDir(dir);
    }

    @Override
    public String packRoamPackage(ExpressionPkg pkg) {
        return roamPack.packRoamPackage(pkg);
    }

    /**
     * Merged packages are the input objects changed in place, as RoamMerger does.
     */
    @Override
    public RoamPackageList mergeRoamDir(RoamPackageList local, RoamPackageList server) {
        return roamMerge.mergeRoamDir(local,server);
    }

    @Override
    public ExpressionPkg mergeRoamPackage(ExpressionPkg local, ExpressionPkg server) {
        return roamMerge.mergeRoamPackage(local,server);
    }

    @Override
    public HashMap<String, List<ExpressionPkg>> different(RoamPackageList local, RoamPackageList server) {
        return roamMerge.different(local,server);
    }

    @Override
    public HashMap<String, List<Expression>> different(ExpressionPkg local, ExpressionPkg server) {
        return roamMerge.different(local, server);
    }

    @Override
    public HashMap<String, List<ExpressionPkg>> different(List<ExpressionPkg> local,List<ExpressionPkg> server) {
        return roamMerge.different(local, server);
    }
}
