// Stand-in for the behaviour SDK's (BehaviX) page node under a renamed package: the node of one
// page visit, found by scene and session key.
package behaviornode;

public class PageNode extends DecisionRequest {
}
