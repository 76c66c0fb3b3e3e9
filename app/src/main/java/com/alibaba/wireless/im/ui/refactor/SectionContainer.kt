/*
 * A FrameLayout that inflates a titled section layout into itself and redirects the five addView
 * overloads to an inner content frame, so children added to this view land in that frame rather
 * than beside the section. The title's visibility is set through showSectionTitle and
 * hideSectionTitle.
 */
package com.alibaba.wireless.im.ui.refactor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R
class SectionContainer constructor(context:Context): FrameLayout(context){

    private var mSectionTitle: TextView? = null
    private var mSectionContent: FrameLayout? = null

    /**
     * The layout is added with the super-class addView(child, index, params), the overload that
     * calls no other addView, since mSectionContent is still null then and the overrides would
     * drop it.
     */
    init {
        val section = LayoutInflater.from(context).inflate(R.layout.refactor_section_layout, this, false)
        super.addView(section, -1, section.layoutParams)
        mSectionTitle = findViewById<View>(R.id.section_title) as? TextView
        mSectionContent = findViewById<View>(R.id.section_content) as? FrameLayout
    }

    /**
     * If section_content is missing or is not a FrameLayout, mSectionContent stays null and every
     * added child is silently dropped.
     */
    override fun addView(child: View?) {
        mSectionContent?.addView(child)
    }

    fun showSectionTitle(title:String?) {
        // Null or empty text hides the title; any other text is set and made visible.
        if(title == null || title.isEmpty()){
            mSectionTitle?.setVisibility(View.GONE)
        }else{
            mSectionTitle?.setVisibility(View.VISIBLE)
            mSectionTitle?.setText(title)
        }
    }

    override fun addView(child: View?, index: Int) {
        mSectionContent?.addView(child, index)
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        mSectionContent?.addView(child, params)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        mSectionContent?.addView(child, index, params)
    }

    override fun addView(child: View?, width: Int, height: Int) {
        mSectionContent?.addView(child, width, height)
    }

    /**
     * Has the same effect as showSectionTitle(null).
     */
    fun hideSectionTitle() {
        mSectionTitle?.setVisibility(View.GONE)
    }
}
