/*
 * Concrete model that cannot be subclassed further and inherits all loading behaviour from
 * BaseComponentModel unchanged.
 */
package cyber.component;

public final class DefaultComponentModel extends BaseComponentModel {

}
