/*
 * Merges a freshly loaded expression entity into an existing one, field by field, for four entity
 * kinds: expression packages, single expressions, shop package listings and shop expression links.
 * Each method mutates the first argument in place and returns that same instance. A field is
 * copied only when the new entity really carries a value: nulls, empty strings (as judged by
 * TextUtils.isEmpty), a modify time of 0 and the Integer.MAX_VALUE id marker all leave the old
 * value standing. A few fields, such as status, are copied with no check at all.
 */
package com.taobao.message.db.helper;

import com.taobao.message.db.model.expression.ExpressionMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;
import com.taobao.message.db.model.expression.ExpressionShopEntity;
import com.taobao.message.kit.util.TextUtils;

public class ExpressionDalHelper {
    /**
     * Worked case: if the new package has pid null, name "" and modifyTime 0, but a roamId and
     * status, then the old pid, name and modifyTime survive and only roamId and status change.
     */
    public static ExpressionPkgMainEntity updateExpressionPkgMainEntity(ExpressionPkgMainEntity expressionPgkEntity, ExpressionPkgMainEntity newExpressionPgkEntity, boolean needUpdateExpressionCount) {

        // Integer.MAX_VALUE is treated as "id not set"; ExpressionShopEntity, for one, starts its
        // ids at that value, so a default-built entity never overwrites a real id.
        if (newExpressionPgkEntity.getPid() != null && (newExpressionPgkEntity.getPid () != Integer.MAX_VALUE)){
            expressionPgkEntity.setPid(newExpressionPgkEntity.getPid());
        }

        if (!TextUtils.isEmpty(newExpressionPgkEntity.getUserId())){
            expressionPgkEntity.setUserId(newExpressionPgkEntity.getUserId());
        }

        if (newExpressionPgkEntity.getModifyTime()!= null && newExpressionPgkEntity.getModifyTime() != 0){
            expressionPgkEntity.setModifyTime(newExpressionPgkEntity.getModifyTime());
        }

        if (!TextUtils.isEmpty(newExpressionPgkEntity.getLogoUrl())){
            expressionPgkEntity.setLogoUrl(newExpressionPgkEntity.getLogoUrl());
        }

        if (!TextUtils.isEmpty(newExpressionPgkEntity.getName())){
            expressionPgkEntity.setName(newExpressionPgkEntity.getName());
        }

        // The expression count is copied only when the caller asks for it, so callers can merge
        // package metadata without disturbing a count they keep themselves.
        if (needUpdateExpressionCount && (newExpressionPgkEntity.getExpressionCount() != null)) {
            expressionPgkEntity.setExpressionCount(newExpressionPgkEntity.getExpressionCount());
        }

        // Copied with no check, so a null or default roamId or status in the new entity replaces
        // the stored one; callers must pass a fully populated value for these two fields.
        expressionPgkEntity.setRoamId(newExpressionPgkEntity.getRoamId());
        expressionPgkEntity.setStatus(newExpressionPgkEntity.getStatus());
        return expressionPgkEntity;
    }



    /**
     * Follows the same skip rules as the package merge, and also carries over the id; width and
     * height are copied whenever they are non-null, even if they are 0.
     */
    public static ExpressionMainEntity updateExpressionMainEntity(ExpressionMainEntity entity,ExpressionMainEntity newEntity){
        if (newEntity.getId() != null && (newEntity.getId() != Integer.MAX_VALUE)){
            entity.setId(newEntity.getId());
        }
        if (newEntity.getPid() != null && (newEntity.getPid() != Integer.MAX_VALUE)){
            entity.setPid(newEntity.getPid());
        }

        if (!TextUtils.isEmpty(newEntity.getDynamicPath())){
            entity.setDynamicPath(newEntity.getDynamicPath());
        }

        if (!TextUtils.isEmpty(newEntity.getPreviewPath())){
            entity.setPreviewPath(newEntity.getPreviewPath());
        }

        if (newEntity.getModifyTime() != null && (newEntity.getModifyTime() != 0L)){
            entity.setModifyTime(newEntity.getModifyTime());
        }

        if (!TextUtils.isEmpty(newEntity.getName())){
            entity.setName(newEntity.getName());
        }

        if (!TextUtils.isEmpty(newEntity.getMd5())){
            entity.setMd5(newEntity.getMd5());
        }

        if (!TextUtils.isEmpty(newEntity.getMineType())){
            entity.setMineType(newEntity.getMineType());
        }

        if (newEntity.getWidth() != null){
            entity.setWidth(newEntity.getWidth());
        }

        if (newEntity.getHeight() != null){
            entity.setHeight(newEntity.getHeight());
        }

        // Status is always taken from the new entity, whatever it holds.
        entity.setStatus(newEntity.getStatus());
        return entity;
    }

