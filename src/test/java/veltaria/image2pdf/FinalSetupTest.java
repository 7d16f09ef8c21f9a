/*
 * Robolectric tests of FinalSetup, which turns the shared image selection into a PDF: adding
 * through the picker, reordering by drag, deleting in trash mode, generating in fit and
 * original-size modes, failure paths, the finish dialog, the interstitial counter and pdfreader.
 * Each test starts from MainActivity so ad setup and preferences are real, writes small PNG
 * fixtures to external storage, and runs AsyncTasks inline so a generate call returns with the
 * file already written; FilesListTest borrows idle.
 */
package veltaria.image2pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.pizidea.imagepicker.ImagesGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FinalSetupTest {
    MainActivity main;
    ActivityController<FinalSetup> controller;
    String wide, tall;

    @Before
    public void setUp() throws Exception {
        // Both are static on MainActivity and would otherwise carry over from the previous test.
        MainActivity.imagesuri.clear();
        MainActivity.counter = 0;
        // Runnable::run executes each AsyncTask on the calling thread, so its work ends inside the
        // click that started it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps its roots across tests, while each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // wide is 200 by 100 pixels and tall 100 by 200, so fit and original-size placement differ
        // visibly in the page content.
        wide = image("a.png", 200, 100);
        tall = image("b.jpg", 100, 200);
        main = Robolectric.setupActivity(MainActivity.class);
    }

    static String image(String name, int width, int height) throws Exception {
        // Writes a blank ARGB_8888 bitmap as PNG at quality 100 into Pictures, creating the folder
        // first; only the name sets the extension, so b.jpg holds PNG bytes.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    FinalSetup openFinalSetup() {
        main.findViewById(R.id.create).performClick();
        // The controller is kept so tests can drive later lifecycle steps such as pause and
        // resume.
        controller = Robolectric.buildActivity(FinalSetup.class, shadowOf(main).getNextStartedActivity()).setup();
        return controller.get();
    }

    static void idle() {
        // Runs every task queued on the main looper, such as posted list updates and dialog
        // dismissals.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView grid(FinalSetup finalSetup) {
        idle();
        return finalSetup.findViewById(R.id.recycler_view_id);
    }

    /** Types the name in Generate's dialog and presses OK; the PDF is written at once. */
    static String generate(FinalSetup finalSetup, String name) {
        finalSetup.findViewById(R.id.generateBTN).performClick();
        finalSetup.input.setText(name);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // path is a FinalSetup field holding where the PDF was written.
        return finalSetup.path;
    }

    static String pageContent(String pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf);
        // ISO-8859-1 maps each byte to one char, so PDF operators such as "cm" can be searched as
        // text.
        String content = new String(reader.getPageContent(1), "ISO-8859-1");
        reader.close();
        return content;
    }

    @Test
    public void addImagesSkipsEmptyFilesAndTheGridNumbersThemOnResume() throws Exception {
        // A zero-byte image sits beside the two fixtures, so checking three picker rows selects it
        // too, yet only two are added.
        new File(new File(wide).getParentFile(), "empty.png").createNewFile();
        FinalSetup finalSetup = openFinalSetup();
        shadowOf(finalSetup).clickMenuItem(R.id.addImages);
        ImagesGridActivity picker = Robolectric.buildActivity(ImagesGridActivity.class, shadowOf(finalSetup).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 3; i++) {
            picker.getListView().setItemChecked(i, true);
        }
        picker.findViewById(android.R.id.button1).performClick();
        assertEquals("2 Images added", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(wide, tall), MainActivity.imagesuri);
        // The grid is numbered on resume, so pausing and resuming brings the new images in with
        // their numbers.
        controller.pause().resume();
        RecyclerView grid = grid(finalSetup);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("1", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.number)).getText());
    }

    /** Long-presses a cell, drags it in steps to (x, y) and lets go. */
    static void drag(RecyclerView grid, View cell, int x, int y) {
        long down = SystemClock.uptimeMillis();
        // The press lands 10 px inside the cell's left edge, at its vertical middle.
        float fromX = cell.getLeft() + 10, fromY = cell.getTop() + cell.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Idling a second lets the long-press timeout pass, so the drag starts before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int step = 1; step <= 10; step++) {
            // Ten moves step linearly to the target; at step 5 the finger is halfway between start
            // and end.
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    fromX + (x - fromX) * step / 10, fromY + (y - fromY) * step / 10, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Lets the drop and its animations settle before the selection is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dragMovesTheImageInTheGridAndTheSelectionAlike() throws Exception {
        String third = image("c.png", 50, 50), fourth = image("d.png", 50, 50);
        MainActivity.imagesuri.addAll(Arrays.asList(wide, tall, third, fourth));
        FinalSetup finalSetup = openFinalSetup();
        RecyclerView grid = grid(finalSetup);
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        // Dropping cell 0 just inside cell 1 swaps the first two, and the selection follows.
        drag(grid, grid.findViewHolderForAdapterPosition(0).itemView, second.getLeft() + 30, second.getTop() + second.getHeight() / 2);
        assertEquals(Arrays.asList(tall, wide, third, fourth), MainActivity.imagesuri);
        // one row down jumps three cells at once
        View below = grid.findViewHolderForAdapterPosition(3).itemView;
        // tall moves from 0 to 3 and the rest shift up, giving wide, third, fourth, tall.
        drag(grid, grid.findViewHolderForAdapterPosition(0).itemView, below.getLeft() + 10, below.getBottom() + 10);
        assertEquals(Arrays.asList(wide, third, fourth, tall), MainActivity.imagesuri);
        for (int i = 0; i < 4; i++) {
            // Each cell's number text must equal the number collec stores at that position, so
            // grid and model stay in step.
            assertEquals(finalSetup.collec.get(i).getNumber(), ((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.number)).getText());
        }
    }

    @Test
    public void trashTogglesDeleteModeAndACellsDeleteDropsItsImage() {
        MainActivity.imagesuri.addAll(Arrays.asList(wide, tall));
        FinalSetup finalSetup = openFinalSetup();
        assertEquals(View.GONE, grid(finalSetup).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).getVisibility());
        shadowOf(finalSetup).clickMenuItem(R.id.trash);
        // Trash mode dims the menu icon to alpha 70 and shows every delete button; toggling again
        // restores 255.
        assertEquals(70, finalSetup.icon.getAlpha());
        View delete = grid(finalSetup).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deleting cell 0 removes wide from both imagesuri and collec.
        assertEquals(Arrays.asList(tall), MainActivity.imagesuri);
        assertEquals(1, finalSetup.collec.size());
        shadowOf(finalSetup).clickMenuItem(R.id.trash);
        assertEquals(255, finalSetup.icon.getAlpha());
    }

    @Test
    public void generateFitsOnePagePerImageIntoTheBaseFolderAndShowsTheFinishDialog() throws Exception {
        MainActivity.imagesuri.addAll(Arrays.asList(wide, tall));
        FinalSetup finalSetup = openFinalSetup();
        String path = generate(finalSetup, "album");
        // With no base folder stored, the PDF lands in Image2PDF under external storage, named
        // after the typed text plus ".pdf".
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Image2PDF/album.pdf").getAbsolutePath(), path);
        PdfReader reader = new PdfReader(path);
        assertEquals(2, reader.getNumberOfPages());
        reader.close();
        // In a PDF content stream "200 0 0 100 ... cm" would draw the 200 by 100 image at its own
        // size; its absence shows fit mode scaled it.
        assertFalse(pageContent(path).contains("200 0 0 100 "));
        // Success empties the selection and the grid, and the finish dialog titles the PDF without
        // its extension.
        assertTrue(MainActivity.imagesuri.isEmpty());
        assertEquals(0, grid(finalSetup).getAdapter().getItemCount());
        DialogFragment finish = (DialogFragment) finalSetup.getSupportFragmentManager().findFragmentByTag("fragment_dialogfinish");
        assertEquals("album", ((TextView) finish.getView().findViewById(R.id.title)).getText());
    }

    @Test
    public void originalSizeModeKeepsTheImageSizeCentred() throws Exception {
        ((CheckBox) main.findViewById(R.id.fitpage)).setChecked(false);
        MainActivity.imagesuri.add(wide);
        String path = generate(openFinalSetup(), "original");
        // The unchecked box stored false before FinalSetup opened; 197.5 and 371 match centring
        // 200 by 100 on an A4 page of 595 by 842 points: (595 - 200) / 2 and (842 - 100) / 2.
        assertTrue(pageContent(path).contains("200 0 0 100 197.5 371 cm"));
    }

    @Test
    public void anEmptyNameTakesTheDefaultNameAndNoImagesOnlyToasts() {
        FinalSetup finalSetup = openFinalSetup();
        // With nothing selected, Generate only toasts and opens no name dialog.
        finalSetup.findViewById(R.id.generateBTN).performClick();
        assertEquals("No Images selected", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity.imagesuri.add(tall);
        // An empty name falls back to a PDF_ date-time name and still yields a non-empty file.
        String path = generate(finalSetup, "");
        assertTrue(path, new File(path).getName().matches("PDF_\\d{8}_\\d{6}\\.pdf") && new File(path).length() > 0);
    }

    @Test
    public void aFileThatCannotBeOpenedKeepsTheSelectionAndShowsNoFinishDialog() {
        MainActivity.imagesuri.add(wide);
        FinalSetup finalSetup = openFinalSetup();
        // The slash puts the output in a trip folder that doesn't exist, so the file can't be
        // opened and the selection stays.
        generate(finalSetup, "trip/day1");
        assertEquals("There is a problem to create your PDF. please try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(wide), MainActivity.imagesuri);
        assertNull(finalSetup.getSupportFragmentManager().findFragmentByTag("fragment_dialogfinish"));
    }

    @Test
    public void finishDialogOpensSharesAndCancels() {
        MainActivity.imagesuri.add(wide);
        FinalSetup finalSetup = openFinalSetup();
        String path = generate(finalSetup, "shared");
        // One successful generation raises counter from 0 to 1.
        assertEquals(1, MainActivity.counter);
        DialogFragment finish = (DialogFragment) finalSetup.getSupportFragmentManager().findFragmentByTag("fragment_dialogfinish");
        finish.getView().findViewById(R.id.open).performClick();
        Intent open = shadowOf(finalSetup).getNextStartedActivity();
        assertEquals(pdfreader.class.getName(), open.getComponent().getClassName());
        assertEquals(path, open.getStringExtra("pdf"));
        finish.getView().findViewById(R.id.share).performClick();
        // Share goes through a chooser, so the ACTION_SEND intent is its EXTRA_INTENT, and the
        // stream URI carries the provider authority that FileUtils.shareFile builds.
        Intent send = shadowOf(finalSetup).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("veltaria.image2pdf.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        finish.getView().findViewById(R.id.cancel).performClick();
        idle();
        // idle lets the dismissal run before the check.
        assertFalse(finish.getDialog() != null && finish.getDialog().isShowing());
    }

    @Test
    public void theInterstitialWaitsAtTheLimitUntilAnAdIsLoaded() {
        // At the limit with no interstitial loaded, the counter is neither reset nor raised.
        MainActivity.counter = MainActivity.adsInterDisplay;
        MainActivity.imagesuri.add(wide);
        generate(openFinalSetup(), "limit");
        assertEquals(MainActivity.adsInterDisplay, MainActivity.counter);
    }

    @Test
    public void readerCountsThePagesOfAPathAndOfTheAppsProviderUriAndUpClosesIt() {
        MainActivity.imagesuri.addAll(Arrays.asList(wide, tall));
        FinalSetup finalSetup = openFinalSetup();
        String path = generate(finalSetup, "reader");
        ((DialogFragment) finalSetup.getSupportFragmentManager().findFragmentByTag("fragment_dialogfinish")).getView().findViewById(R.id.open).performClick();
        pdfreader fromPath = Robolectric.buildActivity(pdfreader.class, shadowOf(finalSetup).getNextStartedActivity()).setup().get();
        assertEquals(2, fromPath.pdfView.getPageCount());
        // The same file as a content URI string; pdfreader opens it as well as a plain path, two
        // pages each.
        Uri uri = FileProvider.getUriForFile(finalSetup, "veltaria.image2pdf.provider", new File(path));
        pdfreader fromUri = Robolectric.buildActivity(pdfreader.class, new Intent().putExtra("pdf", uri.toString())).setup().get();
        assertEquals(2, fromUri.pdfView.getPageCount());
        // Home as Up finishes the reader.
        shadowOf(fromUri).clickMenuItem(android.R.id.home);
        assertTrue(fromUri.isFinishing());
    }
}
