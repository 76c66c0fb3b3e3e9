package com.alibaba.wireless.protostuff;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so field IDs can be read by reflection; each ID must be unique within its
 * message.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface Tag
{
	/**
	 * Field ID in JProtoBuf message.
	 */
	public int value();

	/**
	 * Alias name of pb definition.
	 * 
	 * if the name of the field is different from this string, it can be obtained by this method.
	 * 
	 * @return Alias name
	 */
	public String alias() default "";
	
	// Defaults to 0, so leaving it out sets no group filter bits.
	public int groupFilter() default 0x00;
	
	
}