    /**
     * Shop listing merge; price, size and start time are copied when non-null, and text fields
     * when non-empty.
     */
    public static ExpressionPkgShopEntity updateExpressionPkgShopEntity(ExpressionPkgShopEntity expressionPkgShopEntity, ExpressionPkgShopEntity newExpressionPkgShopEntity){
        if (newExpressionPkgShopEntity.getPid() != null && newExpressionPkgShopEntity.getPid() != Integer.MAX_VALUE){
            expressionPkgShopEntity.setPid(newExpressionPkgShopEntity.getPid());
        }

        // The shop id is replaced unconditionally, unlike pid just above.
        expressionPkgShopEntity.setShopId(newExpressionPkgShopEntity.getShopId());

        if (!TextUtils.isEmpty(newExpressionPkgShopEntity.getTitle())){
            expressionPkgShopEntity.setTitle(newExpressionPkgShopEntity.getTitle());
        }

        if (!TextUtils.isEmpty(newExpressionPkgShopEntity.getDescription())){
            expressionPkgShopEntity.setDescription(newExpressionPkgShopEntity.getDescription());
        }

        if (!TextUtils.isEmpty(newExpressionPkgShopEntity.getBannerUrl())){
            expressionPkgShopEntity.setBannerUrl(newExpressionPkgShopEntity.getBannerUrl());
        }

        if (!TextUtils.isEmpty(newExpressionPkgShopEntity.getDownloadUrl())){
            expressionPkgShopEntity.setDownloadUrl(newExpressionPkgShopEntity.getDownloadUrl());
        }

        if (newExpressionPkgShopEntity.getSize() != null){
            expressionPkgShopEntity.setSize(newExpressionPkgShopEntity.getSize());
        }

        if (newExpressionPkgShopEntity.getPrice() != null){
            expressionPkgShopEntity.setPrice(newExpressionPkgShopEntity.getPrice());
        }

        if (newExpressionPkgShopEntity.getStartGmtCreate() != null){
            expressionPkgShopEntity.setStartGmtCreate(newExpressionPkgShopEntity.getStartGmtCreate());
        }

        expressionPkgShopEntity.setStatus(newExpressionPkgShopEntity.getStatus());

        return expressionPkgShopEntity;

    }

    /**
     * Only pid, expression id and description are merged; nothing is copied without a check here.
     */
    public static ExpressionShopEntity updateExpressionShopEntity(ExpressionShopEntity entity,ExpressionShopEntity newEntity) {
        if (newEntity.getPid() != null && newEntity.getPid() != Integer.MAX_VALUE) {
            entity.setPid(newEntity.getPid());
        }
        if (newEntity.getExpressionId() != null && newEntity.getExpressionId() != Integer.MAX_VALUE) {
            entity.setExpressionId(newEntity.getExpressionId());
        }
        // An empty description in the new entity keeps the old one, so a description cannot be
        // cleared through this merge.
        if (!TextUtils.isEmpty(newEntity.getDescription())) {
            entity.setDescription(newEntity.getDescription());
        }

        return entity;
    }

}
