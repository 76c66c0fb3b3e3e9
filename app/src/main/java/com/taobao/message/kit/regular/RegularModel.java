package com.taobao.message.kit.regular;

/**
 * One rule of a Registry key: r is the condition expression (its "${...}" parameters are bound from
 * the caller's context), v is the value returned when the condition holds.
 */
public class RegularModel {
    public String r;
    public String v;
}
