// Stand-in for the outside class FBTemplateDecider (com.braletro.deploy, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy;

public class FBTemplateDecider {
    public FBTemplateDecider() {
    }
}
