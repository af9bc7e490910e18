// Stand-in for the ad SDK's job runner (not served): keeps the jobs scheduled, one per tag, and
// runs a job that has a listener on the main thread after its delay.
package app.ads.core.jobs;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class JobScheduler {
    public final List<JobInfo> scheduled = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void schedule(JobInfo job) {
        handler.removeCallbacksAndMessages(job.tag);
        for (int i = scheduled.size() - 1; i >= 0; i--) {
            if (scheduled.get(i).tag.equals(job.tag)) {
                scheduled.remove(i);
            }
        }
        scheduled.add(job);
        if (job.listener != null) {
            handler.postAtTime(() -> {
                synchronized (this) {
                    scheduled.remove(job);
                }
                job.listener.onJobRun();
            }, job.tag, android.os.SystemClock.uptimeMillis() + job.delay);
        }
    }
}
