/*
 * Lays out a vertical column: a dark title bar holding the view from the title provider, then a
 * pager that fills the remaining space. The pager's page-change callbacks go to the listener. The
 * owner supplies pages through setAdapter and picks the visible page with setPosition.
 */
package com.alibaba.wireless.video.tool.practice.business.albumcollect

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewPager
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst
import com.taobao.taopai.base.delegate.IViewRetriever

class AlbumCollectView(context: Context,titleViewProvider: IViewRetriever
                       ,private val mListener : AlbumViewListener)
    : LinearLayout(context) {



    private var mViewPager : CommonViewPager? = null


    init{
        orientation = VERTICAL
        addTitleView(titleViewProvider)
        addFeedListView()
    }

    /**
     * Both setters act through the nullable pager and do nothing if it is null; addFeedListView
     * sets it during init.
     */
    fun setAdapter(adapter: PagerAdapter){
        mViewPager?.adapter = adapter
    }

    fun setPosition(pos: Int){
        mViewPager?.setCurrentItem(pos)
    }


    private fun addTitleView(titleViewProvider: IViewRetriever){
        val titleBar =  LinearLayout(context)
        titleBar.orientation = HORIZONTAL
        titleBar.setPadding(UIConst.dp9,0,UIConst.dp9,0)
        titleBar.setBackgroundColor(Color.parseColor("#141414"))
        addView(titleBar)

        titleBar.addView(titleViewProvider.view)
    }



    /**
     * Builds an 18dp close icon with top and side margins inside the given bar; a click forwards
     * to the listener's onBackClick.
     */
    private fun addCloseButton(titleBar: LinearLayout){
        val closeButton = ImageView(context)
        closeButton.setImageResource(R.drawable.icon_close)
        val layoutParams = LayoutParams(UIConst.dp18,UIConst.dp18)
        layoutParams.topMargin = UIConst.dp15
        layoutParams.leftMargin = UIConst.dp10
        layoutParams.rightMargin = UIConst.dp10
        titleBar.addView(closeButton,layoutParams)
        closeButton.setOnClickListener(object: OnClickListener{
            override fun onClick(v: View?) {
               mListener.onBackClick()
            }

        })
    }

    private fun addFeedListView(){
        mViewPager = CommonViewPager(context,true)
        // Registers the listener so page selections reach the presenter's onPageSelected.
        mViewPager?.setOnPageChangeListener(mListener)
        mViewPager?.setBackgroundColor(Color.parseColor("#141414"))
        addView(mViewPager, ViewGroup.LayoutParams.MATCH_PARENT
            ,  ViewGroup.LayoutParams.MATCH_PARENT)
    }



    /**
     * Adds the back action to the pager's page-change callbacks so one object can receive both.
     */
    interface AlbumViewListener : ViewPager.OnPageChangeListener {
         fun onBackClick()
    }


}
