/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.alibaba.wireless.v5.personal.view;

public class TalentImageViewStack {

}
