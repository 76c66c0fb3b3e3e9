// Stand-in for the ability-IDL SDK's UT tracking parameters (the argument of the UT ability's track call)
// under a renamed package: the app only passes it along, so it declares no members.
package bridge;

public class UTParams {
}
