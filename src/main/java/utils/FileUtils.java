/*
 * Stateless static helpers used by the screens: they classify paths by extension, build a
 * time-stamped default name, move a file between folders, hand a PDF to other apps through the
 * app's FileProvider and tell the media scanner about changes.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File helpers shared by the screens: names, extensions, moving, sharing and media-scanner
 * notices.
 */
public class FileUtils {
    /**
     * Divides by the display density, e.g. 300 px at a density of 2.0 gives 150 dp.
     */
    public static float convertPixelsToDp(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** A name from the current time, e.g. "PDF_20240131_154500". */
    public static String defaultFileName() {
        // Locale.US keeps the digits ASCII whatever the device language, so the name always fits
        // PDF_ followed by eight and six digits, as FinalSetupTest checks.
        return "PDF_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /** The first match of regex in text, or "" when there is none. */
    public static String getMatch(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /** Asks the media scanner to pick up a new, changed or removed file or folder. */
    public static void scanFile(File file, Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static void shareFile(String path, Activity activity) {
        // The authority is the package name plus ".provider", which here comes out as
        // "veltaria.image2pdf.provider"; the read-grant flag lets the receiving app open that
        // content URI.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share File"));
    }

    private static boolean hasExtension(String path, String... extensions) {
        // Lower-casing first makes "Scan.PDF" match "pdf"; the dot is prepended to each extension,
        // so a bare "pdf" or "mypdf" never matches.
        String name = path.toLowerCase(Locale.US);
        for (String extension : extensions) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportedImage(String path) {
        return hasExtension(path, "jpg", "jpeg", "png", "gif", "bmp", "webp");
    }

    public static boolean isSupportedPdf(String path) {
        return hasExtension(path, "pdf");
    }

    public static boolean isSupportedDoc(String path) {
        return hasExtension(path, "doc", "docx", "txt", "rtf", "odt");
    }

    public static boolean isSupportedFile(String path) {
        return isSupportedImage(path) || isSupportedPdf(path) || isSupportedDoc(path);
    }

    /**
     * Moves file into dir under the same name, never over another file; copies and deletes when a
     * rename can't.
     */
    public static void moveFile(File file, File dir) throws IOException {
        File target = new File(dir, file.getName());
        // A target that is the very same path passes this check, so moving a file into its own
        // folder goes on to the rename.
        if (target.exists() && !target.equals(file)) {
            throw new IOException(target + " exists");
        }
        // A plain rename is tried first; when it fails, the bytes are copied in 8 KB chunks until
        // read returns -1, and the try block closes both streams before the source is deleted.
        if (file.renameTo(target)) {
            return;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        if (!file.delete()) {
            throw new IOException("Cannot remove " + file);
        }
    }
}
