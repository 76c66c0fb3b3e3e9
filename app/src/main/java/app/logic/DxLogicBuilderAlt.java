/*
 * Abstract ILogicBuilder that adds no members of its own.
 */
package app.logic;

import com.alibaba.wireless.cyber.di.logic.ILogicBuilder;

public abstract class DxLogicBuilderAlt implements ILogicBuilder {
}
