package quarivo.ali.urinalysis;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Paints photos of a strip for the tests: a light strip on a dark background, ten test pads in
 * chosen levels of their templates, the white pad, then dark print. Each pad is painted as
 * DARK + t * (WHITE - DARK) / 255 per channel, t being its template colour, so that stretching
 * between the white pad and the print gives t back.
 */
class StripPhoto {
    static final int[] DARK = {30, 30, 35};
    static final int[] WHITE = {245, 245, 240};
    static final int STRIP = Color.rgb(228, 228, 222);
    static final int BACKGROUND = Color.rgb(60, 62, 70);
    static final double MARGIN = 0.02;

    static int[][] templateColors(int pad) {
        Template t = new Template();
        int[][][] all = {t.new LEU().template_colors, t.new NIT().template_colors, t.new URO().template_colors,
                t.new PRO().template_colors, t.new pH().template_colors, t.new BLO().template_colors,
                t.new SG().template_colors, t.new KET().template_colors, t.new BIL().template_colors,
                t.new GLU().template_colors};
        return all[pad];
    }

    /** Left edge of pad k (10 is the white pad) as a share of the strip's length. */
    static double padLeft(int k) {
        return MARGIN + k * NativeMethods.PITCH_SHARE;
    }

    /**
     * Pixels (row by row) of a w x h photo with the strip's top-left corner at (sx, sy), the strip
     * being length long and length * 50 / 1080 high.
     */
    static int[] paint(int w, int h, int sx, int sy, int length, int[] levels) {
        int height = (int) Math.round(length * 50.0 / 1080);
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, BACKGROUND);
        for (int x = sx; x < sx + length; x++) {
            double u = (x - sx + 0.5) / length;
            for (int y = sy; y < sy + height; y++) {
                double v = (y - sy + 0.5) / height;
                int colour = STRIP;
                for (int k = 0; k <= 10; k++) {
                    if (u >= padLeft(k) && u < padLeft(k) + NativeMethods.PAD_SHARE) {
                        int[] t = k == 10 ? new int[]{255, 255, 255} : templateColors(k)[levels[k]];
                        colour = Color.rgb(DARK[0] + t[0] * (WHITE[0] - DARK[0]) / 255,
                                DARK[1] + t[1] * (WHITE[1] - DARK[1]) / 255, DARK[2] + t[2] * (WHITE[2] - DARK[2]) / 255);
                    }
                }
                // Print: bars past the white pad, in the middle rows.
                double printStart = padLeft(10) + NativeMethods.PAD_SHARE + 0.02;
                if (u > printStart && u < 0.98 && v > 0.3 && v < 0.7 && ((u - printStart) % 0.02) < 0.009)
                    colour = Color.rgb(DARK[0], DARK[1], DARK[2]);
                pixels[y * w + x] = colour;
            }
        }
        return pixels;
    }

    /** Luma of the pixels, column by column as NativeMethods takes it. */
    static double[] grey(int[] pixels, int w, int h) {
        double[] grey = new double[w * h];
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) {
                int c = pixels[y * w + x];
                grey[x * h + y] = 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
            }
        return grey;
    }

    /** Writes a 1024 x 574 photo as PNG data to the given file and returns its path. */
    static String write(File file, int sx, int sy, int length, int[] levels) throws Exception {
        Bitmap photo = Bitmap.createBitmap(paint(1024, 574, sx, sy, length, levels), 1024, 574, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Runs the main looper until the condition holds; background tasks run on their own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
