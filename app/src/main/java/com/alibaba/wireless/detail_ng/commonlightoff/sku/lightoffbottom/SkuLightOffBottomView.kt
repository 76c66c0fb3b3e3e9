/*
 * Drives the bottom panel of a full-screen SKU viewer: a horizontal strip of SKU labels, a price
 * line and a quantity stepper, kept in step with a web page through WindVane events. setSkuData
 * must run first; it stores the item lists and the web view and builds the strip's adapter.
 * pageSelect then picks the current item, and updateItemQuantity renders its price and stepper and
 * fires a JS event. The host calls handleColorTransition or handleLessTwoTransition with a
 * position and a fractional offset to scroll the strip and cross-fade the labels. Taps on plus,
 * minus or the quantity dialog all go through updateQuantity, which writes the new quantity into
 * the item, switches eventType and re-renders.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.taobao.windvane.webview.IWVWebView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.commonlightoff.sku.SkuPriceQuantityDialog
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuDescParam
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuItem
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuQuantityTextData
import com.alibaba.wireless.detail_ng.commonlightoff.sku.desc.SkuDescriptionAdapter
import com.alibaba.wireless.detail_ng.commonlightoff.sku.desc.SkuNonScrollableRecyclerView
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.taobao.application.common.ApmManager
import app.skudesc.SkuDescItemDecoration
import app.ui.click.SkuQuantityAdjuster
import service.ServiceLocator

/**
 * Inflates its layout into itself, so every view the fields point at is a child of this
 * FrameLayout.
 */
