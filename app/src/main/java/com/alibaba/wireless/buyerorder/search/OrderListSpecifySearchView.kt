/*
 * Shows a four-column grid of shortcut tiles, one per field a buyer can search orders by (seller,
 * recipient name, recipient phone, tracking number). Every constructor runs the same steps in the
 * same order: inflate the layout, find the RecyclerView, build the tile list, attach a
 * SpecifySearchAdapter over that list, set a four-span grid, then add spacing. setCallBack passes
 * a string-taking callback down to the adapter, so a tile tap reports that tile's search key to
 * the host.
 */
package com.alibaba.wireless.buyerorder.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DisplayUtil

class OrderListSpecifySearchView : LinearLayout {
    /**
     * Assigned in every constructor right after inflation; setCallBack reads it, so it is ready as
     * soon as construction returns.
     */
    lateinit var mRecyclerView: RecyclerView
    /**
     * Holds exactly four entries in a fixed order, created by initData and handed to the adapter,
     * which keeps reading from it.
     */
    lateinit var mSpecifySearchList: MutableList<SpecifySearchData>
    /**
     * Icon address for the seller tile; initData pairs these four icons with labels and keys by
     * index.
     */
    private val MEARCH_NAME = "https://cdn.example/icons/seller_name.png"
    private val RECIPIENT_NAME = "https://cdn.example/icons/recipient_name.png"
    private val RECIPIENT_PHONE = "https://cdn.example/icons/recipient_phone.png"
    private val WAYBILL_NUM = "https://cdn.example/icons/waybill_num.png"
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_list_specify_search, this)
        // If the inflated layout lacks this id, findViewById returns null and the cast throws
        // during construction.
        mRecyclerView = findViewById(R.id.recycler_order_list_specify_search) as RecyclerView
        // Must run before the adapter is built, because reading the lateinit list any earlier
        // throws UninitializedPropertyAccessException.
        initData()
        val adapter = SpecifySearchAdapter(mSpecifySearchList)
        mRecyclerView.adapter = adapter
        // A span count of 4 matches the four tiles, so all of them sit in one vertical row.
        val layoutManager = GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager
        // free width left by four 55dp items, split into a margin on each side of every item
        val spacing = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(55f) * 4) / (4 * 2)
        // For example, with a 1080-pixel screen and 55dp equal to 165 pixels, (1080 − 660) / 8
        // gives 52.5 before any rounding the value types apply, and that amount is passed as both
        // decoration arguments.
        mRecyclerView.addItemDecoration(SpecifySearchItemDecoration(spacing,spacing))
    }

    /**
     * Constructor used for XML inflation; it repeats the same setup steps as the one above.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_list_specify_search, this)
        mRecyclerView = findViewById(R.id.recycler_order_list_specify_search) as RecyclerView
        initData()
        val adapter = SpecifySearchAdapter(mSpecifySearchList)
        mRecyclerView.adapter = adapter
        val layoutManager = GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager
        // free width left by four 55dp items, split into a margin on each side of every item
        val spacing = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(55f) * 4) / (4 * 2)
        mRecyclerView.addItemDecoration(SpecifySearchItemDecoration(spacing,spacing))
    }

    /**
     * Same setup steps again, for styled inflation.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_list_specify_search, this)
        mRecyclerView = findViewById(R.id.recycler_order_list_specify_search) as RecyclerView
        initData()
        val adapter = SpecifySearchAdapter(mSpecifySearchList)
        mRecyclerView.adapter = adapter
        val layoutManager = GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager
        // free width left by four 55dp items, split into a margin on each side of every item
        val spacing = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(55f) * 4) / (4 * 2)
        mRecyclerView.addItemDecoration(SpecifySearchItemDecoration(spacing,spacing))
    }

    /**
     * Replaces any earlier callback. It does nothing if the adapter is not a SpecifySearchAdapter.
     */
    fun setCallBack(callBack: (String) -> Unit) {
        if(mRecyclerView.adapter is SpecifySearchAdapter) {
            val adapter = mRecyclerView.adapter as SpecifySearchAdapter
            adapter.setCallBack(callBack)
        }
    }
    /**
     * The three lists run in parallel, so index i gives one tile's icon, label and search key; the
     * keys are the strings the adapter passes to the callback.
     */
    private fun initData() {
        mSpecifySearchList = ArrayList<SpecifySearchData>()
        val searchList = mutableListOf<String>("sellerLoginId", "receiverName", "receiverTel", "trackingNo")
        val nameList = mutableListOf<String>("商家名称", "收件人姓名", "收件人电话", "运单号")
        val iconList = mutableListOf<String>(MEARCH_NAME,RECIPIENT_NAME,RECIPIENT_PHONE,WAYBILL_NUM)
        // The bound of 4 must match the length of every list, or indexing throws
        // IndexOutOfBoundsException.
        for (i in 0 until 4) {
            val specifyData = SpecifySearchData(iconList[i] ,nameList[i], searchList[i])
            mSpecifySearchList.add(specifyData)
        }
    }

}
