/*
 * Plain data holder for a sub-topic entry; only the @UIField fields are exposed to views, while id
 * and jumpUrl are not.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.mvvm.util.UIField;

/**
 * Title: 精选子栏目模块Model
 */
public class ChoiceTopicModel {
	public int id;

	@UIField
	public String title;
	@UIField
	public String img;
	@UIField
	public String time;
	@UIField
	public String readCount;

	public String jumpUrl;
}
