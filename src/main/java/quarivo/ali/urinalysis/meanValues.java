/*
 * Holds three double arrays, mR, mG and mB, each with eleven slots.
 */
package quarivo.ali.urinalysis;

public class meanValues
{


    //fields==========================================
    int npads = 11;
    double[] mR = new double[npads];
    double[] mG = new double[npads];
    double[] mB = new double[npads];

}
