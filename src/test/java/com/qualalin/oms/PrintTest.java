/*
 * Checks that an order's PDF is downloaded into the OMS_PDF folder of external storage and handed
 * to the print framework. PrintManager.print is replaced by the nested spooler shadow, which
 * drives each job's adapter through layout and write and keeps the bytes it produced. Most tests
 * sign in with print order switched on, open an order row and press a print control. They then
 * poll until the spooler holds a job and compare its bytes with the saved file. The spooler's
 * static list and result field live across tests, so the list is emptied before each one.
 */
package com.qualalin.oms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import com.qualalin.network.printer.PdfDocumentAdapter;
import com.qualalin.network.printer.PrintJobMonitorService;
import com.qualalin.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/** Order PDFs: downloaded over HTTPS from the stand-in and handed to Android's print framework. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintTest.PrintSpooler.class)
public class PrintTest extends AppRun {

    /** Plays the print spooler, which Robolectric lacks: lays out and writes each job's document into a file. */
    @Implements(PrintManager.class)
    public static class PrintSpooler {
        /**
         * Bytes of every spooled job, in print order. It is static so tests can read it after the
         * shadow call returns, and emptySpooler clears it before each test.
         */
        static final List<byte[]> printed = new ArrayList<>();

        /**
         * Replaces PrintManager.print by spooling the job synchronously on the calling thread. It
         * returns null because no PrintJob object is built here.
         */
        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) throws Exception {
            printed.add(write(adapter, new CancellationSignal()));
            return null;
        }

        /**
         * Outcome of the last callback that write saw. The layout message is overwritten by
         * "written", "failed" or "cancelled" when onWrite reports. Only the latest value is kept,
         * and it is never reset between calls or tests.
         */
        static String result = "";

        /**
         * Runs an adapter in the framework's order: onStart, onLayout with null old attributes and
         * default new ones, onWrite into a fresh temp file, then onFinish. It returns whatever
         * bytes reached the file. The caller's cancel signal goes only to onWrite, so a cancelled
         * job is still laid out first.
         */
        static byte[] write(PrintDocumentAdapter adapter, CancellationSignal cancel) throws Exception {
            adapter.onStart();
            adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(),
                    new PrintDocumentAdapter.LayoutResultCallback() {
                        @Override
                        public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                            result = "laid out " + info.getName();
                        }
                    }, new Bundle());
            // createTempFile gives a new unique file per call, so one job's bytes never mix with
            // an earlier job's.
            File out = File.createTempFile("spooled", ".pdf");
            // Try-with-resources closes the descriptor as soon as onWrite returns, before the file
            // is read back below.
            try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(out,
                    ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_TRUNCATE)) {
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, cancel, new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        result = "written";
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        result = "failed";
                    }

                    @Override
                    public void onWriteCancelled() {
                        result = "cancelled";
                    }
                });
            }
            // onFinish runs after a failed or cancelled write too, so the returned bytes can be
            // empty; those cases are checked through result.
            adapter.onFinish();
            return Files.readAllBytes(out.toPath());
        }
    }

    @Before
    public void emptySpooler() {
        PrintSpooler.printed.clear();
    }

    /**
     * Path of a downloaded order PDF. For example, saved("order_1001.pdf") is <external
     * storage>/OMS_PDF/order_1001.pdf.
     */
    private static File saved(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), "OMS_PDF"), name);
    }

    /** Runs the screen's download polling until the spooler has a job, at most 10 s of its time. */
    private void waitForPrint() {
        // Stops as soon as one job is spooled. Otherwise it runs ten rounds, each settling pending
        // work and moving the main looper clock by one second. A job needing more than about ten
        // seconds of looper time therefore leaves printed empty for the caller's assertions.
        for (int i = 0; i < 10 && PrintSpooler.printed.isEmpty(); i++) {
            settle();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** Signs in with print order on in Settings, storage granted or not, and opens the list of that tab. */
    private void signInToPrint(int tab, boolean storageGranted) {
        signIn();
        drawer(R.id.m_settings_rel);
        click(R.id.print_order_toggle);
        // Switched off so the lists are not limited to today's orders.
        Utils.setOnlyShowTodaysOrder(screen, false);
        // Granted before start() so the screen already holds the permission. Without it, pressing
        // print asks for the permission instead, as printAsksForStorageAndSaysWhenRefused checks.
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        start();
        // btn_1 is opened without a click; any other tab is clicked and then followed.
        if (tab != R.id.btn_1) {
            click(tab);
            follow();
        }
    }

    @Test
    public void btnPrintDownloadsThatOrdersPdfAndPrintsIt() throws Exception {
        // Row 1 of the first tab is order 1001. The saved file must start as a PDF and name the
        // order, the customer, an item line and the total. The single spooled job must hold
        // exactly the same bytes.
        signInToPrint(R.id.btn_1, true);
        openRow(R.id.order_list, 1);
        click(R.id.btn_print);
        waitForPrint();
        byte[] pdf = Files.readAllBytes(saved("order_1001.pdf").toPath());
        // ISO-8859-1 maps each byte to one char, so the raw PDF can be searched as text without
        // decoding errors.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF") && text.contains("Order no: 1001") && text.contains("Alice Brown")
                && text.contains("2 x Margherita Pizza") && text.contains("Total: $ 42.34"));
        assertEquals(1, PrintSpooler.printed.size());
        assertArrayEquals(pdf, PrintSpooler.printed.get(0));
        // Printing also starts PrintJobMonitorService, which the shadow application records as the
        // next started service.
        Intent monitor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PrintJobMonitorService.class.getName(), monitor.getComponent().getClassName());
    }

    @Test
    public void printAsksForStorageAndSaysWhenRefused() {
        signInToPrint(R.id.btn_1, false);
        openRow(R.id.order_list, 1);
        click(R.id.btn_print);
        // No permission was granted, so pressing print requests WRITE_EXTERNAL_STORAGE rather than
        // downloading.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered directly to the screen because Robolectric shows no permission
        // dialog. Afterwards a toast must report it and nothing may be spooled.
        screen.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage Permission denied.", ShadowToast.getTextOfLatestToast());
        assertTrue(PrintSpooler.printed.isEmpty());
    }

    @Test
    public void printOrderOnInProcessAndCompletionDetails() throws Exception {
        // Order 1005, the first row of the second tab, prints from print_order1. After reopening,
        // order 1006, the first row of the third tab, prints the same way. Each job must match its
        // saved file.
        signInToPrint(R.id.btn_2, true);
        openRow(R.id.order_list, 0);
        click(R.id.print_order1);
        waitForPrint();
        assertArrayEquals(Files.readAllBytes(saved("order_1005.pdf").toPath()), PrintSpooler.printed.get(0));
        // Emptied between the two prints so that get(0) below is the second job.
        PrintSpooler.printed.clear();
        start();
        click(R.id.btn_3);
        follow();
        openRow(R.id.order_list, 0);
        click(R.id.print_order1);
        waitForPrint();
        assertArrayEquals(Files.readAllBytes(saved("order_1006.pdf").toPath()), PrintSpooler.printed.get(0));
    }

    @Test
    public void aFailedDownloadEndsTheWaitAndIsFetchedAgain() throws Exception {
        signInToPrint(R.id.btn_2, true);
        // For each of the two orders, its orders_id is first changed on the server so the download
        // finds nothing. No job may be spooled and "No Data Found" must show. The id is then
        // restored and print pressed again, which must spool that order, so a failed attempt does
        // not block a retry.
        for (String number : new String[] {"1005", "1006"}) {
            openRow(R.id.order_list, 0);
            // The test relies on find returning the server's live record, so put changes what the
            // server answers and the same object restores it later.
            JSONObject order = server.find("orders", "orders_id", number).put("orders_id", "gone");
            click(R.id.print_order1);
            waitForPrint();
            assertTrue(PrintSpooler.printed.isEmpty());
            assertEquals("No Data Found", alert());
            order.put("orders_id", number);
            click(R.id.print_order1);
            waitForPrint();
            assertTrue(new String(PrintSpooler.printed.get(0), StandardCharsets.ISO_8859_1).contains("Order no: " + number));
            PrintSpooler.printed.clear();
            // Reopens and switches to the third tab so the next pass works on order 1006.
            start();
            click(R.id.btn_3);
            follow();
        }
    }

    @Test
    public void openingTheListDownloadsTheNewestPdfWithoutPrinting() {
        signInToPrint(R.id.btn_1, true);
        // Five one-second rounds without pressing print. The list's newest order, 1003, must be
        // saved while nothing reaches the spooler.
        for (int i = 0; i < 5; i++) {
            settle();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(saved("order_1003.pdf").length() > 0);
        assertTrue(PrintSpooler.printed.isEmpty());
    }

    @Test
    public void anHttpsStoreWorksEndToEnd() {
        start();
        type(R.id.edt_key, "corner-kitchen-secure");
        click(R.id.submit);
        follow();
        assertTrue(Utils.getBaseUrl(screen).startsWith("https://127.0.0.1:"));
        type(R.id.edt_email, USER);
        type(R.id.edt_password, PASSWORD);
        // Captured before sign-in so it can be compared by identity afterwards.
        HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
        click(R.id.sign_in);
        assertEquals(LatestOrderList.class, follow().getClass());
        assertTrue(orderNumbers(R.id.order_list).contains("1001"));
        assertSame(platform, HttpsURLConnection.getDefaultHostnameVerifier());
    }

    @Test
    public void pdfAdapterReportsAMissingFileAndACancelledWrite() throws Exception {
        // No file of this name is saved, so the adapter must end with onWriteFailed.
        PdfDocumentAdapter missing = new PdfDocumentAdapter(RuntimeEnvironment.getApplication(), "no_such_order.pdf");
        PrintSpooler.write(missing, new CancellationSignal());
        assertEquals("failed", PrintSpooler.result);
        // saved("x") is used only for its parent, the OMS_PDF folder, which must exist before the
        // test file is written.
        saved("x").getParentFile().mkdirs();
        Files.write(saved("order_9.pdf").toPath(), "%PDF-1.4 test".getBytes(StandardCharsets.ISO_8859_1));
        CancellationSignal cancel = new CancellationSignal();
        // Cancelled before write starts, so the adapter must report onWriteCancelled even though
        // the file exists.
        cancel.cancel();
        PrintSpooler.write(new PdfDocumentAdapter(RuntimeEnvironment.getApplication(), "order_9.pdf"), cancel);
        assertEquals("cancelled", PrintSpooler.result);
        // write is called directly rather than through print, so printed stays empty.
        assertFalse(PrintSpooler.printed.size() > 0);
    }
}
