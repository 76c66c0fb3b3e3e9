// Stand-in for the outside interface ITplTransport (com.braletro.deploy.legacy, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.legacy;

public interface ITplTransport {
    java.util.List fetchTemplates(java.util.Map map) throws Exception;

}
