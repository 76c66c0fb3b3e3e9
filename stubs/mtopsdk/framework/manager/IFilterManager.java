// Stand-in for the mtop SDK interface mtopsdk.framework.manager.IFilterManager: common parent of the filter chains.
package mtopsdk.framework.manager;

public interface IFilterManager {
}
