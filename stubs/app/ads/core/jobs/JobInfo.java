// Stand-in for the ad SDK's job description (not served): a tag, a delay in ms and what runs it.
package app.ads.core.jobs;

public class JobInfo {
    public final String tag;
    public final JobRequests.Listener listener;
    public long delay;

    public JobInfo(String tag, JobRequests.Listener listener) {
        this.tag = tag;
        this.listener = listener;
    }
}
