/*
 * Opens a search-result screen for a cart keyword. start packs the keyword and purchase type into
 * an Intent, and onCreate reads them back into fields, shows the keyword in a search bar and hosts
 * a NativeShopCartTabFragment that receives the keyword and a PageInfo built from the purchase
 * type. The fields must be read before initView, setupListeners and setupFragment, since all three
 * use them. Back and search-box taps just close the screen, while the clear icon posts a
 * CartSearchClearEvent on the default EventBus first, and transitions are suppressed on both entry
 * and exit.
 */
package com.alibaba.wireless.orderlist.page.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.orderlist.page.PageInfo
import com.alibaba.wireless.orderlistV2.ui.fragment.NativeShopCartTabFragment
import com.alibaba.wireless.util.DensityUtil2
import event.CartSearchClearEvent
import de.greenrobot.event.EventBus

class CartSearchResultActivity : AlibabaBaseLibActivity() {

    companion object {
        private const val EXTRA_SEARCH_KEYWORD = "extra_search_keyword"

        fun start(context: Context, keyword: String, purchaseType: String?) {
            val intent = Intent(context, CartSearchResultActivity::class.java)
            intent.putExtra(EXTRA_SEARCH_KEYWORD, keyword)
            // Starting an activity from a non-Activity context, such as an application context,
            // needs FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the screen in its caller's
            // task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A null purchaseType is stored as null, and onCreate then maps it to
            // "main_purchase_type".
            intent.putExtra("purchaseType", purchaseType)
            IntentPackageAdapter.startActivity(context, intent)
        }
    }

    private lateinit var ivBack: ImageView
    private lateinit var llSearchBox: LinearLayout
    private lateinit var tvSearchKeyword: TextView
    private lateinit var ivClear: ImageView

    /**
     * Both fields are empty until onCreate fills them from the intent, before any view or fragment
     * reads them.
     */
    private var searchKeyword: String = ""
    private var purchaseType: String = ""

    /**
     * Passing 0, 0 after super.finish suppresses the exit animation, mirroring the entry call in
     * onCreate.
     */
    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart_search_result)
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
        // 适配沉浸式式状态栏
        mSystemBarDecorator.enableImmersive(true)

        // A missing keyword becomes an empty string, so the bar and the fragment get no text
        // rather than null.
        searchKeyword = intent.getStringExtra(EXTRA_SEARCH_KEYWORD) ?: ""
        purchaseType = intent.getStringExtra("purchaseType") ?: "main_purchase_type"
        initView()
        setupListeners()
        setupFragment()
    }

    private fun initView() {
        // The safe call skips padding if the layout has no ll_search. The top padding adds the
        // status bar height to 4dp so the bar clears the immersive status bar; if dipToPixel(4f)
        // returns 12 and the status bar is 72 px, the top padding is 84 px.
        findViewById<LinearLayout>(R.id.ll_search)?.let { rootView ->
            val padding = DensityUtil2.dipToPixel(10f)
            val topPadding = DensityUtil2.getStatusBarHeight()
            rootView.setPadding(
                padding,
                DensityUtil2.dipToPixel(4f) + topPadding,
                DensityUtil2.dipToPixel(14f),
                DensityUtil2.dipToPixel(8f)
            )
        }
        ivBack = findViewById(R.id.iv_back)
        llSearchBox = findViewById(R.id.ll_search_box)
        tvSearchKeyword = findViewById(R.id.tv_search_keyword)
        ivClear = findViewById(R.id.iv_clear)
        tvSearchKeyword.text = searchKeyword
    }

    private fun setupFragment() {
        val fragment = NativeShopCartTabFragment()
        val args = Bundle()
        args.putString("SEARCH_KEYWORD", searchKeyword)
        // Only the first PageInfo argument comes from the intent; the other three are the same for
        // every search.
        val pageInfo = PageInfo(purchaseType, "现货", "common", "a262eq.8239384/search.0.0")
        args.putSerializable("PAGE_IFO", pageInfo) // 将 PageInfo 对象传递给 Fragment
        fragment.arguments = args

        // After recreation onCreate runs again, and replace swaps any restored fragment in the
        // container for a fresh one with the same arguments.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_fragment_container, fragment)
            .commit()
    }

    private fun setupListeners() {
        ivBack.setOnClickListener { finish() }
        llSearchBox.setOnClickListener { finish() }
        // Unlike the other two taps, this path posts before closing, so only a clear reaches
        // subscribers.
        ivClear.setOnClickListener {
            // 通知清空搜索关键词
            EventBus.getDefault().post(CartSearchClearEvent())
            finish()
        }
    }
}
