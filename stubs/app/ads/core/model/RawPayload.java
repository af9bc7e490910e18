// Stand-in for the ad SDK's stored raw record (not served): its bytes.
package app.ads.core.model;

public class RawPayload {
    public final byte[] bytes;

    public RawPayload(byte[] bytes) {
        this.bytes = bytes;
    }
}
