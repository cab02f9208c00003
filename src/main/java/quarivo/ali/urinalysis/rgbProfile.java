/*
 * Copies a Bitmap's pixels into int grids indexed [x][y], either as packed ARGB colors or as one
 * 0–255 channel, and flattens such a grid into a one-dimensional array. Each method reads the
 * bitmap afresh with getPixel, and only methodRGB keeps its grid in a field, replaced on each
 * call.
 */
package quarivo.ali.urinalysis;

import android.graphics.Bitmap;
import android.graphics.Color;

public class rgbProfile
{


    /**
     * Last grid built by methodRGB; null until it is first called.
     */
    private int[][] rgbValues;


    //red, green, blue------------------------------------------------------------------------------------------------------------------------
    public int[][] methodRGB(Bitmap bmp)
    {
        int h = bmp.getHeight();
        int w = bmp.getWidth();

        // Indexed [column][row], so the outer length is the width.
        rgbValues = new int[w][h];

        for (int i = 0; i < w; i++)
        {
            for (int j = 0; j < h; j++)
            {
                rgbValues[i][j] = bmp.getPixel(i, j);
            }
        }
        return rgbValues;
    }

    public int[][] methodRed(Bitmap bmp)
    {

        int h = bmp.getHeight();
        int w = bmp.getWidth();

        int[][] Rvalues = new int[w][h];

        for (int i = 0; i < w; i++)
        {
            for (int j = 0; j < h; j++)
            {
                // Color.red takes bits 16–23 of the packed color, giving 0–255.
                Rvalues[i][j] = Color.red(bmp.getPixel(i, j));

            }
        }
        return Rvalues;
    }

    public int[][] methodGreen(Bitmap bmp)
    {

        int h = bmp.getHeight();
        int w = bmp.getWidth();

        int[][] Gvalues = new int[w][h];

        for (int i = 0; i < w; i++)
        {
            for (int j = 0; j < h; j++)
            {
                Gvalues[i][j] = Color.green(bmp.getPixel(i, j));

            }
        }
        return Gvalues;
    }

    public int[][] methodBlue(Bitmap bmp)
    {

        int h = bmp.getHeight();
        int w = bmp.getWidth();

        int[][] Bvalues = new int[w][h];

        for (int i = 0; i < w; i++)
        {
            for (int j = 0; j < h; j++)
            {
                Bvalues[i][j] = Color.blue(bmp.getPixel(i, j));

            }
        }
        return Bvalues;
    }


    //change to oneDArray-----------------------------------------------------------------------------------------------------------------------------------

    public int[] twoDtoOneDArray(int[][] twoDArray, int h, int w)
    {

        // The h and w passed in must match the grid; values go column by column, so with w=2 and
        // h=3, index 4 holds twoDArray[1][1].
        int[] oneDArray = new int[w * h];
        int ind = 0;
        for (int i = 0; i < w; i++)
        {
            for (int j = 0; j < h; j++)
            {
                // If h or w is larger than the grid, this throws ArrayIndexOutOfBoundsException.
                oneDArray[ind] = twoDArray[i][j];
                ind++;
            }

        }
        return oneDArray;

    }
}
