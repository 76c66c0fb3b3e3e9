/*
 * Builds the text sticker panel: a category tab strip over a pager whose pages are two-column
 * grids of preset phrases, plus an input field. bindData turns each map entry into one tab and one
 * page. Tapping a phrase copies it into the input, clears the selection in the page used before,
 * and passes the item to the listener. A keyboard height watcher swaps between the panel's own
 * input and a bottom input view found in the hosting activity, and carries the text across at each
 * swap.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.util.KeyboardUtil
import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.StickerEditLayer
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.TextStickerCollectActivity
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.InputTextStickerModel
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.ICommonActionListener
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.ITextStickerItemListener
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.InputTextPagerAdapter
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.InputTextStickersAdapter
import com.alibaba.wireless.video.tool.practice.common.ui.CommonDataAdapter
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewPager
import com.alibaba.wireless.video.tool.practice.common.ui.KeyboardHeightProviderView
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoInputTextPanelLayoutBinding
import com.google.android.material.tabs.TabLayout
import com.taobao.taopai.business.image.edit.tag.LabelGroup
import com.taobao.taopai.business.image.edit.view.GridItemDecoration

/**
 * The panel is its own tab listener, so selecting a tab both restyles its label and moves the
 * pager.
 */
class InputTextStickersContainer(context: Context, var listener: ICommonActionListener) : LinearLayout(context), TabLayout.OnTabSelectedListener {
    private val binding: ShortvideoInputTextPanelLayoutBinding
    private val categroyTab: TabLayout
    private val inputTextViewPager: CommonViewPager
    /**
     * outerContainer, bottomInputEd and editLayer are looked up in the hosting activity and stay
     * null unless the context is TextStickerCollectActivity. Every use goes through ?., so with
     * any other context those steps are skipped.
     */
    private var outerContainer: FrameLayout? = null
    private var bottomInputEd: TextStickerInputEditView? = null
    private var editLayer: StickerEditLayer? = null
    private lateinit var inputEditText: EditText
    private lateinit var inputTextPagerAdapter: InputTextPagerAdapter

    private lateinit var containerLy: LinearLayout
    /**
     * Adapter of the page whose item was tapped last; it is compared with the current tap's
     * adapter to decide whether another page's selection must be cleared.
     */
    private var preAdapter: CommonDataAdapter<MaterialData>? = null

    init {
        binding = ShortvideoInputTextPanelLayoutBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundResource(R.color.shortvideo_black_14)
        categroyTab = binding.categoryTab
        inputTextViewPager = binding.inputTextPager
        outerContainer = if (context is TextStickerCollectActivity) context.findViewById<FrameLayout>(R.id.text_edit_container) else null
        bottomInputEd = if (context is TextStickerCollectActivity) context.findViewById<TextStickerInputEditView>(R.id.bottom_inputed) else null
        editLayer = if (context is TextStickerCollectActivity) context.findViewById<StickerEditLayer>(R.id.edit_layer) else null
        inputEditText = binding.inputEd
        containerLy = binding.containerLy
        inputTextViewPager.offscreenPageLimit = 0
        categroyTab.setOnTabSelectedListener(this)
        initInputEdit()
        // initKeyBoardListener casts context to FragmentActivity, so the panel must be created
        // with an activity context of that type.
        initKeyBoardListener()
    }

