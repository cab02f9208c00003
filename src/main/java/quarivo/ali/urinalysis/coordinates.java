/*
 * Holds four int edge values: top, bottom, right and left.
 */
package quarivo.ali.urinalysis;

public class coordinates {

    int top, bottom, right, left;
}
