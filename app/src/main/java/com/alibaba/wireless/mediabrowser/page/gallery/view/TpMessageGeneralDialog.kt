/*
 * Builds a modal message dialog entirely in code: a rounded card holding a bold title, a centred
 * body text and the caller's buttons, with a close icon placed below the card. The init block
 * first configures the window and then builds the views. Every button tap and the close tap report
 * through the optional DialogCallback and then dismiss the dialog. ButtonItem carries each
 * button's text and selected flag, and that flag picks a filled or an outlined style.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import support.BusinessTracker
import support.DrawableHelper
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil2

/**
 * 通用消息弹框：标题、内容、按钮及关闭按钮
 */
public class TpMessageGeneralDialog(
    context: Context, title: String,
    content: String,
    buttonList: List<ButtonItem>?,
    private val mCallback: DialogCallback?
): Dialog(context, R.style.DialogCommonTheme) {
    public companion object {
        /**
         * Compared with the number of buttons, not with ButtonItem.buttonType: a list of exactly
         * one button counts as single.
         */
        public const val BUTTON_TYPE_SINGLE: Int = 1
    }

    init {
        // Must run before initView, because requestWindowFeature is only accepted before
        // setContentView adds content.
        init()
        initView(title, content, buttonList)
    }

    private fun init() {
        // Taps outside the card do not dismiss the dialog.
        setCanceledOnTouchOutside(false)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val lp = window?.attributes
        // The window fills the screen, and the card is centred inside it.
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
    }

    private fun initView(
        title: String,
        content: String,
        list: List<ButtonItem>?
    ) {

        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The root holds two children: the card, and then the close icon added at the end of
        // initView.
        setContentView(root)

        // Declared var because it is swapped for the horizontal row when there are several
        // buttons, so the loop below adds buttons to whichever container is current.
        var layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.background = BusinessTracker.roundedBackground(DensityUtil2.dp2px(10f))
        layout.setPadding(
            DensityUtil2.dp2px(18f),
            DensityUtil2.dp2px(27f),
            DensityUtil2.dp2px(18f),
            DensityUtil2.dp2px(21f)
        )
        root.addView(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        addTitle(title, layout)
        addContent(content, layout)

        // 多个按钮时放入卡片内的横向容器
        if (list?.size ?: 0 > 1) {
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.gravity = Gravity.CENTER
            layout.addView(row, lp)
            // From here on, buttons go into the row, side by side, instead of stacking in the
            // card.
            layout = row
        }
        // A null or empty list adds no buttons, leaving only the title, the content and the close
        // icon.
        if(list != null && list.isNotEmpty()) {
            for (item in list) {
                addButtons(layout, item, list.size == BUTTON_TYPE_SINGLE)
            }
        }

        // The close icon goes into root, not the card, so it sits under the card with a top gap.
        addCancelButton(root)
    }

    private fun addTitle(title: String, layout: LinearLayout) {
        val tv = TextView(
            context
        )
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
        tv.setTextColor(Color.BLACK)
        tv.setText(title)
        // Bolds the title through the paint, without needing a bold typeface.
        tv.paint.setFakeBoldText(true)

        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lp.bottomMargin = DensityUtil2.dp2px(10f)
        lp.gravity = Gravity.CENTER_HORIZONTAL
        layout.addView(tv, lp)
    }

    private fun addContent(content: String, layout: LinearLayout) {
        val tv = TextView(context)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tv.gravity = Gravity.CENTER
        tv.setLineSpacing(DensityUtil2.dp2px(5f).toFloat(), 1f)
        tv.setTextColor(
            context.resources.getColor(
                R.color.taopai_gray_6
            )
        )
        tv.text = content
        // The body has a fixed width and centred text, so long messages wrap into a narrow centred
        // column.
        val lp = LinearLayout.LayoutParams(
            DensityUtil2.dp2px(240f),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.bottomMargin = DensityUtil2.dp2px(30f)
        lp.topMargin = DensityUtil2.dp2px(10f)
        lp.gravity = Gravity.CENTER_HORIZONTAL
        layout.addView(tv, lp)
    }

    private fun addButtons(
        layout: LinearLayout,
        item: ButtonItem,
        single: Boolean
    ) {
        val lp = LinearLayout.LayoutParams(
            if(single) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
            DensityUtil2.dp2px(40f)
        )
        lp.gravity = Gravity.CENTER_HORIZONTAL
        lp.leftMargin = DensityUtil2.dp2px(6.5f)
        lp.rightMargin = DensityUtil2.dp2px(6.5f)
        val button = TextView(
            context
        )
        val padding = DensityUtil2.dp2px(16f)

        button.setPadding(padding, 0, padding, 0)
        // A selected item gets an orange filled shape with the shared corner radius and white
        // text. Any other item gets a light orange outline and orange text.
        if(item.isSelected()) {
            button.background = BusinessTracker.roundedFill(
                DrawableHelper.cornerRadius(
                    context
                ), Color.parseColor("#FF7B02")
            )
        }else {
            button.background = BusinessTracker.roundedStroke(
                DensityUtil2.dp2px(20f), DensityUtil2.dp2px(2f), Color.parseColor("#FFC2A6")
            )
        }

        button.setText(item.getText())

        button.setTextColor(
            if(item.isSelected()) Color.WHITE else context.getResources().getColor(R.color.taopai_pissarro_orange)
        )
        button.gravity = Gravity.CENTER
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        // The callback runs before dismiss, so it sees the dialog still showing.
        button.setOnClickListener {
            if(mCallback != null) {
                mCallback.onBtnClick(item)
            }
            dismiss()
        }

        layout.addView(button, lp)
    }

    private fun addCancelButton(layout: LinearLayout) {
        val button = ImageView(context)
        button.setImageResource(R.drawable.icon_tp_dialog_close)
        // The close icon reports onCloseBtnClick, not onBtnClick, and then dismisses.
        button.setOnClickListener {
            if(mCallback != null) {
                mCallback.onCloseBtnClick()
            }
            dismiss()
        }

        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER_HORIZONTAL
        lp.topMargin = DensityUtil2.dp2px(21f)

        layout.addView(button, lp)
    }

    public class ButtonItem {
        @JvmField
        var text:String? = null
        @JvmField
        var selected:Boolean = false
        @JvmField
        var buttonType:Int = 0

        public fun getText(): String? {
            return text
        }

        public fun setText(text: String?) {
            this.text = text
        }

        public fun isSelected(): Boolean {
            return selected
        }

        /**
         * Only sets the flag to true. The flag is read when the buttons are built, so a change
         * after that does not restyle a button already shown.
         */
        public fun select() {
            selected = true
        }

        public fun notifyChanged() {

        }

    }

    public interface DialogCallback {
        /**
         * Receives the ButtonItem instance that was tapped, taken from the list passed to the
         * constructor.
         */
        public fun onBtnClick(item:ButtonItem?)

        public fun onCloseBtnClick()
    }

}
