/*
 * Builds the observable topic banner list: a non-empty input replaces it with one row per non-null
 * topic, and an empty or null input clears any rows present.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class PickChoiceTopList {

	public OBListField topList = new OBListField();


	public void build(List<ChoiceTopicModel> models) {
		if (null != models && models.size() > 0) {
			List itList = new ArrayList();
			for(ChoiceTopicModel model : models){
				if(model != null){
					itList.add(POJOBuilder.build(model));
				}
			}
			topList.set(itList);
		} else if (topList.get() != null && topList.get().size() > 0) {
			//清除
			topList.clear();
		}
	}
}
