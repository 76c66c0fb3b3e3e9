/*
 * A search bar view that inflates its input layout into itself, shows the soft keyboard when the
 * bar or field is tapped, and publishes submitted query text through the editText LiveData. The
 * keyboard's search action and the icon tap both submit. Submitting pushes the current text
 * through onSearchTextChanged, then hides the keyboard and clears focus. The views are lazy, but
 * init reads them at once, so inflation happens during construction.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.wireless.R
import com.alibaba.wireless.ut.DataTrack
import app.keyboard.KeyboardUtil2

class RegionBarSearchView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, styleAttr: Int = 0, styleRes: Int = 0) : FrameLayout(context, attr, styleAttr, styleRes) {
  // region fields
  private val _editText: MutableLiveData<String> = MutableLiveData()

  /**
   * With attachToRoot true, inflate adds the layout under this FrameLayout and returns this view,
   * so root's click listener covers the whole bar.
   */
  private val rootLazy: Lazy<View> = lazy {
    LayoutInflater.from(context).inflate(R.layout.layout_region_bar_search_input, this, true)
  }

  private val searchTextLazy: Lazy<EditText> = lazy {
    root.findViewById<View>(R.id.search_edit_text) as EditText
  }

  private val searchIconLazy: Lazy<View> = lazy {
    root.findViewById<View>(R.id.search_icon)
  }
  // endregion

  // region view ref
  private val root: View get() = rootLazy.value

  private val searchText: EditText get() = searchTextLazy.value

  private val searchIcon: View get() = searchIconLazy.value
  // endregion

  // region public field read
  val editText: LiveData<String> get() = _editText
  // endregion

  // region method
  init {
    root.setOnClickListener { showKeyboard() }

    searchText.setOnClickListener { showKeyboard() }
    // Returns true only for the search action, so other IME actions keep their default handling.
    searchText.setOnEditorActionListener TextView@ { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          submitSearch()
          return@TextView true
        }
        return@TextView false
      }

    searchIcon.setOnClickListener { submitSearch() }
  }

  private fun showKeyboard() {
    // Places the cursor after any existing text before focusing.
    searchText.setSelection(searchText.text.length)
    KeyboardUtil2.requestFocusAndShowKeyboard(context, searchText)
    DataTrack.getInstance().viewClick("", "similar_result_search_click", hashMapOf())
  }

  private fun submitSearch() {
    onSearchTextChanged(searchText.text?.toString())
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(searchText.windowToken, 0)
    searchText.clearFocus()
  }

  fun onSearchTextChanged(s: String?) {
    // Null counts as empty here, so a null query on an empty field skips setText but still posts
    // null.
    if (searchText.text?.toString() != (s ?: "")) searchText.setText(s)
    // setValue must run on the main thread, and it notifies observers even when the text is
    // unchanged.
    _editText.value = s
  }
  // endregion
}
