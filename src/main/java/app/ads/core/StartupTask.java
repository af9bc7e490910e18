/*
 * Runs when the startup job fires. If the SDK is initialized, it starts again with the stored init
 * listener; otherwise it reruns init with the stored app id and key.
 */
package app.ads.core;

import app.ads.core.jobs.JobRequests;

public final class StartupTask implements JobRequests.Listener {
    @Override
    public void onJobRun() {
        if (SdkCore.isInitialized()) {
            SdkCore.instance.start(SdkCore.instance.initListener);
        } else {
            SdkCore.init(SdkCore.instance.appId, SdkCore.instance.appKey,
                    SdkCore.instance.initListener, null);
        }
    }
}
