/*
 * One click listener class for two adapters. Kind 0 calls
 * AiSummaryDivergeOptionsAdapter.onDivergeOptionClick with the item as an AiSummaryOption.Diverge.
 * Any other kind calls AtListAdapter.dispatchMemberClick with the item as a GroupChatMember. The
 * clicked view is passed through in both cases.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryOption;
import com.taobao.message.chat.component.group.feature.input.at.AtListAdapter;
import com.taobao.message.chat.component.group.feature.input.at.model.GroupChatMember;

public final class AdapterItemClickListener
  implements View.OnClickListener
{
  // Selects which adapter method this shared listener calls.
  public final int kind;
  public final RecyclerView.Adapter adapter;
  public final Object item;
  
  /**
   * Unlike the other listeners here, kind is the last constructor argument, after adapter and
   * item.
   */
  public AdapterItemClickListener(RecyclerView.Adapter paramAdapter, Object paramObject, int paramInt)
  {
    this.kind = paramInt;
    this.adapter = paramAdapter;
    this.item = paramObject;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (kind)
    {
    case 0:
      AiSummaryDivergeOptionsAdapter.onDivergeOptionClick((AiSummaryDivergeOptionsAdapter)adapter, (AiSummaryOption.Diverge)item, paramView);
      return;
    default:
      AtListAdapter.dispatchMemberClick((AtListAdapter)adapter, (GroupChatMember)item, paramView);
      return;
    }
  }
}
