// Stand-in for the outside annotation JavascriptInterface (org.chromium.content.browser, not served): the members that the app calls, with plain default answers.
package org.chromium.content.browser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JavascriptInterface {

}
