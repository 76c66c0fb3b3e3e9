/*
 * Click listener shared by two targets. Kind 0 forwards the clicked view to
 * AiSummaryCardRenderer.handleExpandClick, and any other kind forwards it to
 * QuickRefundDialog.onLiftAgreeClick. The target must be of the class its kind selects, or the
 * cast fails.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view;

import android.view.View;

import com.alibaba.wireless.workbench.myali.quickrefund.QuickRefundDialog;

public final class AiSummaryClickListener
  implements View.OnClickListener
{
  // Selects which target method this shared listener calls.
  public final int kind;
  public final Object target;
  
  public AiSummaryClickListener(int kind, Object target)
  {
    this.kind = kind;
    this.target = target;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (kind)
    {
    case 0:
      AiSummaryCardRenderer.handleExpandClick((AiSummaryCardRenderer)target, paramView);
      return;
    default:
      QuickRefundDialog.onLiftAgreeClick((QuickRefundDialog)target, paramView);
      return;
    }
  }
}
