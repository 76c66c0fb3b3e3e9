/*
 * Pairs the topic banner list with the list of other cells, both created with the model.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.mvvm.util.POJOField;

public class PickChoiceModel {

	/**
	 * topic类型的banner集合
	 * */
	@POJOField
	public PickChoiceTopList choiceTopList = new PickChoiceTopList();

	/**
	 * 其余类型的cell集合
	 * */
	@POJOField
	public PickChoiceList choiceList = new PickChoiceList();

}
