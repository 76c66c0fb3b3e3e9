/*
 * Renders the sort bar of one search result tab, which has a price label and a sales sort label.
 * Tapping price opens a popup for configuring prices, built in code. Tapping sales either applies
 * that sort directly or opens a popup of sort options. Component data arrives through onUpdate:
 * the price panel JSON is loaded into PriceFilterViewModel, and the sales SortBean becomes
 * salesItem and salesOptions, after which both labels are redrawn. Confirmed choices go to
 * FilterViewModel, and price choices also go to SearchMainViewModel. Observers are registered with
 * the activity and removed on detach, and the open popups and address dialog are held in fields so
 * dismissTransientPanels can close them.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.webView.ActionClickListener
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType
import com.alibaba.wireless.newsearch.result.repository.RequestParamBuilder
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.view.QuickSearchListView
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModel
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModelFactory
import com.alibaba.wireless.newsearch.result.view.filter.PriceConfig
import com.alibaba.wireless.newsearch.result.view.tab.SortHelper2
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.aisummary.PrefixedViewModelProvider
import app.aisummary.ResultHeaderViewModel
import app.aisummary.SearchMainViewModel
import app.aisummary.SearchMainViewModelFactory
import app.aisummary.TabViewModelFactory
import app.header.HeaderThemeOverlay
import ui.dimen.SystemUtil
import kotlin.jvm.internal.Ref

/**
 * The given SearchRenderContext must have a FragmentActivity as its baseContext, because the
 * activity field casts it and throws otherwise. Its searchListView supplies the tab code that keys
 * the per-tab view models.
 */
class SearchSortBar(context: SearchRenderContext) : FrameLayout(context), INativeComponent {
    private val filterViewModel: FilterViewModel
    private val parentViewModel: SearchMainViewModel
    /**
     * The activity serves as the ViewModelStoreOwner for every view model here, as the
     * LifecycleOwner for every observer, and as the inflation context for the popups.
     */
    private val activity = context.baseContext as FragmentActivity
    /**
     * Holds the child options of salesItem and is refilled on each onUpdate. When it is empty,
     * tapping sales applies salesItem directly and no arrow is drawn next to the label.
     */
    private val salesOptions = arrayListOf<SortBean>()
    /**
     * Receives tracking calls for showing, confirming and sorting, plus the tracking arguments
     * taken from the component data in onUpdate.
     */
    private val trackModel = PriceTrackPanel()

    // Keeps the sales item selection in sync with the filter's current sort.
    private val sortObserver = Observer<FilterModel?> { sortModel ->
        salesItem?.let { SortHelper2.syncSelection(sortModel?.sortType, listOf(it), sortModel?.descendOrder ?: false) }
        // Runs even when salesItem is null, so the label then shows whatever toSortTitleInfo
        // yields for a null bean.
        renderSalesSelection()
    }
    /**
     * The DIVERGE card type gets a plain white bar. Every other type restores the drawable
     * background, so switching back from DIVERGE undoes the white.
     */
    private val aiSummaryCardTypeObserver = Observer<AiSummaryCardType> {
        if (it == AiSummaryCardType.DIVERGE) {
            sortBarContainer.setBackgroundColor(Color.WHITE)
        } else {
            sortBarContainer.setBackgroundResource(R.drawable.search_sort_bar_bg)
        }
    }
    /**
     * overlaySortBar caches the last tabBar color, so the background is repainted only when that
     * value actually changes. A null tabBar falls back to the default color in
     * renderCornersBackground.
     */
    private val overlayObserver = Observer<HeaderThemeOverlay> { overlay ->
        if (overlay.tabBar != overlaySortBar) {
            overlaySortBar = overlay.tabBar
            renderCornersBackground()
        }
    }
    private val priceConfigViewModel: PriceFilterViewModel
    private val themeViewModel: ResultHeaderViewModel
    private val sortBarCornersBg: View
    private val sortBarContainer: LinearLayout
    private val priceText: TextView
    private val salesText: TextView
    /**
     * Set only in onUpdate. While it is null, taps on the sales label do nothing and the sort
     * observer skips syncing.
     */
    private var salesItem: SortBean? = null
    private val tabCode = context.searchListView.getTabCode()
    /**
     * True while the enclosing list is aligning this bar before the price popup opens. It blocks a
     * second open during that wait, and clearing it cancels the pending open.
     */
    private var isAligningPricePopup = false
    private var pricePopup: PopupWindow? = null
    private var salesPopup: PopupWindow? = null
    /**
     * Last tabBar color received from the theme overlay. Null means the default background color
     * is used.
     */
    private var overlaySortBar: Int? = null
    /**
     * Filled through the callback given to AddressSectionClickListener, so dismissTransientPanels
     * can close the dialog that listener shows.
     */
    private var addressDialog: BottomSheetDialog? = null

