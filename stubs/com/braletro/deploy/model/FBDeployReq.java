// Stand-in for the outside class FBDeployReq (com.braletro.deploy.model, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.model;

public class FBDeployReq {
    public FBDeployReq() {
    }
}
