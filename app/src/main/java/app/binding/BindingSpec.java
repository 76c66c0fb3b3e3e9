/*
 * Plain mutable holder for one binding's settings. Every field is public, unset fields stay null,
 * and nothing here validates them.
 */
package app.binding;

import com.alibaba.android.bindingx.core.internal.k;

import java.util.List;
import java.util.Map;

public class BindingSpec {
    public String anchor;
    public String eventType;
    public k exitExpression;
    public List<ExpressionProp> expressionProps;
    public Map<String, Object> options;
}
