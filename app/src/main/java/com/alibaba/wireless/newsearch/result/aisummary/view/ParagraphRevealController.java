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
  
  public final void cancel()
  {
    // Cancel never calls onFinish. removeCallbacksAndMessages(null) drops every pending message on
    // this handler, not just one.
    step += 1;
    running = false;
    handler.removeCallbacksAndMessages(null);
  }
}
