/*
 * Loads the image whose path arrives in the "ImagePath" extra, shows it scaled to the screen
 * width, and lets the user mark a box on a DrawView overlay, rotate the picture, crop it and send
 * the crop back. The working bitmap is refImage: rotations and crops replace it, while orgImage
 * stays as decoded so ResetImage can restore it. At start, and on the cling button, cropTask turns
 * refImage into a grey array on a background thread and passes it to a native routine. The
 * routine's top, bottom, left and right bounds are mapped into view pixels and become the
 * overlay's corners. Cropping maps the overlay box back into bitmap pixels. Returning works only
 * after a crop: the crop is saved to a private directory and its path goes back through setResult.
 */
package quarivo.ali.urinalysis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropActivity extends Activity implements OnSeekBarChangeListener{
	
	SeekBar seekBar;
	/**
	 * Last value reported by onProgressChanged; it is read only when the user lets go of the bar,
	 * and 100 means no rotation.
	 */
	int progress = 0;
	ImageView imageView;
	/**
	 * orgImage is decoded once and kept for reset, refImage is the working copy that rotations and
	 * crops replace, and croppedImage is the last crop that gets saved on return.
	 */
	Bitmap orgImage,refImage,croppedImage;
	String orgimagePath,croppedImageFileName;
	Button buttonCrop;
	int screenWidth,screenHeight;
	DrawView drawView;
	Context context;
	/**
	 * Set to 1 by CropImage and back to 0 by ResetImage; GoToAutomaticDetectionActivity returns a
	 * result only while it is 1.
	 */
	int cropFlag=0;
	int initFlag=0;
	Drawable drawable;
	/**
	 * Shared by initializeDrawView and cropTask.onPostExecute, which overwrites these four corners
	 * with the detected bounds.
	 */
	Point [] std_points = new Point[4];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    	                       WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_crop);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

		//Receiving original image path
		
		orgimagePath = getIntent().getStringExtra("ImagePath");
		
		// Same 574 by 1024 size that cropTask resizes to before edge detection.
		int resized_h = 574;
		int resized_w = 1024;
		orgImage = CommonMethods.decodeSampledBitmapFromFile(orgimagePath,resized_w,resized_h);
        
		int worgImage = orgImage.getWidth();
        int horgImage = orgImage.getHeight();
        
        // Images taller than they are wide are turned by 270 degrees before anything else uses
        // them.
        if(horgImage > worgImage){
        	
        	orgImage = CommonMethods.rotateImage(orgImage, 270.0f);
        }
        
         // context of the drawable image

		context = getApplicationContext();
		
        // A mutable copy, so rotating or cropping refImage leaves orgImage untouched for
        // ResetImage.
        refImage = orgImage.copy(orgImage.getConfig(), true);
        
		imageView = findViewById(R.id.imageView1);
        imageView.setImageBitmap(orgImage);
        imageView.setScaleType(ScaleType.FIT_CENTER);
        
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        
		buttonCrop = findViewById(R.id.buttonCrop);		
		initializeDrawView();
		
	}

	/**
	 * Sets points for the boundary of image
	 */
	private void initializeDrawView(){
		          
        drawView = findViewById(R.id.drawView1);
        
        RelativeLayout.LayoutParams imParams=(RelativeLayout.LayoutParams)imageView.getLayoutParams();
        
        // Width scale that fits the bitmap to the screen; e.g. a 1080 px screen and a 1024x574
        // image give rw ≈ 1.0547 and a view height of 605.
        double rw= (double)screenWidth/refImage.getWidth();
		imParams.width = screenWidth;
		imParams.height = (int)((refImage.getHeight())*rw);
        
		imageView.setLayoutParams (imParams);
		imageView.setImageBitmap(orgImage);
		
		// The overlay gets the same layout params so its coordinates line up with the image view's
		// pixels.
		drawView.setLayoutParams(imParams);
		
			// Set the four default points ( i.e the four corners of image)
	    	
	    	std_points [0] = new Point();
	    	std_points [0].x = 0;
	    	std_points [0].y = 0;
	    	
	    	std_points [1] = new Point();
	    	std_points [1].x = 0;
	    	std_points [1].y = 1;
	    	
	    	std_points [2] = new Point();
	    	std_points [2].x = 1;
	    	std_points [2].y = 1;
	    	
	    	std_points [3] = new Point();
	    	std_points [3].x = 1;
	    	std_points [3].y = 0;
	    	
			drawView.addPoints(std_points);

			// cropTask to the find central dip sticks region
				
			cropTask clingToEdges = new cropTask();
			// Detection starts as soon as the screen is built, and a progress dialog covers the
			// screen while it runs.
			clingToEdges.execute(refImage);
        
	}
	
	/**
	 * Cling to dip edges button listener
	 * @param view
	 */
	
		public void ClingToDipEdges(View view){
		// cropTask to the find central dip sticks region
			
			
			cropTask clingToEdges = new cropTask();
			// Runs detection on the current refImage, so after a rotation or crop it works on the
			// changed picture, not the original.
			clingToEdges.execute(refImage);
		
	}
	
	/**
	 * Reset image button listener
	 * @param view
	 */
	public void ResetImage(View view){
		
		// Reset the image to original loaded image
		refImage = orgImage.copy(orgImage.getConfig(), true);
		
		// The old drawable is cleared before the view is resized and given the restored bitmap.
		imageView.setImageDrawable(null);
		
		RelativeLayout.LayoutParams imParams=(RelativeLayout.LayoutParams)imageView.getLayoutParams();
		double rw= (double)screenWidth/refImage.getWidth();
		imParams.width = screenWidth;
		imParams.height = (int)(refImage.getHeight()*rw);

		imageView.setLayoutParams (imParams);
		imageView.setImageBitmap(refImage);
		
		drawView.setLayoutParams(imParams);
		
		// Local array, separate from the std_points field; the default box covers an eighth of the
		// view in each direction from the top-left, e.g. 1080x605 gives corners (0,0), (0,76),
		// (136,76), (136,0).
		Point [] std_points = new Point[4];
		std_points [0] = new Point();
    	std_points [0].x = 0;
    	std_points [0].y = 0;
    	
    	std_points [1] = new Point();
    	std_points [1].x = 0;
    	std_points [1].y = (int)(imParams.height/8)+1;
    	
    	std_points [2] = new Point();
    	std_points [2].x = (int) (imParams.width/8) + 1;
    	std_points [2].y = (int) (imParams.height/8) + 1;
    	
    	std_points [3] = new Point();
    	std_points [3].x = (int) (imParams.width/8) + 1;
    	std_points [3].y = 0;
    	
    	
		drawView.setPoints(std_points);
		
		drawView.setVisibility(View.VISIBLE);
		
		// A reset counts as uncropped, so the user has to crop again before returning.
		cropFlag = 0;
		
	}
	
	/**
	 * Crop Image button listener
	 * @param view
	 */
	public void CropImage(View view){
		
		// The four values are read by cropim as left, top, right, bottom in view pixels; negative
		// entries are replaced there.
		int[] v =  drawView.croppedVerticies();
		
		cropim(v);

		// croppedImage keeps the result that GoToAutomaticDetectionActivity saves, while refImage
		// carries it forward for further rotations or crops.
		refImage = croppedImage.copy(croppedImage.getConfig(), true);
		cropFlag=1;
				
        RelativeLayout.LayoutParams imParams=(RelativeLayout.LayoutParams)imageView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)drawView.getLayoutParams();
		
        
		// cropim has already resized the image view, so the overlay takes its new size before the
		// default box is placed.
		drawView.setLayoutParams(imParams);
		
		Point [] std_points = new Point[4];
		std_points [0] = new Point();
    	std_points [0].x = 0;
    	std_points [0].y = 0;
    	
    	std_points [1] = new Point();
    	std_points [1].x = 0;
    	std_points [1].y = (int)(imParams.height/8)+1;
    	
    	std_points [2] = new Point();
    	std_points [2].x = (int) (imParams.width/8)+1;
    	std_points [2].y = (int) (imParams.height/8) + 1;
    	
    	std_points [3] = new Point();
    	std_points [3].x = (int) (imParams.width/8) + 1;
    	std_points [3].y = 0;
    	
    	
		drawView.setPoints(std_points);
		
		drawView.setVisibility(View.VISIBLE);
		
        
		
	}
	
	/**
	 * Crop image using the coordinates of diagonal corners of cropping area
	 * @param v
	 */
	private void cropim(int [] v){
		// Getting the screen resolution (dpi)
        DisplayMetrics dm = getResources().getDisplayMetrics();
        
        // Set the options for decoding the existing file
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = dm.densityDpi;
        options.inScreenDensity = dm.densityDpi;
        options.inTargetDensity = dm.densityDpi;
        
        // The drawable's intrinsic size, set against the view's on-screen size, gives the ratios
        // that turn view pixels into bitmap pixels.
        Drawable drawable = new BitmapDrawable(context.getResources(),refImage);
        
        Rect bounds = drawable.getBounds();
        
		int intrinsicHeight = drawable.getIntrinsicHeight();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        
        int scaledHeight = imageView.getHeight();
        int scaledWidth = imageView.getWidth();
        
        int absHeight = imageView.getBottom() - imageView.getTop();
        int absWidth = imageView.getRight() - imageView.getLeft();
        
        int cropLeft = 0;
        int cropTop = 0;
        int cropWidth=0;
        int cropHeight=0;
        
        // Negative left or top is clamped to 0, and negative right or bottom falls back to the
        // full view width or height.
        int left = v[0];
        if(left < 0) left = 0;
        int top = v[1];
        if(top < 0) top = 0;
        int right = v[2];
        if(right < 0) right = scaledWidth;
        int bottom = v[3];
        if(bottom < 0) bottom = scaledHeight;
				
        // Example: intrinsic width 1024 and view width 1080 give widthRatio ≈ 0.948, so a box from
        // 100 to 600 becomes cropLeft 94 and cropWidth 474.
        float heightRatio=(float)intrinsicHeight/scaledHeight;
        float widthRatio=(float)intrinsicWidth/scaledWidth;
        
        cropWidth = (int)(Math.abs( right - left)*widthRatio);
        cropHeight=(int)(Math.abs(bottom - top)*heightRatio);
        
        cropLeft = (int)(left*widthRatio);	
		cropTop = (int)(top*heightRatio);
		
		imageView.setImageDrawable(null);
		// The overlay is hidden while the new bitmap is made; CropImage shows it again with a
		// fresh default box.
		drawView.setVisibility(View.GONE);
				
        // createBitmap does not accept zero sizes, so a box with no width or height is made at
        // least 1 here and refused below.
        croppedImage = Bitmap.createBitmap(Math.max(cropWidth,1),Math.max(cropHeight,1), Bitmap.Config.RGB_565);
        
        // When the box has no width or height or runs past the bitmap, the whole image is kept
        // and cropFlag is still set by CropImage, so the uncropped image can be returned.
        if(cropWidth > 0 && cropHeight > 0 && (cropLeft+cropWidth) <= refImage.getWidth() && (cropTop+cropHeight) <= refImage.getHeight()){
        	// The region is within bounds here, so createBitmap gets a valid rectangle of
        	// refImage.
        	croppedImage = Bitmap.createBitmap(refImage, cropLeft, cropTop, cropWidth, cropHeight);
        }
		else{
			// Out-of-range or empty boxes fall back to a full copy of refImage, and a toast
			// reports the problem.
			croppedImage = refImage.copy(refImage.getConfig(), true);
			
			Toast toast = Toast.makeText(getApplicationContext(), "Oops! There was a problem cropping image. Please try again", Toast.LENGTH_SHORT);
			toast.show();
		}
		
		Canvas canvas = new Canvas(croppedImage);
		imageView.draw(canvas);
	
		imageView.setImageBitmap(croppedImage);
				
	    RelativeLayout.LayoutParams imParams=(RelativeLayout.LayoutParams)imageView.getLayoutParams();
		// The canvas is as big as croppedImage, so this fits the cropped bitmap to the screen
		// width with its aspect ratio kept.
		double rw= (double)screenWidth/canvas.getWidth();
		imParams.width = screenWidth;
		imParams.height = (int)(canvas.getHeight()*rw);

		imageView.setLayoutParams (imParams);
				
	}
	
	/**
	 * Save the cropped image and return its path to the calling activity
	 * @param view
	 */
	public void GoToAutomaticDetectionActivity(View view)
	{	
		// Without a crop only a toast is shown; a null croppedImage with the flag set does nothing
		// at all.
		if(cropFlag==1)
		{	
			if(croppedImage != null)
			{	
				// Each call builds a fresh timestamped path; two saves in the same second get the
				// same name.
				croppedImageFileName = generateFilePath(getApplicationContext());
				
				CommonMethods.saveToInternalSorage(croppedImage, croppedImageFileName);
				
			// Sending the cropped image path to Automatic detection activity
				Intent intentToFindPads = new Intent(this,AutomaticDetection.class);
				// The caller reads the saved file's path from the "croppedImageFileName" extra.
				intentToFindPads.putExtra("croppedImageFileName", croppedImageFileName);
				// The intent only carries the extra back to the calling activity as the result;
				// finish then closes this screen.
				setResult(RESULT_OK, intentToFindPads);
				finish();
			}
		}
		else {
			
			Toast toast = Toast.makeText(getApplicationContext(), "Please Crop Image before returning back", Toast.LENGTH_SHORT);
			toast.show();
		}
		
		
	}
	
	/**
	 * Generating path for saving cropped image
	 * @param cont
	 * @return String path of saved file
	 */
	private String generateFilePath(Context cont) {

     	ContextWrapper cw= new ContextWrapper(cont);

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "DIPStick_"+ timeStamp +".jpg";
		
		// getDir returns a private directory of this app, creating it if it does not exist.
		File directory = cw.getDir("DipSticks", Context.MODE_PRIVATE);
		
		File mypath = new File(directory,imageFileName);
		
		return mypath.toString();
		
	}
	/**
	 * On clicking rotate right 90 degrees button
	 * @param view
	 */
	public void RotateRight(View view){
		
		// Quarter turns are applied to refImage, so they add up; setLayoutParameters then resizes
		// both views and resets the overlay box.
		refImage = CommonMethods.rotateImage(refImage, 90);
		
		imageView.setImageBitmap(refImage);
		imageView.setScaleType(ScaleType.FIT_XY);
		
		setLayoutParameters();
		
				
	}
	
	/**
	 * On clicking rotate left 90 degrees button
	 * @param view
	 */
	public void RotateLeft(View view){
		
		refImage = CommonMethods.rotateImage(refImage, 270);
		
		imageView.setImageBitmap(refImage);
		imageView.setScaleType(ScaleType.FIT_XY);
		
		setLayoutParameters();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_crop, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Rotate image slightly using seekbar
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
		
		progress = progressValue;
		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The bar value is turned into tenths of a degree around 100, e.g. 125 gives 2.5 and 80
		// gives -2.0, which becomes 358.0. Each release rotates the already rotated refImage
		// again.
		float rotatevalue = (float) (progress-100)/10;
		
		if(rotatevalue <0)
			rotatevalue = (float) (rotatevalue + 360.0);
		
		refImage = CommonMethods.rotateImage(refImage, rotatevalue);
		
		imageView.setImageBitmap(refImage);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		
		setLayoutParameters();
		
	}

	/**
	 * Setting the imageview and drawview with resepct to screen size
	 */
	private void setLayoutParameters(){
		
		// Shared by all rotations: the view is fitted to the screen width and the overlay goes
		// back to the default eighth-size box.
		RelativeLayout.LayoutParams imParams=(RelativeLayout.LayoutParams)imageView.getLayoutParams();
		double rw= (double)screenWidth/refImage.getWidth();
		imParams.width = screenWidth;
		imParams.height = (int)(refImage.getHeight()*rw);

		imageView.setLayoutParams (imParams);
		imageView.setImageBitmap(refImage);
		
		
		
		drawView.setLayoutParams(imParams);
		
		Point [] std_points = new Point[4];
		std_points [0] = new Point();
    	std_points [0].x = 0;
    	std_points [0].y = 0;
    	
    	std_points [1] = new Point();
    	std_points [1].x = 0;
    	std_points [1].y = (int)(imParams.height/8)+1;
    	
    	std_points [2] = new Point();
    	std_points [2].x = (int) (imParams.width/8)+1;
    	std_points [2].y = (int) (imParams.height/8) + 1;
    	
    	std_points [3] = new Point();
    	std_points [3].x = (int) (imParams.width/8) + 1;
    	std_points [3].y = 0;
    	
    	
		drawView.setPoints(std_points);
		
		drawView.setVisibility(View.VISIBLE);

	}

	/* Cropping the dense regions of the image
	 */ 
	
	private class cropTask extends AsyncTask<Bitmap, String,coordinates>{

		/**
		 * Built with the activity as its context, since a dialog cannot be shown from the
		 * application context.
		 */
		private ProgressDialog dialog = new ProgressDialog(CropActivity.this);
			
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Attempting to find dip edges ... Please Wait");
			dialog.show();
		}
		
		@Override
		protected coordinates doInBackground(Bitmap... params) {
			
			
			// The bitmap passed to execute, which is refImage at the moment the task was started.
			Bitmap bmp0=params[0];
			
	        coordinates out = new coordinates();
			
	        int w_org = bmp0.getWidth();
	    	int h_org = bmp0.getHeight();
		
	    	
	    	int h = 574;
	        int w = 1024;
	        
	    	// Detection works on a fixed 1024 by 574 grid whatever the input size; the ratios
	    	// below map its results back.
	    	Bitmap bmp = CommonMethods.getResizedBitmap(bmp0, h, w);
	    	
	    	// Example: a 2048x1148 input gives ratios of 2.0, so a bound found at 300 maps back to
	    	// 600.
	    	double rescale_ratio_w=(double)w_org/w;
	    	double rescale_ratio_h=(double)h_org/h;    	
	    	
	    	// Arrays are indexed [x][y], width first, to match the getPixel(i, j) calls below.
	    	int[][] redValues = new int[w][h];
            int[][] greenValues = new int[w][h];
            int[][] blueValues = new int[w][h];
            double[][] greyValues = new double[w][h];

            /* Converting the image to 2D Array greyvalues */

            for(int i=0;i<w;i++) {
            	
                for(int j=0;j<h;j++)  {
                	
                	redValues[i][j] = Color.red(bmp.getPixel(i, j));
                }
            }
            for(int i=0;i<w;i++) {
            	
                for(int j=0;j<h;j++) {
                	
                    greenValues[i][j] = Color.green(bmp.getPixel(i, j));
                }
            }	
            for(int i=0;i<w;i++){
            	
                for(int j=0;j<h;j++){
                	
                	blueValues[i][j] = Color.blue(bmp.getPixel(i, j));
                }
            }
            for(int i=0;i<w;i++){
            	
                for(int j=0;j<h;j++){
                	
                       
                		// Standard luma weights for red, green and blue, giving one brightness
                		// value from 0 to 255 per pixel.
                		greyValues[i][j] = 0.299*redValues[i][j] + 0.587*greenValues[i][j]+ 0.114*blueValues[i][j];    		
                 }
            }
            
           //convert into 1d array 
        double[] greyValues1D= CommonMethods.twoDtoOneDArray(greyValues, h, w);
             
	    // The four returned values are read as top, bottom, left, right in pixels of the 1024 by
	    // 574 grid.
	    double[] corners = NativeMethods.cropGreyImage(greyValues1D,h,w);
	        
	    // return coordinates b/w: top bottom left right on orignal size    	
	    out.top = (int)(corners[0]*rescale_ratio_h);
	    out.bottom = (int)(corners[1]*rescale_ratio_h);
	    out.left = (int)(corners[2]*rescale_ratio_w);
	    out.right = (int)(corners[3]*rescale_ratio_w);
	    
			return out;
		}
		
		@Override
		protected void onPostExecute(coordinates c) {
			super.onPostExecute(c);
			
			
			// Runs on the UI thread, so it can read the view size and move the overlay. Bitmap
			// coordinates are divided by the same ratios cropim multiplies by.
			drawable = new BitmapDrawable(context.getResources(),refImage);
			
			int intrinsicHeight = drawable.getIntrinsicHeight();
	        int intrinsicWidth = drawable.getIntrinsicWidth();
	        
	        int scaledHeight = imageView.getHeight();
	        int scaledWidth = imageView.getWidth();
	        
	        float heightRatio=(float)intrinsicHeight/scaledHeight;
	        float widthRatio=(float)intrinsicWidth/scaledWidth;
			
			int cropWidth = (int)(Math.abs(c.right - c.left)*widthRatio);
		    int cropHeight = (int)(Math.abs(c.bottom - c.top)*heightRatio);
		        
		    // Example: widthRatio ≈ 0.948 and c.left 94 give an overlay left edge at 99 view
		    // pixels.
		    int Left = (int)(c.left/widthRatio);	
	    	int Right = (int)(c.right/widthRatio);	
	    	int Top = (int)(c.top/heightRatio);
	    	int Bottom = (int)(c.bottom/heightRatio);	
	    		    	
	    	std_points [0] = new Point();
	    	std_points [0].x = Left;
	    	std_points [0].y = Top;
	    	
	    	std_points [1] = new Point();
	    	std_points [1].x = Left;
	    	std_points [1].y = Bottom;
	    	
	    	std_points [2] = new Point();
	    	std_points [2].x = Right;
	    	std_points [2].y = Bottom;
	    	
	    	std_points [3] = new Point();
	    	std_points [3].x = Right;
	    	std_points [3].y = Top;
			
			// The detected box replaces whatever corners the overlay had; the dialog is dismissed
			// only after this.
			drawView.setPoints(std_points);
			
			if (dialog.isShowing()) {
				
				dialog.dismiss();
			}
		}
		
	}

}
