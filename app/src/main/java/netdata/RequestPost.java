/*
 * Subclass of RequestBase adding no fields or behavior; only its type differs.
 */
package netdata;

public final class RequestPost extends RequestBase {

}
