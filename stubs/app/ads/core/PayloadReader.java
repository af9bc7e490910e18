// Stand-in for the ad SDK's stored-payload reader (not served): only the callback type its
// parsers take.
package app.ads.core;

public class PayloadReader {
    public interface Callback {
    }
}
