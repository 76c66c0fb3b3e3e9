/*
 * Declares an empty public class with no fields or methods.
 */
package alg.taobao.com.inovation_alg;

public class AlgUtils {
}
