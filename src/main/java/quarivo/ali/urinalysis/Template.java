/*
 * Reference tables for ten urine test pads, one inner class per test, each holding parallel arrays
 * indexed by pad number: RGB reference colors, long and short result text, the numeric level
 * stored for each pad, and a warning level of 0, 1 or 2. find_pad_no turns a stored numeric level
 * back into a pad number by binary search over levels. The other accessors read one array at a
 * given pad number. The classes are non-static inner classes, so a caller creates a Template first
 * and then uses template.new LEU() and so on. Accessors return the arrays themselves, so writing
 * into them changes that instance's table.
 */
package quarivo.ali.urinalysis;

import java.util.Arrays;

public class Template {

    /*
    # 1-LEUKOCYTES Test class
    # holds the template colors, levels and associated results
    */

    public class LEU {
        // constants
        public String test_name = "LEUKOCYTES";
        /**
         * Equals the length of every parallel array in this class, 5 here.
         */
        public int nlevels = 5;

        // Template Specific matrices
        public int[][] template_colors = {{230, 233, 180}, {217, 212, 183}, {188, 182, 162}, {144, 118, 142}, {130, 104, 146}};
        /**
         * results, results_short, levels and warning_level all share their index order with the
         * rows of template_colors.
         */
        public String[] results = {"NEGATIVE", "TRACE", "SMALL (+)", "MODERATE (++)", "LARGE (+++)"};
        public String[] results_short = {"NEGATIVE", "TRACE", "SMALL", "MODERATE", "LARGE"};
        /**
         * Ordinal codes 0 to 4, not concentrations. They must stay sorted ascending for the
         * binarySearch in find_pad_no.
         */
        public double[] levels = {0.0,  1.0,  2.0,  3.0,  4.0};
        /**
         * NEGATIVE is 0, TRACE and SMALL are 1, and MODERATE and LARGE are 2.
         */
        public int[] warning_level = {0,  1, 1,  2,  2};

        /**
         * best_match is a pad index, such as the row index matchTemplate returns for the nearest
         * template color. Any index outside 0..4 throws.
         */
        public String interpret_results(int best_match) {
            return results[best_match];
        }

        /**
         * Inverse of find_pad_no: for any x in levels, interpret_levels(find_pad_no(x)) returns x.
         */
        public double interpret_levels(int best_match) {
            return levels[best_match];
        }

        public int interpret_warning_level(int padno) {
            return warning_level[padno];
        }

        public String interpret_results_short(int padno) {
            return results_short[padno];
        }

        /**
         * Returns the whole short-text array in pad order, as the array itself.
         */
        public String[] results_short_all() {
            return results_short;
        }

        public int[][] getTemplate_colors() {
            return template_colors;
        }

        /**
         * Needs an exact double match. 3.0 gives pad 3, but 2.5 is absent and returns -(3)-1 = -4,
         * its insertion point encoded as a negative number.
         */
        public int find_pad_no(double double_level) {
            return Arrays.binarySearch(levels, double_level);
        }

        /**
         * Returns the table's own three-element row. For example, pad 2 gives {188, 182, 162}.
         */
        public int[] find_pad_color(int padno) {
            return template_colors[padno];
        }
    }

    /*
    # 2-NITRITE Test class
    # holds the template colors, levels and associated results
    */

    public class NIT {
        // constants
        public String test_name = "NITRITE";
        public int nlevels = 3;

        // Template Specific matrices
        public int[][] template_colors = {{255, 255, 220}, {254, 240, 208}, {254, 206, 196}};
        /**
         * Here the long and short texts are identical.
         */
        public String[] results = {"NEGATIVE", "POSITIVE +", "POSITIVE ++"};
        public String[] results_short = {"NEGATIVE", "POSITIVE +", "POSITIVE ++"};
        public double[] levels = {0.0,  1.0,  2.0};
        /**
         * The trailing comma is legal Java and adds no element, so the array has 3 entries like
         * the others.
         */
        public int[] warning_level = {0, 1,  2,};

        public String interpret_results(int best_match) {
            return results[best_match];
        }

        public double interpret_levels(int best_match) {
            return levels[best_match];
        }

        public int interpret_warning_level(int padno) {
            return warning_level[padno];
        }

        public String interpret_results_short(int padno) {
            return results_short[padno];
        }

        public String[] results_short_all() {
            return results_short;
        }

        public int[][] getTemplate_colors() {
            return template_colors;
        }

        public int find_pad_no(double double_level) {
            return Arrays.binarySearch(levels, double_level);
        }

        public int[] find_pad_color(int padno) {
            return template_colors[padno];
        }
    }

    /*
    # 3-UROBILINOGEN Test class
    # holds the template colors, levels and associated results
    */

