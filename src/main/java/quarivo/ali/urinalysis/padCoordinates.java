/*
 * Holds top, bottom, left and right double arrays, each sized by npads to eleven.
 */
package quarivo.ali.urinalysis;

public class padCoordinates
{

    //fields============================================
    int npads = 11;
    double[] top = new double[npads];
    double[] bottom = new double[npads];
    double[] left = new double[npads];
    double[] right = new double[npads];

}
