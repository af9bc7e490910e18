// Stand-in for the ad SDK's refresh job (not served): with no ads served it has nothing to run.
package app.ads.core.jobs;

public class RefreshJob {
    public static JobInfo create() {
        return JobRequests.create("RefreshJob");
    }
}
