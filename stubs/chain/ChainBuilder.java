// Stand-in for the Phenix image-loading SDK's producer-chain builder under a renamed package: the flag is
// kept as set; build() has nothing to build (there is no producer chain here).
package chain;

public class ChainBuilder {
    public boolean enabled;

    public void build() {
    }
}
