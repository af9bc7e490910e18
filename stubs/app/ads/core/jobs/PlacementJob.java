// Stand-in for the ad SDK's placement load job (not served): one tag per placement; with no ads
// served it has nothing to run.
package app.ads.core.jobs;

public class PlacementJob {
    public static JobInfo create(String placementId, boolean incentivized) {
        return JobRequests.create("PlacementJob:" + placementId + (incentivized ? ":incentivized" : ""));
    }
}
