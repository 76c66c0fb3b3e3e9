/*
 * Holds the display data for one choice-list entry, with field groups for the banner,
 * single-picture and multiple-picture forms, selected by choiceType. The setters for the abstract
 * and for the three images also update observable booleans, so bound views show those elements
 * only when the text is non-empty. getBackground fills grey when there is no abstract and white
 * otherwise.
 */
package com.alibaba.wireless.v5.pick.model;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class ChoiceModel {
	public static final int CHOICE_TYPE_BANNER = 0;
	public static final int CHOICE_TYPE_SINGLE_PIC = 1;
	public static final int CHOICE_TYPE_MULTIPLE_PIC = 2;

	/**
	 * Expected to hold one of the three CHOICE_TYPE constants above.
	 */
	public int choiceType; // 类型

	// 子类型一：banner类型 主；子
	public int id;
	public String jumpUrl;

	// 子类型二：single pic类型
	private String goodsAbstract;
	/**
	 * Becomes true only through setGoodsAbstract. Writing the field directly would leave this flag
	 * stale.
	 */
	private OBField<Boolean> showGoodsAbstract = new OBField<Boolean>();

	// 子类型三：mutiple pic类型
	private String imgLeft;
	private String imgMiddle;
	private String imgRight;
	/**
	 * Each flag follows its image string through that image's setter: empty or null hides it.
	 */
	private OBField<Boolean> showImgLeft = new OBField<Boolean>();
	private OBField<Boolean> showImgMiddle = new OBField<Boolean>();
	private OBField<Boolean> showImgRight = new OBField<Boolean>();

	// 所有子类型共有字段
	@UIField
	public String img;
	@UIField
	public String goodsTitle;
	@UIField
	public String goodsTime; // 发布时间或更新时间
	@UIField
	public String goodsBrowse;
	@UIField
	public String offerCount;

	@UIField
	public String getGoodsAbstract() {
		return goodsAbstract;
	}

	public void setGoodsAbstract(String goodsAbstract) {
		this.goodsAbstract = goodsAbstract;
		showGoodsAbstract.set(!TextUtils.isEmpty(goodsAbstract));
	}

	@UIField
	public GradientDrawable getBackground() {
		// A new drawable is built on every call, so its colour always reflects the current
		// abstract.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(TextUtils.isEmpty(goodsAbstract) ? "#f6f6f6" : "#ffffff"));
		return gd;
	}

	@UIField
	public String getImgLeft() {
		return imgLeft;
	}

	public void setImgLeft(String imgLeft) {
		this.imgLeft = imgLeft;
		showImgLeft.set(!TextUtils.isEmpty(imgLeft));
	}

	@UIField
	public String getImgMiddle() {
		return imgMiddle;
	}

	public void setImgMiddle(String imgMiddle) {
		this.imgMiddle = imgMiddle;
		showImgMiddle.set(!TextUtils.isEmpty(imgMiddle));
	}

	@UIField
	public String getImgRight() {
		return imgRight;
	}

	public void setImgRight(String imgRight) {
		this.imgRight = imgRight;
		showImgRight.set(!TextUtils.isEmpty(imgRight));
	}

}