    /**
     * Order matters here: the child views must be found before initWithUnit sizes them, and the
     * view models must exist before the observers and click listeners that use them are attached.
     */
    init {
        LayoutInflater.from(activity).inflate(R.layout.search_sort_bar, this, true)
        sortBarCornersBg = findViewById(R.id.search_sort_corners_background)
        sortBarContainer = findViewById(R.id.search_sort_bar_container)
        priceText = findViewById(R.id.search_price_display)
        salesText =  findViewById(R.id.search_sales_sort)
        // Painted right away so the bar has a background before the overlay observer first
        // delivers a tabBar color.
        val defaultOverlay = ResultHeaderViewModel.dimens.defaultBackgroundColor()
        sortBarCornersBg.setBackgroundColor(defaultOverlay)

        initWithUnit()

        // Fetched per tab under tabCode, with a factory seeded from the request parameters of the
        // activity intent. The factory only matters the first time the model is created for that
        // key.
        filterViewModel = PrefixedViewModelProvider(
            activity,
            FilterViewModelFactory(
                tabCode,
                  RequestParamBuilder().fromIntent(activity.intent),
            )
        ).get(tabCode, FilterViewModel::class.java)

        // Obtained without a tab prefix through ViewModelProvider, so every bar in the same
        // activity gets the same instance. Price confirmations from any tab reach it.
        parentViewModel = ViewModelProvider(
            activity,
            SearchMainViewModelFactory(
                null,
                RequestParamBuilder().fromIntent(activity.intent)
            )
        ).get(SearchMainViewModel::class.java)
        priceConfigViewModel = PrefixedViewModelProvider(activity).get(
            tabCode,
            PriceFilterViewModel::class.java
        )
        themeViewModel = PrefixedViewModelProvider(
            activity,
            TabViewModelFactory(tabCode)
        ).get(
            tabCode,
            ResultHeaderViewModel::class.java
        )

        // Passes the loader a callback that stores the region bar into priceConfigViewModel. When
        // the callback fires is up to RegionBarLoader.
        RegionBarLoader().load(priceConfigViewModel::setRegionBar)

        // These registrations use the activity as owner. onDetachedFromWindow removes them and
        // onAttachedToWindow adds them back.
        filterViewModel.getModelLive().observe(activity, sortObserver)
        themeViewModel.aiSummaryCardType.observe(activity, aiSummaryCardTypeObserver)
        themeViewModel.overlay.observe(activity, overlayObserver)

        priceText.setOnClickListener { showPriceConfig() }

        salesText.setOnClickListener { showSalesOptions() }
    }

    /**
     * The selected flag is read from the tapped bean before normalizeSort runs. For an
     * already-selected bean, salesItem is synced to the normalized sort type and order; otherwise
     * toggleSelection moves the selection to that bean. The label is then redrawn, the sort is
     * tracked with the currently applied price config, and the normalized bean is applied to the
     * filter.
     */
    private fun selectSales(bean: SortBean) {
        val selected = bean.selected
        val updatedSortBean = bean.normalizeSort()
        salesItem?.let {
            if (selected) {
                SortHelper2.syncSelection(updatedSortBean.sortType, listOf(it), updatedSortBean.descendOrder)
            } else {
                SortHelper2.toggleSelection(listOf(it), bean)
            }
        }
        renderSalesSelection()
        trackModel.trackSortSales(priceConfigViewModel.appliedConfig, updatedSortBean.sortType)
        filterViewModel.applySort(updatedSortBean)
    }

    /**
     * Walks up the View parents until it finds a QuickSearchListView. It returns null when the bar
     * is detached or sits outside such a list, and showPriceConfig then opens the popup without
     * aligning.
     */
    private fun containingHeader(): QuickSearchListView? {
        var parent: ViewParent? = this.parent
        while (parent is View) {
            if (parent is QuickSearchListView) return parent
            parent = parent.parent
        }
        return null
    }

    /**
     * Builds a new popup on every call. It resets the price config in the view model, inflates the
     * panel, sizes each child in code, wires listeners that share the same panel views, renders
     * the current state, and shows the popup below this bar.
     */
    private fun openPriceConfigPopup() {
        // This is the confirm action. It tracks the confirmed config, redraws the price label from
        // the view model state, applies the config to the tab filter, resets that filter's sort,
        // then forwards the config to the activity-wide view model. The popup window goes to the
        // confirm listener separately.
        val applyAndClose: (PriceConfig) -> Unit = { priceConfig ->
            trackModel.trackConfirm(priceConfig)
            renderPriceSelection()
            filterViewModel.applyPriceConfig(priceConfig)
            filterViewModel.resetSort()
            parentViewModel.applyPriceConfig(priceConfig)
        }
        priceConfigViewModel.resetPriceConfig()
        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.search_price_config_pop, null)
        val panel = contentView.findViewById<LinearLayout>(R.id.price_config_panel)
        // Every size below comes from SystemUtil.parseSize with -1 as the second argument, and is
        // used directly as a pixel value for padding, layout sizes and COMPLEX_UNIT_PX text sizes.
        val pad12 = SystemUtil.parseSize(activity, "12", -1)
        panel.setPadding(pad12, SystemUtil.parseSize(activity, "10", -1), pad12, 0)

