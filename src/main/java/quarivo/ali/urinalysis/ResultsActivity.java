/*
 * Loads every stored test record, splits the records into parallel per-field arrays, and turns
 * them into ten RecyclerViewRow entries for a RecyclerView, one per test pad. onCreate checks that
 * records exist, then populateTable fills the arrays, then getData reads them. getData depends on
 * that order and on there being at least one record. Each row gets the full history of its pad as
 * plot values and the record codes as a shared x axis. Each row also gets a status icon and a
 * short result, which findLevels derives from the last record returned, using the Template
 * classes.
 */
package quarivo.ali.urinalysis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResultsActivity extends Activity {

    /**
     * Database helper; getAllResults returns one string map per stored record, read by the keys
     * used in populateTable.
     */
    DBTools dbTools = new DBTools(this);
    TextView textView1, textView2;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * Parallel arrays filled by populateTable: slot i in each one belongs to the i-th record from
     * getAllResults.
     */
    String[] ids, subIDs, uniqueCodes, dates, times;
    /**
     * testLevelsN and testResultsN hold test N of the ten, in the same order as getData's titles.
     */
    String[] testLevels1, testResults1, testLevels2, testResults2, testLevels3, testResults3,
            testLevels4, testResults4, testLevels5, testResults5,
            testLevels6, testResults6,
            testLevels7, testResults7,
            testLevels8, testResults8,
            testLevels9, testResults9,
            testLevels10, testResults10;
    /**
     * Record count from the latest populateTable call; getData treats no_entries - 1 as the last
     * record's index.
     */
    int no_entries;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws; together with the
        // fullscreen flag, this hides both the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_results);
        // Fetched here only to test for emptiness; populateTable runs its own query for the data
        // it stores.
        ArrayList<HashMap<String, String>> resultsList = dbTools.getAllResults();
        if (resultsList.size() != 0)
        {
            populateTable();
            recyclerView = findViewById(R.id.recyclerViewLayout);
            // getData needs populateTable to have run first and at least one record to exist,
            // because it reads index no_entries - 1. This branch guarantees both.
            adapter = new RecyclerViewAdapter(this, getData());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        else {
            // finish() only schedules the close, so the toast below is still created and shown.
            finish();
            Toast toast = Toast.makeText(getApplicationContext(), "There is no data to show", Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    private void populateTable() {

        // The arrays are sized from this second query, so they always match the records read in
        // the loop below.
        ArrayList<HashMap<String, String>> resultsList = dbTools.getAllResults();
        no_entries = resultsList.size();
        ids = new String[no_entries];
        subIDs = new String[no_entries];
        uniqueCodes = new String[no_entries];
        dates = new String[no_entries];
        times = new String[no_entries];
        testLevels1 = new String[no_entries];
        testResults1 = new String[no_entries];
        testLevels2 = new String[no_entries];
        testResults2 = new String[no_entries];
        testLevels3 = new String[no_entries];
        testResults3 = new String[no_entries];
        testLevels4 = new String[no_entries];
        testResults4 = new String[no_entries];
        testLevels5 = new String[no_entries];
        testResults5 = new String[no_entries];
        testLevels6 = new String[no_entries];
        testResults6 = new String[no_entries];
        testLevels7 = new String[no_entries];
        testResults7 = new String[no_entries];
        testLevels8 = new String[no_entries];
        testResults8 = new String[no_entries];
        testLevels9 = new String[no_entries];
        testResults9 = new String[no_entries];
        testLevels10 = new String[no_entries];
        testResults10 = new String[no_entries];
        if (no_entries != 0) {
            for (int i = 0; i < no_entries; i++) {
                HashMap<String, String> item = resultsList.get(i);
                // HashMap.get gives null for a missing key, so an absent field leaves null in that
                // slot; StringtoNumber later turns null levels into "0".
                ids[i] = item.get("id");
                subIDs[i] = item.get("subID");
                uniqueCodes[i] = item.get("uniqueCode");
                dates[i] = item.get("date");
                times[i]  = item.get("time");
                testLevels1[i] = item.get("testLevel1");
                testResults1[i] = item.get("testResult1");
                testLevels2[i] = item.get("testLevel2");
                testResults2[i] = item.get("testResult2");
                testLevels3[i] = item.get("testLevel3");
                testResults3[i] = item.get("testResult3");
                testLevels4[i] = item.get("testLevel4");
                testResults4[i] = item.get("testResult4");
                testLevels5[i] = item.get("testLevel5");
                testResults5[i] = item.get("testResult5");
                testLevels6[i] = item.get("testLevel6");
                testResults6[i] = item.get("testResult6");
                testLevels7[i] = item.get("testLevel7");
                testResults7[i] = item.get("testResult7");
                testLevels8[i] = item.get("testLevel8");
                testResults8[i] = item.get("testResult8");
                testLevels9[i] = item.get("testLevel9");
                testResults9[i] = item.get("testResult9");
                testLevels10[i] = item.get("testLevel10");
                testResults10[i] = item.get("testResult10");
            }
        }
    }

    /**
     * Builds one row per pad in the fixed order LEU, NIT, URO, PRO, pH, BLO, SG, KET, BIL, GLU.
     * titles, titleDescriptions, descriptions, imageBackgrounds, legendIcons and testLevels all
     * share that index, so any change must keep all of them aligned.
     */
    public List<RecyclerViewRow> getData() {
        List<RecyclerViewRow> data = new ArrayList<>();
        // Indexed by a warning level from findLevels, so each level must be 0, 1 or 2.
        int[] icons = {R.drawable.okay_icon, R.drawable.warning_icon, R.drawable.alarm_icon};
        int[] imageBackgrounds = {R.drawable.leu_background, R.drawable.nit_background, R.drawable.uro_background,
                R.drawable.pro_background, R.drawable.ph_background, R.drawable.blo_background,
                R.drawable.sg_background, R.drawable.ket_background, R.drawable.bil_background, R.drawable.glu_background};
        int[] legendIcons = {R.drawable.leu_template,R.drawable.nit_template, R.drawable.uro_template, R.drawable.pro_template, R.drawable.ph_template,
                R.drawable.blo_template, R.drawable.sg_template, R.drawable.ket_template, R.drawable.bil_template, R.drawable.glu_template};

        String[] titles = {"LEU", "NIT", "URO", "PRO", "pH", "BLO",
                "SG", "KET", "BIL", "GLU"};
        String[] titleDescriptions = {"Leukocytes", "Nitrite", "Urobilinogen", "Protein", " ", "Blood",
                "Specific Gravity", "Ketone", "Bilirubin", "Glucose"};
        String[] descriptions = {" ", " ", "Normal Range: < 1mg/dL", "Normal Range: 0 - 8 mg/dL",
                "Normal Range: 4.5 - 8", " ", "Normal Range: 1.000 - 1.030",
                "Normal Range: < 5mg/dL", " ", "Normal: 0-15mg/dL  Fasting<50mg/dL"};
        // Row i holds test i+1 across all records; for example, with 3 records testLevels[0] is
        // testLevels1 with three readings. The field arrays themselves are placed here, not
        // copies.
        String[][] testLevels = new String[][]{testLevels1, testLevels2, testLevels3, testLevels4, testLevels5, testLevels6, testLevels7, testLevels8, testLevels9, testLevels10};
        // Must run before latest_results is filled. It writes "0" into these same arrays in place
        // of null, so the reads below never see null and findLevels can parse every reading.
        Number plotValues[][] = StringtoNumber(testLevels);
        // Each unique code must be a decimal integer string; null or any other text makes
        // Long.parseLong throw.
        long domainValues[] = StringtoLong(uniqueCodes);
        String latest_results[] = new String[10];
        // Index of the last record returned; for example, 3 records give last_entry 2.
        int last_entry = no_entries - 1;
        latest_results[0] = testLevels1[last_entry];
        latest_results[1] = testLevels2[last_entry];
        latest_results[2] = testLevels3[last_entry];
        latest_results[3] = testLevels4[last_entry];
        latest_results[4] = testLevels5[last_entry];
        latest_results[5] = testLevels6[last_entry];
        latest_results[6] = testLevels7[last_entry];
        latest_results[7] = testLevels8[last_entry];
        latest_results[8] = testLevels9[last_entry];
        latest_results[9] = testLevels10[last_entry];
        level levels = findLevels(latest_results);

        for (int i = 0; i < titles.length; i++) {
            RecyclerViewRow current = new RecyclerViewRow();
            // The pad's warning level 0, 1 or 2 selects the okay, warning or alarm icon.
            current.iconId = icons[levels.warning_level[i]];
            current.Title = titles[i];
            current.TitleDescription = titleDescriptions[i];
            current.Status = levels.results_short[i];
            current.Description = descriptions[i];
            current.PlotValues = plotValues[i];
            // Every row shares this one array, so all plots use the same x values, one per record.
            current.DomainValues = domainValues;
            current.imageBackground = imageBackgrounds[i];
            current.legends = legendIcons[i];
            data.add(current);
        }
        return data;
    }

    private long[] StringtoLong(String[] uniqueCodes) {

        // Output keeps the input order, so long value i pairs with plot value i of every pad.
        long longvalues[] = new long[uniqueCodes.length];
        for(int i = 0; i < uniqueCodes.length; i++)
        {
            longvalues[i] = Long.parseLong(uniqueCodes[i]) ;
        }
        return longvalues;
    }

    private Number[][] StringtoNumber(String[][] stringvalues) {
        int r = stringvalues.length;
        // Takes the column count from the first row; getData always passes ten rows, each created
        // with length no_entries, so every row fits c columns.
        int c = stringvalues[0].length;
        Number [][] numbervalues = new Number[r][c];

        for (int i = 0;i<r; i++ )
        {
            for (int j = 0;j<stringvalues[i].length; j++ )
            {
                // missing readings count as zero (this also updates the source arrays)
                if (stringvalues[i][j]==null)
                {
                    stringvalues[i][j] = "0";
                }
                // Each level is parsed as a double and boxed into a Number, so "2.5" becomes 2.5;
                // any non-numeric text throws NumberFormatException.
                double a= Double.parseDouble(stringvalues[i][j]) ;
                numbervalues[i][j] = a ;
            }
        }
        return numbervalues;
    }

    /**
     * Builds a numbered listing of the array under a heading, with one "index:  value" line per
     * entry.
     */
    private void display(String[] testResults4) {
        StringBuilder strb = new StringBuilder();
        strb.append("TEST RESULTS 4 ARE AS FOLLOWS:");
        strb.append("\n");
        for (int i = 0; i<testResults4.length;i++)
        {
            strb.append(i);
            strb.append(":  ");
            strb.append(testResults4[i]);
            strb.append("\n");
        }

    }


    /**
     * For each of the ten latest readings, picks the Template inner class for that pad by position
     * and asks it for a pad number from the reading. Warning level, pad color and short result are
     * then all derived from that pad number alone. All outputs for pad i are stored at index i of
     * one level object.
     */
    private level findLevels(String[] testLevels) {
        Template template = new Template();
        // Each pad class is an inner class of Template, so it can only be created through this
        // template instance.
        Template.LEU leu = template.new LEU();
        Template.NIT nit = template.new NIT();
        Template.URO uro = template.new URO();
        Template.PRO pro = template.new PRO();
        Template.pH ph = template.new pH();
        Template.BLO blo = template.new BLO();
        Template.SG sg = template.new SG();
        Template.KET ket = template.new KET();
        Template.BIL bil = template.new BIL();
        Template.GLU glu = template.new GLU();

        level levels = new level();
        int pad_no = 0;
        int rgbvalue[] = new int[3];

        for (int i = 0; i < testLevels.length; i++) {
            // Each reading must parse as a number; nulls are already "0" after StringtoNumber, so
            // only other non-numeric text makes this throw.
            double testlevel = Double.parseDouble(testLevels[i]);

            // Case k handles testLevels[k-1], so case 1 is the first pad (LEU) and case 10 the
            // last (GLU).
            switch (i + 1) {
                case 1:
                    pad_no = leu.find_pad_no(testlevel);
                    levels.warning_level[i] = leu.interpret_warning_level(pad_no);
                    rgbvalue = leu.find_pad_color(pad_no);
                    // The first three entries of the returned array are used as red, green and
                    // blue; Color.rgb packs them into one int.
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    levels.results_short[i] = leu.interpret_results_short(pad_no);
                    break;
                case 2:
                    pad_no = nit.find_pad_no(testlevel);
                    levels.warning_level[i] = nit.interpret_warning_level(pad_no);
                    rgbvalue = nit.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    levels.results_short[i] = nit.interpret_results_short(pad_no);
                    break;
                case 3:
                    pad_no = uro.find_pad_no(testlevel);
                    levels.warning_level[i] = uro.interpret_warning_level(pad_no);
                    rgbvalue = uro.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    levels.results_short[i] = uro.interpret_results_short(pad_no);
                    break;
                case 4:
                    pad_no = pro.find_pad_no(testlevel);
                    levels.warning_level[i] = pro.interpret_warning_level(pad_no);
                    rgbvalue = pro.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    levels.results_short[i] = pro.interpret_results_short(pad_no);
                    break;
                case 5:
                    pad_no = ph.find_pad_no(testlevel);
                    levels.warning_level[i] = ph.interpret_warning_level(pad_no);
                    rgbvalue = ph.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    levels.results_short[i] = ph.interpret_results_short(pad_no);
                    break;
                case 6:
                    pad_no = blo.find_pad_no(testlevel);
                    levels.warning_level[i] = blo.interpret_warning_level(pad_no);
                    rgbvalue = blo.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    levels.results_short[i] = blo.interpret_results_short(pad_no);
                    break;
                case 7:
                    pad_no = sg.find_pad_no(testlevel);
                    levels.warning_level[i] = sg.interpret_warning_level(pad_no);
                    rgbvalue = sg.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    levels.results_short[i] = sg.interpret_results_short(pad_no);
                    break;
                case 8:
                    pad_no = ket.find_pad_no(testlevel);
                    levels.warning_level[i] = ket.interpret_warning_level(pad_no);
                    rgbvalue = ket.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    levels.results_short[i] = ket.interpret_results_short(pad_no);
                    break;
                case 9:
                    pad_no = bil.find_pad_no(testlevel);
                    levels.warning_level[i] = bil.interpret_warning_level(pad_no);
                    rgbvalue = bil.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    levels.results_short[i] = bil.interpret_results_short(pad_no);
                    break;
                case 10:
                    pad_no = glu.find_pad_no(testlevel);
                    levels.warning_level[i] = glu.interpret_warning_level(pad_no);
                    rgbvalue = glu.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    levels.results_short[i] = glu.interpret_results_short(pad_no);
                    break;
                // Reached only if more than ten readings are passed; getData always passes exactly
                // ten.
                default:
                    levels.warning_level[i] = 0;
                    levels.color[i] = Color.rgb(0, 0, 0);
                    levels.results_short[i] ="Unknown";
                    break;
            }
        }
        return levels;
    }

    /**
     * Result of findLevels: three arrays of ten, where index i describes pad i in getData's order.
     * color holds packed RGB ints, warning_level holds the icon index, and results_short holds the
     * status text.
     */
    public class level {
        int color[] = new int [10];
        int warning_level[] = new int [10];
        String results_short[] = new String [10];
    }
}
