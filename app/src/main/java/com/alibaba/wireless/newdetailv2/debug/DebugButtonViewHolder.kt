/*
 * Binds a DebugButton's name to its item view and runs the button's action on click.
 */
package com.alibaba.wireless.newdetailv2.debug

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView

class DebugButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  /**
   * Null when the item view is not a Button; bind then sets no text and no listener.
   */
  val button = itemView as? Button

  fun bind(data: DebugButton) {
    button?.text = data.name
    button?.setOnClickListener {
      onButtonClick(
        data,
        it
      )
    }
  }

}

private fun onButtonClick(item: DebugButton, view: View) {
  item.action.invoke()
}
