// Stand-in for the Phenix image-loading SDK's http-loader builder under a renamed package: a (built) and
// b (the loader) are kept as set.
package phenixbuilder;

import loader.NetworkLoader;

public class HttpLoaderBuilder {
    /** True once built; the loader may no longer be changed. */
    public boolean a;
    /** The network loader set by the app. */
    public NetworkLoader b;
}
