/*
 * View contract; bindViewModel hands render to the model, so each rendered value reaches render.
 */
package com.alibaba.wireless.uikit

interface ZView<VIEW_MODEL : ZViewModel<*, VO>, VO> {
    fun didAttachToWindow()
    fun didDetachToWindow()
    fun render(renderedData: VO)
    fun bindViewModel(viewModel: VIEW_MODEL) {
        viewModel.bindRender {
            render(it)
        }
    }
}
