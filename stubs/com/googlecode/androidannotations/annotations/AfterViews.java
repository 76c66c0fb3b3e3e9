// Stand-in for the outside annotation AfterViews (com.googlecode.androidannotations.annotations, not served): AndroidAnnotations: the members that the app calls, with plain default answers.
package com.googlecode.androidannotations.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AfterViews {

}