        val pad16 = SystemUtil.parseSize(activity, "16", -1)
        val pad14 = SystemUtil.parseSize(activity, "14", -1)
        val pad165 = SystemUtil.parseSize(activity, "16.5", -1)
        val textSize13 = SystemUtil.parseSize(activity, "13", -1).toFloat()
        val textSize12 = SystemUtil.parseSize(activity, "12", -1).toFloat()
        val textSize14 = SystemUtil.parseSize(activity, "14", -1).toFloat()
        val pad6 = SystemUtil.parseSize(activity, "6", -1)
        val pad12Again = SystemUtil.parseSize(activity, "12", -1)
        val pad20 = SystemUtil.parseSize(activity, "20", -1)
        val pad4 = SystemUtil.parseSize(activity, "4", -1)
        val pad2 = SystemUtil.parseSize(activity, "2", -1)
        val pad5 = SystemUtil.parseSize(activity, "5", -1)
        val pad32 = SystemUtil.parseSize(activity, "32", -1)
        val pad77 = SystemUtil.parseSize(activity, "77", -1)
        val pad10 = SystemUtil.parseSize(activity, "10", -1)
        val pad60 = SystemUtil.parseSize(activity, "60", -1)

        val priceNoticeBanner = contentView.findViewById<LinearLayout>(R.id.price_notice_banner)
        priceNoticeBanner.layoutParams.height = SystemUtil.parseSize(activity, "32", -1)
        priceNoticeBanner.setPadding(pad12, 0, pad12, 0)
        // A rounded rectangle filled with a flat color, so the notice banner needs no drawable
        // resource.
        val noticeBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.parseColor("#FFF3EB"))
            cornerRadius = SystemUtil.parseSize(activity, "6", -1).toFloat()
        }
        priceNoticeBanner.background = noticeBg
        val priceNoticeIcon = contentView.findViewById<AlibabaImageView>(R.id.price_notice_icon)
        priceNoticeIcon.layoutParams.width = pad14
        priceNoticeIcon.layoutParams.height = pad14

        val priceNoticeText = contentView.findViewById<TextView>(R.id.price_notice_text)
        priceNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize13)
        (priceNoticeText.layoutParams as? LinearLayout.LayoutParams)?.marginStart = pad4
        val priceRegionAddressRow = contentView.findViewById<LinearLayout>(R.id.price_region_address_row)
        priceRegionAddressRow.layoutParams.height = pad16
        TipPopupHelper.applyTopMargin(pad16, priceRegionAddressRow)
        val priceRegionTitle = contentView.findViewById<TextView>(R.id.price_region_title)
        TipPopupHelper.applyTitleStyle(priceRegionTitle, pad165, textSize13)
        val priceRegionSection = contentView.findViewById<LinearLayout>(R.id.price_region_section)
        priceRegionSection.layoutParams.height = pad16
        val priceRegionValue = contentView.findViewById<TextView>(R.id.price_region_value)
        TipPopupHelper.applyTitleStyle(priceRegionValue, pad165, textSize13)
        val priceRegionArrow = contentView.findViewById<AlibabaImageView>(R.id.price_region_arrow)
        priceRegionArrow.layoutParams.width = pad14
        priceRegionArrow.layoutParams.height = pad14
        (priceRegionArrow.layoutParams as? LinearLayout.LayoutParams)?.marginStart = pad2

        val priceAddressSection = contentView.findViewById<LinearLayout>(R.id.price_address_section)
        priceAddressSection.layoutParams.height = pad16
        val priceAddressIcon = contentView.findViewById<AlibabaImageView>(R.id.price_address_icon)
        priceAddressIcon.layoutParams.width = pad16
        priceAddressIcon.layoutParams.height = pad16
        val priceAddress = contentView.findViewById<TextView>(R.id.price_address)
        priceAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize13)

        (priceAddress.layoutParams as? LinearLayout.LayoutParams)?.marginStart = pad4
        val priceAddressChange = contentView.findViewById<AlibabaImageView>(R.id.price_address_change)
        priceAddressChange.layoutParams.width = pad14
        priceAddressChange.layoutParams.height = pad14
        (priceAddressChange.layoutParams as? LinearLayout.LayoutParams)?.marginStart = pad2
        val priceSettingTitle = contentView.findViewById<TextView>(R.id.price_setting_title)
        TipPopupHelper.applyTitleStyle(priceSettingTitle, pad165, textSize13)
        TipPopupHelper.applyTopMargin(pad20, priceSettingTitle)
        val priceTypeDistribution = contentView.findViewById<TextView>(R.id.price_type_distribution)
        val priceTypeWholesale = contentView.findViewById<TextView>(R.id.price_type_wholesale)
        val priceTypeViews = listOf(priceTypeDistribution, priceTypeWholesale)
        // Assumes the two price type views share a LinearLayout parent; the cast throws if the
        // layout nests them differently.
        val typeRow = priceTypeViews.first().parent as LinearLayout
        typeRow.layoutParams.height = SystemUtil.parseSize(activity, "50", -1)
        TipPopupHelper.applyTopMargin(pad12Again, typeRow)
        // The first tab gets an end margin and the second a start margin, so the gap between them
        // is two times pad5.
        priceTypeViews.forEachIndexed { index, view ->
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize14)
            (view.layoutParams as? LinearLayout.LayoutParams)?.apply {
                if (index == 0) marginEnd = pad5 else marginStart = pad5
            }
        }
        val priceQuantitySection = contentView.findViewById<LinearLayout>(R.id.price_quantity_section)
        TipPopupHelper.applyTopMargin(pad20, priceQuantitySection)

        val priceQuantityHeader = contentView.findViewById<LinearLayout>(R.id.price_quantity_header)
        priceQuantityHeader.layoutParams.height = pad16
        val priceQuantityTitle = contentView.findViewById<TextView>(R.id.price_quantity_title)
        TipPopupHelper.applyTitleStyle(priceQuantityTitle, pad165, textSize13)
        val priceQuantityDescription = contentView.findViewById<TextView>(R.id.price_quantity_description)
        priceQuantityDescription.layoutParams.height = pad16
        (priceQuantityDescription.layoutParams as? LinearLayout.LayoutParams)?.marginStart = pad4
        priceQuantityDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize12)
        val priceQuantityGroup = contentView.findViewById<RadioGroup>(R.id.price_quantity_group)
        TipPopupHelper.applyTopMargin(pad12Again, priceQuantityGroup)
        val priceQuantityUnspecified = contentView.findViewById<RadioButton>(R.id.price_quantity_unspecified)
        TipPopupHelper.applyRadioStyle(priceQuantityUnspecified, pad165, textSize13, pad6, activity, pad16, 0)
        val priceQuantityCustom = contentView.findViewById<RadioButton>(R.id.price_quantity_custom)
        TipPopupHelper.applyRadioStyle(priceQuantityCustom, pad165, textSize13, pad6, activity, pad16, pad20)
        val priceQuantityCustomSection = contentView.findViewById<LinearLayout>(R.id.price_quantity_custom_section)
        priceQuantityCustomSection.layoutParams.height = pad32
        (priceQuantityCustomSection.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = pad20
        val priceQuantityInput = contentView.findViewById<EditText>(R.id.price_quantity_input)
        priceQuantityInput.layoutParams.width = pad77
        priceQuantityInput.setPadding(pad10, 0, pad10, 0)
        priceQuantityInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize13)
        // The unit label is found by position as the second child of the custom section. The safe
        // cast simply skips styling if that child is not a TextView.
        val priceQuantityCustomUnit = priceQuantityCustomSection.getChildAt(1) as? TextView

        if (priceQuantityCustomUnit != null) {

            priceQuantityCustomUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize13)
            (priceQuantityCustomUnit.layoutParams as? LinearLayout.LayoutParams)?.marginStart = pad6
        }
        val priceCustomizationTitle = contentView.findViewById<TextView>(R.id.price_customization_title)
        TipPopupHelper.applyTitleStyle(priceCustomizationTitle, pad165, textSize13)
        TipPopupHelper.applyTopMargin(pad20, priceCustomizationTitle)
        val priceCustomizationOptions = contentView.findViewById<LinearLayout>(R.id.price_customization_options)
        priceCustomizationOptions.layoutParams.height = pad165

        TipPopupHelper.applyTopMargin(pad12Again, priceCustomizationOptions)
        val priceMarketing = contentView.findViewById<CheckBox>(R.id.price_marketing)
        priceMarketing.layoutParams.height = pad165
        priceMarketing.setPadding(0, 0, 0, 0)
        priceMarketing.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize13)
        TipPopupHelper.applyCheckBoxStyle(priceMarketing, activity, pad16, pad6)
        val priceFreight = contentView.findViewById<CheckBox>(R.id.price_freight)
        priceFreight.layoutParams.height = pad165
        priceFreight.setPadding(0, 0, 0, 0)
        priceFreight.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize13)
        TipPopupHelper.applyCheckBoxStyle(priceFreight, activity, pad16, pad6)
        val priceMarketingHelp = contentView.findViewById<AlibabaImageView>(R.id.price_marketing_help)
        val priceFreightHelp = contentView.findViewById<AlibabaImageView>(R.id.price_freight_help)
        val priceHelpViews = listOf(priceMarketingHelp, priceFreightHelp)
        priceHelpViews.forEach {
            it.layoutParams.width = pad14
            it.layoutParams.height = pad14
            (it.layoutParams as? LinearLayout.LayoutParams)?.marginStart = pad4
        }
        val priceReset = contentView.findViewById<TextView>(R.id.price_reset)
        // Assumes the reset button sits directly in a LinearLayout row; the same row height and
        // padding also apply to the confirm button beside it.
        val resetRow = priceReset.parent as LinearLayout
        resetRow.layoutParams.height = pad60
        TipPopupHelper.applyTopMargin(pad16, resetRow)
        resetRow.setPadding(0, pad12Again, 0, pad12Again)
        val priceConfirm = contentView.findViewById<TextView>(R.id.price_confirm)
        listOf(priceReset, priceConfirm).forEach { it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize14) }
        (priceReset.layoutParams as? LinearLayout.LayoutParams)?.marginEnd = pad4
        (priceConfirm.layoutParams as? LinearLayout.LayoutParams)?.marginStart = pad4
        // Declared before construction so the setup code that follows can refer to a single window
        // variable.
        lateinit var window: PopupWindow
        val location = IntArray(2)
        // location[1] is the top edge of this bar on screen, and the popup height is measured from
        // the bar's bottom edge (top plus height).
        getLocationOnScreen(location)
        // The popup fills the visible window area below this bar, at least 1px high.
        val screenHeight = Rect().apply { getWindowVisibleDisplayFrame(this) }.let {
            // For example, with the visible frame bottom at 2000, the bar top at 300 and a height
            // of 100, the popup is 2000 − 400 = 1600 px tall. A bar that sits at or below the
            // frame bottom gives zero or less, which is clamped to 1.
            it.bottom - (location[1] + height)
        }
        // Full width, and focusable so the quantity EditText can receive input.
        window = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            screenHeight.coerceAtLeast(1),
            true
        )

        // Color 0 makes the popup window itself transparent, so only the inflated layout is
        // visible.
        window.setBackgroundDrawable(ColorDrawable(0))
        // Lets the soft keyboard open for the quantity input, and resizes the window to make room
        // for it.
        window.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // The parent rows of the two checkboxes are passed to the listeners and to
        // renderPanelState along with the checkboxes themselves.
        val marketingRow = priceMarketing.parent as View
        val freightRow = priceFreight.parent as View
        priceAddressIcon.setImageUrl("https://images.example/price_address_icon.png")
        priceRegionArrow.setImageUrl("https://images.example/price_region_arrow.png")
        priceAddressChange.setImageUrl("https://images.example/price_address_change.png")
        priceNoticeIcon.setImageUrl("https://images.example/price_notice_icon.png")
        priceMarketingHelp.setImageUrl("https://images.example/price_help_icon.png")
        priceFreightHelp.setImageUrl("https://images.example/price_help_icon.png")

        // Shared holders so the listeners and the detach listener can reach the currently shown popups.
        val tipPopupRef = Ref.ObjectRef<PopupWindow?>()
        val regionPopupRef = Ref.ObjectRef<PopupWindow?>()
        // The price type, region, address, quantity and reset listeners all receive the same panel
        // views that renderPanelState takes below, so a tap in any of them can redraw the whole
        // panel from the view model.
        priceTypeViews.forEach {
            it.setOnClickListener(
                PriceTabClickListener(
                    priceConfigViewModel,
                    priceTypeViews,
                    priceRegionValue,
                    priceRegionSection,
                    priceAddress,
                    priceQuantitySection,
                    priceQuantityUnspecified,
                    priceQuantityCustom,
                    priceQuantityGroup,
                    priceQuantityCustomSection,
                    priceQuantityInput,
                    priceMarketing,
                    priceMarketingHelp,
                    marketingRow,
                    priceFreight,
                    priceFreightHelp,
                    freightRow,
                    priceCustomizationTitle,
                    priceCustomizationOptions
                )
            )
        }
        // Shares regionPopupRef and tipPopupRef with the detach listener, so any region or tip
        // popup this opens can be closed when the panel leaves the window.
        priceRegionSection.setOnClickListener(
            RegionPopupClickListener(
                regionPopupRef,
                priceConfigViewModel,
                tipPopupRef,
                priceRegionArrow,
                activity,
                priceRegionSection,
                priceTypeViews,
                priceRegionValue,
                priceAddress,
                priceQuantitySection,
                priceQuantityUnspecified,
                priceQuantityCustom,
                priceQuantityGroup,
                priceQuantityCustomSection,
                priceQuantityInput,
                priceMarketing,
                priceMarketingHelp,
                marketingRow,
                priceFreight,
                priceFreightHelp,
                freightRow,
                priceCustomizationTitle,
                priceCustomizationOptions
            )
        )
        // The lambda keeps the dialog the listener shows in addressDialog. Any value that is not a
        // BottomSheetDialog is stored as null.
        priceAddressSection.setOnClickListener(
            AddressSectionClickListener(
                priceConfigViewModel,
                activity,
                { addressDialog = it as? BottomSheetDialog },
                priceTypeViews,
                priceRegionValue,
                priceRegionSection,
                priceAddress,
                priceQuantitySection,
                priceQuantityUnspecified,
                priceQuantityCustom,
                priceQuantityGroup,
                priceQuantityCustomSection,
                priceQuantityInput,
                priceMarketing,
                priceMarketingHelp,
                marketingRow,
                priceFreight,
                priceFreightHelp,
                freightRow,
                priceCustomizationTitle,
                priceCustomizationOptions
            )
        )
        priceQuantityUnspecified.setOnClickListener(
            QuantityUnspecifiedListener(
                priceConfigViewModel,
                priceTypeViews,
                priceRegionValue,
                priceRegionSection,
                priceAddress,
                priceQuantitySection,
                priceQuantityUnspecified,
                priceQuantityCustom,
                priceQuantityGroup,
                priceQuantityCustomSection,
                priceQuantityInput,
                priceMarketing,
                priceMarketingHelp,
                marketingRow,
                priceFreight,
                priceFreightHelp,
                freightRow,
                priceCustomizationTitle,
                priceCustomizationOptions
            )
        )
        priceQuantityCustom.setOnClickListener(
            QuantityCustomListener(
                priceConfigViewModel,
                priceTypeViews,
                priceRegionValue,
                priceRegionSection,
                priceAddress,
                priceQuantitySection,
                priceQuantityUnspecified,
                priceQuantityCustom,
                priceQuantityGroup,
                priceQuantityCustomSection,
                priceQuantityInput,
                priceMarketing,
                priceMarketingHelp,
                marketingRow,
                priceFreight,
                priceFreightHelp,
                freightRow,
                priceCustomizationTitle,
                priceCustomizationOptions
            )
        )
        // Every edit of the quantity text is reported to priceConfigViewModel.
        priceQuantityInput.addTextChangedListener(SearchTextWatcher(priceConfigViewModel))
        priceMarketing.setOnClickListener(MarketingCheckListener(priceConfigViewModel, priceMarketing))
        priceFreight.setOnClickListener(FreightCheckListener(priceConfigViewModel, priceFreight))
        // Both help icons share tipPopupRef with the detach listener, so the tip popup they open
        // can be closed along with the panel.
        priceMarketingHelp.setOnClickListener(
            MarketingHelpClickListener(tipPopupRef, activity, priceMarketingHelp)
        )
        priceFreightHelp.setOnClickListener(ClickRouter(0, tipPopupRef, activity, priceFreightHelp))
        priceReset.setOnClickListener(
            RegionBarClickListener(
                priceConfigViewModel,
                priceTypeViews,
                priceRegionValue,
                priceRegionSection,
                priceAddress,
                priceQuantitySection,
                priceQuantityUnspecified,
                priceQuantityCustom,
                priceQuantityGroup,
                priceQuantityCustomSection,
                priceQuantityInput,
                priceMarketing,
                priceMarketingHelp,
                marketingRow,
                priceFreight,
                priceFreightHelp,
                freightRow,
                priceCustomizationTitle,
                priceCustomizationOptions
            )
        )
        // The confirm listener receives the quantity input, the applyAndClose callback and the
        // window itself.
        priceConfirm.setOnClickListener(
            QuantityConfirmClickListener(priceConfigViewModel, priceQuantityInput, applyAndClose, window)
        )
        contentView.findViewById<View>(R.id.price_popup_background)
            .setOnClickListener(ActionClickListener(2, window))
        // When the panel content leaves the window, this listener receives the tip and region
        // popup holders, so those popups can be closed with it.
        contentView.addOnAttachStateChangeListener(PopupDismissOnDetach(tipPopupRef, regionPopupRef))

        // Draws the view model state into the freshly inflated views before the popup becomes
        // visible.
        TipPopupHelper.renderPanelState(
            priceConfigViewModel,
            priceTypeViews,
            priceRegionValue,
            priceRegionSection,
            priceAddress,
            priceQuantitySection,
            priceQuantityUnspecified,
            priceQuantityCustom,
            priceQuantityGroup,
            priceQuantityCustomSection,
            priceQuantityInput,
            priceMarketing,
            priceMarketingHelp,
            marketingRow,
            priceFreight,
            priceFreightHelp,
            freightRow,
            priceCustomizationTitle,
            priceCustomizationOptions
        )
        // Anchored below this bar, which is why its height was measured from the bar's bottom
        // edge. The reference is stored only after the popup is shown.
        window.showAsDropDown(this)
        pricePopup = window

        // Restores the down arrow that showPriceConfig swapped for an up arrow. This covers every
        // way the popup is dismissed.
        pricePopup?.setOnDismissListener {
            priceText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                R.drawable.search_sort_arrow_down, 0
            )
        }
    }

    /**
     * Sizes the bar, its padding, both labels' text size and drawable padding, and the gap before
     * the sales label, all in code. The cast on salesText layout params throws if that label is
     * not inside a LinearLayout.
     */
    private fun initWithUnit() {
        val marginH = SystemUtil.parseSize(context, "12", -1)
        val drawablePadding = SystemUtil.parseSize(context, "2", -1)
        val textSize = SystemUtil.parseSize(context, "13", -1).toFloat()
        sortBarContainer.layoutParams.height = SystemUtil.parseSize(context, "36", -1)
        sortBarContainer.setPadding(marginH, SystemUtil.parseSize(context, "4", -1), marginH, 0)
        priceText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
        priceText.compoundDrawablePadding = drawablePadding
        salesText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
        salesText.compoundDrawablePadding = drawablePadding
        (salesText.layoutParams as LinearLayout.LayoutParams).marginStart = SystemUtil.parseSize(context, "20", -1)
    }

    private companion object {
        const val TAG = "SearchSortBar"
    }

    /**
     * With no salesItem this does nothing. With no child options the item itself is applied at
     * once. Otherwise the tap toggles the options popup.
     */
    private fun showSalesOptions() {
        val item = salesItem ?: return
        if (salesOptions.isEmpty()) {
            selectSales(item)
            return
        }

        // A second tap while the popup is showing just closes it.
        salesPopup?.takeIf { it.isShowing }?.let { w ->
            w.dismiss()
            return
        }

        // Closes the price popup first so only one popup is open at a time.
        pricePopup?.dismiss()
        salesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_arrow_up, 0)
        // Choosing an option in the popup goes through selectSales, the same path used when there
        // are no options.
        salesPopup = SalesSortPopups.createSortPopup(activity, this as View, salesOptions) {
            selectSales(it)
        }
        // Redrawing on dismiss puts back the down arrow and the current title after the up arrow
        // set above.
        salesPopup?.setOnDismissListener { renderSalesSelection() }
    }

    /**
     * Opens the price popup only when the panel state is visible. A tap while the popup is showing
     * closes it, and taps during alignment are ignored. Inside a QuickSearchListView, the list
     * first aligns this bar and the popup opens in its callback.
     */
    private fun showPriceConfig() {
        val state = priceConfigViewModel.state.value
        if (state?.panel?.visible != true) return

        pricePopup?.takeIf { it.isShowing }?.let { w ->
            w.dismiss()
            return
        }
        if (isAligningPricePopup) return

        salesPopup?.dismiss()
        // Tracked and marked with the up arrow before alignment, so these happen even if the popup
        // does not open afterwards.
        trackModel.trackPriceShow(priceConfigViewModel.appliedConfig)
        priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_arrow_up, 0)
        val header = containingHeader()
        if (header == null) {
            openPriceConfigPopup()
            return
        }
        // Set before alignment starts, and cleared by the callback or by dismissTransientPanels.
        isAligningPricePopup = true
        header.alignPriceBarForPopup(this) {
            // If dismissTransientPanels ran during alignment, the flag is already false and the
            // pending open is dropped.
            if (!isAligningPricePopup) return@alignPriceBarForPopup
            isAligningPricePopup = false
            // Checked again because the view may have been detached, or the panel hidden, while
            // alignment was running. In either case the arrow is reset and no popup is shown.
            if (!isAttachedToWindow ||
                priceConfigViewModel.state.value?.panel?.visible != true
            ) {
                priceText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.search_sort_arrow_down,
                    0
                )
                return@alignPriceBarForPopup
            }
            openPriceConfigPopup()
        }
    }

    /**
     * Normalizes spacing, then bolds the text between the marker 按 and the marker 展示. For input
     * "按AB展示", the prefix step gives "按 AB展示" and the suffix step gives "按 AB 展示". That makes
     * start = 1 and end = 5, so " AB " is bold. Without 按, bolding starts at 0; without a 展示 after
     * it, bolding runs to the end of the text.
     */
    private fun renderPriceText(s: String) {
        val trimmed = s.trim()
        val collapsedWhitespace = Regex("\\s+").replace(trimmed, " ")
        val prefixSpace = Regex("^按\\s*").replace(collapsedWhitespace, "按 ")
        val suffixSpace = Regex("\\s*展示$").replace(prefixSpace, " 展示")

        var start = suffixSpace.indexOf('按')
        start = if (start >= 0) start + 1 else 0
        val end = suffixSpace.indexOf("展示")
        val emphasisEnd = if (end > start) end else suffixSpace.length
        val richText = SpannableString(suffixSpace).apply {
            setSpan(BoldTypefaceSpan(), start, emphasisEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        priceText.text = richText
    }

    /**
     * Finds the panel tab whose value matches the draft price mode. The label is hidden when the
     * panel is invisible or no tab matches, and its text is rebuilt only when a tab matches.
     */
    private fun renderPriceSelection() {
        val state = priceConfigViewModel.state.value
        val selectedTab = state?.panel
            ?.tabs
            ?.firstOrNull { it.value == state.draft.priceMode }

        priceText.visibility =
            if (state?.panel?.visible == true && selectedTab != null) VISIBLE else GONE

    if (state != null && selectedTab != null) {
        val selectionText = buildPriceSummary(state.draft, selectedTab)
        renderPriceText(selectionText)
    }
}

/**
 * Title and boldness come from toSortTitleInfo on salesItem. The down arrow is drawn only when
 * salesOptions is non-empty, which marks the label as opening a popup.
 */
private fun renderSalesSelection() {
    val selection = salesItem.toSortTitleInfo()
    salesText.text = selection.title
    salesText.typeface = Typeface.defaultFromStyle(
        if (
            selection.isBold
        ) Typeface.BOLD else Typeface.NORMAL
    )
    salesText.setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        if (
            salesOptions.isEmpty()
        ) 0 else R.drawable.search_sort_arrow_down,
        0
    )
}

    /**
     * Loads the price panel into priceConfigViewModel first, so renderPriceSelection reads the new
     * state. The sales popup is closed before salesItem and salesOptions are replaced, so it never
     * shows stale options. Any exception is logged, and the steps that ran before it stay applied.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        try {
            // Data that is not already a JSONObject is serialized and parsed back. A null parse
            // result ends the update without changes.
            val data = (component.data as? JSONObject) ?: (JSON.parseObject(JSON.toJSONString(component.data)) ?: return)
            val trackInfo = data.getJSONObject("trackInfo")
            val uiTrackInfo = trackInfo?.getJSONObject("uiTrackInfo")
            val clickTrackArgs = uiTrackInfo
                ?.getJSONObject("click_0")
                ?.getJSONObject("args")
            val pricePanel = data.getJSONObject("pricePanel")
            // parseSortState receives the salesSort object as it is, which may be null.
            val salesSort = parseSortState(data.getJSONObject("salesSort"))

            trackModel.onPriceDataChanged(clickTrackArgs, trackInfo?.getString("expoData"))
            priceConfigViewModel.loadFromJson(pricePanel)
            renderPriceSelection()
            salesPopup?.dismiss()
            this.salesItem = salesSort.item
            salesOptions.clear()
            salesSort.item?.items?.let(salesOptions::addAll)
            // Marks the current selection inside salesItem from the sort type and order carried in
            // the data.
            this.salesItem?.let { SortHelper2.syncSelection(salesSort.sortType, listOf(it), salesSort.isDescendOrder) }
            renderSalesSelection()
            val sortType = this.salesItem?.sortType
            // The sales label is hidden whenever the item has no sort type, including when there
            // is no item at all.
            salesText.visibility = if (sortType.isNullOrBlank()) GONE else VISIBLE
        } catch (exp: Exception) {
            Log.e(TAG, "Invalid search sort bar component data", exp)
        }
    }

    /**
     * Closes every popup and the address dialog when the component is destroyed; observers are
     * left to onDetachedFromWindow.
     */
    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        dismissTransientPanels()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Observing again with the same owner is ignored when the observer is still registered.
        filterViewModel.getModelLive().observe(activity, sortObserver)
        themeViewModel.aiSummaryCardType.observe(activity, aiSummaryCardTypeObserver)
        themeViewModel.overlay.observe(activity, overlayObserver)
    }

    /**
     * Closes all panels and removes the three observers. onAttachedToWindow registers them again
     * if the view returns.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dismissTransientPanels()
        filterViewModel.getModelLive().removeObserver(sortObserver)
        themeViewModel.aiSummaryCardType.removeObserver(aiSummaryCardTypeObserver)
        themeViewModel.overlay.removeObserver(overlayObserver)
    }

    /**
     * Uses the cached overlay color, or the default color when no overlay value has arrived.
     */
    private fun renderCornersBackground() {
        sortBarCornersBg.setBackgroundColor(overlaySortBar ?: ResultHeaderViewModel.dimens.defaultBackgroundColor())
    }

    /**
     * Clearing the alignment flag makes a pending alignment callback return without opening. The
     * dialog reference is dropped after dismissing, while the popup fields keep their dismissed
     * windows.
     */
    fun dismissTransientPanels() {
        isAligningPricePopup = false
        addressDialog?.dismiss()
        addressDialog = null
        salesPopup?.dismiss()
        pricePopup?.dismiss()
    }
}
