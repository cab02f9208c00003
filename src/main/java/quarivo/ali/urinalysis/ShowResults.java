/*
 * Shows the stored urine test entry whose key equals the number of saved results, as a full-screen
 * list of ten rows. onCreate inflates the layout and then asks grabData for rows. grabData reads
 * that entry from DBTools and passes its ten numeric test levels to findLevel. findLevel looks
 * each one up in the matching Template table and returns a warning level and a reference color per
 * test, packed in a level object. grabData then builds one RecyclerViewRow2 per test and also
 * fills the date and time labels, so it must run after the layout exists.
 */
package quarivo.ali.urinalysis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowResults extends Activity {
    /**
     * Built once in onCreate from the rows grabData returns; nothing in this class rebuilds it
     * later.
     */
    private RecyclerViewAdapterResults adapter1;
    private RecyclerView recyclerView1;

    //instantiating class to access the database
    DBTools dbTools = new DBTools(this);

    /**
     * Looked up and filled inside grabData, so they are set only when an entry was found.
     */
    TextView textViewTime, textViewDate;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws; with the
        // fullscreen flag below it hides both the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be inflated before grabData runs, because grabData calls findViewById
        // for the date and time views, and before this those calls return null.
        setContentView(R.layout.activity_show_results);

        recyclerView1 = findViewById(R.id.recyclerViewLayout0);
        // grabData reads the database synchronously on the UI thread before the adapter is
        // attached.
        adapter1 = new RecyclerViewAdapterResults(this, grabData());
        recyclerView1.setAdapter(adapter1);
        // LinearLayoutManager stacks rows vertically in the order grabData added them, which is
        // the order of its titles array.
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Returns either an empty list, when getEntryInfo gives an empty map, or exactly ten rows, one
     * per test. In the empty case the date and time labels keep whatever text the layout gives
     * them.
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public List<RecyclerViewRow2> grabData() {

        // Creating an empty arraylist to hold the rows to be displayed in the RecyclerViewAdapter
        List<RecyclerViewRow2> data = new ArrayList<>();

        // getting all the results from the DB in such a way that we can view the most recent entry
        ArrayList<HashMap<String, String>> resultsList = dbTools.getAllResults();
        HashMap<String, String> queryValues;
        // The key is the result count as text. With 7 stored results entry "7" is read, and with
        // none the key is "0".
        String node = Integer.toString(resultsList.size());

        queryValues = dbTools.getEntryInfo(node);
        // An empty map means no entry has that key. Values read below are null for any column
        // missing from the map.
        if (queryValues.size() != 0) {
            String id = queryValues.get("id");
            String subID = queryValues.get("subID");
            String uniqueCode = queryValues.get("uniqueCode");
            String date = queryValues.get("date");
            String time = queryValues.get("time");
            String testLevel1 = queryValues.get("testLevel1");
            String testResult1 = queryValues.get("testResult1");
            String testLevel2 = queryValues.get("testLevel2");
            String testResult2 = queryValues.get("testResult2");
            String testLevel3 = queryValues.get("testLevel3");
            String testResult3 = queryValues.get("testResult3");
            String testLevel4 = queryValues.get("testLevel4");
            String testResult4 = queryValues.get("testResult4");
            String testLevel5 = queryValues.get("testLevel5");
            String testResult5 = queryValues.get("testResult5");
            String testLevel6 = queryValues.get("testLevel6");
            String testResult6 = queryValues.get("testResult6");
            String testLevel7 = queryValues.get("testLevel7");
            String testResult7 = queryValues.get("testResult7");
            String testLevel8 = queryValues.get("testLevel8");
            String testResult8 = queryValues.get("testResult8");
            String testLevel9 = queryValues.get("testLevel9");
            String testResult9 = queryValues.get("testResult9");
            String testLevel10 = queryValues.get("testLevel10");
            String testResult10 = queryValues.get("testResult10");

            // information to be filled in recyclerView

            int icons[] = {R.drawable.okay_icon, R.drawable.warning_icon, R.drawable.alarm_icon};
            // titles, title_descriptions, testLevels and descriptions are parallel: index i holds
            // test i+1 in the testLevelN/testResultN columns and in findLevel's switch, so
            // reordering only one of them pairs a level with the wrong table.
            String[] titles = new String[]{"LEU", "NIT", "URO", "PRO", "pH", "BLO", "SG", "KET", "BIL", "GLU"};
            // The pH entry is a single space, so its row shows no long name.
            String[] title_descriptions = new String[]{"Leukocytes", "Nitrite", "Urobilinogen", "Protein", " ", "Blood", "Specific Gravity", "Ketone", "Bilirubin", "Glucose"};

            // collecting all test levels in an array

            String[] testLevels = new String[]{testLevel1, testLevel2, testLevel3, testLevel4, testLevel5, testLevel6, testLevel7, testLevel8, testLevel9, testLevel10};
            // Converts the ten level strings into a warning level and a packed color per test
            // position.
            level levelParams = findLevel(testLevels);

            // collecting descriptions in an array

            String[] descriptions = {testResult1, testResult2, testResult3, testResult4, testResult5, testResult6, testResult7, testResult8, testResult9, testResult10};

            // One row per test, 0 to 9, so a found entry always yields ten rows.
            for (int i = 0; i < titles.length; i++) {
                RecyclerViewRow2 current = new RecyclerViewRow2();
                // The Template warning levels are 0, 1 or 2, which index the three icons. For
                // example, LEU level 2.0 gives pad 2, warning 1 and warning_icon.
                current.iconId = icons[levelParams.warning_level[i]];
                // A packed color int from Color.rgb, holding the reference color of the matched
                // pad.
                current.padColors = levelParams.color[i];
                current.Title = titles[i];
                current.TitleDescription = title_descriptions[i];
                // Shows the stored testResult column text, not text taken from Template.
                current.Description = descriptions[i];
                data.add(current);
            }

            textViewDate = findViewById(R.id.textView_date);
            textViewTime = findViewById(R.id.textView_time);

            // String concatenation shows a null date or time as the text "null".
            textViewDate.setText("Date: " + date);
            textViewTime.setText("Time: " + time);

        }
        return data;
    }

    /**
     * Maps each level string to a pad index through its test's Template table, then reads that
     * pad's warning level and RGB color. Each value must equal one of the table's levels exactly:
     * for anything else binarySearch returns a negative number, and the array reads that follow
     * throw ArrayIndexOutOfBoundsException.
     */
    private level findLevel(String[] testLevels) {

        // The test classes are inner classes, so this Template instance is needed to create them.
        // A fresh set is made on each call.
        Template template = new Template();
        Template.LEU LEUobj = template.new LEU();
        Template.NIT NITobj = template.new NIT();
        Template.URO UROobj = template.new URO();
        Template.PRO PROobj = template.new PRO();
        Template.pH pHobj = template.new pH();
        Template.BLO BLOobj = template.new BLO();
        Template.SG SGobj = template.new SG();
        Template.KET KETobj = template.new KET();
        Template.BIL BILobj = template.new BIL();
        Template.GLU GLUobj = template.new GLU();
        level levels= new level();

        int pad_no;
        // Only a starting value: every case replaces it with the row that find_pad_color returns.
        int rgbvalue[] = new int[3];
        // pass test_levels one by one, translate them into results and pad color
        for (int i = 0; i < testLevels.length; i++) {

            // Throws NumberFormatException for text that is not a number, and NullPointerException
            // for a missing column.
            double testLevelValue = Double.parseDouble(testLevels[i]);
            // i+1 turns the zero-based position into the test number. Case 7, for example, uses
            // SG: "1.015" parses to 1.015, which matches pad 3, giving warning 0 and color (119,
            // 135, 57).
            switch (i+1) {
                case 1:
                    pad_no = LEUobj.find_pad_no(testLevelValue);
                    levels.warning_level[i] = LEUobj.interpret_warning_level(pad_no);
                    rgbvalue = LEUobj.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    break;
                case 2:
                    pad_no = NITobj.find_pad_no(testLevelValue);
                    levels.warning_level[i] = NITobj.interpret_warning_level(pad_no);
                    rgbvalue = NITobj.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    break;
                case 3:
                    // URO's lowest level is 0.2, so a stored "0" finds no pad here.
                    pad_no = UROobj.find_pad_no(testLevelValue);
                    levels.warning_level[i] = UROobj.interpret_warning_level(pad_no);
                    rgbvalue = UROobj.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    break;
                case 4:
                    pad_no = PROobj.find_pad_no(testLevelValue);
                    levels.warning_level[i] = PROobj.interpret_warning_level(pad_no);
                    rgbvalue = PROobj.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    break;
                case 5:
                    pad_no = pHobj.find_pad_no(testLevelValue);
                    levels.warning_level[i] = pHobj.interpret_warning_level(pad_no);
                    rgbvalue = pHobj.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    break;
                case 6:
                    pad_no = BLOobj.find_pad_no(testLevelValue);
                    levels.warning_level[i] = BLOobj.interpret_warning_level(pad_no);
                    rgbvalue = BLOobj.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    break;
                case 7:
                    pad_no = SGobj.find_pad_no(testLevelValue);
                    levels.warning_level[i] = SGobj.interpret_warning_level(pad_no);
                    rgbvalue = SGobj.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    break;
                case 8:
                    pad_no = KETobj.find_pad_no(testLevelValue);
                    levels.warning_level[i] = KETobj.interpret_warning_level(pad_no);
                    rgbvalue = KETobj.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    break;
                case 9:
                    pad_no = BILobj.find_pad_no(testLevelValue);
                    levels.warning_level[i] = BILobj.interpret_warning_level(pad_no);
                    rgbvalue = BILobj.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    break;
                case 10:
                    pad_no = GLUobj.find_pad_no(testLevelValue);
                    levels.warning_level[i] = GLUobj.interpret_warning_level(pad_no);
                    rgbvalue = GLUobj.find_pad_color(pad_no);
                    levels.color[i] = Color.rgb(rgbvalue[0], rgbvalue[1], rgbvalue[2]);
                    break;
                default:
                    levels.warning_level[i] = 0;
                    levels.color[i] = Color.rgb(0, 0, 0);
                    break;
            }
        }
        return levels;
    }

    /**
     * Two arrays filled by findLevel, both indexed by test position 0 to 9. Java starts them at
     * zero, and findLevel's loop overwrites every slot.
     */
    public class level {

        // Defining color of each pad after the level matches
        int[] color = new int[10];
        // warning level of each pad, used as index into the icon array
        int[] warning_level = new int[10];
    }


}
