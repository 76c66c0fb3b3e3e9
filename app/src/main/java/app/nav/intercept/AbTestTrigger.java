/*
 * Handles URLs for the "abtest" key, passing its config unchanged to the UrlRedirector parent.
 */
package app.nav.intercept;

/***
 * key为"abtest"的Trigger
 */
public final class AbTestTrigger extends UrlRedirector {

    @Override
    public final void setConfig(String config) {
        super.setConfig(config);
    }

    @Override
    public final String getKey() {
        return "abtest";
    }

}
