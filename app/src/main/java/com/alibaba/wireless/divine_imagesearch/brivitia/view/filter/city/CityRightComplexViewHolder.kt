/*
 * Binds one entry of the city filter's right-hand list: an item with an image, a name and an
 * optional description, which can sit below a section header holding a title and a "more" link.
 * The init block fixes pixel sizes and margins once per holder, and updateData fills in content on
 * each bind. The caller passes the section title and link with every item, but the header row is
 * shown only for position 0. Tapping the "more" text opens headerLinkUrl through Nav when a URL is
 * given.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.ViewHolder
import com.alibaba.wireless.search.widget.extensions.gone
import com.alibaba.wireless.search.widget.extensions.visible
import com.taobao.android.dinamic.property.ScreenTool

class CityRightComplexViewHolder(context: Context, parent: ViewGroup, layoutId: Int) :
    ViewHolder(context, parent, layoutId) {

    private val remenContent = getView(R.id.rl_remen_content) as LinearLayout?
    private val rlTitleRemen = getView(R.id.rl_title_remen) as RelativeLayout?
    private val tvRemenTitle = getView(R.id.tv_remen_title) as TextView?
    private val tvMore = getView(R.id.tv_remen_more) as TextView?
    private val ivMoreArrow = getView(R.id.iv_more_arrow) as ImageView?
    private val flItem = getView(R.id.fl_remen_item) as FrameLayout?
    private val itemImage = getView(R.id.aiv_remen_item_image) as ImageView?
    private val itemTitle = getView(R.id.tv_remen_item_title) as TextView?
    private val itemDesc = getView(R.id.tv_remen_item_desc) as TextView?


    init {


        (rlTitleRemen?.layoutParams)?.let {
            // The header height of 45 matches the row height used by CityLeftViewHolder, so the
            // two columns line up.
            it.height = ScreenTool.getPx(context, "45", -1)
        }

        (remenContent?.setPadding(ScreenTool.getPx(context, "15", -1), 0, 0, 0))

        (tvRemenTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, "14", -1).toFloat()));

        (tvMore?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, "11", -1).toFloat()))

        (tvMore?.setPadding(ScreenTool.getPx(context, "20", -1), 0, ScreenTool.getPx(context, "20", -1), 0))

        (ivMoreArrow?.layoutParams as RelativeLayout.LayoutParams)?.let {
            it.width = ScreenTool.getPx(context, "5", -1)
            it.height = ScreenTool.getPx(context, "8.5", -1)
            it.rightMargin = ScreenTool.getPx(context, "9", -1)
        }

        (flItem?.layoutParams as LinearLayout.LayoutParams)?.let {
            it.bottomMargin = ScreenTool.getPx(context, "14", -1)
            it.rightMargin = ScreenTool.getPx(context, "9", -1)
        }

        // Width and height are set in two separate blocks; both are 40, so the image is square.
        itemImage?.layoutParams?.let {
            it.width = ScreenTool.getPx(context, "40", -1)
        }
        itemImage?.layoutParams?.let {
            it.height = ScreenTool.getPx(context, "40", -1)
        }

        (itemTitle?.layoutParams as FrameLayout.LayoutParams)?.let {
            // The left margin of 49 is the 40-wide image plus a 9 gap, so the title sits beside
            // the image inside the same FrameLayout; the description below uses the same offset.
            it.leftMargin = ScreenTool.getPx(context, "49", -1)
            it.topMargin = ScreenTool.getPx(context, "1.5", -1);
        }

        itemTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, "14", -1).toFloat());

        (itemDesc?.layoutParams as FrameLayout.LayoutParams)?.let {
            it.leftMargin = ScreenTool.getPx(context, "49", -1)
            it.bottomMargin = ScreenTool.getPx(context, "2", -1)
        }

        itemDesc?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, "12", -1).toFloat());
    }

    fun updateData(
        item: ImageFilterBean,
        position: Int,
        selected: Boolean,
        title: String?,
        headerLinkUrl: String?
    ) {

        // The title is written on every bind, even when the header is hidden, so a null title
        // clears the text.
        tvRemenTitle?.let {
            it.text = title
        }

        // Every position other than 0 hides the header, so it appears only above the first item.
        if (position == 0) {
            rlTitleRemen?.let {
                visible(rlTitleRemen)
            }
        } else {
            rlTitleRemen?.let {
                gone(rlTitleRemen)
            }
        }

        itemTitle?.let {
            it.text = item.name
            if (selected) {
                // A selected item's name uses #FF4000, the same highlight the left column uses for
                // its active tab.
                itemTitle?.setTextColor(Color.parseColor("#FF4000"))
            } else {
                itemTitle?.setTextColor(Color.parseColor("#222222"))
            }
        }


        // TextUtils.isEmpty is true for both null and "", so the !! below runs only on a non-empty
        // description.
        if (TextUtils.isEmpty(item.detailDescription)) {
            itemDesc?.let {
                gone(itemDesc)
            }
        } else {
            itemDesc?.let {
                visible(itemDesc)
            }
            itemDesc?.let{
                it.text =  item.detailDescription!!
            }
        }


        // With no img, the image view keeps whatever an earlier bind of this holder loaded.
        item.img?.let {
            setImage(
                R.id.aiv_remen_item_image,
                it
            )
        }

        // The listener is replaced on each bind, so it captures the current headerLinkUrl; when
        // that URL is null, a tap does nothing.
        tvMore?.setOnClickListener {
            headerLinkUrl?.let {
                Nav.from(null).to(Uri.parse(it))
            }
        }
    }
}
