/*
 * Stores readings through DBTools, opens ResultsActivity and checks each of its ten rows. Each row
 * must show the expected status text and icon, and a plot whose red dots are found by scanning the
 * row's bitmap. Readings are stored out of time order, so the dots' heights show whether the plot
 * orders entries by uniqueCode. With an empty database the activity is expected to close itself
 * with a toast.
 */
package quarivo.ali.urinalysis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A tall screen, so that all ten rows are laid out at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ResultsActivityTest {

    /** Stores an entry whose test k has the level levels[k], at the given time. */
    static void store(long time, String... levels) {
        // Only uniqueCode and the ten levels are stored; no date or result text is set.
        HashMap<String, String> values = new HashMap<>();
        values.put("uniqueCode", Long.toString(time));
        for (int k = 0; k < 10; k++)
            values.put("testLevel" + (k + 1), levels[k]);
        // Each call opens a new DBTools on the same application, so the stored entries add up
        // across calls.
        new DBTools(RuntimeEnvironment.getApplication()).addNewEntry(values);
    }

    static RecyclerView open() {
        ResultsActivity history = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        return history.findViewById(R.id.recyclerViewLayout);
    }

    /** The plotted points from left to right, as {x, y} centres of the red dots. */
    static List<int[]> points(View row) {
        Bitmap plot = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.image_plot)).getDrawable()).getBitmap();
        List<int[]> points = new ArrayList<>();
        int sumY = 0, count = 0, firstX = 0;
        // x runs one column past the width so that a dot touching the right edge is still closed;
        // on that pass the inner loop's x < width guard reads no pixel and red stays 0.
        for (int x = 0; x <= plot.getWidth(); x++) {
            int red = 0, ySum = 0;
            for (int y = 0; x < plot.getWidth() && y < plot.getHeight(); y++) {
                int c = plot.getPixel(x, y);
                // Strong red with little green counts as a dot pixel.
                if (Color.red(c) > 200 && Color.green(c) < 60) {
                    red++;
                    ySum += y;
                }
            }
            if (red > 0 && count == 0)
                firstX = x;
            if (red == 0 && count > 0) {
                // A run of red columns has just ended at x - 1. Its centre is the midpoint of its
                // columns and the mean y of its red pixels, so a run over columns 10 to 14 gives x
                // = 12.
                points.add(new int[]{(firstX + x - 1) / 2, sumY / count});
                sumY = count = 0;
            }
            // These sums are added after the close, so the empty closing column adds nothing and a
            // new run's first column is counted.
            sumY += ySum;
            count += red;
        }
        return points;
    }

    @Test
    public void showsLatestStatusAndLevelsOverTime() {
        store(1000, "0.0", "0.0", "0.2", "30.0", "6.0", "0.0", "1.005", "0.0", "0.0", "0.0");
        store(3000, "3.0", "1.0", "4.0", "0.0", "8.5", "2.0", "1.030", "40.0", "1.0", "2000.0");
        store(2000, "1.0", "2.0", "1.0", "10.0", "7.0", "6.0", "1.000", "5.0", "3.0", "100.0");
        RecyclerView rows = open();
        assertEquals(10, rows.getChildCount());

        String[] status = {"TRACE", "POSITIVE ++", "NORMAL", "TRACE", "NORMAL", "LARGE", "ABNORMAL", "TRACE", "LARGE", "POSITIVE"};
        int[] icons = {R.drawable.warning_icon, R.drawable.alarm_icon, R.drawable.okay_icon, R.drawable.warning_icon,
                R.drawable.okay_icon, R.drawable.alarm_icon, R.drawable.warning_icon, R.drawable.warning_icon,
                R.drawable.alarm_icon, R.drawable.alarm_icon};
        // Stored order 1000, 3000, 2000: the plot follows time, so the latest (stored last) is
        // drawn in the middle. Ranks of each test's three levels from low (0) to high (2).
        int[][] ranks = {{0, 2, 1}, {0, 1, 2}, {0, 2, 1}, {2, 0, 1}, {0, 2, 1}, {0, 1, 2}, {1, 2, 0}, {0, 2, 1}, {0, 1, 2}, {0, 2, 1}};
        for (int i = 0; i < 10; i++) {
            View row = rows.getChildAt(i);
            assertEquals(status[i], ((TextView) row.findViewById(R.id.textView_Status)).getText().toString());
            // getCreatedFromResId gives the drawable resource the icon was built from.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.image_status)).getDrawable()).getCreatedFromResId());
            List<int[]> points = points(row);
            assertEquals(3, points.size());
            int[] heightRanks = new int[3];
            for (int j = 0; j < 3; j++)
                for (int[] other : points)
                    heightRanks[j] += other[1] > points.get(j)[1] ? 1 : 0;
            // Dots run left to right in time order, 1000, 2000, 3000, which are stored entries 0,
            // 2 and 1, hence the reordered ranks.
            assertArrayEquals("row " + i, new int[]{ranks[i][0], ranks[i][2], ranks[i][1]}, heightRanks);
        }
    }

    @Test
    public void oneEntryIsOnePoint() {
        store(1000, "0.0", "0.0", "0.2", "30.0", "6.0", "0.0", "1.005", "0.0", "0.0", "0.0");
        // A single entry still yields exactly one dot.
        assertEquals(1, points(open().getChildAt(0)).size());
    }

    @Test
    public void noEntryClosesWithAMessage() {
        ResultsActivity history = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        // With no entries the activity finishes during setup and leaves this toast.
        assertTrue(history.isFinishing());
        assertEquals("There is no data to show", ShadowToast.getTextOfLatestToast());
    }
}
