// Stand-in for the PHA (progressive hybrid app) adapter's factory (under the renamed package phaadapter) that the PHA
// config manager keeps. The PHA engine is not here, so nothing is built from it.
package phaadapter;

public class PhaFactory {
}
