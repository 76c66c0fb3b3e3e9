/*
 * Empty class with no fields or methods, carrying no state.
 */
package http;

public class HttpExtras {

}
