/*
 * Holds the observable state of a search-result header: loading, height, expansion, tab and search
 * visibility, AI summary card type, alpha and theme overlay. Each value lives in a private
 * MutableLiveData that is exposed read-only, so the UI observes it while the methods here push new
 * values. The companion forwards dimension and colour values from Dimens.
 */
package app.aisummary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType
import app.header.HeaderThemeOverlay

class ResultHeaderViewModel(tabCode: String) : ViewModel() {

    companion object {
        val dimens: Dimens = Dimens

        /**
         * Each getter reads Dimens on every access rather than caching a copy.
         */
        val statusBarHeight: Int get() = Dimens.statusBarHeight
        val dpSmall: Int get() = Dimens.dpSmall
        val dpBorder: Int get() = Dimens.dpBorder
        val dpMedium: Int get() = Dimens.dpMedium
        val dpSpacing: Int get() = Dimens.dpSpacing
        val dpLarge: Int get() = Dimens.dpLarge
        val colorBackground: Int get() = Dimens.colorBackground
        val colorWhite: Int get() = Dimens.colorWhite
        val totalHeight: Int get() = Dimens.totalHeight

        /**
         * Colour of the status bar strip above the header; the plain header background.
         */
        fun headerBackgroundColor(): Int = Dimens.colorBackground
    }

    /**
     * All writes below use setValue, so every method of this class that changes state must run on
     * the main thread.
     */
    private val _loading = MutableLiveData<Boolean>()
    private val _height = MutableLiveData<Int>()
    private val _expanded = MutableLiveData<Boolean>()
    private val _tabsVisible = MutableLiveData<Boolean>()
    private val _searchVisible = MutableLiveData<Boolean>()
    private val _aiSummaryCardType = MutableLiveData<AiSummaryCardType>()
    private val contentVisible = MutableLiveData<Boolean>()
    private val _alpha = MutableLiveData<Float>()
    /**
     * Starts as HeaderThemeOverlay.EMPTY, so overlay observers get a value at once, while the
     * other fields emit nothing until first set.
     */
    private val _overlay = MutableLiveData<HeaderThemeOverlay>(HeaderThemeOverlay.EMPTY)

    val height: LiveData<Int>
        get() = _height

    val searchVisible: LiveData<Boolean>
        get() = _searchVisible

    val tabsVisible: LiveData<Boolean>
        get() = _tabsVisible

    val overlay: LiveData<HeaderThemeOverlay>
        get() = _overlay

    val aiSummaryCardType: LiveData<AiSummaryCardType>
        get() = _aiSummaryCardType

    val expanded: LiveData<Boolean>
        get() = _expanded

    val alpha: LiveData<Float>
        get() = _alpha

    fun updateAiSummaryCardType(cardType: AiSummaryCardType?) {
        _aiSummaryCardType.value = cardType
    }

    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * Sets loading, then content visibility, then height, and observers see the updates in that
     * order.
     */
    fun showGrayLoading() {
        showLoading()
        setContentVisible(true)
        setHeight(colorBackground)
    }

    fun showWhiteLoading() {
        showLoading()
        setContentVisible(true)
        setHeight(colorWhite)
    }

    /**
     * Clears only the loading flag; content visibility and height keep their last values.
     */
    fun hideLoading() {
        _loading.value = false
    }

    fun showLoading() {
        _loading.value = true
    }

    fun setHeight(height: Int) {
        _height.value = height
    }

    fun setSearchVisible(visible: Boolean) {
        _searchVisible.value = visible
    }

    fun setTabsVisible(visible: Boolean) {
        _tabsVisible.value = visible
    }

    fun setContentVisible(visible: Boolean) {
        contentVisible.value = visible
    }

    fun updateOverlay(overlay: HeaderThemeOverlay) {
        // Skipping equal values avoids notifying observers again, since LiveData dispatches on
        // every assignment even when the value is unchanged.
        if (_overlay.value != overlay) {
            _overlay.value = overlay
        }
    }

    fun expand() {
        _expanded.value = true
    }

    fun setAlpha(value: Float) {
        _alpha.value = value
    }
}
