/*
 * Runs DBTools on the Robolectric application through one add, list, fetch, update and delete
 * sequence, each step checking what the step before left. The expected ids 1, 2 and 3 assume the
 * database starts empty and that ids follow insertion order.
 */
package quarivo.ali.urinalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DBToolsTest {

    /**
     * Builds a reading with only four keys; keys left out, such as testLevel2, are expected back
     * from getEntryInfo as null.
     */
    static HashMap<String, String> entry(String uniqueCode, String level1) {
        HashMap<String, String> values = new HashMap<>();
        values.put("uniqueCode", uniqueCode);
        values.put("date", "17/12/2026");
        values.put("testLevel1", level1);
        values.put("testResult10", "NEGATIVE");
        return values;
    }

    @Test
    public void addsListsGetsUpdatesAndDeletes() {
        DBTools db = new DBTools(RuntimeEnvironment.getApplication());
        db.addNewEntry(entry("100", "1.0"));
        db.addNewEntry(entry("200", "2.0"));
        db.addNewEntry(entry("300", "3.0"));

        ArrayList<HashMap<String, String>> all = db.getAllResults();
        assertEquals(3, all.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(Integer.toString(i + 1), all.get(i).get("id"));
            assertEquals((i + 1) + "00", all.get(i).get("uniqueCode"));
        }
        HashMap<String, String> second = db.getEntryInfo("2");
        assertEquals("2.0", second.get("testLevel1"));
        assertEquals("NEGATIVE", second.get("testResult10"));
        assertNull(second.get("testLevel2"));
        // An id with no row gives an empty map, not null.
        assertTrue(db.getEntryInfo("9").isEmpty());

        // The update map has no date key, and the date reads null afterwards, so the test expects
        // updateResults to clear columns the map leaves out.
        HashMap<String, String> update = entry("250", "4.0");
        update.put("id", "2");
        update.remove("date");
        // The return value is the number of rows changed: 1 for id 2, and 0 for the missing id 9
        // below.
        assertEquals(1, db.updateResults(update));
        second = db.getEntryInfo("2");
        assertEquals("4.0", second.get("testLevel1"));
        assertEquals("250", second.get("uniqueCode"));
        assertNull(second.get("date"));
        update.put("id", "9");
        assertEquals(0, db.updateResults(update));

        // Ids are not renumbered: after id 1 is deleted, the first listed row is still id 2.
        db.deleteEntry("1");
        all = db.getAllResults();
        assertEquals(2, all.size());
        assertEquals("2", all.get(0).get("id"));
        assertTrue(db.getEntryInfo("1").isEmpty());
    }
}
