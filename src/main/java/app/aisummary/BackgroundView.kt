package app.aisummary

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType
import com.alibaba.wireless.util.DensityUtil2
import app.header.HeaderThemeOverlay

/**
 * Holds header background state as LiveData; all setters assign value directly, so they must run
 * on the main thread.
 */
class BackgroundView(tabCode: String) : ViewModel() {

    companion object {
        val statusBarHeight: Int = DensityUtil2.getStatusBarHeight()

        val dpSmall: Int = DpConstants.getDp40()
        val dpBorder: Int = DpConstants.getDp36()
        val dpMedium: Int = DpConstants.getDp4()
        /**
         * With the named dp values this is 36 + 2 * 4 = 44 dp before conversion.
         */
        val dpSpacing: Int = dpBorder + 2 * dpMedium
        val dpLarge: Int = DpConstants.getDp42()

        val colorBackground: Int = Color.parseColor("#F3F4F6")
        val colorWhite: Int = Color.parseColor("#FFFFFF")

        /**
         * Status bar plus the three stacked bands; fixed once when the companion object loads.
         */
        val totalHeight = (statusBarHeight
                + dpSmall
                + dpSpacing
                + dpLarge)
    }

    private val _loading = MutableLiveData<Boolean>()
    private val _height = MutableLiveData<Int>()
    private val _expanded = MutableLiveData<Boolean>()
    private val _tabsVisible = MutableLiveData<Boolean>()
    private val _searchVisible = MutableLiveData<Boolean>()
    private val _aiSummaryCardType = MutableLiveData<AiSummaryCardType>()
    private val contentVisible = MutableLiveData<Boolean>()
    private val _alpha = MutableLiveData<Float>()
    private val _overlay = MutableLiveData<HeaderThemeOverlay>(HeaderThemeOverlay.defaultOverlay())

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

    fun setAiSummaryCardType(cardType: AiSummaryCardType?) {
        _aiSummaryCardType.value = cardType
    }

    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * The color constant is passed to setHeight, so height observers receive a color integer, not
     * a pixel height.
     */
    fun showGrayLoading() {
        showLoading()
        setContentVisible(true)
        // Height observers get colorBackground here, not a computed size.
        setHeight(colorBackground)
    }

    fun showWhiteLoading() {
        showLoading()
        setContentVisible(true)
        setHeight(colorWhite)
    }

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

    /**
     * Posts only on change, so observers are not woken by an equal overlay; equality follows
     * HeaderThemeOverlay's equals.
     */
    fun setOverlay(overlay: HeaderThemeOverlay) {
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