    public class URO {
        // constants
        public String test_name = "UROBILINOGEN";
        public int nlevels = 5;

        // Template Specific matrices
        public int[][] template_colors = {{254, 203, 152}, {250, 170, 144}, {236, 145, 141}, {241, 139, 133}, {234, 108, 138}};
        public String[] results = {"0.2 - NORMAL  {mg/dL URINE (1 mg = approx. 1 EU)", "1 - NORMAL    {mg/dL URINE (1 mg = approx. 1 EU)", "2    {mg/dL URINE (1 mg = approx. 1 EU)}", "4    {mg/dL URINE (1 mg = approx. 1 EU)", "8    {mg/dL URINE (1 mg = approx. 1 EU)"};
        public String[] results_short = {"NORMAL", "NORMAL", "ABNORMAL +", "ABNORMAL ++", "ABNORMAL +++"};
        /**
         * The lowest level is 0.2, so find_pad_no(0.0) finds no pad and returns -1.
         */
        public double[] levels = {0.2,  1.0,  2.0,  4.0,  8.0};
        /**
         * Both NORMAL pads, 0.2 and 1.0, are warning 0, pad 2 is 1, and 4 and 8 are 2.
         */
        public int[] warning_level = {0, 0, 1,  2,  2};

        public String interpret_results(int best_match) {
            return results[best_match];
        }

        public int interpret_warning_level(int padno) {
            return warning_level[padno];
        }

        public double interpret_levels(int best_match) {
            return levels[best_match];
        }

        public String interpret_results_short(int padno) {
            return results_short[padno];
        }

        public String[] results_short_all() {
            return results_short;
        }

        public int[][] getTemplate_colors() {
            return template_colors;
        }

        public int find_pad_no(double double_level) {
            return Arrays.binarySearch(levels, double_level);
        }

        public int[] find_pad_color(int padno) {
            return template_colors[padno];
        }
    }

    /*
    # 4-PROTEIN TEST class
    # holds the template colors, levels and associated results
    */

    public class PRO {
        public String test_name = "PROTEIN";
        public int nlevels = 6;

        // Template Specific matrices
        public int[][] template_colors = {{222, 235, 121}, {185, 212, 109}, {164, 191, 118}, {146, 185, 146}, {113, 175, 153}, {90, 155, 138}};
        public String[] results = {"NEGATIVE", "TRACE", "30 mg/dL (+)", "100 mg/dL (++)", "300 mg/dL (+++)", "2000 or more mg/dL (++++)"};
        public String[] results_short = {"NEGATIVE", "TRACE", "POSITIVE +", "POSITIVE ++", "POSITIVE +++", "POSITIVE ++++"};
        /**
         * Levels are the mg/dL values from the result text, so pad 1 (TRACE) is 10.0 and pad 3 is
         * 100.0.
         */
        public double[] levels = { 0.0,  10.0,  30.0, 100.0, 300.0, 2000.0};
        /**
         * Every positive pad, from 30 mg/dL up, is warning 2.
         */
        public int[] warning_level = {0, 1, 2,  2,  2,  2};

        /**
         * These one-line accessors work the same way as LEU's, indexing the arrays by pad number.
         */
        public String interpret_results(int best_match) { return results[best_match]; }

        public double interpret_levels(int best_match) { return levels[best_match];}

        public int interpret_warning_level(int padno) {return warning_level[padno];}

        public String interpret_results_short(int padno) {return results_short[padno];}

        public String[] results_short_all() {
            return results_short;
        }

        public int[][] getTemplate_colors() {
            return template_colors;
        }

        public int find_pad_no(double double_level) {
            return Arrays.binarySearch(levels, double_level);
        }

        public int[] find_pad_color(int padno) {
            return template_colors[padno];
        }
    }

    /*
    # 5-pH Test class
    # holds the template colors, levels and associated results
    */

    public class pH {
        // constants
        public String test_name = "pH";
        public int nlevels = 7;

        // Template Specific matrices
        public int[][] template_colors = {{237, 131, 72}, {236, 164, 80}, {221, 192, 85}, {183, 194, 94}, {128, 165, 76}, {77, 157, 109}, {30, 122, 126}};
        public String[] results = {"5.0", "6.0", "6.5", "7.0", "7.5", "8.0", "8.5"};
        public String[] results_short = {"ABNORMAL", "NORMAL", "NORMAL", "NORMAL", "NORMAL", "NORMAL", "ABNORMAL"};
        /**
         * Levels equal the printed pH values, so a stored "6.5" parses to pad 2.
         */
        public double[] levels = {5.0, 6.0, 6.5, 7.0, 7.5, 8.0, 8.5};
        /**
         * Only the end pads, 5.0 and 8.5, are flagged, matching the two ABNORMAL short results.
         */
        public int[] warning_level = {1, 0, 0, 0, 0, 0, 1};

