/*
 * Feeds a RecyclerView that appears to loop by reporting about ten copies of its item list and
 * mapping each adapter position back to an item with a modulo. Items are mixed: a String becomes a
 * name row, and any other item is treated as a JSONObject carrying an image URL, a title and a
 * price. Name rows first copy the styling of a TextView registered through copyText, then get
 * their text. refresh swaps in a new list and rebinds every row.
 */
package com.alibaba.wireless.home.v10.tab

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.util.AppUtil

class MroTabAdapter(private val context: Context, var items: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Stays null until copyText is called; while it is null, name rows keep the styling from their
   * layout.
   */
  private var sourceTextView: TextView? = null

  fun copyText(textView: AppCompatTextView) {
    sourceTextView = textView
  }

  fun copyTextViewProperties(sourceTextView: TextView, targetTextView: TextView) {
    targetTextView.apply {
      text = sourceTextView.text
      setTextColor(sourceTextView.currentTextColor)
      // textSize reads back in pixels but the setter takes sp, so dividing by scaledDensity
      // converts it back; for example, 42px at scaledDensity 3 becomes 14sp.
      textSize = (sourceTextView.textSize / sourceTextView.resources.displayMetrics.scaledDensity)
      setTextColor(sourceTextView.currentTextColor)
      typeface = sourceTextView.typeface
      gravity = sourceTextView.gravity
      ellipsize = sourceTextView.ellipsize
      maxLines = sourceTextView.maxLines
      minLines = sourceTextView.minLines
      background = sourceTextView.background
      setPadding(sourceTextView.paddingLeft, sourceTextView.paddingTop, sourceTextView.paddingRight, sourceTextView.paddingBottom)
      setLineSpacing(sourceTextView.lineSpacingExtra, sourceTextView.lineSpacingMultiplier)
      inputType = sourceTextView.inputType
      hint = sourceTextView.hint
      setHintTextColor(sourceTextView.currentHintTextColor)
      paintFlags = sourceTextView.paintFlags
      textAlignment = sourceTextView.textAlignment
      includeFontPadding = sourceTextView.includeFontPadding
    }
  }

  override fun getItemViewType(position: Int): Int {
    return if (items.getOrNull(position) is String) 0 else 1
  }

  /**
   * Returns the real number of items, unlike getItemCount, which reports the repeated total.
   */
  fun getItems(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // With 3 items, adapter position 7 maps to 7 % 3 = 1, the second item.
    val realPosition = getCyclicPos(position)
    val item = items[realPosition]

    when (holder) {
      is TextViewHolder -> {
        // 复制 TextView 属性
        sourceTextView?.let {
          // The forced unwrap throws if the name layout has no TextView with id text, but only
          // once a source view has been set.
          copyTextViewProperties(it, holder.textView!!)
        }
        // 再设置数据
        holder.textView?.gravity = Gravity.BOTTOM or Gravity.LEFT

        holder.bind(item as String)
      }
      is OtherHolder -> {
        holder.bind(item as JSONObject)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == 0) {
      val view = LayoutInflater.from(context).inflate(R.layout.item_layout_tab_mro_name, parent, false)
      TextViewHolder(view)
    } else {
      val view = LayoutInflater.from(context).inflate(R.layout.item_layout_tab_mro_other, parent, false)
      OtherHolder(view)
    }
  }

  /**
   * With 3 items this reports 31 rows, so scrolling passes through the same items about ten times.
   * An empty list reports 0 rows.
   */
  override fun getItemCount(): Int {
    val size = items.size
    if (size == 0) return 0
    return size * 10 + 1 // 列表重复多轮，用于循环滚动
  }

  fun getCyclicPos(pos: Int): Int {
    val size = items.size
    // Returning early on an empty list avoids a modulo by zero.
    if (size <= 0) {
      return 0
    }
    return pos % size;
  }

  fun refresh(items: List<Any>) {
    this.items = items
    // Rebinds every row, because both the row count and the position mapping depend on the list
    // size.
    notifyDataSetChanged()
  }

  class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var textView: TextView? = itemView.findViewById<View>(R.id.text) as? TextView

    fun bind(name: String?) {
      textView?.text = name
    }
  }

  class OtherHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each holder looks up the image service once, when it is created.
     */
    val imageService = service.ServiceLocator.get(ImageService::class.java)
    var imageView: AlibabaImageView? = itemView.findViewById<View>(R.id.iv_item_mro_other) as? AlibabaImageView
    var fl: FrameLayout? = itemView.findViewById<View>(R.id.fl_item_mro_other) as? FrameLayout
    var tv1: TextView? = itemView.findViewById<View>(R.id.tv_item_mro_other_1) as? TextView
    var tv2: TextView? = itemView.findViewById<View>(R.id.tv_item_mro_other_2) as? TextView

    /**
     * Loads the font from assets on every bind. If loading fails it returns null, and setTypeface
     * then falls back to the default typeface with bold style.
     */
    private fun getBoldTypeface(): Typeface? {
      return try {
        val app = AppUtil.getApplication()
        val assets = app.assets
        Typeface.createFromAsset(assets, "fonts/ALIBABAFont-Bold.ttf")
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }
    }

    fun bind(json: JSONObject) {
      val imgUrl = json.getString("imgUrl")
      val title = json.getString("title")
      val price = json.getString("price")
      // fastjson returns null for a missing key, so a missing title or price shows as empty text,
      // while imgUrl is passed to bindImage unchanged.
      tv1?.text = title ?: ""
      tv2?.text = price ?: ""
      tv2?.setTypeface(getBoldTypeface(), Typeface.BOLD)
      imageService.bindImage(imageView, imgUrl);
    }
  }
}