    /**
     * Tapping the edit layer's label group or the outer edit container dismisses the keyboard for
     * the panel's input. If a view is absent, its listener is simply not set.
     */
    private fun initInputEdit() {
        var labelGroup: LabelGroup? = null
        editLayer?.apply {
            labelGroup = this.findViewById<LabelGroup>(R.id.label_group)
        }
        labelGroup?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                KeyboardUtil.dismissKeyboard(inputEditText)
            }
        })
        outerContainer?.apply {
            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    KeyboardUtil.dismissKeyboard(inputEditText)
                }
            })
        }
    }

    /**
     * Each map entry becomes one page and one tab, in the map's iteration order. Values and keys
     * are walked in separate loops, so the n-th title matches the n-th page only because both
     * follow that same order. The pager adapter is attached before setupWithViewPager, which
     * creates one tab per page; initCategoryData can fetch tabs by index only after that. Example:
     * {A=[x,y], B=[z]} gives a two-item grid under tab A and a one-item grid under tab B.
     */
    fun bindData(data: Map<String, List<String>>) {
        val pagers = mutableListOf<View>()
        data.values.forEach {
            initInputTextPagerData(it, pagers)
        }

        inputTextPagerAdapter = InputTextPagerAdapter(pagers)
        inputTextViewPager.adapter = inputTextPagerAdapter
        categroyTab.setupWithViewPager(inputTextViewPager)
        data.keys.forEachIndexed { index, title ->
            initCategoryData(index, title)
        }
        // Returns to the first page, which matches the selected look that initCategoryData gives
        // index 0.
        inputTextViewPager.currentItem = 0
    }

    private fun initCategoryData(index: Int, title: String) {
        val tab = categroyTab.getTabAt(index)
        val contentView = InputTextCategoryItemView(context)
        if (index == 0) {
            contentView.setSelectedState(true)
        } else {
            contentView.setSelectedState(false)
        }
        contentView.setText(title)
        categroyTab.setTabWidthAsWrapContent(index)
        tab?.setCustomView(contentView)
    }

    /**
     * Relies on TabLayout's first child being the strip LinearLayout that holds one LinearLayout
     * per tab. Zero weight with wrap_content sizes each tab to its label instead of sharing the
     * width equally.
     */
    fun TabLayout.setTabWidthAsWrapContent(tabPosition: Int) {
        val linearLayout = (getChildAt(0) as LinearLayout).getChildAt(tabPosition) as LinearLayout
        val layoutParams = linearLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = 0.0f
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        linearLayout.layoutParams = layoutParams
    }

    /**
     * A null list still yields an empty page, which keeps pages aligned with tab titles.
     */
    private fun initInputTextPagerData(data: List<String>?, pagers: MutableList<View>) {
        val modelList = mutableListOf<InputTextStickerModel>()
        data?.forEach {
            modelList.add(InputTextStickerModel(it))
        }
        var adapter = InputTextStickersAdapter(modelList,
            object : ITextStickerItemListener {
                override fun onItemClick(
                    tabIndex: Int?,
                    stickerIndex: Int,
                    data: MaterialData,
                    adapter: CommonDataAdapter<MaterialData>
                ) {
                    // Only InputTextStickerModel items are handled; a tap on any other material
                    // type does nothing.
                    var material = data as? InputTextStickerModel
                    material?.apply {
                        // Reference comparison tells whether the tap came from a different page.
                        // That page's selection is cleared before the current adapter becomes
                        // preAdapter.
                        if (preAdapter != null && preAdapter !== adapter) {
                            (preAdapter as InputTextStickersAdapter).clearAllSelectedState()
                        }
                        // A click within the same page is not cleared here, so the row the
                        // adapter just selected stays shown.
                        preAdapter = adapter
                        // The tapped phrase replaces whatever the input held, and only then is the
                        // listener told.
                        inputEditText.setText(material.content)
                        listener.onItemClick(data)
                    }
                }
            }
        )
        // Each page is a plain RecyclerView made in code, laid out as a two-column grid with the
        // same spacing decoration as the image sticker panel.
        var rc: RecyclerView = RecyclerView(context)
        rc.adapter = adapter
        rc.layoutManager = GridLayoutManager(rc.context as Context, 2)
        rc.addItemDecoration(GridItemDecoration(UIConst.dp6))
        pagers.add(rc)
    }

    private lateinit var keyboardHeightProviderView: KeyboardHeightProviderView
    private fun initKeyBoardListener() {
        // The watcher is set up on this panel's root, and its callback passes the keyboard height
        // and a visibility flag.
        keyboardHeightProviderView = KeyboardHeightProviderView(context as FragmentActivity).init(binding.root)
            .setHeightListener(object : KeyboardHeightProviderView.HeightListener {
                override fun onHeightChanged(keyBoardHeight: Int, isVisiable: Int) {
                    adjustInputEditTextWithKeyboard(isVisiable, keyBoardHeight)
                }
            })
    }

    private fun adjustInputEditTextWithKeyboard(isVisiable: Int, keyBoardHeight: Int) {

        var lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.leftMargin = UIConst.dp12
        lp.rightMargin = UIConst.dp12

        // Flag 0 restores the panel's own input and flag 1 moves editing to the bottom input; any
        // other value does nothing.
        when (isVisiable) {
            0 -> adjustInputEditTextShow(keyBoardHeight)
            1 -> adjustInputEditTextHide(keyBoardHeight)
        }
    }

    // Shows the panel's own input again, hides the bottom input and hands its text back
    private fun adjustInputEditTextShow(keyBoardHeight: Int) {
        inputEditText.setBackgroundResource(R.drawable.shortvideo_text_sticker_input_unselected_bg)
        inputEditText.requestFocus()

        bottomInputEd?.clearFocus()
        inputEditText.visibility = View.VISIBLE
        // Pushes the bottom input down by the keyboard height less half its own height, using
        // integer halving, before hiding it. Example: keyboard 800 and height 121 give 121/2 = 60,
        // so translationY is 740.
        bottomInputEd?.translationY = keyBoardHeight.toFloat() - (bottomInputEd?.height ?: 0) / 2
        bottomInputEd?.visibility = View.GONE
        // Text comes back from the bottom input with the cursor at its end. The listener is then
        // refreshed with the resulting text.
        inputEditText.setText(bottomInputEd?.getText())
        inputEditText.setSelection(bottomInputEd?.getText()?.length ?: 0)
        listener.onRefreshTextSticker(inputEditText.text.toString())
    }

    // Hides the panel's own input and moves the bottom input up by the keyboard height
    private fun adjustInputEditTextHide(keyBoardHeight: Int) {
        inputEditText.setBackgroundResource(R.drawable.shortvideo_text_sticker_input_selected_bg)
        inputEditText.visibility = View.INVISIBLE
        inputEditText.clearFocus()

        bottomInputEd?.requestFocus()
        // A negative translation lifts the bottom input by exactly the keyboard height; for
        // example, 800 gives -800.
        bottomInputEd?.translationY = keyBoardHeight.toFloat() * -1

        // Text and cursor position move to the bottom input before it is made visible.
        bottomInputEd?.setText(inputEditText.text)
        bottomInputEd?.setSelection(inputEditText.text.length)
        bottomInputEd?.visibility = View.VISIBLE
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    /**
     * Only a custom view of this type is restyled; a tab without one is left as it is.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        (tab?.customView as? InputTextCategoryItemView)?.setSelectedState(false)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        (tab?.customView as? InputTextCategoryItemView)?.setSelectedState(true)
        // A null tab falls back to page 0.
        inputTextViewPager.currentItem = tab?.position ?: 0
    }
}