        public String interpret_results(int best_match) {
            return results[best_match];
        }

        public double interpret_levels(int best_match) {return levels[best_match];}

        public int interpret_warning_level(int padno) {return warning_level[padno];}

        public String interpret_results_short(int padno) {return results_short[padno];}

        public String[] results_short_all() {
            return results_short;
        }

        public int[][] getTemplate_colors() {
            return template_colors;
        }

        public int find_pad_no(double double_level) {
            return Arrays.binarySearch(levels, double_level);
        }

        public int[] find_pad_color(int padno) {
            return template_colors[padno];
        }
    }

    /*
    # 6-BLOOD Test class
    # holds the template colors, levels and associated results
    */
    public class BLO {
        // constants
        public String test_name = "BLOOD";
        public int nlevels = 7;

        // Template Specific matrices
        public int[][] template_colors = {{229, 190, 62}, {211, 183, 71}, {177, 167, 79}, {193, 189, 66}, {146, 172, 69}, {88, 138, 71}, {59, 86, 61}};
        /**
         * Pad order follows this list, with hemolyzed trace at pad 3; levels 0 to 6 are just these
         * positions.
         */
        public String[] results = {"NEGATIVE", "TRACE (NON-HEMOLYZED)", "MODERATE (NON-HEMOLYZED)", "HEMOLYZED TRACE", "SMALL (+)", "MODERATE (++)", "LARGE (+++)"};
        public String[] results_short = {"NEGATIVE", "TRACE (NH)", "MODERATE (NH)", "TRACE (H)", "SMALL", "MODERATE", "LARGE"};
        public double[] levels = {0.0, 1.0, 2.0,  3.0,  4.0,  5.0,  6.0};
        /**
         * Trace and non-hemolyzed pads are warning 1, and small, moderate and large are 2.
         */
        public int[] warning_level = {0, 1, 1,  1,  2,  2,  2};

        public String interpret_results(int best_match) {return results[best_match];}

        public double interpret_levels(int best_match) {return levels[best_match];}

        public int interpret_warning_level(int padno) {return warning_level[padno];}

        public String interpret_results_short(int padno) {return results_short[padno];}

        public String[] results_short_all() {
            return results_short;
        }

        public int[][] getTemplate_colors() {
            return template_colors;
        }

        public int find_pad_no(double double_level) {
            return Arrays.binarySearch(levels, double_level);
        }

        public int[] find_pad_color(int padno) {
            return template_colors[padno];
        }
    }

    /*
    # 7-SPECIFIC GRAVITY Test class
    # holds the template colors, levels and associated results
    */
    public class SG {
        // constants
        public String test_name = "SPECIFIC GRAVITY";
        public int nlevels = 7;

        // Template Specific matrices
        public int[][] template_colors = {{20, 75, 75}, {38, 114, 71}, {95, 124, 79}, {119, 135, 57}, {141, 147, 52}, {145, 145, 51}, {182, 162, 53}};
        public String[] results = {"1.000", "1.005", "1.010", "1.015", "1.020", "1.025", "1.030"};
        public String[] results_short = {"ABNORMAL", "NORMAL", "NORMAL", "NORMAL", "NORMAL", "NORMAL", "NORMAL"};
        /**
         * A stored "1.005", or "1.0050", parses to the same double as this literal and so finds
         * pad 1.
         */
        public double[] levels = {1.000, 1.005, 1.010, 1.015, 1.020, 1.025, 1.030};
        /**
         * Only 1.000 is flagged, matching its ABNORMAL short result.
         */
        public int[] warning_level = {1,  0, 0,  0,  0,  0,  0};

        public String interpret_results(int best_match) {
            return results[best_match];
        }

        public double interpret_levels(int best_match) {return levels[best_match];}

        public int interpret_warning_level(int padno) {
            return warning_level[padno];
        }

        public String interpret_results_short(int padno) {return results_short[padno];}

        public String[] results_short_all() {
            return results_short;
        }

        public int[][] getTemplate_colors() {
            return template_colors;
        }

        public int find_pad_no(double double_level) {
            return Arrays.binarySearch(levels, double_level);
        }

        public int[] find_pad_color(int padno) {
            return template_colors[padno];
        }
    }

