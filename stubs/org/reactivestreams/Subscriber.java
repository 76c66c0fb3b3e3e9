// Stand-in for the outside class Subscriber (org.reactivestreams, not served): the members that the app calls, with plain default answers.
package org.reactivestreams;

public class Subscriber<T> {
    public Subscriber() {
    }
}
