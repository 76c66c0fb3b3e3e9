// Stand-in for the mtop SDK interface mtopsdk.mtop.common.MtopListener: marker of every request listener.
package mtopsdk.mtop.common;

public interface MtopListener {
}
