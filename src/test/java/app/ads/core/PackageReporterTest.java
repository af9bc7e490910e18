/*
 * Checks the result codes and extras PackageReporter sends through its ResultReceiver, recording
 * each send as "code package adtype".
 */
package app.ads.core;

import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PackageReporterTest {

    @Test
    public void eachReportSendsItsCodeWithThePackageName() {
        List<String> sent = new ArrayList<>();
        PackageReporter reporter = new PackageReporter("com.example.game");
        // A ResultReceiver built with a null handler calls onReceiveResult directly inside send,
        // so each report is recorded before the next line runs.
        reporter.receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                sent.add(code + " " + data.getString("PACKAGE_NAME") + " " + data.getString("ADTYPE"));
            }
        };
        reporter.reportStart();
        reporter.reportLoad();
        reporter.reportClose();
        reporter.reportExit();
        // Only the ad-type reports carry ADTYPE, set to the format's enum name; here true gives 71
        // and false gives 72.
        reporter.reportAdType(true, AdSpec.AdFormat.REWARDED);
        reporter.reportAdType(false, AdSpec.AdFormat.BANNER);

        // The expected list fixes both the codes and the order of the calls above.
        assertEquals(Arrays.asList("21 com.example.game null", "1 com.example.game null",
                "11 com.example.game null", "51 com.example.game null",
                "71 com.example.game REWARDED", "72 com.example.game BANNER"), sent);
    }

    @Test(expected = NullPointerException.class)
    public void aReportWithNoReceiverSetThrows() {
        // The receiver field starts as null, so reporting without setting it throws
        // NullPointerException.
        new PackageReporter("com.example.game").reportLoad();
    }
}
