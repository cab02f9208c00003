package quarivo.ali.urinalysis;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeMethodsTest {

    @Test
    public void findsAShorterStripElsewhereInThePhoto() {
        int[] photo = StripPhoto.paint(1024, 574, 400, 450, 560, AutomaticDetectionTest.LEVELS);
        double[] box = NativeMethods.cropGreyImage(StripPhoto.grey(photo, 1024, 574), 574, 1024);
        // The strip is 560 x 26: rows 450..475, columns 400..959.
        assertEquals(450, box[0], 1);
        assertEquals(475, box[1], 1);
        assertEquals(400, box[2], 1);
        assertEquals(959, box[3], 1);
    }

    /** Checks the 11 pads against a strip of the given length painted at (sx, sy) of the grid. */
    static void assertPads(int sx, int sy, int length, int[] levels) {
        int height = (int) Math.round(length * 50.0 / 1080);
        int[] grid = StripPhoto.paint(1080, 50, sx, sy, length, levels);
        double[] corners = NativeMethods.Nativefindpads(StripPhoto.grey(grid, 1080, 50), 50, 1080);
        for (int k = 0; k <= 10; k++) {
            assertEquals("top " + k, sy, corners[4 * k], 1);
            assertEquals("bottom " + k, sy + height - 1, corners[4 * k + 1], 1);
            assertEquals("left " + k, sx + StripPhoto.padLeft(k) * length, corners[4 * k + 2], 2);
            assertEquals("right " + k, sx + (StripPhoto.padLeft(k) + NativeMethods.PAD_SHARE) * length - 1, corners[4 * k + 3], 2);
        }
    }

    @Test
    public void placesLightPadsAndPadsOfALooseCrop() {
        // Every pad negative: the nitrite pad is lighter than the strip, the others faint.
        assertPads(0, 0, 1080, new int[10]);
        // A hand crop with background around a strip that starts further in.
        assertPads(90, 4, 940, AutomaticDetectionTest.LEVELS);
    }
}
