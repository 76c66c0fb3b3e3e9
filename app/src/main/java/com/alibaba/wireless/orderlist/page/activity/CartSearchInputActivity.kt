/*
 * Shows a search box with a list of past keywords, and once a keyword is submitted it records that
 * keyword and opens CartSearchResultActivity. onCreate binds the views, wires the listeners and
 * loads the stored history, in that order. It also registers with EventBus so a
 * ClearSearchInputEvent can empty the box. Every way of searching (keyboard action, search button,
 * history item) ends in performSearch. That method moves the keyword to the front of the stored
 * history, hides the keyboard and starts the result page with this page's purchaseType. History is
 * kept in OrderPrefs as a JSON array of strings.
 */
package com.alibaba.wireless.orderlist.page.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.orderlist.view.SearchHistoryView
import com.alibaba.wireless.ut.SpmManager
import com.alibaba.wireless.util.DensityUtil2
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.ClearSearchInputEvent
import app.order2.OrderPrefs

/**
 * 搜索输入页面
 * 
 */
class CartSearchInputActivity : AlibabaBaseLibActivity() {
    // 控件
    private lateinit var etSearch: EditText;
    private lateinit var ivBack: ImageView;
    private lateinit var ivClear: ImageView;
    private lateinit var tvSearch: TextView;
    private lateinit var historySearchView: SearchHistoryView;

