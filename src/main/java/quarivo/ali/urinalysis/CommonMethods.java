package quarivo.ali.urinalysis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers shared by the detection and crop screens.
 */
public class CommonMethods {

    /**
     * Decodes a photo file, subsampled by a power of two as long as both sides stay at least the
     * asked size. Example: a 4096x2296 photo asked at 1024x574 is decoded at 1024x574.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        while ((options.outWidth / (inSampleSize * 2)) >= reqWidth
                && (options.outHeight / (inSampleSize * 2)) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns a copy turned clockwise by the given degrees; its size grows to hold the turned
     * picture.
     */
    public static Bitmap rotateImage(Bitmap source, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Height first, then width.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * Flattens an [x][y] array column by column: element [i][j] goes to i*h + j, the same layout
     * as rgbProfile.twoDtoOneDArray.
     */
    public static double[] twoDtoOneDArray(double[][] twoDArray, int h, int w) {
        double[] oneDArray = new double[w * h];
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                oneDArray[i * h + j] = twoDArray[i][j];
            }
        }
        return oneDArray;
    }

    /**
     * Writes the bitmap as a JPEG to the given path.
     */
    public static void saveToInternalSorage(Bitmap bitmapImage, String path) {
        try (FileOutputStream fos = new FileOutputStream(path)) {
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            throw new RuntimeException("Cannot save image to " + path, e);
        }
    }

    public static Bitmap convertToMutable(Bitmap imgIn) {
        return imgIn.copy(Bitmap.Config.ARGB_8888, true);
    }
}
