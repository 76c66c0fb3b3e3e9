package com.alibaba.wireless.newsearch.result.aisummary.view;

import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class ParagraphRevealController
{
  public final long delayMillis;
  @NotNull
  public final Handler handler;
  @NotNull
  public final Function1<Spanned, Unit> onText;
  @NotNull
  public final Function1<Integer, Unit> onStep;
  @NotNull
  public final Function0<Unit> onFinish;
  public int step;
  public boolean running;
  
  public ParagraphRevealController(@NotNull Function1 paramFunction1, @NotNull Function1 paramFunction11, @NotNull Function0 paramFunction0)
  {
    handler = new Handler(Looper.getMainLooper());
    // The step delay is fixed at 20 ms. The handler runs on the main looper.
    delayMillis = 20L;
    onText = paramFunction1;
    onStep = paramFunction11;
    onFinish = paramFunction0;
  }
  
  /**
   * Shows the plan's text: all at once when animate is false, else unit by unit, one every
   * delayMillis. A unit that carries an action position reports it through onStep once its text
   * shows, and onFinish runs after the last unit. A new play, or cancel, stops the previous one.
   */
  public final void play(@NotNull AiSummaryMarkdownPresentationPlan plan, boolean animate)
  {
    cancel();
    final Spanned text = plan.getMarkdown();
    final java.util.List<AiSummaryMarkdownPresentationPlan.Unit> units = plan.getUnits();
    if (!animate || units.isEmpty()) {
      onText.invoke(text);
      for (AiSummaryMarkdownPresentationPlan.Unit unit : units) {
        Integer position = unit.getActionPosition();
        if (position != null) {
          onStep.invoke(position);
        }
      }
      onFinish.invoke();
      return;
    }
    running = true;
    revealUnit(text, units, 0, step);
  }

  private void revealUnit(final Spanned text, final java.util.List<AiSummaryMarkdownPresentationPlan.Unit> units,
      final int index, final int generation)
  {
    // A cancel or a newer play changed step, so this pending unit is dropped.
    if (generation != step || !running) {
      return;
    }
    AiSummaryMarkdownPresentationPlan.Unit unit = units.get(index);
    int end = Math.min(unit.getRange().getLast() + 1, text.length());
    onText.invoke((Spanned) text.subSequence(0, end));
    Integer position = unit.getActionPosition();
    if (position != null) {
      onStep.invoke(position);
    }
    if (index + 1 >= units.size()) {
      running = false;
      onFinish.invoke();
      return;
    }
    handler.postDelayed(() -> revealUnit(text, units, index + 1, generation), delayMillis);
  }

  public final void cancel()
  {
    // Cancel never calls onFinish. removeCallbacksAndMessages(null) drops every pending message on
    // this handler, not just one.
    step += 1;
    running = false;
    handler.removeCallbacksAndMessages(null);
  }
}
