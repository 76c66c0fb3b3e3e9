/*
 * Marker interface with no methods; IAppNameAction extends it, so app-name actions also carry this
 * type.
 */
package com.alibaba.triver.kit.api.widget.action;

public interface ITextAction {

}
