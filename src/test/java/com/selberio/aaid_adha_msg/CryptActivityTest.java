/*
 * Tests the export screen, which is reached from the categories screen. It first asks for
 * write-storage permission, showing a rationale dialog before the request. It then writes
 * comma-separated category and post files to /sdcard, with text columns AES-encrypted and id, flag
 * and file-name columns left plain. Both output files are removed before and after each test, so
 * any file a test reads was written by that test's click. A write failure is reported with a toast
 * instead of a completion.
 */
package com.selberio.aaid_adha_msg;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.scottyab.aescrypt.AESCrypt;
import com.selberio.aaid_adha_msg.utils.ForAll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class CryptActivityTest extends AppTest {

    /**
     * Fixed paths the activity writes to; the tests only read them back or remove them.
     */
    private static final File CATEGORIES = new File("/sdcard/almadrassa_db_category_crypt.txt");
    private static final File POSTS = new File("/sdcard/almadrassa_db_post_crypt.txt");

    @Before
    public void sdcard() {
        // The host's part: a device has shared storage at /sdcard.
        new File("/sdcard").mkdirs();
        // Removing leftovers here keeps a file from an earlier run from passing the assertions
        // below.
        CATEGORIES.delete();
        POSTS.delete();
    }

    @After
    public void clean() {
        CATEGORIES.delete();
        POSTS.delete();
    }

    /**
     * Reaches the screen the way a user does: the categories screen, its route to the export
     * screen, then the activity that route started.
     */
    private static CryptActivity crypt() {
        CategoriesActivity home = home();
        ForAll.goToCrypt(home);
        return follow(home, CryptActivity.class);
    }

    /**
     * The first line of each export is the column header, so data rows start at index 1.
     */
    private static List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void asksForStorageWithARationaleThenRequestsIt() {
        CryptActivity activity = crypt();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The rationale dialog is shown before any request; the request itself only follows its
        // positive button.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Write Storage"));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is posted to the main looper, so the looper must run before the
        // request can be inspected.
        idle();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(124, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void categoryExportWritesOneEncryptedRowPerCategoryOnce() throws Exception {
        CryptActivity activity = crypt();
        activity.findViewById(R.id.buttonCategory).performClick();
        List<String> lines = lines(CATEGORIES);
        assertEquals("cat_id,cat_title,cat_content,cat_note,cat_image,cat_thumbnail,cat_ismain,cat_parent,cat_order", lines.get(0));
        // Nine lines are the header plus eight categories. The limit -1 keeps trailing empty
        // fields, so "a,b," splits into 3 fields and an empty last column still counts toward the
        // nine.
        assertEquals(9, lines.size());
        for (String line : lines) {
            assertEquals(9, line.split(",", -1).length);
        }
        String[] greetings = lines.get(1).split(",", -1);
        assertEquals("1", greetings[0]);
        // Title and note decrypt with the app's key, while id, image and the three numeric columns
        // stay plain.
        assertEquals("Eid Greetings", AESCrypt.decrypt("YOUR_CRYPT_PASSWORD", greetings[1]));
        assertEquals("Two collections", AESCrypt.decrypt("YOUR_CRYPT_PASSWORD", greetings[3]));
        assertEquals("greetings.png", greetings[4]);
        assertEquals("1,0,2", greetings[6] + "," + greetings[7] + "," + greetings[8]);
        // An empty note is written as an empty field, not as an encrypted empty string.
        assertEquals("", lines.get(2).split(",", -1)[3]);
        // After one export the button shows the disabled background.
        assertEquals(R.drawable.button_disabled,
                shadowOf(activity.findViewById(R.id.buttonCategory).getBackground()).getCreatedFromResId());

        CATEGORIES.delete();
        // False from performClick means no click listener ran, and the file is not written again,
        // so the export happens once per screen.
        assertFalse(activity.findViewById(R.id.buttonCategory).performClick());
        assertFalse(CATEGORIES.exists());
    }

    @Test
    public void anExportThatCannotBeWrittenIsNotReportedAsCompleted() {
        // A folder stands where the file goes, so the file can't be opened for writing.
        CATEGORIES.mkdir();
        // Only the toast is checked, because the folder makes writing fail.
        crypt().findViewById(R.id.buttonCategory).performClick();
        assertEquals("generate almadrassa_db_crypt txt failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postExportWritesSixteenFieldsPerPost() throws Exception {
        // Thirteen lines are the header plus twelve posts. Column 5 holds the encrypted content,
        // column 7 the plain tags, column 10 the audio file, and columns 11 to 15 the flags.
        crypt().findViewById(R.id.buttonPost).performClick();
        List<String> lines = lines(POSTS);
        assertEquals(13, lines.size());
        for (String line : lines) {
            assertEquals(16, line.split(",", -1).length);
        }
        String[] first = lines.get(1).split(",", -1);
        assertEquals("May this Eid bring peace to our home and joy to every heart in our family.",
                AESCrypt.decrypt("YOUR_CRYPT_PASSWORD", first[5]));
        // Tags keep no comma, so the row keeps its sixteen fields.
        assertEquals("eid Family greeting", first[7]);
        assertEquals("0,0,1,0,0", String.join(",", java.util.Arrays.copyOfRange(first, 11, 16)));
        // Row 8 is post id 8, the one with an audio file.
        assertEquals("8", lines.get(8).split(",", -1)[0]);
        assertEquals("takbir.mp3", lines.get(8).split(",", -1)[10]);
    }

    @Test
    public void backUpAndHomeGoToTheCategories() {
        // Back, the home menu item and the toolbar's navigation button each open the categories
        // screen; back also finishes this one.
        CryptActivity activity = crypt();
        activity.onBackPressed();
        next(activity, CategoriesActivity.class);
        assertTrue(activity.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.action_home);
        next(activity, CategoriesActivity.class);
        navigation(activity).performClick();
        next(activity, CategoriesActivity.class);
    }
}
