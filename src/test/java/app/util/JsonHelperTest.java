/*
 * Checks JsonHelper against the app's English resources and its bundled ringtone list.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.entity.RingTone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {

    @Test
    public void repeatMaskReadsAsDaysMondayFirst() {
        assertEquals("Once", JsonHelper.formatRepeat(0));
        // 0x41 sets bits 0 and 6, Monday and Sunday; 31 sets bits 0 to 4, Monday to Friday.
        assertEquals("Mon Sun", JsonHelper.formatRepeat(0x41));
        assertEquals("Mon Tue Wed Thu Fri", JsonHelper.repeatToText(31));
        assertEquals("Mon Tue Wed Thu Fri Sat Sun", JsonHelper.formatRepeat(0x7f));
    }

    @Test
    public void ringtonesAreFoundByFileNameWithTheirSound() {
        RingTone[] all = JsonHelper.getRingTones();
        assertTrue(all.length > 5);
        assertEquals("a1", all[0].getFileName());
        // The sound is resolved from the file name, so a41 maps to R.raw.a41.
        RingTone bell = JsonHelper.findRingTone("a41");
        assertEquals(R.raw.a41, bell.getRawId());
        assertTrue(JsonHelper.matchesRawId(R.raw.a41, bell));
        assertEquals(R.raw.a1, JsonHelper.findRingTone("a1").getRawId());
        assertNull(JsonHelper.findRingTone("missing"));
        // A null name matches nothing and gives null, not an exception.
        assertNull(JsonHelper.findRingTone(null));
    }
}
