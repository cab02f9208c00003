/*
 * Stores test records in one SQLite table, results, with one row per test holding a subject ID, a
 * code, a date, a time and ten level/result text pairs. SQLiteOpenHelper runs onCreate when the
 * database file is first opened and onUpgrade when the version passed to its constructor rises.
 * Callers pass and receive rows as HashMaps keyed by column name. addNewEntry and updateResults
 * read those keys, and getAllResults and getEntryInfo build maps with the same keys plus id, so a
 * map read back can be edited and handed to updateResults.
 */
package quarivo.ali.urinalysis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DBTools extends SQLiteOpenHelper {

    /**
     * Opens or creates testdatabase.db at schema version 1; the null argument selects the default
     * cursor factory.
     */
    public DBTools(Context applicationContext){
        super (applicationContext,"testdatabase.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database){
        // Column order here fixes the positions read by getAllResults and getEntryInfo: id at 0,
        // subID 1, uniqueCode 2, date 3 and time 4, then testLevelN at 3+2N and testResultN at
        // 4+2N, so testLevel10 is 23 and testResult10 is 24. Inserting or reordering columns
        // shifts those indices. Because id is INTEGER PRIMARY KEY, SQLite assigns it when an
        // insert leaves it out.
        String query = "CREATE TABLE results" +
                " ( id INTEGER PRIMARY KEY, subID TEXT, uniqueCode TEXT, date TEXT, time TEXT," +
                " testLevel1 TEXT, testResult1 TEXT, testLevel2 TEXT, testResult2 TEXT, testLevel3 TEXT," +
                " testResult3 TEXT, testLevel4 TEXT, testResult4 TEXT, testLevel5 TEXT," +
                " testResult5 TEXT, testLevel6 TEXT, testResult6 TEXT, testLevel7 TEXT," +
                " testResult7 TEXT, testLevel8 TEXT, testResult8 TEXT, testLevel9 TEXT," +
                " testResult9 TEXT, testLevel10 TEXT, testResult10 TEXT)";

        database.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        String query;
        // Any version increase discards every stored row, and onCreate then rebuilds the table
        // empty.
        query = "DROP TABLE IF EXISTS results";
        database.execSQL(query);
        onCreate(database);
    }
    /**
     * Inserts a test result entry into the SQLite DB
     * @param queryValues column values keyed by column name
     */
    public void addNewEntry(HashMap<String, String> queryValues) {
        // A key missing from queryValues gives null from get, which is stored as SQL NULL. id is
        // never copied, so SQLite assigns a fresh one even when the map carries an id.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("subID", queryValues.get("subID"));
        values.put("uniqueCode", queryValues.get("uniqueCode"));
        values.put("date", queryValues.get("date"));
        values.put("time", queryValues.get("time"));
        values.put("testLevel1", queryValues.get("testLevel1"));
        values.put("testLevel2", queryValues.get("testLevel2"));
        values.put("testLevel3", queryValues.get("testLevel3"));
        values.put("testLevel4", queryValues.get("testLevel4"));
        values.put("testLevel5", queryValues.get("testLevel5"));
        values.put("testLevel6", queryValues.get("testLevel6"));
        values.put("testLevel7", queryValues.get("testLevel7"));
        values.put("testLevel8", queryValues.get("testLevel8"));
        values.put("testLevel9", queryValues.get("testLevel9"));
        values.put("testLevel10", queryValues.get("testLevel10"));
        values.put("testResult1", queryValues.get("testResult1"));
        values.put("testResult2", queryValues.get("testResult2"));
        values.put("testResult3", queryValues.get("testResult3"));
        values.put("testResult4", queryValues.get("testResult4"));
        values.put("testResult5", queryValues.get("testResult5"));
        values.put("testResult6", queryValues.get("testResult6"));
        values.put("testResult7", queryValues.get("testResult7"));
        values.put("testResult8", queryValues.get("testResult8"));
        values.put("testResult9", queryValues.get("testResult9"));
        values.put("testResult10", queryValues.get("testResult10"));

        // The database is closed after the insert; a later getWritableDatabase call reopens it.
        database.insert("results", null, values);
        database.close();
    }

    /**
     * Overwrites every data column of the row whose id equals the map's id key and returns the
     * number of rows changed: 0 when no row has that id, and at most 1 since id is the primary
     * key. Columns whose keys are absent from the map are set to NULL rather than left as they
     * were, so the map must carry the id key and a full row.
     */
    public int updateResults(HashMap<String, String> queryValues) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("subID", queryValues.get("subID"));
        values.put("uniqueCode", queryValues.get("uniqueCode"));
        values.put("date", queryValues.get("date"));
        values.put("time", queryValues.get("time"));
        values.put("testLevel1", queryValues.get("testLevel1"));
        values.put("testLevel2", queryValues.get("testLevel2"));
        values.put("testLevel3", queryValues.get("testLevel3"));
        values.put("testLevel4", queryValues.get("testLevel4"));
        values.put("testLevel5", queryValues.get("testLevel5"));
        values.put("testLevel6", queryValues.get("testLevel6"));
        values.put("testLevel7", queryValues.get("testLevel7"));
        values.put("testLevel8", queryValues.get("testLevel8"));
        values.put("testLevel9", queryValues.get("testLevel9"));
        values.put("testLevel10", queryValues.get("testLevel10"));
        values.put("testResult1", queryValues.get("testResult1"));
        values.put("testResult2", queryValues.get("testResult2"));
        values.put("testResult3", queryValues.get("testResult3"));
        values.put("testResult4", queryValues.get("testResult4"));
        values.put("testResult5", queryValues.get("testResult5"));
        values.put("testResult6", queryValues.get("testResult6"));
        values.put("testResult7", queryValues.get("testResult7"));
        values.put("testResult8", queryValues.get("testResult8"));
        values.put("testResult9", queryValues.get("testResult9"));
        values.put("testResult10", queryValues.get("testResult10"));

        // The id is bound as a string, and the column's integer affinity converts it for the
        // comparison, so "5" matches row 5.
        return database.update("results", values, "id" + " = ?", new String[] {queryValues.get("id") });
    }


    /**
     * Deletes a result entry from SQLite
     * @param id id of the entry to delete
     */
    public void deleteEntry(String id) {
        // The bound parameter keeps the id out of the SQL text; an id that matches no row deletes
        // nothing and raises no error.
        String deleteQuery = "DELETE FROM results WHERE id=?";
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(deleteQuery, new Object[] { id });
    }


    /**
     * Reads every row in ascending id order into a list with one new map per row; an empty table
     * yields an empty list.
     */
    public ArrayList<HashMap<String, String>> getAllResults() {
        ArrayList<HashMap<String, String>> resultsList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT * FROM results ORDER BY id";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);

        // moveToFirst returns false when there are no rows, which skips the do-while so nothing is
        // read from an empty cursor.
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> result = new HashMap<String, String>();

                // getString turns the integer id into text and returns null for NULL columns; the
                // indices follow the CREATE TABLE order.
                result.put("id", cursor.getString(0));
                result.put("subID", cursor.getString(1));
                result.put("uniqueCode", cursor.getString(2));
                result.put("date", cursor.getString(3));
                result.put("time", cursor.getString(4));
                result.put("testLevel1", cursor.getString(5));
                result.put("testResult1", cursor.getString(6));
                result.put("testLevel2", cursor.getString(7));
                result.put("testResult2", cursor.getString(8));
                result.put("testLevel3", cursor.getString(9));
                result.put("testResult3", cursor.getString(10));
                result.put("testLevel4", cursor.getString(11));
                result.put("testResult4", cursor.getString(12));
                result.put("testLevel5", cursor.getString(13));
                result.put("testResult5", cursor.getString(14));
                result.put("testLevel6", cursor.getString(15));
                result.put("testResult6", cursor.getString(16));
                result.put("testLevel7", cursor.getString(17));
                result.put("testResult7", cursor.getString(18));
                result.put("testLevel8", cursor.getString(19));
                result.put("testResult8", cursor.getString(20));
                result.put("testLevel9", cursor.getString(21));
                result.put("testResult9", cursor.getString(22));
                result.put("testLevel10", cursor.getString(23));
                result.put("testResult10", cursor.getString(24));

                resultsList.add(result);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return resultsList;
    }
    /**
     * Returns the columns of the entry with the given id
     */

    public HashMap<String, String> getEntryInfo(String id) {
        // Returns an empty map when no row has the given id. Since id is the primary key, at most
        // one row matches, so the do-while fills the map once at most.
        HashMap<String, String> result = new HashMap<String, String>();

        SQLiteDatabase database = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM results WHERE id=?";
        Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(id) });

        if (cursor.moveToFirst()){
            do{
            result.put("id", cursor.getString(0));
            result.put("subID", cursor.getString(1));
            result.put("uniqueCode", cursor.getString(2));
            result.put("date", cursor.getString(3));
            result.put("time", cursor.getString(4));
            result.put("testLevel1", cursor.getString(5));
            result.put("testResult1", cursor.getString(6));
            result.put("testLevel2", cursor.getString(7));
            result.put("testResult2", cursor.getString(8));
            result.put("testLevel3", cursor.getString(9));
            result.put("testResult3", cursor.getString(10));
            result.put("testLevel4", cursor.getString(11));
            result.put("testResult4", cursor.getString(12));
            result.put("testLevel5", cursor.getString(13));
            result.put("testResult5", cursor.getString(14));
            result.put("testLevel6", cursor.getString(15));
            result.put("testResult6", cursor.getString(16));
            result.put("testLevel7", cursor.getString(17));
            result.put("testResult7", cursor.getString(18));
            result.put("testLevel8", cursor.getString(19));
            result.put("testResult8", cursor.getString(20));
            result.put("testLevel9", cursor.getString(21));
            result.put("testResult9", cursor.getString(22));
            result.put("testLevel10", cursor.getString(23));
            result.put("testResult10", cursor.getString(24));
            }while(cursor.moveToNext()) ;
        }
        cursor.close();
        return result;
    }
}
