/*
 * Packages the configuration for the ability layer: the ability builders keyed by string, a remote
 * debug logger, a UT ability, an open-URL handler, a tool interface and a widget service. Callers
 * fill the public fields of the nested Builder and then pass it to the AbilityConfig constructor,
 * which copies each reference into a final field.
 */
package ability.core;

import com.taobao.android.abilitykit.AKAbilityOpenUrl;
import com.taobao.android.abilitykit.AKAbilityToolInterface;
import com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.AKIUTAbility;
import com.taobao.android.abilitykit.IWidgetService;

import java.util.HashMap;

public final class AbilityConfig{
  public final HashMap<String, AKIBuilderAbility> abilities;
  public final AKIAbilityRemoteDebugLog remoteDebugLog;
  public final AKIUTAbility utAbility;
  public final AKAbilityOpenUrl openUrl;
  public final AKAbilityToolInterface toolInterface;
  public final IWidgetService widgetService;

  /**
   * Copies references only, so the abilities map is shared with the builder and later edits to
   * that map are visible through this config.
   */
  public AbilityConfig(Builder builder){
    this.abilities = builder.abilities;
    this.remoteDebugLog = builder.remoteDebugLog;
    this.utAbility = builder.utAbility;
    this.openUrl = builder.openUrl;
    this.toolInterface = builder.toolInterface;
    this.widgetService = builder.widgetService;
  }

  /**
   * Has no build method and no defaults; any field left unassigned stays null in the resulting
   * config.
   */
  public static final class Builder {
    public HashMap<String, AKIBuilderAbility> abilities;
    public AKIAbilityRemoteDebugLog remoteDebugLog;
    public AKIUTAbility utAbility;
    public AKAbilityOpenUrl openUrl;
    public AKAbilityToolInterface toolInterface;
    public IWidgetService widgetService;
  }
}
