/*
 * Pulls a component's name, exports, style and template bodies out of bundle text with regular
 * expressions, one field per pattern, all filled in by the constructor.
 */
package com.alibaba.wireless.weex.compiler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeexComponentPOJO {
	protected String componentName;
	protected String exports;
	protected String style;
	protected String template;

	/**
	 * Each pattern keeps group 2, the text between a fixed opening and a closing. The body
	 * patterns stop lazily at the first "}" followed by optional whitespace and ";", so
	 * "module.exports.style = {a:{b:1}};" yields "a:{b:1}" because the inner "}" is followed by
	 * another "}".
	 */
	private final static String COMPONENT_NAME_REG = "(define\\('@weex-component/)([\\s\\S]*?)(',)";

	private final static String COMPONENT_EXPORTS_REG = "(module.exports = \\{)([\\s\\S]*?)(\\}[\\s]*?;)";

	private final static String COMPONENT_STYYLE_REG = "(module.exports.style = \\{)([\\s\\S]*?)(\\}[\\s]*?;)";

	private final static String COMPONENT_TEMPLATE_REG = "(module.exports.template = \\{)([\\s\\S]*?)(\\}[\\s]*?;)";


    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getExports() {
        return exports;
    }

    public void setExports(String exports) {
        this.exports = exports;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * The builders are protected and overridable, so a subclass override runs here, before the
     * subclass's own field initializers. A field with no match stays null, and only the first
     * match is used.
     */
    public WeexComponentPOJO(String content){
		buildComponentName(content);
		buildComponentExports(content);
		buildComponentStyle(content);
        buildComponentTemplate(content);
	}

    protected void buildComponentName(String content){
        Pattern p=Pattern.compile(COMPONENT_NAME_REG);
        Matcher m=p.matcher(content);
        if (m.find()){
            componentName = m.group(2);
        }
    }

    protected void buildComponentExports(String content){
        Pattern p=Pattern.compile(COMPONENT_EXPORTS_REG);
        Matcher m=p.matcher(content);
        if (m.find()){
            exports = m.group(2);
        }
    }

    protected void buildComponentStyle(String content){
        Pattern p=Pattern.compile(COMPONENT_STYYLE_REG);
        Matcher m=p.matcher(content);
        if (m.find()){
            style = m.group(2);
        }
    }

    protected void buildComponentTemplate(String content){
        Pattern p=Pattern.compile(COMPONENT_TEMPLATE_REG);
        Matcher m=p.matcher(content);
        if (m.find()){
            template = m.group(2);
        }
    }
	
	
}
