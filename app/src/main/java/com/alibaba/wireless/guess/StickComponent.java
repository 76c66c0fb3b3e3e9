/*
 * Declares an empty marker interface that adds a type but no methods.
 */
package com.alibaba.wireless.guess;

public interface StickComponent {

}
