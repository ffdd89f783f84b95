/*
 * Robolectric tests for the app launcher grid, the remote screen's side list, the gallery and
 * AppListParser. Network tests run against a FakeTv that answers chosen paths with a status and
 * body and records every request URI, so a test can wait for a request to appear. device() saves a
 * device at FakeTv's address and serves the app list and an icon. Recent apps are seeded and read
 * through DbAdapter, and images come from the Images provider registered under MediaStore's
 * authority.
 */
package com.welrenix.remote.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.remote.client.applauncher.AppInfo;
import com.welrenix.remote.client.applauncher.AppListParser;
import com.welrenix.remote.client.applauncher.ListAppsActivity;
import com.welrenix.remote.client.gallery.GalleryActivity;
import com.welrenix.remote.library.AppRecord;
import com.welrenix.remote.library.DbAdapter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    /**
     * The apps arrive in the order news, Movies, Art Studio, which differs from the grid's order,
     * so the tests catch the sorting; each id is the package used in launch and icon requests.
     */
    private static final String APPS = "<?xml version=\"1.0\"?><apps><app id=\"org.tv.news\">news</app>"
            + "<app id=\"org.tv.movies\">Movies</app><app id=\"org.tv.art\">Art Studio</app></apps>";

    private final Application app = RuntimeEnvironment.getApplication();

    private FakeTv device() throws Exception {
        new AppSettings(app).setDevice("TV-1", FakeTv.ADDRESS, 4500, "Den", "Test TV");
        BufferedImage icon = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(icon, "png", png);
        // The icon handler ignores the requested package and replies 200 with the same PNG bytes
        // for every app.
        return new FakeTv().serve("/query/apps", 200, APPS)
                .serve("/query/icon/", exchange -> FakeTv.reply(exchange, 200, png.toByteArray()));
    }

    private static String label(View cell) {
        return ((TextView) cell.findViewById(R.id.label)).getText().toString();
    }

    private static long iconRequests(FakeTv tv) {
        // Counts only icon fetches, so app list and launch requests don't affect the refresh
        // check.
        return tv.requests.stream().filter(uri -> uri.startsWith("/query/icon/")).count();
    }

    private GridView openApps() throws Exception {
        ListAppsActivity activity = Robolectric.buildActivity(ListAppsActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gallery);
        // The grid fills only after the app list is fetched, so the test waits for all three apps
        // instead of asserting at once.
        Screens.await("the apps", () -> grid.getAdapter().getCount() == 3);
        return grid;
    }

    @Test
    public void listsTheDevicesAppsByLabelWithTheirIconsAndRefreshReloadsThem() throws Exception {
        try (FakeTv tv = device()) {
            GridView grid = openApps();
            // Positions 0 to 2 must hold the labels in sorted order, not in the order of APPS.
            assertEquals("Art Studio", label(grid.getAdapter().getView(0, null, grid)));
            assertEquals("Movies", label(grid.getAdapter().getView(1, null, grid)));
            assertEquals("news", label(grid.getAdapter().getView(2, null, grid)));
            // the device's icons are 8 pixels wide, the placeholder is not
            Screens.await("the icons", () -> grid.getChildCount() == 3 && ((BitmapDrawable) ((ImageView) grid
                    .getChildAt(2).findViewById(R.id.icon)).getDrawable()).getBitmap().getWidth() == 8);
            assertTrue(tv.requests.contains("/query/icon/org.tv.news"));

            // A refresh must fetch all three icons again, so the test expects at least three more
            // icon requests than before the click.
            long loaded = iconRequests(tv);
            ((View) grid.getParent()).findViewById(R.id.btRefreshList).performClick();
            Screens.await("the icons again", () -> iconRequests(tv) >= loaded + 3);
        }
    }

    @Test
    public void tappingAnAppLaunchesItAndRecordsIt() throws Exception {
        try (FakeTv tv = device().serve("/launch", 200, "OK")) {
            // Two rounds, each with a fresh launcher, so that launching the same app twice can be
            // checked against the recent apps table.
            for (int launch = 1; launch <= 2; launch++) {
                GridView grid = openApps();
                // Position 0 is Art Studio after sorting, hence the org.tv.art package below.
                grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
                assertTrue(((ListAppsActivity) grid.getContext()).isFinishing());
                // A copy of launch, since the lambda can capture only an effectively final
                // variable; waiting for exactly 1 and then 2 requests shows that each tap sends
                // one.
                int requests = launch;
                Screens.await("the launch", () -> tv.requests.stream().filter("/launch?package=org.tv.art"::equals).count() == requests);
            }
            DbAdapter database = new DbAdapter(app).open();
            Cursor recent = database.getRecentApps();
            // One row after two launches of the same package: the second launch adds no duplicate.
            assertEquals(1, recent.getCount());
            recent.close();
            assertEquals("Art Studio", database.recentApps.appName);
            // The icon URL uses FakeTv's address with port 8081, not the port 4500 stored by
            // device().
            assertEquals("http://" + FakeTv.ADDRESS + ":8081/query/icon/org.tv.art", database.recentApps.appIconUrl);
            database.close();
            // the same adapter opens again after a close
            database.open().findRecentApp("org.tv.art").close();
            database.close();
        }
    }

    @Test
    public void failedLaunchShowsItsToast() throws Exception {
        // The launch path answers 404, which must end in the failure toast; position 1 is Movies.
        try (FakeTv tv = device().serve("/launch", 404, "Unknown package")) {
            GridView grid = openApps();
            grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
            Screens.await("the toast", () -> "Failed to send launch request.".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    private void addRecentApps(int count) {
        DbAdapter database = new DbAdapter(app).open();
        for (int i = 1; i <= count; i++) {
            AppRecord record = new AppRecord();
            record.appName = "App " + i;
            record.appPackage = "org.tv.app" + i;
            // lastUpdated equals i, so App 6 is the newest and App 1 the oldest.
            record.lastUpdated = (long) i;
            database.insertRecentApp(record);
        }
        database.close();
    }

    @Test
    public void sideListShowsTheFiveNewestAppsAndLaunchesOnTap() throws Exception {
        addRecentApps(6);
        // no device is saved until the remote screen connects to the one picked from its list
        try (FakeTv tv = new FakeTv().serve("/launch", 404, "Unknown package").serve("/query/icon/", 404, "")) {
            ActivityController<RemoteControlActivity> screen = Robolectric.buildActivity(RemoteControlActivity.class).setup();
            ListView rows = Screens.openDeviceList(screen.get());
            // Discovery must find exactly one server, FakeTv, before row 0 is picked.
            Screens.await("discovery", () -> ((DeviceListAdapter) rows.getAdapter()).getServerCount() == 1);
            rows.performItemClick(null, 0, 0);
            TextView status = (TextView) screen.get().findViewById(R.id.tvValueConnected);
            // The status text is set in onCreateOptionsMenu, which RemoteControlActivity rebuilds
            // on each connection state change.
            Screens.await("the connection", () -> status.getText().toString().equals("Connected to " + FakeTv.ADDRESS));
            // back on the remote screen, as from the Apps screen
            screen.pause().resume();
            // The pause and resume above run onResume again, and with it refreshList.
            ListView list = (ListView) screen.get().findViewById(android.R.id.list);
            assertEquals(5, list.getAdapter().getCount());
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < 5; i++)
                titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.row_title)).getText().toString());
            // Newest first and capped at five, so App 1 of the six inserted rows is left out.
            assertEquals(List.of("App 6", "App 5", "App 4", "App 3", "App 2"), titles);

            // The top row's icon must have been requested from FakeTv before the row is tapped.
            Screens.await("the icon", () -> tv.requests.contains("/query/icon/org.tv.app6"));
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            Screens.await("the launch", () -> tv.requests.contains("/launch?package=org.tv.app6"));
            Screens.await("the toast", () -> "Failed to send launch request.".equals(ShadowToast.getTextOfLatestToast()));
            // The full teardown runs onDestroy, which closes the device list's database.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void sideListOpensTheGalleryAndTheSettings() throws Exception {
        try (FakeTv tv = device()) {
            ActivityController<RemoteControlActivity> screen = Robolectric.buildActivity(RemoteControlActivity.class).setup();
            RemoteControlActivity activity = screen.get();
            activity.findViewById(R.id.tvValueShare).performClick();
            // getNextStartedActivity hands out started intents one at a time in order, so each
            // check reads the intent from the click just before it.
            assertEquals(GalleryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // The settings icon and its label must each open Settings with the server extra.
            for (int view : new int[] { R.id.ivValueSettings, R.id.tvValueSettings }) {
                activity.findViewById(view).performClick();
                Intent settings = shadowOf(app).getNextStartedActivity();
                assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
                assertNotNull(settings.getParcelableExtra(Settings.EXTRA_SERVER));
            }
            activity.findViewById(R.id.btApps).performClick();
            assertEquals(ListAppsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            screen.pause().stop().destroy();
        }
    }

    /**
     * MediaStore's images, as the host's provider would give them, in bucket order.
     */
    public static class Images extends ContentProvider {
        /**
         * Three images in two buckets, two in Camera and one in Screenshots; the columns are id,
         * bucket name and file path.
         */
        static final Object[][] ROWS = {
            { 1, "Camera", "/sdcard/DCIM/beach.jpg" },
            { 2, "Camera", "/sdcard/DCIM/hills.jpg" },
            { 3, "Screenshots", "/sdcard/Pictures/menu.png" } };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                // With selection arguments, only rows whose bucket equals the first argument are
                // returned; the selection text itself is ignored.
                if (selectionArgs != null && !selectionArgs[0].equals(row[1]))
                    continue;
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : projection)
                    builder.add(column.equals(MediaStore.Images.ImageColumns._ID) ? row[0]
                            : column.equals(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME) ? row[1]
                            : column.equals(MediaStore.Images.ImageColumns.DATA) ? row[2] : 0);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void galleryShowsBucketsThenTheirImagesAndSharesTheTappedOne() {
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gallery);
        TextView folder = (TextView) gallery.findViewById(R.id.tvFolderName);
        // The grid first shows the two bucket folders, not the three images.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Screenshots", label(grid.getAdapter().getView(1, null, grid)));

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("Camera", folder.getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
        // Back returns from a bucket to the folder list instead of finishing the activity.
        gallery.onBackPressed();
        assertEquals("Folders", folder.getText().toString());
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Opening Camera again and tapping its second image must share hills.jpg as a file URI
        // through ACTION_SEND.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent shared = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shared.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/hills.jpg")), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void appListParserKeepsEachAppsPackageAndLabel() {
        AppListParser parser = new AppListParser();
        // parse returns a summary with the count and one entry's label and id, which is checked
        // here as a whole string.
        assertEquals("Count = 3, value=Movies, id =org.tv.movies", parser.parse(APPS));
        parser.appList.sortApps();
        List<String> labels = new ArrayList<>();
        for (Object app : parser.appList.apps)
            labels.add(((AppInfo) app).label + "=" + ((AppInfo) app).packageName);
        assertEquals(List.of("Art Studio=org.tv.art", "Movies=org.tv.movies", "news=org.tv.news"), labels);
        // Row 3 lies past the three apps, so getField returns null instead of throwing.
        assertNull(parser.appList.getField(3, 1));

        AppListParser broken = new AppListParser();
        // Cut-off XML still yields the complete first app, and null input gets its own message
        // rather than an exception.
        assertEquals("Count = 1", broken.parse("<apps><app id=\"a\">A</app><app id="));
        assertEquals("Null string", broken.parse(null));
    }
}
