/*
 * A Roc UI component that shows hot search keywords. createView builds a SearchHotKeywordViewModel
 * from the environment found for this component and binds it to a SearchHotKeywordView. bindData
 * passes incoming DTOs to that view model. getTransferClass names the DTO type for the base class.
 * createView must run before bindData, since the view model is only assigned there.
 */
package com.alibaba.wireless.search.aksearch.pelrito.component

import android.content.Context
import android.view.View

import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.search.aksearch.pelrito.dto.SearchInputHotKeywordComponentDto
import com.alibaba.wireless.search.aksearch.inputpage.refactor.SearchHotKeywordViewModel
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchHotKeywordView
import com.alibaba.wireless.uikit.ZView
import com.alibaba.wireless.uikit.findEnvironment

class SearchInputHotKeywordComponent(context: Context): RocUIComponent<SearchInputHotKeywordComponentDto>(context) {

    /**
     * lateinit: reading it in bindData before createView has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mSearchHotKeyWordViewModel: SearchHotKeywordViewModel

    override fun createView(): View {
        mSearchHotKeyWordViewModel = SearchHotKeywordViewModel(this.findEnvironment())
        val view = SearchHotKeywordView(mContext)
        view.bindViewModel(mSearchHotKeyWordViewModel)
        return view
    }


    override fun bindData(data: Any) {
        super.bindData(data)
        // Data of any other type still reaches super.bindData but is not passed to the view model.
        if (data is SearchInputHotKeywordComponentDto) {
            mSearchHotKeyWordViewModel.updateHotKeywords(data)
        }
    }

    override fun onResume() {
        super.onResume()
        // didAttachToWindow is called only when the host is a ZView; other hosts just get the base
        // resume.
        if (mHost is ZView<*, *>) {
            (mHost as ZView<*, *>).didAttachToWindow()
        }
    }

    override fun getTransferClass(): Class<SearchInputHotKeywordComponentDto> {
        return SearchInputHotKeywordComponentDto::class.java
    }
}
