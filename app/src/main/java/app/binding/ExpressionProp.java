package app.binding;

/**
 * One entry of a binding's expression list (BindingSpec.expressionProps): which property of which
 * element an expression drives. Nothing reads its parts yet.
 */
public class ExpressionProp {
}
