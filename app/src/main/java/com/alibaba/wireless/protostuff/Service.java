/*
 * Type annotation kept at runtime, so reflection can read the service name from an interface.
 */
package com.alibaba.wireless.protostuff;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * サービスインターフェースの人の可読名を修飾し、サービスURLプロトコルの一部bizと一致する必要があります。（このプロパティがなければ、RPCの関数はこのサブインターフェース上で動作しない）
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface Service
{

	// There is no default, so the name must be given on each annotated type.
	String value();
}
