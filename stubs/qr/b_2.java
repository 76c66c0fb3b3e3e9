// Stand-in for the markdown renderer's list-item span (Markwon's bullet list item span) under a renamed
// package and name (qr.b_2): the app only looks such spans up by class, so it declares no members.
package qr;

public class b_2 {
}
