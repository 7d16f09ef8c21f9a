/*
 * Robolectric tests that drive the files list as a user would: starting from MainActivity's Files
 * button, refusing or granting storage, then listing, searching, renaming, moving and opening
 * files in an Image2PDF folder on external storage. The helpers flush the main looper with
 * FinalSetupTest.idle after each action, and rows and longPress address rows by position, so the
 * newest-first order decides which file each index means.
 */
package veltaria.image2pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilesListTest {
    File folder;

    @Before
    public void setUp() throws Exception {
        // Each test gets two PDFs and notes.xyz, whose unsupported extension keeps it out of every
        // row list.
        folder = new File(Environment.getExternalStorageDirectory(), "Image2PDF");
        folder.mkdirs();
        for (String name : new String[]{"alpha.pdf", "Beta.pdf", "notes.xyz"}) {
            new File(folder, name).createNewFile();
        }
        // Backdating alpha.pdf makes Beta.pdf the newest, so Beta is row 0 and alpha row 1
        // throughout.
        new File(folder, "alpha.pdf").setLastModified(1000000L);
    }

    static void grantStorage() {
        // Granting before openFiles lets the screen's permission check pass so the list loads at
        // once; a test that skips this sees the request instead.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static recyclerview openFiles() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.files).performClick();
        // Builds recyclerview from the intent the button actually started, so the launch goes
        // through MainActivity's own click handler.
        return Robolectric.buildActivity(recyclerview.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static List<String> rows(recyclerview files) {
        FinalSetupTest.idle();
        RecyclerView list = files.findViewById(R.id.my_recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's root view is cast to TextView, so this reads the title that
            // onBindViewHolder set.
            titles.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    static void longPress(recyclerview files, int row, int action) {
        RecyclerView list = files.findViewById(R.id.my_recycler_view);
        list.getChildAt(row).performLongClick();
        // The dialog lists Rename then Move, so action 0 renames and 1 moves, in MyAdapter's array
        // order.
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(actions.getChildAt(action), action, action);
        FinalSetupTest.idle();
    }

    @Test
    public void deniedStorageAsksThenTellsTheUser() {
        recyclerview files = openFiles();
        ShadowActivity.PermissionsRequest request = shadowOf(files).getLastRequestedPermission();
        // Nothing is listed while the request is pending; the denial is then fed back by hand
        // under the same code.
        assertEquals(123, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        assertTrue(rows(files).isEmpty());
        files.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied: the files can't be listed without storage access.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedStorageListsTheSupportedFilesNewestFirst() {
        grantStorage();
        assertEquals(Arrays.asList("Beta.pdf", "alpha.pdf"), rows(openFiles()));
        // a stored base folder whose parent is gone can't be made
        File gone = new File(Environment.getExternalStorageDirectory(), "card/Image2PDF");
        // commit writes synchronously, so the next openFiles reads the new base folder; card
        // doesn't exist under external storage.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.pref_appname), 0)
                .edit().putString(RuntimeEnvironment.getApplication().getString(R.string.pref_dir), gone.getPath()).commit();
        assertTrue(rows(openFiles()).isEmpty());
    }

    @Test
    public void searchFiltersTitlesIgnoringCaseAndEmptyTextRestores() {
        grantStorage();
        recyclerview files = openFiles();
        // Called directly rather than through a SearchView; "BET" matches "Beta.pdf" despite the
        // case, and "" brings back the full list.
        files.onQueryTextChange("BET");
        assertEquals(Arrays.asList("Beta.pdf"), rows(files));
        files.onQueryTextChange("");
        assertEquals(Arrays.asList("Beta.pdf", "alpha.pdf"), rows(files));
    }

    static void renameTo(recyclerview files, String text) {
        // Row 1 is alpha.pdf; the dialog's EditText, first child of its custom frame, starts with
        // the name minus ".pdf".
        longPress(files, 1, 0);
        AlertDialog rename = (AlertDialog) ((DialogFragment) files.getSupportFragmentManager().findFragmentByTag("dialog_rename")).getDialog();
        EditText name = (EditText) ((ViewGroup) rename.findViewById(R.id.custom)).getChildAt(0);
        assertEquals("alpha", name.getText().toString());
        name.setText(text);
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FinalSetupTest.idle();
    }

    @Test
    public void renameKeepsTheExtensionReloadsAndRefusesAnUnchangedOrTakenName() {
        grantStorage();
        recyclerview files = openFiles();
        longPress(files, 1, 0);
        AlertDialog rename = (AlertDialog) ((DialogFragment) files.getSupportFragmentManager().findFragmentByTag("dialog_rename")).getDialog();
        // OK with the name unchanged is refused with its own toast, before the taken-name and
        // success cases.
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FinalSetupTest.idle();
        assertEquals("Sorry we aren't able to rename your file.", ShadowToast.getTextOfLatestToast());
        // "Beta" would become Beta.pdf, which exists, so the rename fails and alpha.pdf stays.
        renameTo(files, "Beta");
        assertEquals("There is a problem to rename your file. please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder, "alpha.pdf").exists());
        renameTo(files, "gamma");
        // ".pdf" is re-added to "gamma", the old file is gone and the reloaded list shows the new
        // title.
        assertTrue(new File(folder, "gamma.pdf").exists());
        assertFalse(new File(folder, "alpha.pdf").exists());
        assertTrue(rows(files).contains("gamma.pdf"));
    }

    @Test
    public void moveSendsTheFileToTheChosenFolderAndReloads() throws Exception {
        grantStorage();
        File archive = new File(Environment.getExternalStorageDirectory(), "Archive");
        archive.mkdirs();
        recyclerview files = openFiles();
        // Row 0 is Beta.pdf and action 1 is Move, so the chooser starts for result under request
        // 34.
        longPress(files, 0, 1);
        ShadowActivity.IntentForResult chooser = shadowOf(files).getNextStartedActivityForResult();
        assertEquals(34, chooser.requestCode);
        DirectoryChooserActivity choose = Robolectric.buildActivity(DirectoryChooserActivity.class, chooser.intent).setup().get();
        ListView folders = choose.getListView();
        // The first folder in the chooser is expected to be Archive, which its title then shows;
        // button1 confirms.
        folders.performItemClick(null, 0, 0);
        assertEquals(archive.getPath(), choose.getTitle().toString());
        choose.findViewById(android.R.id.button1).performClick();
        // The chooser's own result code and intent go back to recyclerview, which moves the file
        // stored in recyclerview.filepath.
        shadowOf(files).receiveResult(chooser.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("Moved Successful.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(archive, "Beta.pdf").exists());
        assertEquals(Arrays.asList("alpha.pdf"), rows(files));
        // a file of the same name in the chosen folder stays, and so does the one to move
        new File(archive, "alpha.pdf").createNewFile();
        longPress(files, 0, 1);
        // This result is built by hand with the folder in the "selected_dir" extra; the alpha.pdf
        // already in Archive makes the move fail.
        shadowOf(files).receiveResult(shadowOf(files).getNextStartedActivityForResult().intent, 1, new Intent().putExtra("selected_dir", archive.getPath()));
        assertEquals("Sorry we can't move file. try Other file!", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder, "alpha.pdf").exists());
    }

    @Test
    public void tappingAPdfOpensItInTheReader() {
        grantStorage();
        recyclerview files = openFiles();
        ((RecyclerView) files.findViewById(R.id.my_recycler_view)).getChildAt(0).performClick();
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals(pdfreader.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(folder, "Beta.pdf").getAbsolutePath(), open.getStringExtra("pdf"));
        // The null shows a tap starts the reader and nothing else.
        assertNull(shadowOf(files).getNextStartedActivity());
    }
}
