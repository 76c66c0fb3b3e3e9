/*
 * Holds the price filter's editable draft, its applied config and a default config, and publishes
 * panel, region bar and draft through LiveData. loadFromJson parses the panel, takes the selected
 * tab as both default and applied config, and seeds a per-mode cache. Setters copy the current
 * draft, change one field and emit a normalized state. syncPriceConfig commits the draft, while
 * the two reset methods restore it from the applied or default config.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newsearch.result.view.filter.AddressOption
import com.alibaba.wireless.newsearch.result.view.filter.PriceConfig

/**
 * 价格筛选状态。
 *
 * 管理价格模式、价格、两个开关、销售地区与收货地址。
 */
internal class PriceFilterViewModel : ViewModel() {

    companion object {
        @JvmStatic
        fun applyRegion(config: PriceConfig, fallbackAddress: AddressOption?, defaultSaleRegion: String): PriceConfig {
            return config.copy(
                saleRegion = config.saleRegion.takeIf { it.isNotBlank() } ?: defaultSaleRegion,
                deliveryAddress = config.deliveryAddress ?: fallbackAddress,
            ).normalizePriceConfig()
        }
    }

    private var priceConfig: PriceConfig = PriceConfig()
    private var defaultPriceConfig: PriceConfig = PriceConfig()
    /**
     * Remembers the last config per tab value, so switching modes and back restores earlier edits
     * to that mode.
     */
    private val configsByMode = linkedMapOf<String, PriceConfig>()
    private val stateLiveData = MutableLiveData(PriceConfigState())
    val publicState: LiveData<PriceConfigState> = stateLiveData

    val entries: PricePanel
        get() = stateLiveData.value?.panel ?: PricePanel()

    val currentConfig: PriceConfig
        get() = stateLiveData.value?.draft ?: priceConfig

    val appliedConfig: PriceConfig
        get() = priceConfig

    /**
     * Setters change only the draft, and this call makes it the applied config.
     */
    fun syncPriceConfig(): PriceConfig {
        priceConfig = currentConfig
        return priceConfig
    }

    val state: LiveData<PriceConfigState>
        get() = publicState

    fun loadFromJson(root: JSONObject?) {
        val panel = parsePricePanel(root)
        val selected = panel.tabs.firstOrNull { it.selected }?.buildPriceConfig() ?: PriceConfig()
        // Region and address come from the previous applied config, so reloading the panel keeps
        // the chosen location.
        defaultPriceConfig = selected.copy(
            saleRegion = priceConfig.saleRegion,
            deliveryAddress = priceConfig.deliveryAddress,
        ).normalizePriceConfig()
        priceConfig = defaultPriceConfig
        rebuildMap(panel, defaultPriceConfig)
        stateLiveData.value = PriceConfigState(
            panel = panel,
            regionBar = stateLiveData.value?.regionBar ?: RegionBar(),
            draft = priceConfig,
        )
    }

    fun resetDefaultConfig() {
        applyConfig(defaultPriceConfig)
    }

    fun resetPriceConfig() {
        applyConfig(priceConfig)
    }

    fun selectPriceMode(priceMode: String) {
        // Unknown or disabled modes are ignored.
        val tab = entries.tabs.firstOrNull { it.value == priceMode && !it.disabled } ?: return
        val current = currentConfig
        // Saves the outgoing mode's draft before switching.
        configsByMode[current.priceMode] = current
        // Uses cached edits if present, otherwise the tab's own config, and carries region and
        // address over.
        val next = configsByMode[tab.value] ?: tab.buildPriceConfig()
        emit(
            next.copy(
                priceMode = tab.value,
                saleRegion = current.saleRegion,
                deliveryAddress = current.deliveryAddress,
            ),
        )
    }

    fun setPriceFromDigits(value: String) {
        val current = currentConfig
        // Keeps digits only, so "1,2a3" becomes "123" and input without digits gives an empty
        // priceQty.
        val digits = value.filter { it.isDigit() }
        emit(current.copy(priceQty = digits))
    }

    fun setPriceModeText(value: String) {
        emit(currentConfig.copy(priceQty = value))
    }

    fun setFreeShipping(checked: Boolean) {
        // Switch flags are stored as the strings "1" and "0".
        emit(currentConfig.copy(freightIncluded = if (checked) "1" else "0"))
    }

    fun setGuaranteed(checked: Boolean) {
        emit(currentConfig.copy(promotionApplied = if (checked) "1" else "0"))
    }

    fun setRegion(region: String) {
        emit(currentConfig.copy(saleRegion = region))
    }

    fun setAddress(address: AddressOption) {
        emit(currentConfig.copy(deliveryAddress = address))
    }

    fun setRegionBar(regionBar: RegionBar) {
        // With no default entry, the region becomes an empty string and the address null, so blank
        // values stay blank.
        val defaultRegion = regionBar.saleRegions.firstOrNull { it.isDefault }?.text.orEmpty()
        val defaultAddress = regionBar.addresses.firstOrNull { it.isDefault }
        // All three configs get filled, so a later reset does not bring back a blank region.
        defaultPriceConfig = applyRegion(defaultPriceConfig, defaultAddress, defaultRegion)
        priceConfig = applyRegion(priceConfig, defaultAddress, defaultRegion)
        val state = stateLiveData.value ?: PriceConfigState()
        stateLiveData.value = state.copy(
            regionBar = regionBar,
            draft = applyRegion(state.draft, defaultAddress, defaultRegion),
        )
    }

    /**
     * Tab defaults are written first and the selected config overwrites its mode, so edits cached
     * for other modes are dropped.
     */
    fun rebuildMap(panel: PricePanel, selected: PriceConfig) {
        configsByMode.clear()
        panel.tabs.forEach { tab ->
            configsByMode[tab.value] = tab.buildPriceConfig()
        }
        configsByMode[selected.priceMode] = selected
    }

    fun applyConfig(config: PriceConfig) {
        rebuildMap(entries, config)
        emit(config)
    }

    /**
     * Replaces the whole state and keeps the current panel and region bar.
     */
    fun emit(config: PriceConfig) {
        stateLiveData.value = PriceConfigState(
            panel = entries,
            regionBar = stateLiveData.value?.regionBar ?: RegionBar(),
            draft = config.normalizePriceConfig(),
        )
    }
}
