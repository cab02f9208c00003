package quarivo.ali.urinalysis;

/**
 * Finds the strip in a photo and the pads on the strip. Both take grey values (0 to 255) laid out
 * column by column, grey[x * h + y] being pixel (x, y), and return edges as top, bottom, left,
 * right, inclusive and inside the grid.
 */
public class NativeMethods {

    /**
     * Pad width and pad pitch (pad plus gap) as shares of the strip's length, the estimates the
     * detection screen uses.
     */
    static final double PAD_SHARE = 0.046296296296296294;
    static final double PITCH_SHARE = PAD_SHARE + 0.025;
    static final int TEST_PADS = 10;

    /**
     * The strip is the long, light object lying lengthwise on a darker background. Its rows are
     * those around the lightest row that hold at least 30% of that row's light pixels; its columns
     * are the longest run of light columns, bridging dark runs no longer than w/16 (dark pads).
     */
    public static double[] cropGreyImage(double[] grey, int h, int w) {
        double threshold = otsuThreshold(grey);
        int[] rowLight = new int[h];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (grey[x * h + y] > threshold)
                    rowLight[y]++;
            }
        }
        int best = 0;
        for (int y = 1; y < h; y++) {
            if (rowLight[y] > rowLight[best])
                best = y;
        }
        int top = best;
        int bottom = best;
        while (top > 0 && rowLight[top - 1] >= 0.3 * rowLight[best])
            top--;
        while (bottom < h - 1 && rowLight[bottom + 1] >= 0.3 * rowLight[best])
            bottom++;

        int maxGap = w / 16;
        int left = 0, right = w - 1;
        int runLeft = -1, last = -1, longest = -1;
        for (int x = 0; x < w; x++) {
            int light = 0;
            for (int y = top; y <= bottom; y++) {
                if (grey[x * h + y] > threshold)
                    light++;
            }
            if (light < 0.3 * (bottom - top + 1))
                continue;
            if (runLeft < 0 || x - last - 1 > maxGap)
                runLeft = x;
            last = x;
            if (last - runLeft > longest) {
                longest = last - runLeft;
                left = runLeft;
                right = last;
            }
        }
        return new double[]{top, bottom, left, right};
    }

    /**
     * Places ten test pads and the white pad at a common pitch on the strip, across its rows. The
     * strip is found as in cropGreyImage, so that a loose crop's background is left out. The pitch
     * and first pad are those whose pad windows are darkest against the gaps between them, with
     * the white pad light and dark print past it (where the detection screen samples its black
     * reference). Pads as light as the strip so take their place from the others. Returns top,
     * bottom, left, right for each of the 11 pads from left to right.
     */
    public static double[] Nativefindpads(double[] grey, int h, int w) {
        double[] strip = cropGreyImage(grey, h, w);
        int stripTop = (int) strip[0], stripBottom = (int) strip[1];
        int stripLeft = (int) strip[2], stripEnd = (int) strip[3] + 1;
        double level = percentile(grey, 0.9);
        // Darkness below the strip's level, summed per column: colSum[x + 1] - colSum[x] is the
        // mean darkness of column x over the strip's rows.
        double[] colSum = new double[w + 1];
        for (int x = 0; x < w; x++) {
            double sum = 0;
            for (int y = stripTop; y <= stripBottom; y++)
                sum += Math.max(0, level - grey[x * h + y]);
            colSum[x + 1] = colSum[x] + sum / (stripBottom - stripTop + 1);
        }
        // The pitch is tried within 15% of the strip length's share that the screen code assumes.
        double stripPitch = PITCH_SHARE * (stripEnd - stripLeft);
        double bestScore = Double.NEGATIVE_INFINITY;
        double bestX0 = stripLeft, bestPitch = stripPitch;
        for (int step = 0; step <= 0.3 * stripPitch / 0.1; step++) {
            double pitch = 0.85 * stripPitch + 0.1 * step;
            double pw = pitch * PAD_SHARE / PITCH_SHARE;
            for (int x0 = stripLeft; x0 + TEST_PADS * pitch + 2 * pw < stripEnd; x0++) {
                double score = score(colSum, x0, pitch, pw, stripEnd);
                if (score > bestScore) {
                    bestScore = score;
                    bestX0 = x0;
                    bestPitch = pitch;
                }
            }
        }
        double pw = bestPitch * PAD_SHARE / PITCH_SHARE;

        double[] corners = new double[4 * (TEST_PADS + 1)];
        for (int k = 0; k <= TEST_PADS; k++) {
            corners[4 * k] = stripTop;
            corners[4 * k + 1] = stripBottom;
            corners[4 * k + 2] = Math.round(bestX0 + k * bestPitch);
            corners[4 * k + 3] = Math.round(bestX0 + k * bestPitch + pw) - 1;
        }
        return corners;
    }

    /**
     * Mean darkness of the test pads less that of the gaps between them, plus that of the print
     * window (one to four pad widths past the white pad, cut at the strip's end) less that of the
     * white pad.
     */
    private static double score(double[] colSum, int x0, double pitch, double pw, int stripEnd) {
        double pads = 0, gaps = 0;
        int padCount = 0, gapCount = 0;
        for (int k = 0; k < TEST_PADS; k++) {
            int a = (int) Math.round(x0 + k * pitch);
            int b = (int) Math.round(x0 + k * pitch + pw);
            pads += colSum[b] - colSum[a];
            padCount += b - a;
            if (k < TEST_PADS - 1) {
                int c = (int) Math.round(x0 + (k + 1) * pitch);
                gaps += colSum[c] - colSum[b];
                gapCount += c - b;
            }
        }
        int whiteLeft = (int) Math.round(x0 + TEST_PADS * pitch);
        int whiteRight = (int) Math.round(x0 + TEST_PADS * pitch + pw);
        int printLeft = (int) Math.round(x0 + TEST_PADS * pitch + 2 * pw);
        int printRight = Math.min(stripEnd, (int) Math.round(x0 + TEST_PADS * pitch + 5 * pw));
        double white = (colSum[whiteRight] - colSum[whiteLeft]) / (whiteRight - whiteLeft);
        double print = (colSum[printRight] - colSum[printLeft]) / (printRight - printLeft);
        return pads / padCount - gaps / gapCount + print - white;
    }

    /**
     * Otsu's threshold: the grey level that best splits the values into a dark and a light class.
     */
    private static double otsuThreshold(double[] grey) {
        int[] histogram = histogram(grey);
        double total = grey.length;
        double sumAll = 0;
        for (int i = 0; i < 256; i++)
            sumAll += i * (double) histogram[i];
        double sumDark = 0, countDark = 0, bestVariance = -1;
        int threshold = 0;
        for (int i = 0; i < 256; i++) {
            countDark += histogram[i];
            if (countDark == 0 || countDark == total)
                continue;
            sumDark += i * (double) histogram[i];
            double meanDark = sumDark / countDark;
            double meanLight = (sumAll - sumDark) / (total - countDark);
            double variance = countDark * (total - countDark) * (meanDark - meanLight) * (meanDark - meanLight);
            if (variance > bestVariance) {
                bestVariance = variance;
                threshold = i;
            }
        }
        return threshold + 0.5;
    }

    private static double percentile(double[] values, double share) {
        int[] histogram = histogram(values);
        int count = 0;
        for (int i = 0; i < 256; i++) {
            count += histogram[i];
            if (count >= share * values.length)
                return i;
        }
        return 255;
    }

    private static int[] histogram(double[] grey) {
        int[] histogram = new int[256];
        for (double g : grey)
            histogram[Math.min(255, Math.max(0, (int) g))]++;
        return histogram;
    }
}
