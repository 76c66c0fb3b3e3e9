// Stand-in for the outside interface SpeechRecognizerWithRecorderCallback (com.alibaba.idst.nls.nlsclientsdk.requests.recognizer, not served): the members that the app calls, with plain default answers.
package com.alibaba.idst.nls.nlsclientsdk.requests.recognizer;

public interface SpeechRecognizerWithRecorderCallback {

}
