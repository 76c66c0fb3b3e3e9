/*
 * Extends the runtime context with a view held through a weak reference so the context does not
 * keep that view alive.
 */
package ability.core;

import android.view.View;

import com.taobao.android.abilitykit.AKAbilityRuntimeContext;

import java.lang.ref.WeakReference;

public class ViewAbilityContext extends AKAbilityRuntimeContext {
  public View getView() {
    // Returns null when no view was set, when null was set, or when the view has already been
    // collected.
    if(viewWeakReference != null && viewWeakReference.get() != null){
      return viewWeakReference.get();
    }
    return null;
  }

  public void setView(View view) {
    this.viewWeakReference = new WeakReference<>(view);
  }

  private WeakReference<View> viewWeakReference;
}
