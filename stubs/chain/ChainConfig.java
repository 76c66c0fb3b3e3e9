// Stand-in for the Phenix image-loading SDK's chain switch under a renamed package: the flag, kept as set.
package chain;

public class ChainConfig {
    public static boolean enabled;
}
