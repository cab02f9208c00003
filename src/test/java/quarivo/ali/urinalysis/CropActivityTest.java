/*
 * Drives CropActivity under Robolectric on a painted 1024 by 574 photo whose strip lies at known
 * pixels. open waits until the automatic edge search has placed the box. photoPoint scales box
 * corners from view pixels back to photo pixels, so the checks don't depend on the view's size.
 * The tests cover the found edges, dragging a corner and clinging again, tilt, rotate and reset
 * sizes, refusing Done before a crop and refusing a box with no width, a DrawView built with a
 * style, and the options menu.
 */
package quarivo.ali.urinalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /** The strip lies at x 300..899, y 100..127 of the 1024 x 574 photo. */
    CropActivity open() throws Exception {
        // The nanosecond stamp gives each test its own photo file.
        File photo = new File(System.getProperty("java.io.tmpdir"), "crop" + System.nanoTime() + ".jpg");
        String path = StripPhoto.write(photo, 300, 100, 600, AutomaticDetectionTest.LEVELS);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("ImagePath", path)).setup().get();
        StripPhoto.waitFor(() -> crop.drawView.points[2].x > 1);
        return crop;
    }

    /** Corner k of the box in photo pixels. */
    static Point photoPoint(CropActivity crop, int k) {
        // This assumes the picture fills the view's width; for a 512-wide view the ratio is 2, so
        // view x 150 becomes photo x 300.
        double ratio = 1024.0 / crop.imageView.getWidth();
        Point p = crop.drawView.points[k];
        return new Point((int) Math.round(p.x * ratio), (int) Math.round(p.y * ratio));
    }

    static void assertBoxOnStrip(CropActivity crop) {
        // Corners 0 and 2 are opposite corners, expected at (300, 100) and (899, 127), with 4
        // photo pixels allowed for rounding.
        assertEquals(300, photoPoint(crop, 0).x, 4);
        assertEquals(100, photoPoint(crop, 0).y, 4);
        assertEquals(899, photoPoint(crop, 2).x, 4);
        assertEquals(127, photoPoint(crop, 2).y, 4);
    }

    static void touch(DrawView view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Meta state 0 means no modifier keys; dispatching sends the event through the view's own
        // touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void findsEdgesDragsAndClingsAgain() throws Exception {
        CropActivity crop = open();
        assertBoxOnStrip(crop);

        // The view is drawn before a finger can reach it; drawing sets the drag bounds.
        crop.drawView.draw(new Canvas(Bitmap.createBitmap(crop.drawView.getWidth(), crop.drawView.getHeight(), Bitmap.Config.ARGB_8888)));
        // The corners are copied so later checks compare against their positions before the drag.
        Point opposite = new Point(crop.drawView.points[0]);
        Point corner = new Point(crop.drawView.points[2]);
        touch(crop.drawView, MotionEvent.ACTION_DOWN, corner.x, corner.y);
        touch(crop.drawView, MotionEvent.ACTION_MOVE, corner.x - 40, corner.y + 20);
        // The dragged corner follows the finger exactly, 40 left and 20 down, while the opposite
        // corner stays put.
        assertEquals(new Point(corner.x - 40, corner.y + 20), crop.drawView.points[2]);
        assertEquals(opposite, crop.drawView.points[0]);

        crop.findViewById(R.id.buttonCling).performClick();
        // The test waits for corner 2 to leave the dragged x, and the box must be back on the
        // strip.
        StripPhoto.waitFor(() -> crop.drawView.points[2].x != corner.x - 40);
        assertBoxOnStrip(crop);
    }

    @Test
    public void tiltsRotatesAndResets() throws Exception {
        CropActivity crop = open();
        SeekBar seekBar = crop.findViewById(R.id.seekBar);
        seekBar.setProgress(150);
        // setProgress alone doesn't signal the end of tracking, so the test calls the stop
        // callback directly and expects the turn to follow.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Turned by 5 degrees, the picture needs a larger box.
        double r = Math.toRadians(5);
        // Example: cos 5° ≈ 0.9962 and sin 5° ≈ 0.0872 give about 1020.1 + 50.0 = 1070.1 wide and
        // 89.3 + 571.8 = 661.1 high, with 2 pixels allowed.
        assertEquals(1024 * Math.cos(r) + 574 * Math.sin(r), crop.refImage.getWidth(), 2);
        assertEquals(1024 * Math.sin(r) + 574 * Math.cos(r), crop.refImage.getHeight(), 2);

        crop.findViewById(R.id.buttonReset).performClick();
        // Reset brings back the untilted width; a left turn then swaps the sides to 574 by 1024,
        // and a right turn swaps them back.
        assertEquals(1024, crop.refImage.getWidth());
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        assertEquals(574, crop.refImage.getWidth());
        assertEquals(1024, crop.refImage.getHeight());
        crop.findViewById(R.id.buttonRotateRight).performClick();
        assertEquals(1024, crop.refImage.getWidth());
        assertEquals(574, crop.refImage.getHeight());
    }

    /** Returning the crop to AutomaticDetection is tested there. */
    @Test
    public void refusesToReturnBeforeACropThenCropsToTheBox() throws Exception {
        CropActivity crop = open();
        crop.findViewById(R.id.buttonDone).performClick();
        // Done before any crop only shows a toast and leaves the screen open.
        assertEquals("Please Crop Image before returning back", ShadowToast.getTextOfLatestToast());
        assertTrue(!crop.isFinishing());

        crop.findViewById(R.id.buttonCrop).performClick();
        // The crop follows the box on the strip: about 600 by 28, matching x 300 to 899 and y 100
        // to 127, within 8.
        assertEquals(600, crop.croppedImage.getWidth(), 8);
        assertEquals(28, crop.croppedImage.getHeight(), 8);
    }

    @Test
    public void refusesABoxWithNoWidth() throws Exception {
        CropActivity crop = open();
        // All four corners share x = 50, so the box has no width.
        crop.drawView.setPoints(new Point[] {new Point(50, 10), new Point(50, 30), new Point(50, 30), new Point(50, 10)});
        crop.findViewById(R.id.buttonCrop).performClick();
        assertEquals("Oops! There was a problem cropping image. Please try again", ShadowToast.getTextOfLatestToast());
        // After the failed crop, croppedImage still has the photo's full width of 1024.
        assertEquals(1024, crop.croppedImage.getWidth());
    }

    @Test
    public void drawViewMadeWithAStyleDragsItsBox() {
        // This is the constructor that takes a style, with no attributes and style 0; layout gives
        // the view its 100 by 100 size.
        DrawView view = new DrawView(RuntimeEnvironment.getApplication(), null, 0);
        view.layout(0, 0, 100, 100);
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 60, 50);
        // The touch at (10, 10) is expected to grab the corner stored at index 2, which then
        // follows the finger to (60, 50).
        assertEquals(new Point(60, 50), view.points[2]);
    }

    @Test
    public void optionsMenuHasSettings() throws Exception {
        CropActivity crop = open();
        RoboMenu menu = new RoboMenu(crop);
        // Both menu callbacks must return true for the settings item.
        assertTrue(crop.onCreateOptionsMenu(menu));
        assertTrue(crop.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
