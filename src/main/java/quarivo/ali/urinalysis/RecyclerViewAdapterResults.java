/*
 * Binds a list of RecyclerViewRow2 entries into custom_row2 rows of a RecyclerView, and shows an
 * explanatory toast when a row is tapped. The RecyclerView asks onCreateViewHolder for one holder
 * per visible row, and that holder looks up its five views once. onBindViewHolder then copies the
 * entry at the given position into those views. A tap runs the holder's onClick, which picks a
 * fixed text by the row's adapter position, so the order of the rows carries meaning.
 */
package quarivo.ali.urinalysis;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

public class RecyclerViewAdapterResults extends RecyclerView.Adapter<RecyclerViewAdapterResults.MyViewHolder> {

    /**
     * The constructor replaces this empty default with the caller's own list reference, and row
     * positions index straight into that list.
     */
    List<RecyclerViewRow2> data = Collections.emptyList();
    private LayoutInflater inflator;
    /**
     * Kept for the toasts raised in MyViewHolder.onClick, which reaches it through the enclosing
     * adapter instance.
     */
    private Context context;

    public RecyclerViewAdapterResults(Context context, List<RecyclerViewRow2> data) {
        this.context = context;
        // Created once here and reused for every row that onCreateViewHolder inflates.
        inflator = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // With attachToRoot false, the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout parameters are resolved against it.
        View view = inflator.inflate(R.layout.custom_row2, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int i) {
        // i is the adapter position, from 0 to getItemCount() - 1, and it indexes data directly.
        RecyclerViewRow2 current = data.get(i);
        viewHolder.title.setText(current.Title);
        viewHolder.titleDescription.setText(current.TitleDescription);
        viewHolder.description.setText(current.Description);
        viewHolder.icon.setImageResource(current.iconId);
        // Only the row at position 5 can get a drawable background, and only when its packed
        // padColors int equals exactly one of these two RGB values. Any other row or color is
        // filled with padColors as a flat color. For example, Color.rgb(211,183,71) at position 4
        // still takes the last branch.
        if(i==5 && current.padColors== Color.rgb(211,183,71))
        {
            viewHolder.pad.setBackgroundResource(R.drawable.blo2);
        }
        else if(i==5 && current.padColors==Color.rgb(177,167,79))
        {
            viewHolder.pad.setBackgroundResource(R.drawable.blo3);
        }
        else {
            viewHolder.pad.setBackgroundColor(current.padColors);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches one row's view lookups so binding avoids repeated findViewById calls; being an inner
     * class lets onClick use the adapter's context.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView title;
        ImageView icon;
        TextView titleDescription;
        TextView description;
        ImageView pad;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textView_Title);
            titleDescription = itemView.findViewById(R.id.textView_TitleDescription);
            description = itemView.findViewById(R.id.textView_Description);
            icon = itemView.findViewById(R.id.image_status);
            pad = itemView.findViewById(R.id.image_pad);
            // The whole row, not a single child view, receives the tap.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Positions 0 to 9 map to LEU, NIT, URO, PRO, pH, BLO, SG, KET, BIL and GLU in that
            // order, so the bound list must follow that order for each text to match its row.
            int current_position = getPosition();
            // Any position outside 0 to 9 keeps this single space, so the toast shows blank text.
            String description = " ";
            switch (current_position) {
                case 0:
                    description = "LEUKOCYTES (LEU): A positive LEU result indicates presence of white blood cells in the urine, which may be a sign of a urinary tract infection. (Source: webmd.com)";
                    break;
                case 1:
                    description = "NITRITES (NIT): Bacteria that cause a urinary tract infection (UTI) make an enzyme that changes urinary nitrates to nitrites. Nitrites in urine show a UTI is present. (Source: webmd.com)";
                    break;
                case 2:
                    description = "UROBILINOGEN (URO): A small amount of urobilinogen is normally found in urine, but significant amounts suggest that further assessment for haemolytic and hepatocellular disease is indicated.\nUrobilinogen levels can be increased in conditions associated with elevated nitrite levels (e.g., urinary tract infections). (Source: patient.co.uk)";
                    break;
                case 3:
                    description = "PROTEIN (PRO): Low levels of protein in urine are normal (0 - 8 mg/dL). Small increases in protein in urine usually aren't a cause for concern, but larger amounts may indicate a kidney problem. \nPersistent significant proteinuria detected by dipstick requires further assessment. (Source: mayoclinic.org & patient.co.uk";
                    break;
                case 4:
                    description = "pH: The normal pH range of urine is 4.5 to 8, but urine is commonly acidic (i.e. 5.5-6.5) due to metabolic activity. Acidic urine (low pH) may be caused by diet (eg, acidic fruits such as cranberries) and uric acid calculi. Abnormal pH levels may indicate a kidney or urinary tract disorder. Urine pH generally reflects the blood pH but in renal tubular acidosis (RTA) this is not the case. (Source: patient.co.uk & mayoclinic.org";
                    break;
                case 5:
                    description = "BLOOD (BLO): Blood in urine requires additional testing \u2014 it may be a sign of kidney damage, infection, kidney or bladder stones, or blood disorders.(Source: mayoclinic.org)";
                    break;
                case 6:
                    description = "SPECIFIC GRAVITY (SG): A measure of concentration, or specific gravity, shows how concentrated particles are in your urine. Higher than normal concentration often is a result of not drinking enough fluids.(Source: mayoclinic.org)";
                    break;
                case 7:
                    description = "KETONES (KET): When fat is broken down for energy, the body makes substances called ketones (or ketone bodies). These are passed in the urine. Large amounts of ketones in the urine may mean a very serious condition, diabetic ketoacidosis, is present and requires follow-up testing. A diet low in sugars and starches (carbohydrates), starvation, or severe vomiting may also cause ketones to be in the urine. (Source: webmd.com";
                    break;
                case 8:
                    description = "BILIRUBIN (BIL): Bilirubin is a product of red blood cell breakdown. Normally, bilirubin is carried in the blood and passes into your liver, where it's removed and becomes part of bile. Bilirubin in your urine may indicate liver damage or disease. (Source: mayoclinic.org)";
                    break;
                case 9:
                    description = "GLUCOSE (GLU): Glucose is the type of sugar found in blood. Normally there is very little or no glucose in urine. When the blood sugar level is very high, as in uncontrolled diabetes, the sugar spills over into the urine. Glucose can also be found in urine when the kidneys are damaged or diseased. (Source: webmd.com)";
                    break;
            }
            // LENGTH_LONG keeps these multi-sentence texts on screen for the longer standard
            // duration.
            Toast.makeText(context,description, Toast.LENGTH_LONG).show();
        }
    }
}
