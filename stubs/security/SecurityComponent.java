// Stand-in for the secure-component SDK's component instance under a renamed package: the file
// security helpers keep a slot for it, but nothing here creates one or calls it.
package security;

public class SecurityComponent {
}
