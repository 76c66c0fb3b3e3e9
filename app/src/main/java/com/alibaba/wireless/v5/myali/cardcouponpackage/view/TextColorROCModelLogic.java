/*
 * Picks a text colour for one row of a model from a level value read at the logic's path: white
 * for level 5 and dark grey for every other level.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.view;

import android.graphics.Color;

import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

public class TextColorROCModelLogic extends AbsROCModelLogic {

	public TextColorROCModelLogic(ROCXPath path) {
		super(path);
	}

	@Override
	public Object getValue(IROCModel model, int idx) {
		// The value is converted to a string and parsed as an integer, so a non-numeric value
		// throws NumberFormatException.
		Integer level = Integer.valueOf(StringUtils.toString(model
				.getValueOfRow(idx, path)));

		if (level == 5) {
			return Integer.valueOf(Color.parseColor("#FFFFFF"));
		} else {
			return Integer.valueOf(Color.parseColor("#444444"));
		}
	}
}
