/*
 * Row view for one script entry. On construction it inflates a layout and keeps its title, tips
 * and content text views. bindData later copies an entry's type, text and template into those
 * views.
 */
package com.alibaba.wireless.video.tool.practice.business.script

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView

class ScriptItemView(context: Context) : LinearLayout(context) {
    /**
     * These are nullable because initView sets them after construction. bindData writes through
     * safe calls, so an id missing from the layout leaves that text unset instead of crashing.
     */
    private var tvContent:TextView? = null
    private var mCover: RoundedImageView? = null
    private var mTitleView: TextView? = null
    private var mDescView: TextView? = null
    private var tvTitle: TextView? = null
    private var tvTips: TextView? = null
    private var data: ScriptCollectBean? = null


    init {
        initView()
    }

    fun bindData(data: ScriptCollectBean) {
        this.data = data
        tvTitle?.text = data.type
        tvTips?.text = data.text
        tvContent?.text = data.template
    }

    private fun initView() {
        val layoutInflater:LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(R.layout.shortvideo_smart_script_content_item,null,false)
        tvTitle =itemView.findViewById(R.id.tv_title)
        tvTips =itemView.findViewById(R.id.tv_tips)
        tvContent =itemView.findViewById(R.id.tv_content)
        itemView.findViewById<ImageView>(R.id.iv_cover)

        // The root was inflated without a parent, so it carries no layout params of its own. These
        // params give it full width and content height inside this LinearLayout.
        addView(itemView,LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

    }

}
