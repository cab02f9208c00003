package quarivo.ali.urinalysis;

/**
 * Matches a measured pad colour against a table of reference colours.
 */
public class SortClass {
    public static void main(String[] args) {
    }

    /** Dimensionality of images is n x 3

    @param pad_colors == a vector(1x3) matrix representing RGB values of pad
    @param template_colors == a n x 3 matrix (n arbitrary) representing RGB values of Template in different pad areas

    @return label of best matching colors
     **/
    public static int matchTemplate(int pad_colors[], int template_colors[][]) {

        // number of pads in the template
        int npads_template;
        npads_template = template_colors.length;

        // extracting RGB values
        int r, g, b;
        r = pad_colors[0];
        g = pad_colors[1];
        b = pad_colors[2];

        double least_sq_difference[] = new double[npads_template];
        int i;
        // Squared RGB distance, at most 3 × 255² = 195075 for 0..255 inputs. For example,
        // (230,233,180) against (217,212,183) gives 169 + 441 + 9 = 619.
        for (i = 0; i < npads_template; i++) {
            // least squares difference
            least_sq_difference[i] = (Math.pow((template_colors[i][0] - r), 2) +
                    Math.pow((template_colors[i][1] - g), 2) +
                    Math.pow((template_colors[i][2] - b), 2));
        }

        // Selecting the index of the min value to know the location of optimal grade
        double min = least_sq_difference[0];
        int pad_no;
        pad_no = 0;
        for (i = 1; i < npads_template; i++) {
            // A strict comparison means that on equal distances the lower index wins.
            if (least_sq_difference[i] < min) {
                min = least_sq_difference[i];
                pad_no = i;
            }
        }

        return pad_no;
    }
}