    /**
     * Ketone table, with levels in mg/dL that follow the result text.
     */
    public class KET {
        // constants
        public String test_name = "KETONE";
        public int nlevels = 6;
        // Template Specific matrices
        public int[][] template_colors = {{214, 181, 150}, {230, 174, 154}, {214, 128, 127}, {180, 97, 104}, {134, 71, 83}, {99, 54, 64}};
        public String[] results = {"NEGATIVE", "TRACE - 5 mg/dL", "SMALL - 15 mg/dL", "MODERATE - 40 mg/dL", "LARGE - 80 mg/dL", "LARGE - 160 mg/dL"};
        /**
         * Pads 4 and 5 share the short text LARGE; only the long results tell 80 from 160 mg/dL.
         */
        public String[] results_short = {"NEGATIVE", "TRACE", "SMALL", "MODERATE", "LARGE", "LARGE"};
        public double[] levels = {0.0, 5.0, 15.0, 40.0, 80.0, 160.0};
        /**
         * NEGATIVE is 0, TRACE and SMALL are 1, and MODERATE upward is 2.
         */
        public int[] warning_level = {0, 1, 1,  2,  2, 2};

        public String interpret_results(int best_match) {return results[best_match];}

        public double interpret_levels(int best_match) {return levels[best_match];}

        public int interpret_warning_level(int padno) {
            return warning_level[padno];
        }

        public String interpret_results_short(int padno) {return results_short[padno];}

        public String[] results_short_all() {
            return results_short;
        }

        public int[][] getTemplate_colors() {
            return template_colors;
        }

        public int find_pad_no(double double_level) {
            return Arrays.binarySearch(levels, double_level);
        }

        public int[] find_pad_color(int padno) {
            return template_colors[padno];
        }
    }

    /**
     * Bilirubin table with four pads and ordinal levels 0 to 3.
     */
    public class BIL {
        // constants
        public String test_name = "BILIRUBIN";
        public int nlevels = 4;
        // Template Specific matrices
        public int[][] template_colors = {{247, 230, 162}, {237, 215, 163}, {201, 193, 153}, {194, 173, 150}};
        public String[] results = {"NEGATIVE", "SMALL (+)", "MODERATE (++)", "LARGE (+++)"};
        public String[] results_short = {"NEGATIVE", "SMALL", "MODERATE", "LARGE"};
        public double[] levels = {0.0, 1.0, 2.0, 3.0};
        /**
         * SMALL is warning 1, and MODERATE and LARGE are 2.
         */
        public int[] warning_level = {0, 1, 2,  2};

        public String interpret_results(int best_match) {return results[best_match];}

        public double interpret_levels(int best_match) {return levels[best_match];}

        public int interpret_warning_level(int padno) {
            return warning_level[padno];
        }

        public String interpret_results_short(int padno) {return results_short[padno];}

        public String[] results_short_all() {
            return results_short;
        }

        public int[][] getTemplate_colors() {
            return template_colors;
        }

        public int find_pad_no(double double_level) {
            return Arrays.binarySearch(levels, double_level);
        }

        public int[] find_pad_color(int padno) {
            return template_colors[padno];
        }
    }

    /**
     * Glucose table, with levels in mg/dL.
     */
    public class GLU {
        // constants
        public String test_name = "GLUCOSE";
        public int nlevels = 6;

        // Template Specific matrices
        public int[][] template_colors = {{143, 208, 181}, {139, 196, 134}, {124, 176, 89}, {141, 145, 67}, {130, 118, 56}, {119, 86, 60}};
        public String[] results = {"NEGATIVE", "1/10 (lr.) g/dL (%)   =  100 mg/dL", "1/4 (lr.) g/dL (%)   =  250 mg/dL", "1/2 (lr.) g/dL (%)   =  500 mg/dL", "1 (lr.) g/dL (%)   =  1000 mg/dL", "2 or more (lr.) g/dL (%)   =  2000 mg/dL or MORE"};
        public String[] results_short = {"NEGATIVE", "POSITIVE", "POSITIVE", "POSITIVE", "POSITIVE", "POSITIVE"};
        public double[] levels = {0.0, 100.0, 250.0, 500.0, 1000.0, 2000.0};
        /**
         * Every pad above NEGATIVE is warning 2, so glucose never gives warning 1.
         */
        public int[] warning_level = {0, 2, 2,  2,  2, 2};

        public String interpret_results(int best_match) {
            return results[best_match];
        }

        public double interpret_levels(int best_match) {
            return levels[best_match];
        }

        public int interpret_warning_level(int padno) {
            return warning_level[padno];
        }

        public String interpret_results_short(int padno) {
            return results_short[padno];
        }

        public String[] results_short_all() {
            return results_short;
        }

        public int[][] getTemplate_colors() {
            return template_colors;
        }

        public int find_pad_no(double double_level) {
            return Arrays.binarySearch(levels, double_level);
        }

        public int[] find_pad_color(int padno) {
            return template_colors[padno];
        }
    }
}
