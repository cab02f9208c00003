/*
 * Plain record for one RecyclerViewAdapterResults row: texts, icon and pad color.
 */
package quarivo.ali.urinalysis;

public class RecyclerViewRow2
{
    String Title;
    String TitleDescription;
    String Description;
    int iconId;
    int padColors;
    int pads;
}
