// Stand-in for the markdown renderer's line height span under a renamed package and name (nr.a_2): the
// app only looks such spans up by class, so it declares no members.
package nr;

public class a_2 {
}
