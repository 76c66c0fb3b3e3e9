/*
 * Adapts an Ability subclass into an ability builder that creates a fresh instance by reflection
 * on each build call.
 */
package ability.core;

import com.taobao.android.abilitykit.AKIBuilderAbility;

import org.jetbrains.annotations.NotNull;

public final class ClassAbilityBuilder<T extends Ability<?>> implements AKIBuilderAbility<Ability> {
  public final Class<T> clazz;

  public ClassAbilityBuilder(@NotNull Class<T> clazz) {
    this.clazz = clazz;
  }

  /**
   * The argument is ignored; the class needs an accessible no-arg constructor, and any Exception
   * from instantiation turns into a null result.
   */
  @Override public final Ability build(Object o) {
    try {
      return clazz.newInstance();
    } catch (Exception exception) {
      return null;
    }
  }
}
