/*
 * Roc UI component that shows hot search keywords. createView builds a SearchHotKeywordView bound
 * to a new view model, and bindData pushes each incoming DTO into that view model. createView must
 * therefore run before bindData, or the lateinit field throws. onResume tells the hosted view that
 * it is attached again.
 */
package app.search.input

import android.app.Application
import android.view.View
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.search.aksearch.pelrito.dto.SearchInputHotKeywordComponentDto
import com.alibaba.wireless.search.aksearch.inputpage.refactor.SearchHotKeywordViewModel
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchHotKeywordView
import com.alibaba.wireless.uikit.ZView
import com.alibaba.wireless.uikit.findEnvironment

class SearchHotKeywordComponent constructor(mContext: Application?) : RocUIComponent<SearchInputHotKeywordComponentDto>(mContext) {
    /**
     * Assigned only in createView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mSearchHotKeyWordViewModel: SearchHotKeywordViewModel

    override fun bindData(data: Any) {
        super.bindData(data)
        // Data of any other type reaches the superclass but not the view model.
        if (data is SearchInputHotKeywordComponentDto) {
            mSearchHotKeyWordViewModel.updateHotKeywords(data)
        }
    }

    override fun createView(): View {
        mSearchHotKeyWordViewModel = SearchHotKeywordViewModel(findEnvironment())
        val hostView: View = SearchHotKeywordView(mContext)
        (hostView as SearchHotKeywordView).bindViewModel(mSearchHotKeyWordViewModel)
        return hostView
    }

    override fun onResume() {
        super.onResume()
        // Tell the hosted view it is on screen again
        if (mHost is ZView<*, *>) {
            (mHost as ZView<*, *>).didAttachToWindow()
        }
    }

    /**
     * Declares SearchInputHotKeywordComponentDto as the data class for this component.
     */
    override fun getTransferClass(): Class<SearchInputHotKeywordComponentDto> {
        return SearchInputHotKeywordComponentDto::class.java
    }
}
