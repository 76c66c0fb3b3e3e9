// Stand-in for the outside class FBTemplateDecider (com.braletro.deploy, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy;

public class FBTemplateDecider {
    public FBTemplateDecider() {
    }

    /** A decider for the cashier's templates; no template server is here, so it is a plain one. */
    public static FBTemplateDecider create(String cashierId, com.braletro.deploy.model.FBTemplateDeciderCreateOptions options) {
        return new FBTemplateDecider();
    }
}
