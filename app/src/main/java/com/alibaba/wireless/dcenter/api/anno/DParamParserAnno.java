/*
 * Annotates a method with an IDParamParser implementation class. parse has no default, so every
 * use of the annotation must supply one.
 */
package com.alibaba.wireless.dcenter.api.anno;

import com.alibaba.wireless.dcenter.api.IDParamParser;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定参数解析类
 * 
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface DParamParserAnno {
	public Class<? extends IDParamParser> parse();
}
