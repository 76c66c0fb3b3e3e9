/*
 * Empty abstract ILogicBuilder base; it declares and implements nothing itself.
 */
package app.logic;

import com.alibaba.wireless.cyber.di.logic.ILogicBuilder;

public abstract class DxLogicBuilderBase implements ILogicBuilder {
}
