/*
 * Shows category items as selectable text chips in a RecyclerView. Each chip's look follows the
 * item's checked flag. Tapping an unchecked chip stores its id as the "categoryId" search
 * parameter in the shared FilterManager, posts a RefreshEvent on the default EventBus, then calls
 * the optional listener. The adapter never changes checked flags itself, so new state must arrive
 * through setData.
 */
package com.alibaba.wireless.divine_imagesearch.result.component.category.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.result.component.category.model.CategoryItem;
import com.alibaba.wireless.divine_imagesearch.result.event.RefreshEvent;
import com.alibaba.wireless.divine_imagesearch.result.filter.FilterManager;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

  private List<CategoryItem> data = new ArrayList<>();
  private OnItemClickListener listener;

  /**
   * Null becomes an empty list so item counting and binding never hit null. The caller's list is
   * kept as is, so later edits to it need another setData to redraw.
   */
  public void setData(List<CategoryItem> data) {
    this.data = data;
    if (data == null) {
      this.data = new ArrayList<>();
    }
    notifyDataSetChanged();
  }

  @NotNull
  @Override
  public CategoryHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_search_category_single_item_layout, parent, false));
  }

  @Override
  public void onBindViewHolder(@NotNull CategoryHolder holder, int position) {
    holder.setData(data.get(position));
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the already-checked item does nothing: no filter change, no refresh and no
        // listener call.
        if (data.get(position).isChecked()) {
          return;
        }
        // The id is stored before the event is posted, so it is already in the filter when
        // RefreshEvent goes out.
        FilterManager.getInstance().updateSearchParam("categoryId",data.get(position).getId());
        EventBus.getDefault().post(new RefreshEvent());

        // The listener is optional and runs last, after the filter update and refresh.
        if (listener != null) {
          listener.onClick(v, position);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  public void setListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickListener {
    void onClick(View view, int position);
  }

  public static class CategoryHolder extends RecyclerView.ViewHolder {
    private TextView tv;

    public CategoryHolder(@NotNull View itemView) {
      super(itemView);
      tv = itemView.findViewById(R.id.text);
    }

    public void setData(CategoryItem item) {
      tv.setText(item.getName());
      if (item.isChecked()) {
        tv.setBackgroundResource(R.drawable.bg_category_item_selected_new);
        // Both colours are opaque ARGB literals, each paired with its background drawable.
        tv.setTextColor(0xFFFF5900);
      } else {
        tv.setBackgroundResource(R.drawable.bg_category_item_unselected_new);
        tv.setTextColor(0xFF333333);
      }
    }
  }
}
