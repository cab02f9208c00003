/*
 * Runs the automatic reading screen for a photographed dipstick. It loads the image named by the
 * ImagePath extra, finds and crops the stick, locates its pads, and shows each pad's colour above
 * rows of template colour buttons. Work flows from onCreate into cropTask, which gets the stick
 * bounds from NativeMethods.cropGreyImage. It then passes to findPadTask, which gets pad boxes
 * from NativeMethods.Nativefindpads, stretches the colours and averages each pad, and ends in
 * redrawLayout, which draws the results and preselects the closest template per row. The
 * background tasks hand results to the UI thread through the fields croppedImage, bmp, pads and
 * meanR/meanG/meanB. The user then accepts, corrects the crop in CropActivity (which reruns pad
 * finding), or cancels.
 */
package quarivo.ali.urinalysis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;


/**
 * Activity whose layout holds ten RadioGroups (radioGroup1 to radioGroup10) inside layoutA1 to
 * layoutA10, plus imageViewpads, imageViewEnhanced and imageViewMask; the pad index i used
 * throughout maps to group and layout i+1.
 */
public class AutomaticDetection extends Activity {
    /**
     * Full-resolution crop of the stick. It is set by cropTask or by onActivityResult, then
     * replaced by the colour-stretched copy in findPadTask, and finally saved by acceptPads.
     */
    Bitmap croppedImage;
    /**
     * Decoded photo, turned to landscape in onCreate; cropTask cuts croppedImage from it and then
     * recycles it, so it must not be read after cropping.
     */
    Bitmap orgImage;
    double screenWidthAspectRatio;
    double screenHeightAspectRatio;
    /**
     * Working size of the stick strip for pad finding: findPadTask resizes the crop to w by h, so
     * every box in pads is in this 1080 by 50 frame, and the ratio h/w also sets the button size
     * in the rows.
     */
    int w = 1080;
    int h = 50;
    /**
     * Number of pad boxes read from Nativefindpads. Indices 0 to npads-2 are matched against
     * templates and shown as button rows, while the last index, npads-1, only serves as the bright
     * reference for colour stretching.
     */
    int npads = 11;
    /**
     * Per-pad mean colour channels over the stretched crop, filled by findPadTask and handed on by
     * reference inside meanValues.
     */
    double[] meanR = new double[npads];
    double[] meanG = new double[npads];
    double[] meanB = new double[npads];
    ImageView imageViewPads;
    Context context;
    /**
     * Id of the last clicked template button. It starts at 0, so when createPadLayouts builds the
     * rows the first button of each row is the checked one.
     */
    int selection = 0;
    int CreatePadsFlag = 0;
    /**
     * Best template position per matched pad, as set by redrawLayout from findBestMatch.
     */
    int[] padsFound = new int[npads - 1];
    /**
     * Crop resized to w by h by findPadTask; redrawLayout shows it and draws the pad rectangles
     * onto it.
     */
    Bitmap bmp;
    /**
     * Scratch reference to whichever RadioGroup is being walked; each method reassigns it by pad
     * index before use.
     */
    ViewGroup radioViews, radioViews1, radioViews2, radioViews3;
    /**
     * Pad boxes in the w by h frame, filled by findPadTask and read by redrawLayout to place
     * bands, rectangles and masks.
     */
    padCoordinates pads;
    String imagePath;
    /**
     * Display size in pixels, read in onCreate before createPadLayouts, which needs screenWidth to
     * size the buttons.
     */
    int screenWidth, screenHeight;

    /**
     * Window features are requested before setContentView, as Android requires, and the content
     * view must exist before createPadLayouts looks up the rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requesting to turn the title OFF
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Making it full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automatic_detection);
        // Calling Intent
        imagePath = getIntent().getStringExtra("ImagePath");
        // Load Image
        int resized_h = 574;
        int resized_w = 1024;
        // The caller must put a file path in the ImagePath extra; acceptPads later derives the
        // output path from the same string.
        orgImage = CommonMethods.decodeSampledBitmapFromFile(imagePath, resized_w, resized_h);
        int worgImage = orgImage.getWidth();
        int horgImage = orgImage.getHeight();
        // A decode that is taller than wide is passed to rotateImage with 270 degrees, so the
        // later steps start from a landscape-shaped image.
        if (horgImage > worgImage) {
            orgImage = CommonMethods.rotateImage(orgImage, 270.0f);
        }
        context = getApplicationContext();

        pads = new padCoordinates();// Create the object of padCoordinates
        // Display The Image and find the pads
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // cropTask runs asynchronously, so createPadLayouts below builds the button rows before
        // any pad is found; detected colours and selections arrive later from findPadTask's
        // onPostExecute.
        cropTask findCropVertices = new cropTask();
        findCropVertices.execute(orgImage);
        createPadLayouts();
    }

    /**
     * Button handler that returns the template position chosen in each of the ten rows, plus the
     * path where croppedImage (the colour-stretched crop) is saved. It needs croppedImage set, so
     * it only makes sense once pad finding has finished.
     */
    public void acceptPads(View view) {
        int[] selection = findSelectedPads();
        // Path of Image
        int dot = imagePath.lastIndexOf(".");
        // The saved file sits beside the input with "dip" inserted before the extension, so
        // /photos/strip.jpg becomes /photos/stripdip.jpg; a path without a dot gives dot = -1 and
        // substring throws.
        String newPath = imagePath.substring(0, dot) + "dip" + imagePath.substring(dot, imagePath.length());
        CommonMethods.saveToInternalSorage(croppedImage, newPath);
        // Return the cropped image path and the selected pads to the caller

        Intent intentToReturnMainActivity = new Intent(this, MainActivity.class);
        intentToReturnMainActivity.putExtra("ImagePath", newPath);
        intentToReturnMainActivity.putExtra("SelectedPads", selection);
        // The intent only carries the result; setResult followed by finish hands it back to the
        // activity that started this one for a result.
        setResult(RESULT_OK, intentToReturnMainActivity);
        finish();
    }

