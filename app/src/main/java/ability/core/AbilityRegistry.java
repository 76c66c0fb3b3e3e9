/*
 * Holds process-wide mutable static slots for the same dependencies AbilityConfig carries. The
 * abilities map starts empty and every other slot starts null until some caller assigns it;
 * nothing here synchronizes access.
 */
package ability.core;

import com.taobao.android.abilitykit.AKAbilityOpenUrl;
import com.taobao.android.abilitykit.AKAbilityToolInterface;
import com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.AKIUTAbility;
import com.taobao.android.abilitykit.IWidgetService;

import java.util.HashMap;
import java.util.Map;

public final class AbilityRegistry {
  public static Map<String, AKIBuilderAbility>             abilities        = new HashMap<>(0);
  public static AKIAbilityRemoteDebugLog                   remoteDebugLog   = null;
  public static AKIUTAbility                               utAbility        = null;
  public static AKAbilityOpenUrl                           openUrl          = null;
  public static IWidgetService                             widgetService    = null;
  public static AKAbilityToolInterface                     toolInterface    = null;
}
