// Stand-in for the ad SDK's sync job (not served): with no ads served it has nothing to run.
package app.ads.core.jobs;

public class SyncJob {
    public static JobInfo create() {
        return JobRequests.create("SyncJob");
    }
}
