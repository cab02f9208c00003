/*
 * Drives MainActivity under Robolectric along two paths. The first test renders the launched
 * screen to a PNG and plays the camera app for the photo intent. It then checks that
 * AutomaticDetection gets the saved photo and that the history button opens ResultsActivity. The
 * second test skips the camera and feeds pad readings into onActivityResult through readAndShow,
 * then checks the stored DBTools entry and what the ShowResults screen shows.
 */
package quarivo.ali.urinalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The start: the main screen (saved as target/main-screen.png, the README's start command),
     * the camera app asked for a photo, AutomaticDetection given it, and the history.
     */
    @Test
    public void startTakesAPhotoAndOpensHistory() throws Exception {
        // setup() takes the activity through create, start and resume, so the decor view has the
        // width and height the bitmap is sized from.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory; the target directory must already exist
        // or FileOutputStream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity's screen: " + png.getAbsolutePath());

        main.findViewById(R.id.buttonTakePhoto).performClick();
        // The photo button must start the camera for a result; the shadow records that request
        // instead of running another app.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test plays the camera app: it writes a photo where it was asked to.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so MainActivity has to find the photo through the
        // output Uri it asked for.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Receiving the photo must start AutomaticDetection for a result, with an ImagePath extra
        // naming a non-empty .jpg file.
        Intent reading = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AutomaticDetection.class.getName(), reading.getComponent().getClassName());
        File photo = new File(reading.getStringExtra("ImagePath"));
        assertTrue(photo.getName().endsWith(".jpg"));
        assertTrue(photo.length() > 0);

        main.findViewById(R.id.buttonHistory).performClick();
        // History is started with a plain startActivity, so the plain started-activity queue is
        // read, not the for-result one.
        assertEquals(ResultsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Reads a strip through onActivityResult and returns the ShowResults that opens. */
    static ShowResults readAndShow(MainActivity main, int resultCode, int[] pads) {
        Intent result = new Intent().putExtra("SelectedPads", pads).putExtra("ImagePath", "x/stripdip.jpg");
        // Calls onActivityResult directly with the strip-reading request code; no file is written
        // for the fixed ImagePath.
        main.onActivityResult(MainActivity.REQUEST_READ_STRIP, resultCode, result);
        Intent show = shadowOf(main).getNextStartedActivity();
        // Null means nothing was started, as expected for RESULT_CANCELED.
        return show == null ? null : Robolectric.buildActivity(ShowResults.class, show).setup().get();
    }

    @Test
    public void storesAReadingAndShowsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One template level index per test, in the order LEU, NIT, URO, PRO, pH, BLO, SG, KET,
        // BIL, GLU.
        int[] pads = {0, 2, 0, 1, 6, 1, 3, 5, 3, 1};
        // An all-zero reading is stored first, so there is an earlier entry to compare uniqueCode
        // against.
        readAndShow(main, Activity.RESULT_OK, new int[10]);
        ShowResults show = readAndShow(main, Activity.RESULT_OK, pads);
        // A cancelled reading stores nothing, which keeps the entry count at two.
        assertEquals(null, readAndShow(main, Activity.RESULT_CANCELED, new int[10]));

        List<HashMap<String, String>> entries = main.dbTools.getAllResults();
        assertEquals(2, entries.size());
        HashMap<String, String> entry = entries.get(1);
        Template t = new Template();
        // Levels follow the pad indices: LEU index 0 gives 0.0, NIT index 2 gives 2.0, pH index 6
        // gives 8.5 and SG index 3 gives 1.015.
        assertEquals("0.0", entry.get("testLevel1"));
        assertEquals("2.0", entry.get("testLevel2"));
        assertEquals("0.2", entry.get("testLevel3"));
        assertEquals("8.5", entry.get("testLevel5"));
        assertEquals("1.015", entry.get("testLevel7"));
        assertEquals(t.new GLU().interpret_results(1), entry.get("testResult10"));
        // The later reading's code must not be smaller than the earlier one's; equal codes pass.
        assertTrue(Long.parseLong(entry.get("uniqueCode")) >= Long.parseLong(entries.get(0).get("uniqueCode")));

        assertEquals("Date: " + entry.get("date"), ((TextView) show.findViewById(R.id.textView_date)).getText().toString());
        assertEquals("Time: " + entry.get("time"), ((TextView) show.findViewById(R.id.textView_time)).getText().toString());
        RecyclerView rows = show.findViewById(R.id.recyclerViewLayout0);
        assertEquals(10, rows.getAdapter().getItemCount());
        int[] icons = {R.drawable.okay_icon, R.drawable.alarm_icon, R.drawable.okay_icon, R.drawable.warning_icon,
                R.drawable.warning_icon, R.drawable.warning_icon, R.drawable.okay_icon};
        // Expected swatches for the first five rows, each the template colour at that test's level
        // in pads: 0, 2, 0, 1 and 6.
        int[][] colours = {t.new LEU().template_colors[0], t.new NIT().template_colors[2], t.new URO().template_colors[0],
                t.new PRO().template_colors[1], t.new pH().template_colors[6]};
        // Only the first seven rows are checked: rows 0 to 4 by swatch colour, row 5 (BLO) by its
        // blo2 drawable, and row 6 by icon and text only.
        for (int i = 0; i < 7; i++) {
            View row = rows.getChildAt(i);
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.image_status)).getDrawable()).getCreatedFromResId());
            assertEquals(entry.get("testResult" + (i + 1)), ((TextView) row.findViewById(R.id.textView_Description)).getText().toString());
            ImageView pad = row.findViewById(R.id.image_pad);
            if (i < colours.length)
                assertEquals(android.graphics.Color.rgb(colours[i][0], colours[i][1], colours[i][2]), ((ColorDrawable) pad.getBackground()).getColor());
            else if (i == 5)
                assertEquals(R.drawable.blo2, shadowOf(pad.getBackground()).getCreatedFromResId());
        }
        // Clicking a row shows a toast whose text starts with that test's full name.
        rows.getChildAt(1).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("NITRITES (NIT)"));
    }
}
