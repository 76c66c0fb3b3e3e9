/*
 * Callback through which elements report their substitutable variables: each call gives the
 * element, the property key the variable feeds, and the variable, with separate methods for color
 * and string variables.
 */
package com.taobao.tixel.content.drawing;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;

public interface VariableVisitor {
    void visitColorVariable(Element element, int key, ColorVariable variable);

    void visitStringVariable(Element element, int key, ObjectVariable<String> variable);
}
