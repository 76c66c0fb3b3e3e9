package ssr.network;

/**
 * The base that SsrHeaderKeys (the SSR request's header-name table) extends; it adds nothing of
 * its own, the table's members are all static.
 */
public class SsrBase {
}
