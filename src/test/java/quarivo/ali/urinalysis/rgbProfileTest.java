/*
 * Checks rgbProfile's channel arrays and flattening on a 2 x 3 bitmap whose channel values encode
 * each pixel's position, so any swap of x and y or of channels shows up in the values.
 */
package quarivo.ali.urinalysis;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class rgbProfileTest {

    @Test
    public void channelsAreIndexedByXThenYAndFlattenedByColumn() {
        // A 2 x 3 bitmap: pixel (x, y) has red 10x + y, green 100 + y, blue 200 + x.
        int[] pixels = new int[6];
        // Bitmap.createBitmap takes pixels row by row, hence the index y * 2 + x.
        for (int x = 0; x < 2; x++)
            for (int y = 0; y < 3; y++)
                pixels[y * 2 + x] = Color.rgb(10 * x + y, 100 + y, 200 + x);
        Bitmap bmp = Bitmap.createBitmap(pixels, 2, 3, Bitmap.Config.ARGB_8888);

        rgbProfile profile = new rgbProfile();
        int[][] red = profile.methodRed(bmp);
        // The outer index is x and the inner index is y: red[1][2] is 10 * 1 + 2 = 12.
        assertArrayEquals(new int[][]{{0, 1, 2}, {10, 11, 12}}, red);
        assertArrayEquals(new int[][]{{100, 101, 102}, {100, 101, 102}}, profile.methodGreen(bmp));
        assertArrayEquals(new int[][]{{200, 200, 200}, {201, 201, 201}}, profile.methodBlue(bmp));
        assertArrayEquals(new int[]{Color.rgb(0, 100, 200), Color.rgb(1, 101, 200), Color.rgb(2, 102, 200)},
                profile.methodRGB(bmp)[0]);
        // twoDtoOneDArray(red, 3, 2) joins the columns, putting x = 0's three values before x =
        // 1's.
        assertArrayEquals(new int[]{0, 1, 2, 10, 11, 12}, profile.twoDtoOneDArray(red, 3, 2));
    }
}
