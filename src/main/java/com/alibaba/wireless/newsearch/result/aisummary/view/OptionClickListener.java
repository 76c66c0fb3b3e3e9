/*
 * Click listener shared by two targets that also carries an item. Kind 0 calls
 * AiSummaryFocusOptionsAdapter.handleOptionClick with the item as an AiSummaryOption.Focus, and
 * any other kind calls AtPopManager.handleConfirmClick with it as a List.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view;

import android.view.View;

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryOption;
import com.taobao.message.chat.component.group.feature.input.at.AtPopManager;

import java.util.List;

public final class OptionClickListener
  implements View.OnClickListener
{
  // Selects which target method this shared listener calls.
  public final int kind;
  public final Object target;
  public final Object item;
  
  public OptionClickListener(int paramInt, Object paramObject1, Object paramObject2)
  {
    kind = paramInt;
    target = paramObject1;
    item = paramObject2;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (kind)
    {
    case 0:
      AiSummaryFocusOptionsAdapter.handleOptionClick((AiSummaryFocusOptionsAdapter)target, (AiSummaryOption.Focus)item, paramView);
      return;
    default:
      // The item is cast to a raw List, so the type of its elements is not checked here.
      AtPopManager.handleConfirmClick((AtPopManager)target, (List)item, paramView);
      return;
    }
  }
}
