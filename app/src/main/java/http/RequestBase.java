/*
 * Empty class serving as the upper bound of HttpClientHolder's T.
 */
package http;

public class RequestBase {

}
