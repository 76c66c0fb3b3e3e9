/*
 * Extends the view context with a tracing span and stage, both null until their setters are
 * called.
 */
package ability.core;

import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoStage;

public class SpanAbilityContext extends ViewAbilityContext {
  public FalcoSpan getSpan() {
    return span;
  }

  public FalcoStage getSpanStage() {
    return spanStage;
  }

  public void setSpan(FalcoSpan span) {
    this.span = span;
  }

  public void setSpanStage(FalcoStage spanStage) {
    this.spanStage = spanStage;
  }

  private FalcoSpan span;
  private FalcoStage spanStage;
}
