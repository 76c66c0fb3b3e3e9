/*
 * Abstract marker adding nothing to ISubscriber; subclasses implement its methods.
 */
package halo.event;

import com.alibaba.android.halo.base.event.base.ISubscriber;

public abstract class BaseSubscriber implements ISubscriber {
}