    /**
     * Sends the original photo to CropActivity for manual cropping; request code 2222 is the one
     * onActivityResult listens for.
     */
    public void wrongPads(View view) {
        Intent intentToManuallyCrop = new Intent(this, CropActivity.class);
        intentToManuallyCrop.putExtra("ImagePath", imagePath);
        startActivityForResult(intentToManuallyCrop, 2222);
    }

    /**
     * Leaves with RESULT_CANCELED and no extras, so the caller gets neither a path nor a
     * selection.
     */
    public void cancelActivity(View view) {
        Intent intentToReturnMainActivity = new Intent(this, MainActivity.class);
        setResult(RESULT_CANCELED, intentToReturnMainActivity);
        finish();
    }

    /**
     * Handles only a successful return from CropActivity. The file named by the
     * croppedImageFileName extra becomes the new croppedImage, and pad finding runs again on it,
     * skipping the automatic crop. BitmapFactory.decodeFile returns null when a file cannot be
     * decoded, and the copy call would then throw.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 2222) {
                if (data != null) {
                    // Load the manually cropped image
                    String croppedImageFileName = data.getStringExtra("croppedImageFileName");
                    Bitmap resultingImage = BitmapFactory.decodeFile(croppedImageFileName);
                    // A mutable copy is kept as croppedImage and the decoded bitmap is recycled at
                    // once, so only one full-size copy stays alive.
                    croppedImage = resultingImage.copy(resultingImage.getConfig(), true);
                    resultingImage.recycle();
                    findPadTask findPadVerticesCroppedImage = new findPadTask();
                    findPadVerticesCroppedImage.execute(croppedImage);
                }
            }
        }
    }

    /**
     * Runs on the UI thread from findPadTask.onPostExecute and relies on the fields that task
     * filled: bmp for the strip image and pads for the boxes. It builds a one-row colour band,
     * outlines every pad on bmp, lays a resized mask over each band, then picks and marks the best
     * template per row.
     */
    private void redrawLayout(meanValues means) {
        // The band is one pixel high and w wide. Each pad's columns from left to right inclusive
        // get its mean colour, and FIT_XY later stretches the row into vertical bands of swatchH
        // height. For left 100.7 and right 140.2 the casts give columns 100 to 140; every right
        // edge must be below w or setPixel throws.
        Bitmap background = Bitmap.createBitmap(w, 1, bmp.getConfig());
        int i;
        for (i = 0; i < npads; i++) {
            for (int j = (int) pads.left[i]; j <= (int) pads.right[i]; j++) {
                background.setPixel(j, 0, Color.rgb((int) means.mR[i], (int) means.mG[i], (int) means.mB[i]));
            }
        }
        imageViewPads = findViewById(R.id.imageViewpads);
        imageViewPads.setImageBitmap(bmp);
        imageViewPads.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViewPads.setScaleY(2f);
        // Drawing PADs rectangles on the image
        Paint paint = new Paint();
        // Rectangles are drawn straight onto bmp, the same bitmap just given to imageViewPads, so
        // bmp must be mutable or the Canvas constructor throws.
        Canvas canvas = new Canvas(bmp);
        paint.setStyle(Paint.Style.STROKE);// Use STROKE as we just want to
        // draw a rectangle boundary
        paint.setColor(Color.parseColor("#AADB1255"));
        paint.setStrokeWidth(5);
        for (i = 0; i < npads; i++)
            canvas.drawRect((float) pads.left[i], (float) pads.top[i], (float) pads.right[i], (float) pads.bottom[i], paint);
        // Band and mask strips are a third of the screen height, for example 640 on a
        // 1920-pixel-high display.
        int swatchH = screenHeight / 3;
        Bitmap maskFull = Bitmap.createBitmap(w, swatchH, bmp.getConfig());
        Canvas canvasMask = new Canvas(maskFull);
        Bitmap mask = CommonMethods.convertToMutable(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.mask2));
        Bitmap temp = null;
        for (i = 0; i < npads; i++) {
            // Each mask copy spans the pad's width plus 2 pixels on both sides and starts 2 pixels
            // left of the pad. For left 100 and right 140 it is 45 wide and drawn at x 98, so it
            // covers that pad's colour band with a small overlap.
            temp = CommonMethods.getResizedBitmap(mask, swatchH, (int) (pads.right[i] - pads.left[i] + 1 + 2 * 2));
            canvasMask.drawBitmap(temp, (int) pads.left[i] - 2, 0, null);
        }
        ImageView imageViewEnhanced = findViewById(R.id.imageViewEnhanced);
        imageViewEnhanced.setBackgroundColor(Color.rgb(234, 234, 234));
        imageViewEnhanced.setImageBitmap(background);
        imageViewEnhanced.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViewEnhanced.getLayoutParams().height = swatchH;
        ImageView imageViewMask = findViewById(R.id.imageViewMask);
        imageViewMask.setImageBitmap(maskFull);
        imageViewMask.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViewMask.getLayoutParams().height = swatchH;
        // The mask view takes the band view's width parameter so the two strips line up when
        // stacked.
        imageViewMask.getLayoutParams().width = imageViewEnhanced.getLayoutParams().width;
        mask.recycle();
        temp.recycle();
        // Matching runs only after the views are set, because updatePadSelection sizes the buttons
        // from imageViewPads, which is assigned above.
        padsFound = findBestMatch(means);
        updatePadSelection(padsFound);
    }

    /**
     * Matches each of the ten reading pads against the template at the same position (pad 0 with
     * LEU, pad 1 with NIT, through pad 9 with GLU) and keeps the index that
     * SortClass.matchTemplate returns. The last pad index is not matched. The indices are later
     * used as child positions in the button rows, so each should be below that row's
     * templateLevels count.
     */
    private int[] findBestMatch(meanValues means) {
        Template template = new Template();
        Template.LEU LEU1 = template.new LEU();
        Template.NIT NIT1 = template.new NIT();
        Template.URO URO1 = template.new URO();
        Template.PRO PRO1 = template.new PRO();
        Template.pH pH1 = template.new pH();
        Template.BLO BLO1 = template.new BLO();
        Template.SG SG1 = template.new SG();
        Template.KET KET1 = template.new KET();
        Template.BIL BIL1 = template.new BIL();
        Template.GLU GLU1 = template.new GLU();
        int[] best_matches = new int[npads - 1];
        int best_match;
        for (int i = 0; i < npads - 1; i++) {
            // Means are truncated to ints before matching, so 200.9 becomes 200.
            int[] pad_colors = {(int) means.mR[i], (int) means.mG[i], (int) means.mB[i]};
            switch (i) {
                case 0:
                    best_match = SortClass.matchTemplate(pad_colors, LEU1.template_colors);
                    break;
                case 1:
                    best_match = SortClass.matchTemplate(pad_colors, NIT1.template_colors);
                    break;
                case 2:
                    best_match = SortClass.matchTemplate(pad_colors, URO1.template_colors);
                    break;
                case 3:
                    best_match = SortClass.matchTemplate(pad_colors, PRO1.template_colors);
                    break;
                case 4:
                    best_match = SortClass.matchTemplate(pad_colors, pH1.template_colors);
                    break;
                case 5:
                    best_match = SortClass.matchTemplate(pad_colors, BLO1.template_colors);
                    break;
                case 6:
                    best_match = SortClass.matchTemplate(pad_colors, SG1.template_colors);
                    break;
                case 7:
                    best_match = SortClass.matchTemplate(pad_colors, KET1.template_colors);
                    break;
                case 8:
                    best_match = SortClass.matchTemplate(pad_colors, BIL1.template_colors);
                    break;
                case 9:
                    best_match = SortClass.matchTemplate(pad_colors, GLU1.template_colors);
                    break;
                default:
                    best_match = 0;
                    break;
            }
            best_matches[i] = best_match;
        }
        return best_matches;
    }

    /**
     * Reads back the user's choice: for each row it returns the position of the checked button,
     * the last one if several are checked, or 0 when none is.
     */
    private int[] findSelectedPads() {
        int selectedViewId;
        int[] selectedPads = new int[npads - 1];
        for (int i = 0; i < npads - 1; i++) {// i shows the pad number
            switch (i) {
                case 0:
                    radioViews = findViewById(R.id.radioGroup1);
                    break;
                case 1:
                    radioViews = findViewById(R.id.radioGroup2);
                    break;
                case 2:
                    radioViews = findViewById(R.id.radioGroup3);
                    break;
                case 3:
                    radioViews = findViewById(R.id.radioGroup4);
                    break;
                case 4:
                    radioViews = findViewById(R.id.radioGroup5);
                    break;
                case 5:
                    radioViews = findViewById(R.id.radioGroup6);
                    break;
                case 6:
                    radioViews = findViewById(R.id.radioGroup7);
                    break;
                case 7:
                    radioViews = findViewById(R.id.radioGroup8);
                    break;
                case 8:
                    radioViews = findViewById(R.id.radioGroup9);
                    break;
                case 9:
                    radioViews = findViewById(R.id.radioGroup10);
                    break;
            }
            for (int j = 0; j < radioViews.getChildCount(); j++) {
                View view = radioViews.getChildAt(j);// this is the same as template
                // number j
                selectedViewId = view.getId();
                // The child is looked up again by its id; the ids set in createPadLayouts differ
                // across all rows, so this finds that same button.
                RadioButton radioButton = findViewById(selectedViewId);
                if (radioButton.isChecked())
                    selectedPads[i] = j;
            }
        }
        return selectedPads;
    }

    /**
     * Marks one button per row as checked and enlarged and shrinks the rest. Sizes come from the
     * on-screen width of imageViewPads, so this must run after layout; a width of 0 gives pw 0 and
     * zero-sized buttons.
     */
    private void updatePadSelection(int[] selectedPads) {
        double imageLayoutWidth = imageViewPads.getWidth();
        // pw is the pad width expected at the view's width: for a 1048-pixel view, 1048 × 50 /
        // 1080 = 48.5, so pw is 48.
        double padWidthEstimate = imageLayoutWidth * ((double) h / w);
        double marginEstimate = imageLayoutWidth * 0.025;
        int pw = (int) padWidthEstimate;
        int mw = (int) marginEstimate;
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        // Unchecked buttons are pw/2 square with pw/4 margins and checked ones are pw square with
        // none, so both take the same room (with pw 48, 24 + 12 + 12 = 48) and the row does not
        // shift when the selection moves. One params object is shared by all unchecked buttons and
        // params2 by all checked ones.
        params.setMargins(pw / 4, pw / 4, pw / 4, pw / 4);
        params.height = pw / 2;
        params.width = pw / 2;
        params2.setMargins(0, 0, 0, 0);
        params2.height = pw;
        params2.width = pw;
        for (int i = 0; i < npads - 1; i++) {// i shows the pad number
            switch (i) {
                case 0:
                    radioViews = findViewById(R.id.radioGroup1);
                    break;
                case 1:
                    radioViews = findViewById(R.id.radioGroup2);
                    break;
                case 2:
                    radioViews = findViewById(R.id.radioGroup3);
                    break;
                case 3:
                    radioViews = findViewById(R.id.radioGroup4);
                    break;
                case 4:
                    radioViews = findViewById(R.id.radioGroup5);
                    break;
                case 5:
                    radioViews = findViewById(R.id.radioGroup6);
                    break;
                case 6:
                    radioViews = findViewById(R.id.radioGroup7);
                    break;
                case 7:
                    radioViews = findViewById(R.id.radioGroup8);
                    break;
                case 8:
                    radioViews = findViewById(R.id.radioGroup9);
                    break;
                case 9:
                    radioViews = findViewById(R.id.radioGroup10);
                    break;
            }

            for (int j = 0; j < radioViews.getChildCount(); j++) {
                View view = radioViews.getChildAt(j);// this is the same as template
                // number j
                int selectedViewId = view.getId();
                RadioButton radioButton = findViewById(selectedViewId);
                // selectedPads[i] is a position in the row; a value at or above the child count
                // leaves every button in that row unchecked and small.
                if (j == selectedPads[i]) {
                    radioButton.setChecked(true);
                    radioButton.setLayoutParams(params2);
                } else {
                    radioButton.setChecked(false);
                    radioButton.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Builds the ten rows of template buttons once, from onCreate. Row i gets templateLevels[i]
     * buttons coloured from its template list and placed in radioGroup i+1 inside layout i+1.
     * Sizes are estimated from the screen width because the views are not yet laid out.
     */
    private void createPadLayouts() {
        View padLayouts = findViewById(R.id.layout_main_automatic_detection);
        // Screen width minus 32 stands in for the image view width; on a 1080-pixel screen that is
        // 1048, giving pw 48 and a row gap mw of 26.
        double imageLayoutWidth = screenWidth - 32;
        double padWidthEstimate = imageLayoutWidth * ((double) h / w);
        double marginEstimate = imageLayoutWidth * 0.025;
        int pw = (int) padWidthEstimate;
        int mw = (int) marginEstimate;
        LinearLayout linearLayout = null;
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        // Button ids per row; row i uses the first templateLevels[i] of its seven, and no id
        // repeats across rows, which findSelectedPads and updatePadSelection rely on.
        int[][] ids = {{11, 12, 13, 14, 15, 16, 17},
                {21, 22, 23, 24, 25, 26, 27},
                {31, 32, 33, 34, 35, 36, 37},
                {41, 42, 43, 44, 45, 46, 47},
                {51, 52, 53, 54, 55, 56, 57},
                {61, 62, 63, 64, 65, 66, 67},
                {71, 72, 73, 74, 75, 76, 77},
                {81, 82, 83, 84, 85, 86, 87},
                {91, 92, 93, 94, 95, 96, 97},
                {101, 102, 103, 104, 105, 106, 107}};
        // Buttons per row; each template colour list must have at least this many entries for the
        // rgbvalues[j] lookup below.
        int[] templateLevels = {5, 3, 5, 6, 7, 7, 7, 6, 4, 6};
        int[][] rgbvalues = null;
        Template template = new Template();
        for (int i = 0; i < npads - 1; i++) {// i shows the pad number
            switch (i) {
                case 0:
                    linearLayout = findViewById(R.id.layoutA1);
                    radioViews = findViewById(R.id.radioGroup1);
                    rgbvalues = template.new LEU().getTemplate_colors();
                    break;
                case 1:
                    linearLayout = findViewById(R.id.layoutA2);
                    radioViews = findViewById(R.id.radioGroup2);
                    rgbvalues = template.new NIT().getTemplate_colors();
                    break;
                case 2:
                    linearLayout = findViewById(R.id.layoutA3);
                    radioViews = findViewById(R.id.radioGroup3);
                    rgbvalues = template.new URO().getTemplate_colors();
                    break;
                case 3:
                    linearLayout = findViewById(R.id.layoutA4);
                    radioViews = findViewById(R.id.radioGroup4);
                    rgbvalues = template.new PRO().getTemplate_colors();
                    break;
                case 4:
                    linearLayout = findViewById(R.id.layoutA5);
                    radioViews = findViewById(R.id.radioGroup5);
                    rgbvalues = template.new pH().getTemplate_colors();
                    break;
                case 5:
                    linearLayout = findViewById(R.id.layoutA6);
                    radioViews = findViewById(R.id.radioGroup6);
                    rgbvalues = template.new BLO().getTemplate_colors();
                    break;
                case 6:
                    linearLayout = findViewById(R.id.layoutA7);
                    radioViews = findViewById(R.id.radioGroup7);
                    rgbvalues = template.new SG().getTemplate_colors();
                    break;
                case 7:
                    linearLayout = findViewById(R.id.layoutA8);
                    radioViews = findViewById(R.id.radioGroup8);
                    rgbvalues = template.new KET().getTemplate_colors();
                    break;
                case 8:
                    linearLayout = findViewById(R.id.layoutA9);
                    radioViews = findViewById(R.id.radioGroup9);
                    rgbvalues = template.new BIL().getTemplate_colors();
                    break;
                case 9:
                    linearLayout = findViewById(R.id.layoutA10);
                    radioViews = findViewById(R.id.radioGroup10);
                    rgbvalues = template.new GLU().getTemplate_colors();
                    break;
            }
            LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // Only the first row's layout sits flush left; each later one gets an mw-pixel left
            // margin.
            if (i == 0)
                params0.leftMargin = 0;
            else
                params0.leftMargin = mw;
            params.setMargins(pw / 4, pw / 4, pw / 4, pw / 4);
            params.height = pw / 2;
            params.width = pw / 2;
            params2.setMargins(0, 0, 0, 0);
            params2.height = pw;
            params2.width = pw;
            for (int j = 0; j < templateLevels[i]; j++) {
                RadioButton button = new RadioButton(this);
                button.setId(ids[i][j]);
                button.setLayoutParams(params);
                button.setGravity(Gravity.CENTER);
                button.setButtonDrawable(R.drawable.null_selector);
                // Buttons 1 and 2 of row 5 (BLO) get the drawables blo2 and blo3 as background in
                // place of a flat colour; all others use their template RGB triple.
                if (i == 5 && j == 1) {
                    button.setBackgroundResource(R.drawable.blo2);
                } else if (i == 5 && j == 2) {
                    button.setBackgroundResource(R.drawable.blo3);
                } else {
                    button.setBackgroundColor(Color.rgb(rgbvalues[j][0],
                            rgbvalues[j][1], rgbvalues[j][2]));
                }
                radioViews.addView(button);
                final int finalI = i;
                // The handler first shrinks every button in its row through reinitialize, then
                // checks the clicked one and enlarges it with params2. The order matters, since
                // reinitialize would otherwise undo the enlargement. finalI copies i because an
                // anonymous class can only capture effectively final locals.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reinitialize(finalI, pw);
                        RadioGroup radioGroup = (RadioGroup) v.getParent();
                        radioGroup.check(v.getId());
                        selection = v.getId();
                        button.setLayoutParams(params2);
                    }
                });
                // selection is still 0 during onCreate, so this checks the first button of each
                // row.
                button.setChecked(j == selection);
            }
        }
    }

    /**
     * Gives every button in row padno a fresh pw/2-square layout with pw/4 margins, the same
     * unchecked size used elsewhere, so the row shrinks back before a new button is enlarged. A
     * padno outside 0 to 9 leaves radioViews on whatever row was used last.
     */
    private void reinitialize(int padno, int padWidthEstimate) {
        RadioGroup.LayoutParams params0 = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        params0.setMargins(padWidthEstimate / 4, padWidthEstimate / 4, padWidthEstimate / 4, padWidthEstimate / 4);
        params0.height = padWidthEstimate / 2;
        params0.width = padWidthEstimate / 2;
        switch (padno) {
            case 0:
                radioViews = findViewById(R.id.radioGroup1);
                break;
            case 1:
                radioViews = findViewById(R.id.radioGroup2);
                break;
            case 2:
                radioViews = findViewById(R.id.radioGroup3);
                break;
            case 3:
                radioViews = findViewById(R.id.radioGroup4);
                break;
            case 4:
                radioViews = findViewById(R.id.radioGroup5);
                break;
            case 5:
                radioViews = findViewById(R.id.radioGroup6);
                break;
            case 6:
                radioViews = findViewById(R.id.radioGroup7);
                break;
            case 7:
                radioViews = findViewById(R.id.radioGroup8);
                break;
            case 8:
                radioViews = findViewById(R.id.radioGroup9);
                break;
            case 9:
                radioViews = findViewById(R.id.radioGroup10);
                break;
        }
        for (int i = 0; i < radioViews.getChildCount(); i++) {
            View view = radioViews.getChildAt(i);
            view.setLayoutParams(params0);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_automatic_detection, menu);
        return true;
    }

    /**
     * action_settings is reported as handled without doing anything else; other items get the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Finds the stick inside the photo off the UI thread. It builds a grey image at 1024 by 574,
     * asks NativeMethods.cropGreyImage for its bounds, scales them back to the photo and cuts
     * croppedImage out. Its onPostExecute then starts findPadTask, so the two tasks always run in
     * that order.
     */
    private class cropTask extends AsyncTask<Bitmap, String, Bitmap> {
        private ProgressDialog dialog = new ProgressDialog(
                AutomaticDetection.this);
        Bitmap bmp;

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("Processing ... Please Wait .... Cropping Image");
            this.dialog.show();
        }

        /**
         * Strings passed to publishProgress in doInBackground replace the dialog message on the UI
         * thread.
         */
        @Override
        protected void onProgressUpdate(String... progress_string) {
            this.dialog.setMessage(progress_string[0]);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {

            Bitmap bmp = params[0];
            coordinates vertices = new coordinates();
            int w_org = bmp.getWidth();
            int h_org = bmp.getHeight();
            int[][] redValues, greenValues, blueValues;
            double[][] greyValues;
            int h = 574;
            int w = 1024;

            // The pixel loops below read x from 0 to 1023 and y from 0 to 573, so the resized copy
            // must be at least that size.
            Bitmap bmp1 = CommonMethods.getResizedBitmap(bmp, h, w);
            // The ratios map native results back to the photo; a 2048 by 1148 photo gives 2.0 for
            // both.
            double rescale_ratio_h = (double) (h_org) / h;
            double rescale_ratio_w = (double) (w_org) / w;
            redValues = new int[w][h];
            greenValues = new int[w][h];
            blueValues = new int[w][h];
            greyValues = new double[w][h];
            // Arrays are indexed [x][y], with one full pass per channel.
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    redValues[i][j] = Color.red(bmp1.getPixel(i, j));
                }
            }
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    greenValues[i][j] = Color.green(bmp1.getPixel(i, j));
                }
            }
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    blueValues[i][j] = Color.blue(bmp1.getPixel(i, j));
                }
            }
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    // Standard luma weights: pure white gives 255, and pure red gives 0.299 × 255
                    // = 76.2.
                    greyValues[i][j] = 0.299 * redValues[i][j] + 0.587
                            * greenValues[i][j] + 0.114 * blueValues[i][j];
                }
            }
            double[] greyValues1D = CommonMethods.twoDtoOneDArray(greyValues, h, w);
            publishProgress("Detecting Dipstick");
            double corners[] = NativeMethods.cropGreyImage(greyValues1D, h, w);
            publishProgress("DipStick boundaries detected");
            int[] vertices0 = new int[4];
            // corners holds top, bottom, left and right in the 1024 by 574 frame. Rows are scaled
            // by the height ratio, columns by the width ratio, and the casts truncate. With ratio
            // 2.0, corners {100, 300, 50, 900} become top 200, bottom 600, left 100 and right
            // 1800.
            vertices0[0] = (int) (corners[0] * rescale_ratio_h);
            vertices0[1] = (int) (corners[1] * rescale_ratio_h);
            vertices0[2] = (int) (corners[2] * rescale_ratio_w);
            vertices0[3] = (int) (corners[3] * rescale_ratio_w);
            int cropLeft = vertices0[2];
            int cropRight = vertices0[3];
            int cropTop = vertices0[0];
            int cropBottom = vertices0[1];
            // Edges are inclusive, so the example crop is 1701 wide and 401 high; the rectangle
            // must lie inside orgImage or createBitmap throws IllegalArgumentException.
            int wcroppedImage = vertices0[3] - vertices0[2] + 1;
            int hcroppedImage = vertices0[1] - vertices0[0] + 1;
            croppedImage = Bitmap.createBitmap(wcroppedImage, hcroppedImage, Bitmap.Config.RGB_565);
            croppedImage = Bitmap.createBitmap(orgImage, cropLeft, cropTop, wcroppedImage, hcroppedImage);
            // From here orgImage and the input bitmap are recycled; only croppedImage goes on to
            // the next step.
            orgImage.recycle();
            bmp.recycle();
            bmp1.recycle();
            return croppedImage;
        }

        /**
         * Closing the dialog can throw once the activity window is gone, so such errors are
         * swallowed and the reference is cleared either way before pad finding starts.
         */
        @Override
        protected void onPostExecute(final Bitmap bp) {
            super.onPostExecute(bp);

            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (final IllegalArgumentException e) {
                // Handle or log or ignore
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                this.dialog = null;
            }
            // Image having only Dip is passed here
            // to find the horizontal positions of pads
            // and the means of pads in background
            findPadTask findPadVertices = new findPadTask();
            findPadVertices.execute(bp);

        }
    }

    /**
     * Finds pads on the cropped stick and measures their colours. It resizes the crop to w by h,
     * gets npads boxes from NativeMethods.Nativefindpads, and stretches croppedImage's colours
     * against two reference areas. It then averages each pad over the stretched full-size crop. It
     * writes bmp, pads, croppedImage and the mean arrays, which redrawLayout reads after
     * onPostExecute.
     */
    private class findPadTask extends AsyncTask<Bitmap, String, meanValues> {
        private ProgressDialog dialog = new ProgressDialog(
                AutomaticDetection.this);

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("Processing ... Finding Pads");
            this.dialog.show();
        }

        @Override
        protected void onProgressUpdate(String... progress_string) {
            this.dialog.setMessage(progress_string[0]);
        }

        @Override
        protected meanValues doInBackground(Bitmap... params) {
            Bitmap bmp0 = params[0];
            int wcroppedImage = bmp0.getWidth();
            int hcroppedImage = bmp0.getHeight();
            // This assigns the activity's bmp field, not a local, so redrawLayout later shows this
            // 1080 by 50 strip.
            bmp = CommonMethods.getResizedBitmap(bmp0, h, w);
            int[][] redValues, greenValues, blueValues;
            double[][] greyValues;
            redValues = new int[w][h];
            greenValues = new int[w][h];
            blueValues = new int[w][h];
            greyValues = new double[w][h];
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    redValues[i][j] = Color.red(bmp.getPixel(i, j));
                }
            }
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    greenValues[i][j] = Color.green(bmp.getPixel(i, j));
                }
            }
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    blueValues[i][j] = Color.blue(bmp.getPixel(i, j));
                }
            }
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    greyValues[i][j] = 0.299 * redValues[i][j] + 0.587
                            * greenValues[i][j] + 0.114 * blueValues[i][j];
                }
            }
            // The same grey conversion as in cropTask, now on the w by h strip.
            double[] greyValues1D = CommonMethods.twoDtoOneDArray(greyValues, h, w);
            double[] corners;
            int index = 0;
            publishProgress("Detecting Pads");
            corners = NativeMethods.Nativefindpads(greyValues1D, h, w);
            publishProgress("Pads Detected");
            // This will fill pad structure will all the information.
            for (int i = 0; i < npads; i++) {
                pads.top[i] = corners[index];
                pads.bottom[i] = corners[index + 1];
                pads.left[i] = corners[index + 2];
                pads.right[i] = corners[index + 3];
                index = index + 4;
            }
            // At this point I have the vertices on scaled image only not
            // original image for reference

            int flagEnhanced = 1;
            // scaled_corners is the same object as pads, not a copy, so both names refer to the w
            // by h boxes.
            padCoordinates scaled_corners = pads;
            // Enhancing Colors and reading pads colors
            if (flagEnhanced == 1) {
                publishProgress("Enhancing Colors");
                // The bright reference is the last pad inset by 10 pixels on every side, kept at
                // least 10 wide and 5 high, and pushed back inside bmp if it would run past the
                // edge. With that pad at top 5, bottom 45, left 1000 and right 1040, it becomes a
                // 21 by 21 area at (1010, 15).
                int padding_tb = 10;
                int padding_lr = 10;
                int wp = npads - 1;
                double whitepadtop = scaled_corners.top[wp] + padding_tb;
                double whitepadbottom = scaled_corners.bottom[wp] - padding_tb;
                double whitepadleft = scaled_corners.left[wp] + padding_lr;
                double whitepadright = scaled_corners.right[wp] - padding_lr;
                double whitepadwidth = whitepadright - whitepadleft + 1;
                double whitepadheight = whitepadbottom - whitepadtop + 1;
                if (whitepadheight < 5)
                    whitepadheight = 5;
                if (whitepadwidth < 10)
                    whitepadwidth = 10;
                if ((whitepadleft + whitepadwidth) > bmp.getWidth())
                    whitepadleft = bmp.getWidth() - whitepadwidth - 1;
                if ((whitepadtop + whitepadheight) > bmp.getHeight())
                    whitepadtop = bmp.getHeight() - whitepadheight - 1;
                double whitepadorgwidth = scaled_corners.right[wp]
                        - scaled_corners.left[wp] + 1;
                Bitmap whitepad = Bitmap.createBitmap(bmp, (int) whitepadleft,
                        (int) whitepadtop, (int) whitepadwidth,
                        (int) whitepadheight);
                // The dark reference starts one pad width right of the last pad, spans three pad
                // widths, and is inset 15 pixels top and bottom. In the example the pad width is
                // 41, so it would start at 1081 and be 124 wide; that overruns 1080, so it moves
                // left to 1080 − 124 − 1 = 955.
                padding_tb = 15;
                double textpadtop = scaled_corners.top[wp] + padding_tb;
                double textpadbottom = scaled_corners.bottom[wp] - padding_tb;
                double textpadleft = scaled_corners.right[wp] + whitepadorgwidth;
                double textpadright = textpadleft + 3 * whitepadorgwidth;
                double textpadwidth = textpadright - textpadleft + 1;
                double textpadheight = textpadbottom - textpadtop + 1;
                if (textpadheight < 5)
                    textpadheight = 5;
                if (textpadwidth < 10)
                    textpadwidth = 10;
                if ((textpadleft + textpadwidth) > bmp.getWidth())
                    textpadleft = bmp.getWidth() - textpadwidth - 1;
                if ((textpadtop + textpadheight) > bmp.getHeight())
                    textpadtop = bmp.getHeight() - textpadheight - 1;
                Bitmap textpad = Bitmap.createBitmap(bmp, (int) textpadleft,
                        (int) textpadtop, (int) textpadwidth,
                        (int) textpadheight);
                // The mean of the bright area sets the top of the range and the minimum of the
                // dark area sets the bottom; enhanceImage stretches croppedImage between them.
                // Only colours come from the small strip, so croppedImage's different size does
                // not matter.
                int[] rgbmax = meanColorValues(whitepad);
                int[] rgbmin = minColorValues(textpad);
                croppedImage = enhanceImage(croppedImage, rgbmax, rgbmin);

            }// End of enhancement
            // Boxes are scaled from the w by h frame back to croppedImage. For a 1701 by 401 crop
            // the width ratio is 1701 / 1080 ≈ 1.575 and the height ratio 401 / 50 = 8.02, so a
            // left edge of 100 becomes 157.5.
            double rescale_ratio_h = (double) (hcroppedImage) / h;
            double rescale_ratio_w = (double) (wcroppedImage) / w;
            padCoordinates org_corners = new padCoordinates();
            int i;
            for (i = 0; i < npads; i++) {
                org_corners.top[i] = scaled_corners.top[i] * rescale_ratio_h;
                org_corners.bottom[i] = scaled_corners.bottom[i]
                        * rescale_ratio_h;
                org_corners.left[i] = scaled_corners.left[i] * rescale_ratio_w;
                org_corners.right[i] = scaled_corners.right[i] * rescale_ratio_w;
            }
            long sumR, sumG, sumB;

            // Each pad is averaged 4 pixels inside its box on every side. For left 157, right 200,
            // top 8 and bottom 392, the area is columns 161 to 196 and rows 12 to 388, or 36 × 377
            // = 13,572 pixels. The sums are long so large pads stay exact.
            int paddingW = 4;

            int paddingH = 4;

            // Find Average Color of Pads
            int j;
            for (i = 0; i < npads; i++) {
                int padleft = (int) org_corners.left[i] + paddingW;
                int padright = (int) org_corners.right[i] - paddingW;
                int padtop = (int) org_corners.top[i] + paddingH;
                int padbottom = (int) org_corners.bottom[i] - paddingH;
                int wpad = padright - padleft + 1;
                int hpad = padbottom - padtop + 1;
                int total_count = wpad * hpad;
                sumR = 0;
                for (j = padleft; j < padleft + wpad; j++) {
                    for (int k = padtop; k < padtop + hpad; k++) {
                        sumR += Color.red(croppedImage.getPixel(j, k));
                    }
                }
                meanR[i] = (double) sumR / (double) total_count;

                sumG = 0;
                for (j = padleft; j < (padleft + wpad); j++) {
                    for (int k = padtop; k < padtop + hpad; k++) {
                        sumG += Color.green(croppedImage.getPixel(j, k));
                    }
                }
                meanG[i] = (double) sumG / (double) total_count;

                sumB = 0;
                for (j = padleft; j < padleft + wpad; j++) {
                    for (int k = padtop; k < padtop + hpad; k++) {
                        sumB += Color.blue(croppedImage.getPixel(j, k));
                    }
                }
                meanB[i] = (double) sumB / (double) total_count;
            }
            // The returned object holds references to the field arrays, so a later run of this
            // task overwrites the same arrays.
            meanValues meanvals = new meanValues();
            meanvals.mR = meanR;
            meanvals.mG = meanG;
            meanvals.mB = meanB;
            publishProgress("Pad Colors Detected");
            return meanvals;
        }

        // =================Enhancing====================//
        private Bitmap enhanceImage(Bitmap inImage, int[] rgbmax, int[] rgbmin) {
            // enhanceImage stretches each channel linearly into a new mutable copy: a value
            // becomes (value − min) / (max − min) × 255, clamped to 0..255. With min 20 and max
            // 220, a red of 120 maps to 100 / 200 × 255 = 127, and anything at or above 220 ends
            // at 255. If max equals min, the double division gives infinity or NaN, which the
            // casts and clamps turn into 255 above min and 0 otherwise.
            int delta3 = 0;
            int maxValue = delta3 + 255;
            int winImage = inImage.getWidth();
            int hinImage = inImage.getHeight();
            Bitmap outImage = inImage.copy(inImage.getConfig(), true);
            for (int i = 0; i < winImage; i++) {
                for (int j = 0; j < hinImage; j++) {
                    int R = Color.red(inImage.getPixel(i, j));
                    int G = Color.green(inImage.getPixel(i, j));
                    int B = Color.blue(inImage.getPixel(i, j));
                    int Rn = (int) ((double) (R - rgbmin[0])
                            / (double) (rgbmax[0] - rgbmin[0]) * maxValue);
                    int Gn = (int) ((double) (G - rgbmin[1])
                            / (double) (rgbmax[1] - rgbmin[1]) * maxValue);
                    int Bn = (int) ((double) (B - rgbmin[2])
                            / (double) (rgbmax[2] - rgbmin[2]) * maxValue);
                    if (Rn > 255)
                        Rn = 255;
                    if (Gn > 255)
                        Gn = 255;
                    if (Bn > 255)
                        Bn = 255;
                    if (Rn < 0)
                        Rn = 0;
                    if (Gn < 0)
                        Gn = 0;
                    if (Bn < 0)
                        Bn = 0;
                    outImage.setPixel(i, j, Color.rgb(Rn, Gn, Bn));
                }
            }
            return outImage;
        }

        /**
         * Lowest value per channel over the area, each search starting from 255; delta is 0, so
         * the raw minima are returned.
         */
        private int[] minColorValues(Bitmap textpad) {
            int minValueRed, minValueGreen, minValueBlue;
            int current;
            int w_textpad = textpad.getWidth();
            int h_textpad = textpad.getHeight();
            minValueRed = 255;
            for (int i = 0; i < w_textpad; i++) {
                for (int j = 0; j < h_textpad; j++) {
                    current = Color.red(textpad.getPixel(i, j));
                    if (current < minValueRed) {
                        minValueRed = current;
                    }
                }
            }
            minValueGreen = 255;
            for (int i = 0; i < w_textpad; i++) {
                for (int j = 0; j < h_textpad; j++) {
                    current = Color.green(textpad.getPixel(i, j));
                    if (current < minValueGreen) {
                        minValueGreen = current;
                    }
                }
            }
            minValueBlue = 255;
            for (int i = 0; i < w_textpad; i++) {
                for (int j = 0; j < h_textpad; j++) {
                    current = Color.blue(textpad.getPixel(i, j));
                    if (current < minValueBlue) {
                        minValueBlue = current;
                    }
                }
            }
            int delta = 0;
            int[] minValues = {minValueRed + delta, minValueGreen + delta,
                    minValueBlue + delta};
            return minValues;
        }

        /**
         * Truncated mean per channel over the area; red values summing to 9,000 over 40 pixels
         * give 225. The caller always passes an area at least 10 by 5, so the count is never zero.
         */
        private int[] meanColorValues(Bitmap whitepad) {
            long sumR, sumG, sumB;
            int w_whitepad = whitepad.getWidth();
            int h_whitepad = whitepad.getHeight();
            int total_count = w_whitepad * h_whitepad;
            sumR = 0;
            sumG = 0;
            sumB = 0;
            int[] meanColorValue = new int[3];
            for (int i = 0; i < w_whitepad; i++) {
                for (int j = 0; j < h_whitepad; j++) {
                    sumR += Color.red(whitepad.getPixel(i, j));
                }
            }
            meanColorValue[0] = (int) ((double) sumR / (double) total_count);

            for (int i = 0; i < w_whitepad; i++) {
                for (int j = 0; j < h_whitepad; j++) {
                    sumG += Color.green(whitepad.getPixel(i, j));
                }
            }
            meanColorValue[1] = (int) ((double) sumG / (double) total_count);

            for (int i = 0; i < w_whitepad; i++) {
                for (int j = 0; j < h_whitepad; j++) {
                    sumB += Color.blue(whitepad.getPixel(i, j));
                }
            }
            meanColorValue[2] = (int) ((double) sumB / (double) total_count);
            return meanColorValue;
        }

        /**
         * Highest value per channel over the area, each search starting from 0; delta is 0, so
         * nothing is subtracted.
         */
        private int[] maxColorValues(Bitmap whitepad) {
            int maxValueRed, maxValueGreen, maxValueBlue;
            int current;
            int w_whitepad = whitepad.getWidth();
            int h_whitepad = whitepad.getHeight();
            maxValueRed = 0;
            for (int i = 0; i < w_whitepad; i++) {
                for (int j = 0; j < h_whitepad; j++) {
                    current = Color.red(whitepad.getPixel(i, j));
                    if (current > maxValueRed) {
                        maxValueRed = current;
                    }
                }
            }
            maxValueGreen = 0;
            for (int i = 0; i < w_whitepad; i++) {
                for (int j = 0; j < h_whitepad; j++) {
                    current = Color.green(whitepad.getPixel(i, j));
                    if (current > maxValueGreen) {
                        maxValueGreen = current;
                    }
                }
            }
            maxValueBlue = 0;
            for (int i = 0; i < w_whitepad; i++) {
                for (int j = 0; j < h_whitepad; j++) {
                    current = Color.blue(whitepad.getPixel(i, j));
                    if (current > maxValueBlue) {
                        maxValueBlue = current;
                    }
                }
            }
            int delta = 0;
            int[] maxValues = {maxValueRed - delta, maxValueGreen - delta,
                    maxValueBlue - delta};
            return maxValues;
        }

        /**
         * redrawLayout runs before the dialog is closed, and dismiss errors are swallowed as in
         * cropTask.
         */
        @Override
        protected void onPostExecute(meanValues means) {
            super.onPostExecute(means);
            redrawLayout(means);
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (final IllegalArgumentException e) {
                // Handle or log or ignore
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                this.dialog = null;
            }
        }
    }
}
