/*
 * Builds one item view model of type ItemVM from a Model.
 */
package com.alibaba.wireless.msg.im.msg.template;

import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;

public interface ITemplateFactory<ItemVM extends AItemVM, Model> {
    ItemVM createTemplate(Model model);
}
