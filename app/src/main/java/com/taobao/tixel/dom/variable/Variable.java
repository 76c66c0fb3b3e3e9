/*
 * Base for variables carrying a name fixed at construction that may be null.
 */
package com.taobao.tixel.dom.variable;

public abstract class Variable
{
    public final String getName()
    {
        return name;
    }


    protected final String name;


    Variable(final String name)
    {
        this.name = name;
    }


    /**
     * Returns null for a null variable or one without a name, otherwise the variable itself.
     */
    public static <T extends Variable> T getNamed(T variable)
    {
        return (null == variable || null == variable.getName()) ? null : variable;
    }
}
