/*
 * Chooses the attribute binding class for an ATTRIBUTE constant and builds it with the view id and
 * model logic; only SRC receives the extra args, and an attribute with no branch throws
 * UnsupportedOperationException.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.core.IROCAttributeBinding;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;

public class ROCBindingFactory {
	public IROCAttributeBinding create(ROCBindContext.ATTRIBUTE attribute, int id, IROCModelLogic logic,Object... args) {
		if(ROCBindContext.ATTRIBUTE.VISIBLE == attribute) {
			return new LayoutVisibilityAttributeBinding(id, logic);
		}else if(ROCBindContext.ATTRIBUTE.TEXT == attribute) {
			return new TextViewAttributeBinding(id, logic);
		}else if(ROCBindContext.ATTRIBUTE.ADAPTER == attribute) {
			return new ListViewAdapterAttributeBinding(id, logic);
		}
		else if(ROCBindContext.ATTRIBUTE.RATE == attribute) {
			return new RatingBarAttributeBinding(id, logic);
		}
		else if(ROCBindContext.ATTRIBUTE.BACKGROUND == attribute) {
			return new ViewAttributeBinding(id, logic);
		}
		else if(ROCBindContext.ATTRIBUTE.COLOR == attribute) {
			return new TextViewColorAttributeBinding(id, logic);
		}
		else if(ROCBindContext.ATTRIBUTE.SRC == attribute) {
			// args for SRC are read as Integer width then height; with fewer than two, e.g. none
			// at all, the image binding takes no size from them.
			return new ImageViewAttributeBinding(id,logic,args);
		}
		else if(ROCBindContext.ATTRIBUTE.SELECTED == attribute){
			return new ViewSelectedAttributeBinding(id,logic);
		}else if(ROCBindContext.ATTRIBUTE.EDIT_TEXT == attribute){
			return new EditTextAttributeBinding(id,logic);
		} else if (ROCBindContext.ATTRIBUTE.CHECKED == attribute) {
			return new ROCCheckedAttributeBinder(id, logic);
		}
		// A null attribute also ends up here, since null equals no constant.
		throw new UnsupportedOperationException("no binding for property " + attribute);
	}
	
}
