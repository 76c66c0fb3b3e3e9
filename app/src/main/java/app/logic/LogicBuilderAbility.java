package app.logic;

import com.alibaba.wireless.cyber.di.logic.ILogicBuilder;
import com.taobao.android.abilitykit.AKIBuilderAbility;

/**
 * Logic builder that is also an ability builder.
 */
public abstract class LogicBuilderAbility implements AKIBuilderAbility<Object>, ILogicBuilder {
}
