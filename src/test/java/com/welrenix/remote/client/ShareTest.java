package com.welrenix.remote.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.welrenix.remote.client.overlay.PTVOverlayService;
import com.welrenix.remote.library.DbAdapter;
import com.welrenix.remote.library.PathRecord;
import com.welrenix.remote.library.PtvHttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Application app;
    private File image;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the phone's Wi-Fi address, a setting of the host here
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // Loopback, so the URL the app builds for the TV to fetch media points at this host's
        // server.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        image = new File(Environment.getExternalStorageDirectory(), "beach photo.jpg");
        // Ten ASCII bytes, the digits 0 to 9, so any byte range reads back as the digits of its
        // own offsets.
        Files.write(image.toPath(), "0123456789".getBytes(StandardCharsets.US_ASCII));
    }

    private ShareActivity share(Intent intent) {
        // Saved before the activity is built, so the share goes to FakeTv's address.
        new AppSettings(app).setDevice("TV-1", FakeTv.ADDRESS, 4500, "Den", "Test TV");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent intent : shadowOf(app).getAllStartedServices())
            names.add(intent.getComponent().getClassName());
        return names;
    }

    private static HttpURLConnection get(String path) throws Exception {
        // URLEncoder treats the whole path as one value, turning each / into %2F and the space of
        // beach photo.jpg into +, so the codes below also depend on the server decoding that form.
        return (HttpURLConnection) new URL("http://127.0.0.1:8081/" + URLEncoder.encode(path, "UTF-8")).openConnection();
    }

    private PtvHttpServer phoneServer() throws Exception {
        return new PtvHttpServer(8081, Environment.getExternalStorageDirectory(), InetAddress.getByName("127.0.0.1"), app);
    }

    private void whitelist(String path) {
        PathRecord record = new PathRecord();
        // Only pathName is set; the phone server checks requested files against these entries.
        record.pathName = path;
        DbAdapter database = new DbAdapter(app).open();
        database.insertWhiteListEntry(record);
        database.close();
    }

    @Test
    public void textShareReachesTheDeviceAndStartsTheOverlay() throws Exception {
        try (FakeTv tv = new FakeTv().serve("/share", 200, "OK")) {
            ShareActivity activity = share(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "Hello & welcome"));
            Screens.await("the reply", activity::isFinishing);
            // Type and text reach the TV form-encoded: / as %2F, & as %26, spaces as +.
            assertEquals("/share?type=text%2Fplain&extra=Hello+%26+welcome", tv.requests.get(0));
            assertEquals("Successfully sent share request.", activity.statusText.getText().toString());
            // On success the activity finishes and the overlay service is started.
            assertTrue(startedServices().contains(PTVOverlayService.class.getName()));
        }
    }

    @Test
    public void failedShareShowsTheErrorAndStaysOpen() throws Exception {
        try (FakeTv tv = new FakeTv().serve("/share", 500, "busy")) {
            ShareActivity activity = share(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "Hello"));
            Screens.await("the reply", () -> !tv.requests.isEmpty()
                    && activity.statusText.getText().toString().equals("Failed to send share request."));
            assertFalse(activity.isFinishing());
            // lastError is static, so it is read from the class; it carries the reply body, busy.
            assertEquals("Query Apps HTTP CLIENT error: busy", ShareActivity.lastError);
        }
    }

    @Test
    public void replyIsShownWithItsEntitiesDecoded() throws Exception {
        try (FakeTv tv = new FakeTv().serve("/share", 200, "Queued &#x2713; &amp; &#39;kept&#39;")) {
            ShareActivity activity = share(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "Hello"));
            Screens.await("the reply", activity::isFinishing);
            // Hex and named entities are decoded in the status: &#x2713; gives the check mark,
            // &amp; gives &, &#39; gives an apostrophe; unescapeHtml also takes an upper-case X.
            assertEquals("Queued \u2713 & 'kept'", activity.statusText.getText().toString().trim());
            assertEquals("\u2713 &", SlidingListFragment.unescapeHtml("&#X2713; &amp;"));
        }
    }

    @Test
    public void urlFetchTaskJoinsTheBodiesOfItsUrls() throws Exception {
        try (FakeTv tv = new FakeTv().serve("/a", 200, "one\n").serve("/b", 200, "two")) {
            AtomicReference<String> result = new AtomicReference<>();
            // The two bodies come back joined in the order of the URLs, without the first body's
            // trailing newline.
            new UrlFetchTask(new CallReceiver()) {
                @Override
                protected void onResult(String data) {
                    result.set(data);
                }
            }.execute("http://" + FakeTv.ADDRESS + ":8081/a", "http://" + FakeTv.ADDRESS + ":8081/b");
            Screens.await("the result", () -> result.get() != null);
            assertEquals("onetwo", result.get());
        }
    }

    @Test
    public void mediaShareWithoutAStreamOrThatCannotBeCopiedSendsNothing() {
        ShareActivity none = share(new Intent(Intent.ACTION_SEND).setType("image/jpeg"));
        // With no EXTRA_STREAM nothing is sent and the screen stays open.
        assertFalse(none.isFinishing());
        // no provider serves this content, so it cannot be copied to storage
        ShareActivity failed = share(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://org.example.none/images/1")));
        assertEquals("Could not share this type of media: image/jpeg", failed.statusText.getText().toString());
    }

    @Test
    public void withoutASavedDeviceNothingIsSent() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Hello")).setup().get();
        // Nothing was saved in this test, so the activity asks for the remote to be run instead of
        // sending.
        assertTrue(activity.statusText.getText().toString().startsWith("Please run the PTV Remote"));
    }

    @Test
    public void mediaShareIsFetchedBackFromThePhonesServer() throws Exception {
        ServiceController<WebServerService> server = Robolectric.buildService(WebServerService.class).create().startCommand(0, 1);
        AtomicReference<String> fetched = new AtomicReference<>();
        try (FakeTv tv = new FakeTv().serve("/showimage", exchange -> {
            // Runs on FakeTv's server thread and fetches the given URL itself, as the TV would;
            // the AtomicReference carries the result back to the test thread.
            String url = exchange.getRequestURI().getRawQuery().substring("url=".length());
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream body = connection.getInputStream()) {
                fetched.set(connection.getResponseCode() + " " + connection.getContentType() + " "
                        + new String(body.readAllBytes(), StandardCharsets.US_ASCII));
            }
            FakeTv.reply(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
        })) {
            ShareActivity activity = share(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)));
            Screens.await("the reply", activity::isFinishing);
            assertEquals("200 image/jpeg 0123456789", fetched.get());
            // This test makes no whitelist call, so the 200 above shows that sharing the file lets
            // the phone's server give it out.
            assertTrue(tv.requests.get(0).startsWith("/showimage?url=http://127.0.0.1:8081/"));
            assertTrue(startedServices().contains(WebServerService.class.getName()));
        } finally {
            server.destroy();
        }
    }

    @Test
    public void phoneServerRefusesWhatWasNotShared() throws Exception {
        PtvHttpServer server = phoneServer();
        try {
            // Not whitelisted: 403, although the file exists.
            assertEquals(403, get(image.getPath()).getResponseCode());
            File gone = new File(image.getParent(), "gone.jpg");
            whitelist(gone.getPath());
            // Whitelisted but absent: 404.
            assertEquals(404, get(gone.getPath()).getResponseCode());
            // a relative path is taken under the root directory
            whitelist(image.getPath());
            // getName is the bare file name, which resolves to the whitelisted full path.
            assertEquals(200, get(image.getName()).getResponseCode());
            try (Socket socket = new Socket("127.0.0.1", 8081)) {
                // Blank lines with no request line get a 400 in HTTP/1.0; the reply text is passed
                // as the failure message.
                socket.getOutputStream().write("\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                String reply = new String(socket.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
                assertTrue(reply, reply.startsWith("HTTP/1.0 400 "));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void rangeRequestGetsThatPart() throws Exception {
        PtvHttpServer server = phoneServer();
        try {
            whitelist(image.getPath());
            HttpURLConnection part = get(image.getPath());
            part.setRequestProperty("Range", "bytes=2-5");
            // Range ends are inclusive: bytes 2 to 5 are four of the ten bytes, 2345.
            assertEquals(206, part.getResponseCode());
            assertEquals("bytes 2-5/10", part.getHeaderField("Content-Range"));
            assertEquals("2345", new String(part.getInputStream().readAllBytes(), StandardCharsets.US_ASCII));
            HttpURLConnection tail = get(image.getPath());
            tail.setRequestProperty("Range", "bytes=7-");
            // An open-ended range runs to the end: from offset 7 of 10 bytes gives 789.
            assertEquals("789", new String(tail.getInputStream().readAllBytes(), StandardCharsets.US_ASCII));
        } finally {
            server.stop();
        }
    }

    @Test
    public void notificationOpensTheScreenThatStopsOrKeepsTheService() {
        ServiceController<WebServerService> server = Robolectric.buildService(WebServerService.class).create().startCommand(0, 1);
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1337);
        // The content intent of the service's notification, looked up by id 1337, opens both
        // screens below.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();

        CloseServiceActivity keep = Robolectric.buildActivity(CloseServiceActivity.class, open).setup().get();
        keep.findViewById(R.id.btKeepService).performClick();
        assertTrue(keep.isFinishing());
        // Keep finishes the screen without stopping any service.
        assertNull(shadowOf(app).getNextStoppedService());

        CloseServiceActivity stop = Robolectric.buildActivity(CloseServiceActivity.class, open).setup().get();
        stop.findViewById(R.id.btStopService).performClick();
        assertTrue(stop.isFinishing());
        // Stop finishes the screen and stops WebServerService.
        assertEquals(WebServerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        server.destroy();
    }

    private static List<View> windowViews(Context context) {
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private static View overlayView(Context context) {
        List<View> views = windowViews(context);
        // The overlay is taken to be the last view added to the window manager.
        return views.get(views.size() - 1);
    }

    @Test
    public void overlayOkOpensTheRemoteAndStopsTheService() {
        ServiceController<PTVOverlayService> overlay = Robolectric.buildService(PTVOverlayService.class).create();
        View view = overlayView(overlay.get());
        view.findViewById(R.id.btOK).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RemoteControlActivity.class.getName(), opened.getComponent().getClassName());
        // OK opens RemoteControlActivity and the service stops itself.
        assertTrue(shadowOf(overlay.get()).isStoppedBySelf());
        overlay.destroy();
        // Destroying the service removes its view from the window manager.
        assertFalse(windowViews(app).contains(view));
    }

    @Test
    public void overlayHidesAfterSixSecondsOrOnALongClick() {
        ServiceController<PTVOverlayService> timed = Robolectric.buildService(PTVOverlayService.class).create();
        // 5.9 seconds in, the overlay is still up; 200 ms more passes the 6-second mark and the
        // service stops itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertFalse(shadowOf(timed.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(timed.get()).isStoppedBySelf());

        ServiceController<PTVOverlayService> pressed = Robolectric.buildService(PTVOverlayService.class).create();
        // A long click stops the service at once, without waiting for the timer.
        assertTrue(overlayView(pressed.get()).performLongClick());
        assertTrue(shadowOf(pressed.get()).isStoppedBySelf());
    }
}