class SkuLightOffBottomView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Looked up once at construction; used only to swap the enabled or disabled plus and minus
     * icons.
     */
    private val imageService = ServiceLocator.get(ImageService::class.java) as ImageService
    private var mRootView: View? = null
    private var mContext: Context? = null
    private var mWebView: IWVWebView? = null
    /**
     * Set by pageSelect; while true, price text is written after a 100 ms post instead of at once.
     */
    private var first = true
    private var descRecyclerView: SkuNonScrollableRecyclerView? = null
    private var descParam: SkuDescParam? = null
    private var skuDescriptionAdapter: SkuDescriptionAdapter? = null

    private var constraintPrice: ConstraintLayout? = null
    private var tvPricePrefix: TextView? = null
    private var tvPriceSuffix: TextView? = null
    private var frameQuantity: FrameLayout? = null
    private var linearQuantity: LinearLayout? = null
    private var iconDel: AlibabaBitmapImageView? = null
    private var iconAdd: AlibabaBitmapImageView? = null
    private var tvQuantity: TextView? = null
    private var tvSoldout: TextView? = null

    private var currentSkuItem: SkuItem? = null
    /**
     * maxQuantity, minQuantity and step are copied from the current item on each render and bound
     * the stepper.
     */
    private var maxQuantity: Int = 0
    private var minQuantity: Int = 0
    private var step: Int = 0
    /**
     * Reset on every render and set true only when the stock can still move in that direction; the
     * click listeners check them.
     */
    private var canAdd: Boolean = false
    private var canDel: Boolean = false
    private var texts: SkuQuantityTextData? = null
    /**
     * Only summed by getTotalQuantity, while loopMediaList backs the adapter and is indexed by the
     * current position.
     */
    private var mMediaList: ArrayList<SkuItem>? = null
    private var loopMediaList: ArrayList<SkuItem>? = null
    /**
     * itemWidth is the screen width minus 120dp, and edgeMargin is half the rest; on a 1080 px
     * screen at density 3, 120dp is 360 px, so itemWidth is 720 and edgeMargin is 180.
     */
    private var itemWidth: Int = 0
    private var edgeMargin: Int = 0
    /**
     * Index into loopMediaList, set by pageSelect and used by updateQuantity to find the item to
     * change.
     */
    private var currentPosition: Int = 0
    private var mDefaultIndex: Int = 0
    /**
     * Sent to the web page as the "index" field of each change event.
     */
    private var originalPageIndex: Int = 0
    /**
     * Picks the event name in fireJsEvent: PAGE_CHANGE, QUANTITY_CHANGE or PAGE_CLOSE. It keeps
     * its last value until pageSelect, updateQuantity or dismissDialog sets it again.
     */
    private var eventType = "PAGE_CHANGE"

    companion object {
        /**
         * Enabled and disabled pairs of minus and plus icons, chosen by updateItemQuantity from
         * the stock against the bounds.
         */
        private const val ableDelIconUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01zI4DR41ueuO22y8qO_!!6000000006063-2-tps-84-84.png"
        private const val unAbleDelIconUrl = "https://gw.alicdn.com/imgextra/i4/O1CN01GtOI2p1Ntfppo0e1R_!!6000000001628-2-tps-84-84.png"
        private const val ableAddIconUrl = "https://gw.alicdn.com/imgextra/i2/O1CN01pFXclO22FjXic1iw2_!!6000000007091-2-tps-84-84.png"
        private const val unAbleAddIconUrl = "https://gw.alicdn.com/imgextra/i2/O1CN01ELEYwr1NRjfnt2q9Q_!!6000000001567-2-tps-84-84.png"

        /**
         * The quantity frame's click step (its listener and app.ui.click.SkuBottomClickListener):
         * it takes the tap so it does not reach the views below, and does nothing else.
         */
        @JvmStatic
        fun onBottomViewClick(view: SkuLightOffBottomView, v: View?) {
        }

        /** The quantity dialog's listener step: closes the dialog and takes the new quantity. */
        @JvmStatic
        fun onQuantityModified(dialog: SkuPriceQuantityDialog, view: SkuLightOffBottomView, quantity: String) {
            dialog.dismiss()
            // updateQuantity parses with toInt, so a text that is not an integer throws
            // NumberFormatException.
            view.updateQuantity(quantity)
        }
    }

    // 颜色与背景相关
    private val argbEvaluator = ArgbEvaluator()
    /**
     * ARGB colours: labels fade between a translucent white and opaque white, and the selected
     * label sits on a faint white background.
     */
    private val unselectedColor = Color.parseColor("#4DFFFFFF")
    private val selectedColor = Color.parseColor("#FFFFFFFF")
    private val selectedBg = Color.parseColor("#26FFFFFF")
    /**
     * Colour 0 is fully transparent, so a label leaving the centre fades its background out.
     */
    private var unselectedBg = 0

    /**
     * Must be called before pageSelect or either transition method, since they all index
     * loopMediaList.
     */
    fun setSkuData(descParam: SkuDescParam) {
        this.descParam = descParam
        mContext = descParam.context
        mWebView = descParam.mWebView
        mMediaList = descParam.mediaList
        loopMediaList = descParam.loopMediaList
        mDefaultIndex = descParam.currentDefault
        texts = descParam.texts
        initDescAdapter()
    }

    /**
     * Sets up the horizontal strip and schedules a single initial highlight once the first layout
     * has happened.
     */
    private fun initDescAdapter() {
        val layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        descRecyclerView?.setLayoutManager(layoutManager)
        // Requires descParam to supply a non-null loopMediaList.
        skuDescriptionAdapter = SkuDescriptionAdapter(loopMediaList!!)
        descRecyclerView?.setAdapter(skuDescriptionAdapter)
        // These values go into the descParam object that the item decoration receives, along with
        // the item count.
        descParam?.itemWidth = itemWidth
        descParam?.edgeMargin = edgeMargin
        descParam?.dataSize = loopMediaList!!.size
        descRecyclerView?.addItemDecoration(SkuDescItemDecoration(descParam))

        descRecyclerView?.setHasFixedSize(true)

        // Runs once: the listener removes itself on the first layout pass, when view holders exist
        // and findViewByPosition can return a view.
        descRecyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
          override fun onGlobalLayout() {
              descRecyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
              if (descRecyclerView!!.adapter != null && descRecyclerView!!.adapter!!.itemCount > 0) {
                // 获取默认位置的项并初始化过渡效果
                val firstVisibleItemView: View? = layoutManager.findViewByPosition(mDefaultIndex)
                // If the default item is not laid out yet, no scroll or highlight happens.
                if (firstVisibleItemView != null) {
                  // A non-zero default index is scrolled to; for index 0 the strip only re-runs
                  // its decorations and layout.
                  if (mDefaultIndex > 0) {
                    descRecyclerView?.scrollToPosition(mDefaultIndex)
                  } else {
                    descRecyclerView?.invalidateItemDecorations()
                    descRecyclerView?.requestLayout()
                  }
                  // Lists of one or two items use the simpler transition. currentPosition is still
                  // 0 here unless pageSelect has already run.
                  if (loopMediaList?.size!! <= 2) {
                    handleLessTwoTransition(currentPosition, 0f)
                  } else {
                    handleColorTransition(currentPosition, 0f)
                  }
                }
              }
          }
        })
    }

    init {
        mRootView = LayoutInflater.from(context).inflate(R.layout.activity_sku_lightoff_bottom_view, this, true)

        // Each cast throws ClassCastException if the layout holds a view of another type under
        // that id.
        descRecyclerView = findViewById<View>(R.id.rvDesc) as SkuNonScrollableRecyclerView
        constraintPrice = findViewById<View>(R.id.constraint_price) as ConstraintLayout
        tvPricePrefix = findViewById<View>(R.id.tv_pricePrefix) as TextView
        tvPriceSuffix = findViewById<View>(R.id.tv_priceSuffix) as TextView
        frameQuantity = findViewById<View>(R.id.frame_quantity) as FrameLayout
        linearQuantity = findViewById<View>(R.id.linear_quantity) as LinearLayout
        iconDel = findViewById<View>(R.id.icon_quantity_del) as AlibabaBitmapImageView
        iconAdd = findViewById<View>(R.id.icon_quantity_add) as AlibabaBitmapImageView
        tvQuantity = findViewById<View>(R.id.tv_quantity) as TextView
        tvSoldout = findViewById<View>(R.id.tv_soldout) as TextView

        // 初始化数据集合
        mMediaList = ArrayList()
        loopMediaList = ArrayList()

        // 设置itemWidth和edgeMargin
        val screenWidth = DensityUtil2.screenWidth()
        itemWidth = screenWidth - DensityUtil2.dp2px(120f)
        edgeMargin = (screenWidth - this.itemWidth) / 2

        // Estimates the panel's height. If it would pass the screen height, the quantity frame
        // shrinks from 75dp to 35dp. For 1080x1920 at density 3: 960 + 540 + 36 + 450 = 1986 >
        // 1920, so the frame gets 105 px.
        val priceQuantityHeight = DensityUtil2.getScreenHeight() / 2 + DensityUtil2.screenWidth() / 2 + DensityUtil2.dp2px(12f) + DensityUtil2.dp2px(150f)
        val priceQuantityHeightTemp = DensityUtil2.dp2px(75f)
        val quantityHeight = if (priceQuantityHeight > DensityUtil2.getScreenHeight()) DensityUtil2.dp2px(35f) else DensityUtil2.dp2px(75f)
        val lp = frameQuantity?.layoutParams
        lp?.height = quantityHeight
        frameQuantity?.setLayoutParams(lp)

        setClick()
    }

    /**
     * Plus and minus taps do nothing unless updateItemQuantity enabled them. A tap on the number
     * opens the input dialog.
     */
    private fun setClick() {
        frameQuantity?.setOnClickListener { v -> onBottomViewClick(this, v) }
        tvQuantity?.setOnClickListener {
          showInputDialog()
        }
        iconAdd?.setOnClickListener {
          if (canAdd) {
            addQuantity()
          }
        }
        iconDel?.setOnClickListener {
          if (canDel) {
            delQuantity()
          }
        }
    }

    /**
     * Entry point when the page changes; eventType is reset so that the render's event goes out as
     * SlideIndexChange.
     */
    fun pageSelect(originalPageIndex: Int, currentPosition: Int, first: Boolean) {
        this.eventType = "PAGE_CHANGE"
        this.first = first
        this.originalPageIndex = originalPageIndex
        this.currentPosition = currentPosition
        updateItemQuantity(currentPosition)
    }

    /**
     * 更新单个item的数量
     */
    private fun updateItemQuantity(index: Int) {
        // get throws if the index is outside loopMediaList.
        currentSkuItem = loopMediaList?.get(index)
        val stock = currentSkuItem?.quantity

        //处理阶梯价
        val isRangePrice = currentSkuItem?.isRangePrice
        val rangeList = currentSkuItem?.rangePriceList
        var priceText = ""
        if (rangeList != null) {
          if (isRangePrice == true && rangeList.isNotEmpty()) {

            // Sums quantities across mMediaList and also writes that total into every item.
            val currentQuantityInt = getTotalQuantity()
            for (i in rangeList.indices) {
              val currentStart = rangeList[i].beginAmount
              if (i + 1 >= rangeList.size) {
                if (currentQuantityInt >= currentStart) priceText = rangeList[i].price
                break
              } else {
                val nextStart = rangeList[i + 1].beginAmount
                if ((currentStart <= currentQuantityInt && currentQuantityInt < nextStart)) {
                  priceText = rangeList[i].price
                  break
                }
              }
            }
            if (TextUtils.isEmpty(priceText)) {
              priceText = rangeList.get(0).price
            }
          } else {
            // Without ladder pricing the item's own price is shown. With no rangePriceList at all,
            // priceText stays empty.
            if (!TextUtils.isEmpty(currentSkuItem?.price)) priceText = currentSkuItem?.price.toString()
          }
        }

        if (TextUtils.isEmpty(priceText)) {
          // INVISIBLE rather than GONE, so the price area keeps its space.
          constraintPrice?.visibility = INVISIBLE
        } else {
          constraintPrice?.visibility = VISIBLE
          tvPriceSuffix?.visibility = GONE
          // Splits at the dot so the integer part and the decimal part can be styled apart: "9.90"
          // becomes "9." in the prefix and "90" in the suffix.
          if (priceText.contains(".")) {
            tvPriceSuffix?.visibility = VISIBLE
            val priceSplit = priceText.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // On the first display the text is set after a 100 ms post through Handler_; later
            // renders set it at once.
            if (first) {
              Handler_.getInstance().postDelayed({
                tvPricePrefix!!.setText(priceSplit[0] + ".")
                tvPriceSuffix!!.setText(priceSplit[1])
              }, 100)
            } else {
              tvPricePrefix!!.setText(priceSplit[0] + ".")
              tvPriceSuffix!!.setText(priceSplit[1])
            }
          } else {
            tvPricePrefix?.setText(priceText)
          }
        }

        // The item's step must be non-null here or the !! throws.
        maxQuantity = currentSkuItem!!.maxQuantity
        minQuantity = currentSkuItem!!.minQuantity
        step = currentSkuItem?.step!!
        val showQuantityArea = currentSkuItem?.showQuantityArea

        // Three cases: no stock at all, stock below one step (for example max 3 with step 5), or a
        // usable stepper. The sold-out text is bold, and appears only if the item has a max
        // quantity and a quantity area.
        if (maxQuantity == 0) {
          linearQuantity?.visibility = GONE
          if (!currentSkuItem!!.hasMaxQuantity || !currentSkuItem!!.showQuantityArea) {
            tvSoldout?.visibility = GONE
          } else {
            tvSoldout?.visibility = VISIBLE
            tvSoldout?.setText(texts?.soldoutText)
            tvSoldout?.setTypeface(null, Typeface.BOLD)
          }
        } else if (maxQuantity < step) {
          tvSoldout?.visibility = VISIBLE
          linearQuantity?.visibility = GONE
          tvSoldout?.setText(texts?.lessThanOneText)
          tvSoldout?.setTypeface(null, Typeface.NORMAL)
        } else {
          tvSoldout?.visibility = GONE
          if (showQuantityArea == true) {
            linearQuantity?.visibility = VISIBLE
            // If stock equals the bound, the disabled icon is bound. If stock is past the bound,
            // that icon is left as it was and the button stays disabled.
            canDel = false
            canAdd = false
            if (stock != null) {
              if (stock == minQuantity) {
                imageService.bindImage(iconDel, unAbleDelIconUrl)
              } else if (stock > minQuantity) {
                canDel = true
                imageService.bindImage(iconDel, ableDelIconUrl)
              }
            }
            if (stock != null) {
              if (stock == maxQuantity) {
                imageService.bindImage(iconAdd, unAbleAddIconUrl)
              } else if (stock < maxQuantity) {
                canAdd = true
                imageService.bindImage(iconAdd, ableAddIconUrl)
              }
            }
            // addQuantity and delQuantity parse this text back, so it must stay a plain integer.
            tvQuantity?.text = stock.toString()
          } else {
            linearQuantity?.visibility = GONE
          }
        }

        // Sends the item with whatever eventType is current, SlideIndexChange after pageSelect and
        // SlideSkuQuantityChange after a quantity change.
        currentSkuItem?.let { fireJsEvent(it) }
    }

    /**
     * 处理左右item的颜色过渡效果
     */
    fun handleColorTransition(position: Int, positionOffset: Float) {
        scrollRecyclerView(position, positionOffset)

        //三个item间位移
        val viewLeftLeft = getRecyclerViewHolder(position - 2)
        // Positions wrap through getRecyclerViewHolder, so position - 1 at position 0 reaches the
        // last item; a null holder is skipped.
        val viewLeft = getRecyclerViewHolder(position - 1)
        val viewCenter = getRecyclerViewHolder(position)
        val viewRight = getRecyclerViewHolder(position + 1)
        val viewRightRight = getRecyclerViewHolder(position + 2)
        val centerX = (this.itemWidth) / 2
        if (positionOffset == 0f) {
          if (viewLeft != null) {
            val relativeWidth = viewLeft.getRootView().measuredWidth
            viewLeft.getRootView().setTranslationX((this.itemWidth - relativeWidth).toFloat())
          }
          if (viewCenter != null) {
            val relativeWidth = viewCenter.getRootView().measuredWidth
            viewCenter.getRootView().setTranslationX(((this.itemWidth - relativeWidth) / 2).toFloat())
            viewCenter.getLabel().setTextColor(selectedColor)
            viewCenter.getRootView().setBackgroundColor(selectedBg)
            // A rounded rectangle in selectedBg replaces the plain background. During a swipe
            // setBackgroundColor puts a flat colour back, so rounded corners show only in the
            // settled state.
            val drawable = GradientDrawable()
            drawable.setShape(GradientDrawable.RECTANGLE)
            drawable.setColor(selectedBg)
            drawable.setCornerRadius(4f)
            viewCenter.getRootView().setBackground(drawable)
          }
          if (viewRight != null) {
            viewRight.getRootView().setTranslationX(0f)
          }
        } else if (positionOffset > 0f) {
          if (viewCenter != null) {
            viewCenter.getLabel().setTextColor(interpolateColor(selectedColor, unselectedColor, positionOffset))
            viewCenter.getRootView().setBackgroundColor(interpolateColor(selectedBg, unselectedBg, positionOffset))
            val relativeWidth = viewCenter.getRootView().measuredWidth
            val width = (this.itemWidth - relativeWidth) / 2
            viewCenter.getRootView().setTranslationX(width + (this.itemWidth - relativeWidth - width) * positionOffset)
          }
          if (viewRight != null) {
            viewRight.getLabel().setTextColor(interpolateColor(unselectedColor, selectedColor, positionOffset))
            viewRight.getRootView().setBackgroundColor(interpolateColor(unselectedBg, selectedBg, positionOffset))
            val relativeWidth = viewRight.getRootView().measuredWidth
            val width = (this.itemWidth - relativeWidth) / 2
            val itemtX = width * positionOffset
            viewRight.getRootView().setTranslationX(itemtX)
            val itemView = viewRight.getRootView()
            // If the right label's centre already lines up with the strip centre (itemWidth / 2),
            // its shift is dropped to 0.
            if (Math.abs(centerX - (relativeWidth / 2 + itemView.left)) == 0) {
              viewRight.getRootView().setTranslationX(0f)
            }
          }
          if (viewRightRight != null) {
            viewRightRight.getRootView().setTranslationX(0f)
          }
        }
    }

    /**
     *  处理左右item颜色过渡效果-仅两个中
     */
    fun handleLessTwoTransition(position: Int, positionOffset: Float) {
        scrollRecyclerView(position, positionOffset)
        if (loopMediaList?.size != null && loopMediaList?.size == 1) {
          val viewCurrent = getRecyclerViewHolder(0)
          if (viewCurrent != null) {
            val relativeWidth = viewCurrent.getRootView().measuredWidth
            viewCurrent.getRootView().setTranslationX(((this.itemWidth - relativeWidth) / 2).toFloat())
            viewCurrent.getLabel().setTextColor(selectedColor)
            viewCurrent.getRootView().setBackgroundColor(selectedBg)
            val drawable = GradientDrawable()
            drawable.setShape(GradientDrawable.RECTANGLE)
            drawable.setColor(selectedBg)
            drawable.setCornerRadius(4f)
            viewCurrent.getRootView().setBackground(drawable)
          }
        } else if (position == 0) {
          val viewCurrent = getRecyclerViewHolder(position)
          val viewRight = getRecyclerViewHolder(1)
          val centerX = (this.itemWidth) / 2
          if (positionOffset == 0f) {
            if (viewCurrent != null) {
              val relativeWidth = viewCurrent.getRootView().measuredWidth
              viewCurrent.getRootView().setTranslationX(((this.itemWidth - relativeWidth)/2).toFloat())
              viewCurrent.getLabel().setTextColor(selectedColor)
              viewCurrent.getRootView().setBackgroundColor(selectedBg)
              val drawable = GradientDrawable()
              drawable.setShape(GradientDrawable.RECTANGLE)
              drawable.setColor(selectedBg)
              drawable.setCornerRadius(4f)
              viewCurrent.getRootView().setBackground(drawable)
            }
            if (viewRight != null) {
              viewRight.getRootView().setTranslationX(0f)
            }
          } else if (positionOffset > 0f) {
            if (viewCurrent != null) {
              viewCurrent.getLabel().setTextColor(interpolateColor(selectedColor, unselectedColor, positionOffset))
              viewCurrent.getRootView().setBackgroundColor(interpolateColor(selectedBg, unselectedBg, positionOffset))
              val relativeWidth = viewCurrent.getRootView().measuredWidth
              val width = (this.itemWidth - relativeWidth) / 2
              val itemtX = width + (this.itemWidth - relativeWidth - width) * positionOffset
              viewCurrent.getRootView().setTranslationX(itemtX)
            }
            if (viewRight != null) {
              viewRight.getLabel().setTextColor(interpolateColor(unselectedColor, selectedColor, positionOffset))
              viewRight.getRootView().setBackgroundColor(interpolateColor(unselectedBg, selectedBg, positionOffset))
              val relativeWidth = viewRight.getRootView().measuredWidth
              val width = (this.itemWidth - relativeWidth) / 2
              val itemtX = width * positionOffset
              viewRight.getRootView().setTranslationX(itemtX)
              val itemView = viewRight.getRootView()
              if (Math.abs(centerX - (relativeWidth / 2 + itemView.left)) == 0) {
                viewRight.getRootView().setTranslationX(0f)
              }
            }
          }
        } else if (position == 1) {
          val viewCurrent = getRecyclerViewHolder(position)
          val viewLeft = getRecyclerViewHolder(0)

          if (positionOffset == 0f) {
            if (viewLeft != null) {
              val relativeWidth = viewLeft.getRootView().measuredWidth
              viewLeft.getRootView().setTranslationX((this.itemWidth - relativeWidth).toFloat())
            }
            if (viewCurrent != null) {
              val relativeWidth = viewCurrent.getRootView().measuredWidth
              viewCurrent.getRootView().setTranslationX(((this.itemWidth - relativeWidth) / 2).toFloat())
              viewCurrent.getLabel().setTextColor(selectedColor)
              viewCurrent.getRootView().setBackgroundColor(selectedBg)
              val drawable = GradientDrawable()
              drawable.setShape(GradientDrawable.RECTANGLE)
              drawable.setColor(selectedBg)
              drawable.setCornerRadius(4f)
              viewCurrent.getRootView().setBackground(drawable)
            }
          } else if (positionOffset > 0f) {
            if (viewCurrent != null) {
              viewCurrent.getLabel().setTextColor(interpolateColor(selectedColor, unselectedColor, positionOffset))
              viewCurrent.getRootView().setBackgroundColor(interpolateColor(selectedBg, unselectedBg, positionOffset))
              val relativeWidth = viewCurrent.getRootView().measuredWidth
              val width = (this.itemWidth - relativeWidth) / 2
              val itemtX = width + (this.itemWidth - relativeWidth - width) * positionOffset
              viewCurrent.getRootView().setTranslationX(itemtX)
            }

          }
        }
    }

    /**
     * ArgbEvaluator blends each channel separately; a fraction of 0 returns the start colour and 1
     * returns the end colour.
     */
    private fun interpolateColor(startColor: Int, endColor: Int, fraction: Float): Int {
        return argbEvaluator.evaluate(fraction, startColor, endColor) as Int
    }

    /**
     * Skips when the sizes are not yet known, and needs a non-empty loopMediaList for the modulo.
     * With itemWidth 720, edgeMargin 180, position 3 and offset 0.25, scrollOffset is 180 and item
     * 3 starts at offset 0. At position 0 the offset is just minus the scroll amount.
     */
    private fun scrollRecyclerView(position: Int, positionOffset: Float) {
        if (itemWidth == 0 || edgeMargin == 0) {
          return
        }
        val toPosition = position % loopMediaList!!.size
        val scrollOffset = (this.itemWidth * positionOffset).toInt()
        var finalOffset = 0
        if (position == 0) {
          finalOffset = -scrollOffset
        } else {
          finalOffset = edgeMargin - scrollOffset
        }
        val layoutManager = descRecyclerView?.layoutManager as LinearLayoutManager?
        layoutManager?.scrollToPositionWithOffset(toPosition, finalOffset)
    }

    private fun getRecyclerViewHolder(position: Int): SkuDescriptionAdapter.ViewHolder? {
        // A modulo that never goes negative: with 4 items, -1 maps to 3 and 5 maps to 1. Returns
        // null when that holder is not currently bound or has another type.
        val hideListRePisition = ((position % loopMediaList!!.size) + loopMediaList!!.size) % loopMediaList!!.size
        val viewHolder = descRecyclerView?.findViewHolderForAdapterPosition(hideListRePisition)
        if (viewHolder is SkuDescriptionAdapter.ViewHolder) {
          return viewHolder
        }
        return null
    }


    /**
     * Adds one step to the shown number, passes it through SkuQuantityAdjuster and caps it at
     * maxQuantity, then commits through updateQuantity. If there is no current item, the shown
     * text is committed unchanged.
     */
    private fun addQuantity() {
        val current = tvQuantity?.text.toString().toInt()
        val next = currentSkuItem?.let {
          SkuQuantityAdjuster.adjustQuantity(it, texts, (current + step).toString()).toInt()
        }
        if (next != null) {
          if (next > maxQuantity) {
            tvQuantity?.setText(maxQuantity.toString())
          } else {
            tvQuantity?.setText(next.toString())
          }
        }
        updateQuantity(tvQuantity!!.text.toString())
    }


    /**
     * Subtracts one step, adjusts it the same way and pulls any result at or below minQuantity up
     * to minQuantity before committing.
     */
    private fun delQuantity() {
        val current = tvQuantity?.text.toString().toInt()
        val next = currentSkuItem?.let {
          SkuQuantityAdjuster.adjustQuantity(it, texts, (current - step).toString()).toInt()
        }
        if (next != null) {
          if (next <= minQuantity) {
            tvQuantity?.setText(minQuantity.toString())
          } else {
            tvQuantity?.setText(next.toString())
          }
        }
        updateQuantity(tvQuantity?.text.toString())
    }


    /**
     * Posted through Handler_ and shown on the activity ApmManager reports as top. The dialog
     * starts from the shown quantity; confirming goes through onQuantityModified, while closing
     * leaves the quantity unchanged.
     */
    private fun showInputDialog() {
        Handler_.getInstance().post {
          val dialog = SkuPriceQuantityDialog(ApmManager.getTopActivity())
          dialog.bindSkuData(currentSkuItem, texts)
          dialog.setQuantityText(tvQuantity?.text.toString())
          dialog.setModifyListener { quantity -> onQuantityModified(dialog, this, quantity) }
          dialog.setConfirmButtonText()
          dialog.setCloseClickListener {
            dialog.dismiss()
          }
          dialog.show()
        }
    }


    /**
     * Commits a new quantity: it writes it into the item at currentPosition, marks the event as a
     * quantity change and re-renders, which also fires the event.
     */
    private fun updateQuantity(quantity: String) {
        val number = quantity.toInt()
        // A position outside the list drops the change with no render or event.
        if (currentPosition >= 0 && currentPosition < loopMediaList?.size!!) {
          loopMediaList?.get(currentPosition)?.quantity = number
          eventType = "QUANTITY_CHANGE"
          val isRangePrice = loopMediaList?.get(currentPosition)?.isRangePrice
          val rangePriceList = loopMediaList?.get(currentPosition)?.rangePriceList
          if (isRangePrice == true && rangePriceList != null && rangePriceList.isNotEmpty()) {
            // The return value is dropped; the call refreshes the totalQuantity stored on each
            // item.
            getTotalQuantity()
          }
          updateItemQuantity(currentPosition)
        }
    }

    /**
     * Quantities 2, 0 and 5 give 7, and each item gets totalQuantity 7 before being serialised.
     */
    private fun getTotalQuantity(): Int {
        var totalQuantity = 0
        for (item in mMediaList!!) {
          totalQuantity += item.quantity
        }
        //赋值，fireJsEvent中保持一致
        for (item in mMediaList!!) {
          item.totalQuantity = totalQuantity
        }
        return totalQuantity
    }

    /**
     * Nothing is sent without a web view. A close sends SlideClose with an empty object. Other
     * events send "index" set to originalPageIndex, then every field of the item serialised by
     * fastjson except the item's own "index", so the page index is kept.
     */
    private fun fireJsEvent(lightOffCell: SkuItem?) {
        if (mWebView != null) {
          val json = JSONObject()
          var eventName: String? = ""

          if (TextUtils.equals(eventType, "PAGE_CLOSE")) {
            eventName = "SlideClose"
          } else {
            if (TextUtils.equals(eventType, "QUANTITY_CHANGE")) {
              eventName = "SlideSkuQuantityChange"
            } else if (TextUtils.equals(eventType, "PAGE_CHANGE")) {
              eventName = "SlideIndexChange"
            }

            json.put("index", originalPageIndex)
            val jsonItem = JSON.toJSON(lightOffCell) as JSONObject
            for (key in jsonItem.keys) {
              if (TextUtils.equals("index", key)) {
                continue
              }
              json.put(key, jsonItem.get(key))
            }
          }
          if (mWebView != null) {
            mWebView?.fireEvent(eventName, json.toJSONString())
          }
        }
    }

    /**
     * Announces closing to the web page with SlideClose; eventType stays PAGE_CLOSE until
     * pageSelect or a quantity change sets it again.
     */
    fun dismissDialog() {
        this.eventType = "PAGE_CLOSE"
        fireJsEvent(null)
    }

}