    override fun onCreate(savedInstanceState: Bundle?) {
        // As in every method here, a surgeon supporting this key takes the whole call, including
        // super.onCreate, and the rest is skipped.
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "1")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, savedInstanceState));
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_search_input);
        mSystemBarDecorator.a(true);

        // initView must run first. setupListeners and loadSearchHistory use the lateinit views it
        // assigns and would throw UninitializedPropertyAccessException before it.
        initView();
        setupListeners();
        loadSearchHistory();

        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception. onDestroy unregisters the same way.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    override fun onDestroy() {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "11")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("11", arrayOf(this));
                return;
            }
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The keyboard is hidden through the search box's window token, so etSearch must already
        // be bound.
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager;
        inputMethodManager.hideSoftInputFromWindow(etSearch.windowToken, 0);
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "3")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this));
                return;
            }
        }
        val llSearch = findViewById<LinearLayout>(R.id.ll_search)
        // Example padding: left 10dp, right 14dp, bottom 4dp, and top equal to the status bar
        // height plus 4dp. The bar is left untouched if the layout has no ll_search.
        if (llSearch != null) {
            // 顶部留出状态栏高度
            llSearch.setPadding(DensityUtil2.dp(10f), DensityUtil2.getStatusBarHeight()
                + DensityUtil2.dp(4f), DensityUtil2.dp(14f), DensityUtil2.dp(4f))
        }
        etSearch = findViewById<EditText>(R.id.et_search)
        ivBack = findViewById<ImageView>(R.id.iv_back)
        ivClear = findViewById<ImageView>(R.id.iv_clear)
        tvSearch = findViewById<TextView>(R.id.tv_search)
        historySearchView = findViewById<SearchHistoryView>(R.id.history_search_view)

        // 设置历史搜索点击回调
        historySearchView.setOnHistoryItemClickListener(object : Function1<String, Unit> {
            private var `$surgeonFlag`: ISurgeon? = null

            override fun invoke(keyword: String) {
                `$surgeonFlag`?.let {
                    if (InstrumentAPI.support(it, "1")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, keyword));
                        return;
                    }
                }
                etSearch.setText(keyword);
                etSearch.setSelection(keyword.length);
                performSearch(keyword);
            }
        })

        // 设置清空历史回调
        historySearchView.setOnClearClickListener(object : Function0<Unit> {
            private var `$surgeonFlag`: ISurgeon? = null

            override fun invoke() {
                `$surgeonFlag`?.let {
                    if (InstrumentAPI.support(it, "1")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this));
                        return;
                    }
                }
                clearSearchHistory();
            }
        })
    }

    /**
     * 设置点击事件监听
     */
    private fun setupListeners() {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "4")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf(this));
                return;
            }
        }
        // Clicks go through the private handlers below, so each click also passes that handler's
        // surgeon check.
        ivBack.setOnClickListener { onBackClick(it) }
        ivClear.setOnClickListener { onClearClick(it) }
        tvSearch.setOnClickListener { onSearchClick(it) }

        // 监听输入框内容变化，控制清空按钮的显示
        etSearch.addTextChangedListener(object : TextWatcher {
            private var `$surgeonFlag`: ISurgeon? = null

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                `$surgeonFlag`?.let {
                    if (InstrumentAPI.support(it, "1")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, s, start, count, after));
                        return;
                    }
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                `$surgeonFlag`?.let {
                    if (InstrumentAPI.support(it, "2")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, s, start, before, count));
                        return;
                    }
                }
                // The clear icon shows only while the box holds at least one character, spaces
                // included. beforeTextChanged and afterTextChanged do nothing beyond their surgeon
                // checks.
                ivClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
                `$surgeonFlag`?.let {
                    if (InstrumentAPI.support(it, "3")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this, s));
                        return;
                    }
                }
            }
        })

        // 监听软键盘搜索按钮
        etSearch.setOnEditorActionListener { view, actionId, event ->
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "18")) {
                    // Here the surgeon's return value is cast to Boolean and becomes the
                    // listener's answer, so it must be a Boolean.
                    return@setOnEditorActionListener `$surgeonFlag`!!.`surgeon$dispatch`("18", arrayOf(
                        this,
                        view,
                        actionId,
                        event
                    )) as Boolean;
                }
            }
            // A search starts on the IME search action, or on an Enter key event with ACTION_DOWN.
            // Any other action returns false and is left to the EditText.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                val keyword = etSearch.text.toString().trim()
                if (keyword.isNotEmpty()) {
                    performSearch(keyword)
                }
                // true is returned for these actions even when the trimmed text is empty, e.g. a
                // box holding only spaces. The action is consumed and nothing else happens.
                true
            } else {
                false
            }
        }
    }

    /**
     * 清空输入框事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onClearSearchInputEvent(event: ClearSearchInputEvent) {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "10")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("10", arrayOf(this, event));
                return;
            }
        }
        etSearch.setText("")
        ivClear.visibility = View.GONE
    }

    /**
     * 加载搜索历史
     */
    private fun loadSearchHistory() {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "6")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf(this));
                return;
            }
        }
        // The view is filled from storage once per onCreate. Later changes push the list to it
        // directly.
        val history = getSearchHistory()
        historySearchView.setHistoryList(history)
    }

    /**
     * 获取搜索历史
     */
    private fun getSearchHistory(): List<String> {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "8")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("8", arrayOf(this)) as List<String>;
            }
        }
        val historyJson = OrderPrefs.getCartSearchHistory(this)
        // A parse failure or a null parse result gives an empty list. Each element is turned into
        // a string with toString, so a stored number 12 becomes "12".
        return try {
            JSON.parseArray(historyJson)?.map { it.toString() } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 保存搜索历史
     */
    private fun saveSearchHistory(keyword: String) {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "7")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf(this, keyword));
                return;
            }
        }
        // Example: with 30 stored entries and a new keyword, the list grows to 31 and the last,
        // oldest entry is dropped. If the keyword was already stored, removing and re-inserting it
        // keeps the size at 30 and nothing is dropped. At most one entry is removed per save.
        val history = getSearchHistory().toMutableList()
        // 移除重复项
        history.remove(keyword)
        // 添加到最前面
        history.add(0, keyword)
        // 最多保存30条
        if (history.size > MAX_HISTORY_COUNT) {
            history.removeAt(history.size - 1)
        }
        // 持久化搜索历史
        OrderPrefs.putString(this, KEY_SEARCH_HISTORY, JSON.toJSONString(history))
        // 更新UI
        historySearchView.setHistoryList(history)
    }

    /**
     * 清空搜索历史
     */
    private fun clearSearchHistory() {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "9")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("9", arrayOf(this));
                return;
            }
        }
        // An empty JSON array is stored rather than removing the key, so a later getSearchHistory
        // parses it to an empty list.
        OrderPrefs.putString(this, KEY_SEARCH_HISTORY, "[]")
        historySearchView.setHistoryList(emptyList())
    }

    /**
     * 执行搜索并跳转到搜索结果页面
     */
    private fun performSearch(keyword: String) {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "5")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf(this, keyword));
                return;
            }
        }
        // The keyboard and button paths already trim and skip empty text. The history click passes
        // its keyword as stored, so this guard still matters.
        if (keyword.isEmpty()) {
            return
        }
        // 保存搜索历史
        saveSearchHistory(keyword)
        // 隐藏软键盘
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(etSearch.windowToken, 0)

        // 跳转到搜索结果页面
        val purchaseType = intent.getStringExtra("purchaseType")
        CartSearchResultActivity.start(this, keyword, purchaseType ?: "main_purchase_type")
    }

    override fun onResume() {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "2")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this));
                return;
            }
        }
        super.onResume();
        // The SPM count is recorded on every resume, not only the first.
        SpmManager.getInstance().addSpmCnt("a262eq.43305517.0.0", "native");
        // 自动弹出软键盘
        etSearch.requestFocus();
        // Focus is requested now, and the keyboard is shown 100 ms later on the main looper. Each
        // resume queues another such call.
        Handler(Looper.getMainLooper()).postDelayed({ showKeyboard() }, 100);
    }

    private fun onBackClick(view: View?) {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "15")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("15", arrayOf(this, view));
                return;
            }
        }
        finish();
    }

    private fun onClearClick(view: View?) {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "16")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("16", arrayOf(this, view));
                return;
            }
        }
        // Setting empty text also fires onTextChanged, which already hides the icon. The explicit
        // GONE gives the same state.
        etSearch.setText("");
        ivClear.visibility = View.GONE;
    }

    private fun onSearchClick(view: View?) {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "17")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("17", arrayOf(this, view));
                return;
            }
        }
        // Text is trimmed before the empty check, so a box holding only spaces starts no search.
        val keyword = etSearch.text.toString().trim();
        if (keyword.isNotEmpty()) {
            performSearch(keyword);
        }
    }

    private fun showKeyboard() {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "14")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("14", arrayOf(this));
                return;
            }
        }
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(etSearch, 1)
    }

    companion object {
        /** The search button's click step, as app.ui.click.SkuBottomClickListener calls it. */
        @JvmStatic
        fun onSearchClick(activity: CartSearchInputActivity, view: View?) {
            activity.onSearchClick(view)
        }

        /**
         * 搜索历史存储 key
         */
        private const val KEY_SEARCH_HISTORY = "cart_search_history"

        /**
         * 最大历史记录数量
         */
        private const val MAX_HISTORY_COUNT = 30

        /**
         * 搜索关键字
         */
        private const val SEARCH_KEYWORD = "search_keyword"

        /**
         * 启动方法
         */
        fun start(context: Context, purchaseType: String) {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "1")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, context, purchaseType));
                    return;
                }
            }
            val intent = Intent(context, CartSearchInputActivity::class.java)
            // A non-Activity context, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity. An Activity launches into its own task
            // without it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // performSearch reads this extra back and forwards it to the result page.
            intent.putExtra("purchaseType", purchaseType)
            IntentPackageAdapter.startActivity(context, intent)
        }

        private var `$surgeonFlag`: ISurgeon? = null;
    }
}
