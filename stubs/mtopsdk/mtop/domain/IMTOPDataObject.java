// Stand-in for the mtop SDK interface mtopsdk.mtop.domain.IMTOPDataObject: marker for request/response data objects.
package mtopsdk.mtop.domain;

public interface IMTOPDataObject {
}
