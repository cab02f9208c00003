/*
 * Serializable record for one test row in the results list, holding its labels, status, plot
 * series and drawable ids.
 */
package quarivo.ali.urinalysis;

import java.io.Serializable;

public class RecyclerViewRow implements Serializable
{
    String Title;
    String TitleDescription;
    String Status;
    String Description;
    int iconId;
    Number[] PlotValues;
    long[] DomainValues;
    String[] resultLabels;
    int imageBackground;
    int legends;
    int pads;
}
