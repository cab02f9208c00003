/*
 * Runs AutomaticDetection under Robolectric on a painted strip photo and checks what it reads,
 * draws and returns. read writes the photo through StripPhoto, opens the screen with its path and
 * polls until the pads image is set, so each test starts from a finished reading. The helpers map
 * a pad and a level to the radio button at that child position in the pad's group. The tests cover
 * preselected levels and swatches, a tap changing one level, the accept and cancel results, the
 * round trip through CropActivity, and the options menu.
 */
package quarivo.ali.urinalysis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AutomaticDetectionTest {
    /** One level per test pad; the nitrite pad is negative, lighter than the strip itself. */
    static final int[] LEVELS = {3, 0, 2, 4, 1, 5, 2, 3, 1, 4};
    /**
     * Group i belongs to pad i in the same order as LEVELS; within a group, child j is level j.
     */
    static final int[] GROUPS = {R.id.radioGroup1, R.id.radioGroup2, R.id.radioGroup3, R.id.radioGroup4, R.id.radioGroup5,
            R.id.radioGroup6, R.id.radioGroup7, R.id.radioGroup8, R.id.radioGroup9, R.id.radioGroup10};

    String path;

    /** Opens AutomaticDetection on a painted photo and waits until both tasks have run. */
    AutomaticDetection read() throws Exception {
        // Each call gets its own folder, because the screen saves its crop beside the photo as
        // stripdip.jpg, and runs would otherwise share that file.
        File dir = new File(System.getProperty("java.io.tmpdir"), "strip" + System.nanoTime());
        dir.mkdirs();
        // As in CropActivityTest, the numbers set the strip's left end, its top and its length:
        // here x 70 to 949 from row 200.
        path = StripPhoto.write(new File(dir, "strip.jpg"), 70, 200, 880, LEVELS);
        Intent intent = new Intent().putExtra("ImagePath", path);
        AutomaticDetection activity = Robolectric.buildActivity(AutomaticDetection.class, intent).setup().get();
        // The pads image is the only sign of completion the test watches for.
        StripPhoto.waitFor(() -> padsImage(activity) != null);
        return activity;
    }

    static Bitmap padsImage(Activity activity) {
        // The drawable is null until detection sets it; the cast expects the screen to set a
        // BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageViewpads)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    static RadioButton button(Activity activity, int pad, int level) {
        return (RadioButton) ((RadioGroup) activity.findViewById(GROUPS[pad])).getChildAt(level);
    }

    static void assertLevels(Activity activity, int[] levels) {
        for (int i = 0; i < levels.length; i++) {
            RadioGroup group = activity.findViewById(GROUPS[i]);
            // Every button in each group is checked, so a wrong level or a second checked button
            // both fail.
            for (int j = 0; j < group.getChildCount(); j++)
                assertEquals("pad " + i + " level " + j, j == levels[i], button(activity, i, j).isChecked());
        }
    }

    @Test
    public void readsStripAndPreselectsEachPadsLevel() throws Exception {
        AutomaticDetection activity = read();
        assertLevels(activity, LEVELS);

        // The pad rectangles are drawn on the strip, and each swatch shows its pad's colour.
        Bitmap pads = padsImage(activity);
        assertEquals(1080, pads.getWidth());
        // Row 25 at pad 3's left edge must show the red outline: red above 150 and green below
        // 100.
        int edge = pads.getPixel((int) activity.pads.left[3], 25);
        assertTrue(Color.red(edge) > 150 && Color.green(edge) < 100);
        Bitmap swatches = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageViewEnhanced)).getDrawable()).getBitmap();
        for (int i = 0; i < 10; i++) {
            // The expected swatch colour is the template colour for that pad's level, read at the
            // pad's middle column on row 0, with 3 allowed per channel.
            int[] t = StripPhoto.templateColors(i)[LEVELS[i]];
            int swatch = swatches.getPixel((int) (activity.pads.left[i] + activity.pads.right[i]) / 2, 0);
            assertEquals(t[0], Color.red(swatch), 3);
            assertEquals(t[1], Color.green(swatch), 3);
            assertEquals(t[2], Color.blue(swatch), 3);
        }
    }

    @Test
    public void tappedLevelIsCheckedShownLargeAndAccepted() throws Exception {
        AutomaticDetection activity = read();
        RadioButton tapped = button(activity, 2, 4);
        tapped.performClick();
        // Cloning keeps the shared LEVELS constant unchanged for the other tests.
        int[] chosen = LEVELS.clone();
        chosen[2] = 4;
        assertLevels(activity, chosen);
        // Each unchosen button in the group must be at most half as wide as the tapped one.
        for (int j = 0; j < 4; j++)
            assertTrue(button(activity, 2, j).getLayoutParams().width * 2 <= tapped.getLayoutParams().width);

        activity.findViewById(R.id.buttonAccept).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(activity.isFinishing());
        assertArrayEquals(chosen, shadow.getResultIntent().getIntArrayExtra("SelectedPads"));
        String saved = shadow.getResultIntent().getStringExtra("ImagePath");
        // The crop is saved beside the photo with "dip" added to its name, and the saved file has
        // croppedImage's width.
        assertEquals(path.replace("strip.jpg", "stripdip.jpg"), saved);
        assertEquals(activity.croppedImage.getWidth(), BitmapFactory.decodeFile(saved).getWidth());
    }

    @Test
    public void cancelReturnsCanceled() throws Exception {
        AutomaticDetection activity = read();
        activity.findViewById(R.id.buttonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void padsAreFoundAgainOnTheHandCrop() throws Exception {
        AutomaticDetection activity = read();
        // Pad 0 is first set to level 0, so getting back LEVELS[0] = 3 afterwards shows that the
        // pads were read again.
        button(activity, 0, 0).performClick();
        Bitmap firstReading = padsImage(activity);

        activity.findViewById(R.id.buttonWrongPads).performClick();
        ShadowActivity.IntentForResult cropRequest = shadowOf(activity).getNextStartedActivityForResult();
        // 2222 is the request code the screen uses for the crop screen.
        assertEquals(2222, cropRequest.requestCode);
        assertEquals(path, cropRequest.intent.getStringExtra("ImagePath"));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropRequest.intent).setup().get();
        // The crop box counts as placed once corner 2 has moved past x = 1.
        StripPhoto.waitFor(() -> crop.drawView.points[2].x > 1);
        crop.findViewById(R.id.buttonCrop).performClick();
        crop.findViewById(R.id.buttonDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // The crop result is handed back by hand; the wait then compares bitmaps by identity until
        // a new pads image is set.
        shadowOf(activity).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        StripPhoto.waitFor(() -> padsImage(activity) != firstReading);
        assertLevels(activity, LEVELS);
    }

    @Test
    public void optionsMenuHasSettings() throws Exception {
        AutomaticDetection activity = read();
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
