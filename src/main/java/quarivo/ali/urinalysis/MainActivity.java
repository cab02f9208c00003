package quarivo.ali.urinalysis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The start screen: takes a photo of a strip with the camera app, has it read by
 * AutomaticDetection, stores the reading and shows it; also opens the history.
 */
public class MainActivity extends Activity {

    static final int REQUEST_TAKE_PHOTO = 1111;
    static final int REQUEST_READ_STRIP = 3333;

    DBTools dbTools = new DBTools(this);
    /**
     * The photo the camera app was asked to write. It lies in the app's own folder, where
     * AutomaticDetection saves the strip crop beside it.
     */
    String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void takePhoto(View view) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "DIP_" + timeStamp + ".jpg");
        photoPath = photo.getAbsolutePath();
        Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
        Intent intentToTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentToTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intentToTakePhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intentToTakePhoto, REQUEST_TAKE_PHOTO);
    }

    public void openHistory(View view) {
        startActivity(new Intent(this, ResultsActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            Intent intentToReadStrip = new Intent(this, AutomaticDetection.class);
            intentToReadStrip.putExtra("ImagePath", photoPath);
            startActivityForResult(intentToReadStrip, REQUEST_READ_STRIP);
        } else if (requestCode == REQUEST_READ_STRIP) {
            storeReading(data.getIntArrayExtra("SelectedPads"));
            startActivity(new Intent(this, ShowResults.class));
        }
    }

    /**
     * Stores one entry: for test k (LEU, NIT, URO, PRO, pH, BLO, SG, KET, BIL, GLU) the level and
     * result text of the chosen index, the date and time, and the time in milliseconds as its
     * uniqueCode.
     */
    private void storeReading(int[] selectedPads) {
        Template template = new Template();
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
        int[] s = selectedPads;
        double[] levels = {leu.interpret_levels(s[0]), nit.interpret_levels(s[1]), uro.interpret_levels(s[2]),
                pro.interpret_levels(s[3]), ph.interpret_levels(s[4]), blo.interpret_levels(s[5]),
                sg.interpret_levels(s[6]), ket.interpret_levels(s[7]), bil.interpret_levels(s[8]),
                glu.interpret_levels(s[9])};
        String[] results = {leu.interpret_results(s[0]), nit.interpret_results(s[1]), uro.interpret_results(s[2]),
                pro.interpret_results(s[3]), ph.interpret_results(s[4]), blo.interpret_results(s[5]),
                sg.interpret_results(s[6]), ket.interpret_results(s[7]), bil.interpret_results(s[8]),
                glu.interpret_results(s[9])};

        Date now = new Date();
        HashMap<String, String> queryValues = new HashMap<String, String>();
        queryValues.put("uniqueCode", Long.toString(now.getTime()));
        queryValues.put("date", new SimpleDateFormat("dd/MM/yyyy").format(now));
        queryValues.put("time", new SimpleDateFormat("HH:mm:ss").format(now));
        for (int k = 0; k < levels.length; k++) {
            queryValues.put("testLevel" + (k + 1), Double.toString(levels[k]));
            queryValues.put("testResult" + (k + 1), results[k]);
        }
        dbTools.addNewEntry(queryValues);
    }
}
