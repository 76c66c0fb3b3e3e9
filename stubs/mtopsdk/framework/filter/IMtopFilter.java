// Stand-in for the mtop SDK interface mtopsdk.framework.filter.IMtopFilter: a named step of the request pipeline.
package mtopsdk.framework.filter;

public interface IMtopFilter {
    String getName();
}
