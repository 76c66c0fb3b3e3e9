/*
 * Expression is an expression row from the main table that also carries a shop-side row, which is
 * created on demand. The description lives only on that shop row. The setId and setPid overrides
 * copy id and pid onto the shop row once it exists. Two expressions are equal when their pid and
 * md5 match.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model;

import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.StatusAble;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.interfaces.IExpressionMain;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.interfaces.IExpressionShop;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXLoadable;
import com.taobao.message.db.model.expression.ExpressionMainEntity;
import com.taobao.message.db.model.expression.ExpressionShopEntity;

import java.util.Objects;

/**
 * 组合 ExpressionMainEntity 与 ExpressionShopEntity
 */
public class Expression extends ExpressionMainEntity
		implements IExpressionMain, IExpressionShop, IXExpression, IXLoadable, StatusAble {

	/**
	 * Shop-side fields of this expression. It stays null until getDescription or setDescription
	 * first calls checkShopEntity.
	 */
	public ExpressionShopEntity shopEntity;

	/**
	 * Sets the defaults a blank expression starts with: no id or pid, empty preview and dynamic
	 * paths, and mine type "jpg".
	 */
	public Expression() {
		super();
		//初始化基本字段
		this.id = null;
		this.pid = null;
		this.previewPath = "";
		this.dynamicPath = "";
		this.mineType = "jpg";
	}

	/**
	 * Copies each main-entity field through its setter. setDescription runs first, so it creates
	 * the shop entity while id and pid are still null. The later setId and setPid calls then fill
	 * expressionId and pid on that shop entity through their mirroring branches.
	 */
	public Expression(ExpressionMainEntity mainEntity) {
		this();
		setDescription(mainEntity.getDynamicPath());
		setId(mainEntity.getId());
		setDynamicPath(mainEntity.getDynamicPath());
		setHeight(mainEntity.getHeight());
		setMd5(mainEntity.getMd5());
		setMineType(mainEntity.getMineType());
		setModifyTime(mainEntity.getModifyTime());
		setName(mainEntity.getName());
		setPid(mainEntity.getPid());
		setPreviewPath(mainEntity.getPreviewPath());
		setStatus(mainEntity.getStatus());
		setWidth(mainEntity.getWidth());
	}

	/**
	 * 保证 shopEntity 存在
	 */
	private ExpressionShopEntity checkShopEntity() {
		// The shop entity is created lazily and copies pid and id as they are at that moment.
		// Later id and pid changes reach it through setId and setPid.
		if (shopEntity == null) {
			shopEntity = new ExpressionShopEntity();
			shopEntity.pid = this.pid;
			shopEntity.expressionId = this.id;
		}
		return shopEntity;
	}

	@Override
	public String getDescription() {
		// Reading the description also goes through checkShopEntity, so even a plain getter call
		// creates the shop entity.
		return checkShopEntity().description;
	}

	@Override
	public void setDescription(String description) {
		checkShopEntity().description = description;
	}

	@Override
	public boolean equals(Object obj) {
		// pid、md5 相等则视为相同
        if (obj != null && Expression.class.isInstance(obj)) {
            // pid is compared with Objects.equals, so two null pids count as a match. md5 is read
            // directly from this instance.
            return Objects.equals(this.pid, ((Expression) obj).pid) && this.md5.equals(((Expression) obj).md5);
        }
		return false;
	}

	/**
	 * Hashes md5 alone, which agrees with equals because equal expressions always share the same
	 * md5.
	 */
	@Override
	public int hashCode() {
		// 同equals
		return this.md5.hashCode();
	}

	@Override
	public void setId(Long id) {
		// Writes the field directly and mirrors it onto the shop entity only if that entity
		// already exists. Otherwise checkShopEntity copies the current id when it creates the
		// entity.
		this.id = id;
		if (shopEntity != null) {
			shopEntity.expressionId = id;
		}
	}

	@Override
	public void setPid(Long pid) {
		super.setPid(pid);
		// Keeps pid on the shop entity in step, once that entity exists.
		if (shopEntity != null) {
			shopEntity.pid = pid;
		}
	}
}
