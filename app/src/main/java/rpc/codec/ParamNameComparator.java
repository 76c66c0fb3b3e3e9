package rpc.codec;

import java.util.Comparator;

import org.apache.http.message.BasicNameValuePair;

/**
 * Orders pairs by name, comparing with String.compareTo and so case-sensitive, for signing.
 */
public final class ParamNameComparator implements Comparator<BasicNameValuePair> {
    public final int compare(BasicNameValuePair first, BasicNameValuePair second) {
        int result = 0;
        try {
            result = first.getName().compareTo(second.getName());
        }
        catch(Exception ex) {
            // Pairs whose names cannot be compared are treated as equal.
        }

        return result;
    }
}
