// Stand-in for the mtop SDK's SSR request implementation (named a_2 where the app uses it), which the
// app installs at start-up; the app calls none of its members, and no request leaves the machine.
package mtopsdk.ssrcore;

public class a_2 {
}
