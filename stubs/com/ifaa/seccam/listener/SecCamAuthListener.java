// Stand-in for the outside class SecCamAuthListener (com.ifaa.seccam.listener, not served): the members that the app calls, with plain default answers.
package com.ifaa.seccam.listener;

public class SecCamAuthListener {
    public SecCamAuthListener() {
    }
}
