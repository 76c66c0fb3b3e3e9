/*
 * Draws one tab of a tab bar from a MemberTab. The constructor inflates the layout, finds the
 * title, background, image, red dot and indicator views, and fills them once. A tab shows either
 * its image or its title text, not both. setSelected skips repeated values, then restyles the tab,
 * hides the red dot and posts events on the default EventBus. With no MemberTab the views keep
 * their inflated state, and selection changes only update the base selected flag.
 */
package com.alibaba.wireless.valdenor.v2.tab

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.core.Service
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.widget.view.RedDot
import com.taobao.uikit.extend.feature.view.TUrlImageView
import de.greenrobot.event.EventBus
import service.ServiceLocator
import event.TabSelectedEvent
import reddot.RedDotClearedEvent
import color.ColorParser

class MomentsTabView(context: Context, tab: DPLTab2, memberTab: MemberTab?) : ConstraintLayout(context), TabViewV2.ICustomView {
    
    private val tab: DPLTab2 = tab
    private val memberTab: MemberTab? = memberTab
    private var tabTitle: TextView? = null
    private var tabBg: ImageView? = null
    private var tabImg: TUrlImageView? = null
    private var redDot: RedDot? = null
    private var indicator: View? = null
    private var view: View? = null
    private var imageService: ImageService? = null

    init {
        // The located service is kept only if it is an ImageService; otherwise imageService is
        // null and the background image is never bound.
        val service: Service? = ServiceLocator.get(ImageService::class.java)
        imageService = service as? ImageService
        
        val resId = R.layout.plus_vip_tab_layout_v2
        view = View.inflate(context, resId, this)
        
        tabTitle = findViewById<View>(R.id.live_tab_textview) as TextView
        tabBg = findViewById<View>(R.id.live_tab_bg) as ImageView
        tabImg = findViewById<View>(R.id.live_tab_img) as TUrlImageView
        redDot = findViewById<View>(R.id.live_tab_red_dot) as RedDot
        indicator = findViewById<View>(R.id.live_tab_indicator) as View
        initializeView()
    }

    private fun initializeView() {
        val tab = memberTab ?: return
        
        setBackgroundColor(Color.TRANSPARENT)
        
        if (!TextUtils.isEmpty(tab.tabBgImageUrl)) {
            imageService?.bindImage(tabBg, tab.tabBgImageUrl)
        }
        
        // An empty image url makes this a text tab, so the image view is hidden and the title
        // shown; otherwise the title is hidden and the image is loaded from the url.
        if (TextUtils.isEmpty(tab.tabImageUrl)) {
            tabImg?.visibility = View.GONE
            tabTitle?.visibility = View.VISIBLE
            tabTitle?.text = tab.title
        } else {
            tabTitle?.visibility = View.GONE
            tabImg?.visibility = View.VISIBLE
            // GIF images are shown without auto-sizing
            tabImg?.setSkipAutoSize(tab.tabImageUrl.contains("gif"))
            tabImg?.imageUrl = tab.tabImageUrl
        }
        
        if (tab.isRedPoint) {
            redDot?.visibility = View.VISIBLE
            redDot?.setNum(1, false)
        } else {
            redDot?.visibility = View.GONE
        }
    }

    override fun getContentView(): View {
        return this
    }

    override fun setSelected(selected: Boolean) {
        // Returning on an unchanged value stops repeated calls from posting the selection events
        // and click tracking again.
        if (isSelected == selected) {
            return
        }
        super.setSelected(selected)
        updateSelectedState(selected)
    }

    /**
     * Only the title text follows the DPLTab2; the image, colors and red dot keep what the
     * MemberTab set.
     */
    override fun update(dplTab: DPLTab2?) {
        if (view != null && dplTab != null) {
            tabTitle?.text = dplTab.text
        }
    }

    fun getTab(): DPLTab2 {
        return tab
    }

    fun getImageService(): ImageService? {
        return imageService
    }

    fun setImageService(imageService: ImageService?) {
        this.imageService = imageService
    }

    private fun updateSelectedState(selected: Boolean) {
        // With a null MemberTab the base selected flag has already changed in setSelected, but the
        // indicator and styling stay as they were.
        val tab = memberTab ?: return
        
        indicator?.visibility = if (selected) View.VISIBLE else View.GONE
        
        // Resetting isRedPoint makes the cleared event fire once per tab; a later selection won't
        // post it again.
        if (tab.isRedPoint && selected) {
            EventBus.getDefault().post(RedDotClearedEvent())
            tab.isRedPoint = false
        }
        // The dot is hidden on every change, deselection included, whether or not it was cleared
        // above.
        redDot?.visibility = View.GONE
        
        if (TextUtils.isEmpty(tab.tabImageUrl)) {
            tabTitle?.setSelected(selected)
            // The typeface is set before the colors are parsed, so if parsing throws, the tab
            // keeps its new weight, and a selected tab sends neither the event nor the click
            // tracking.
            try {
                tabTitle?.setTypeface(Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL))
                
                // For a tab styled by update in MemberTabPagerAdapter, selecting gives size 16 and
                // "#222222", and deselecting returns it to 15 and "#000000".
                if (selected) {
                    tabTitle?.setTextSize(tab.selectedTitleFontSize.toFloat())
                    tabTitle?.setTextColor(ColorParser.parseColor(tab.selectedTitleColor))
                    EventBus.getDefault().post(TabSelectedEvent(0))
                    
                    val properties = HashMap<String, String>()
                    properties["title"] = tab.title
                    DataTrack.getInstance().viewClick("", "valdenor_tab_click", properties)
                } else {
                    tabTitle?.setTextSize(tab.titleFontSize.toFloat())
                    tabTitle?.setTextColor(ColorParser.parseColor(tab.titleColor))
                }
            } catch (e: Exception) {
                Log.e("MomentsTabView", "Error updating selected state", e)
            }
        } else if (selected) {
            EventBus.getDefault().post(TabSelectedEvent(0))
        }
    }
}
