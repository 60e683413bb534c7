/*
 * Runs HomeActivity over two user apps and one system app, each with real APK bytes, with
 * AsyncTask work run inline. The tests check the grid listing, how a tap toggles selection across
 * recycled rows, backup into the "Backup Apps" folder on external storage, the failure count when
 * that folder cannot be made, and the share chooser that offers the copies.
 */
package com.zenroren.backupapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenroren.backupapps.Activities.HomeActivity;


import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Filled in openHome with 42 and a final 1, so a copy that loses or changes the last byte
     * fails the byte comparison.
     */
    private static final byte[] MAPS_APK = new byte[2500];
    private static final byte[] CLOCK_APK = {7, 8, 9};
    private HomeActivity activity;
    private RecyclerView recycler;
    private final File backups = new File(Environment.getExternalStorageDirectory(), "Backup Apps");

    @Before
    public void openHome() throws Exception {
        Arrays.fill(MAPS_APK, (byte) 42);
        MAPS_APK[2499] = 1;
        TestApps.install("Maps", "com.example.maps", 0, MAPS_APK);
        TestApps.install("Clock", "com.example.clock", 0, CLOCK_APK);
        // Flagged as a system app, it must not appear in the listing.
        TestApps.install("System UI", "com.example.systemui", ApplicationInfo.FLAG_SYSTEM, new byte[] {1});
        // AsyncTask work runs on the calling thread, so the list is loaded once the looper is
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        recycler = activity.findViewById(R.id.recyclerviewer_apps);
    }

    private View row(int position) {
        // Lays out the grid first, so child rows exist before one is read.
        TestApps.listedLabels(recycler);
        return recycler.getChildAt(position).findViewById(R.id.selecting_app);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsUserAppsByLabelInFourColumns() {
        // Sorted by label, with the system app left out and the app under test listed.
        assertEquals(Arrays.asList("Backup Apps", "Clock", "Maps"), TestApps.listedLabels(recycler));
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // Row 1 is Clock; its icon has been loaded.
        assertNotNull(((ImageView) recycler.getChildAt(1).findViewById(R.id.app_image)).getDrawable());
        // GONE once loading is done, unlike the INVISIBLE left after a backup.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void tapTogglesSelection() {
        CheckBox box = row(2).findViewById(R.id.checkBox2);
        row(2).performClick();
        assertTrue(box.isChecked());
        assertEquals(1, HomeActivity.selectedPackages.size());
        assertEquals("com.example.maps", HomeActivity.selectedPackages.get(0).packageName);
        // The checked row's view, recycled for Clock, shows Clock unchecked and a tap adds Clock.
        RecyclerView.ViewHolder holder = recycler.getChildViewHolder(recycler.getChildAt(2));
        // Binding Clock to the view that showed checked Maps must uncheck the box, so the state
        // follows the bound app rather than the reused view.
        activity.appAdapter.onBindViewHolder(holder, 1);
        assertFalse(box.isChecked());
        holder.itemView.performClick();
        assertEquals(2, HomeActivity.selectedPackages.size());
        // Rebinding Maps shows it checked again; the tap then removes Maps, leaving only Clock
        // selected.
        activity.appAdapter.onBindViewHolder(holder, 2);
        assertTrue(box.isChecked());
        holder.itemView.performClick();
        assertFalse(box.isChecked());
        assertEquals(1, HomeActivity.selectedPackages.size());
        assertEquals("com.example.clock", HomeActivity.selectedPackages.get(0).packageName);
    }

    /** Pressed with nothing selected, the button only asks for a selection; with Clock and Maps, both APKs are copied. */
    private void backUpClockAndMaps(int button) throws Exception {
        click(button);
        assertEquals("Select the App", ShadowToast.getTextOfLatestToast());
        // An empty selection creates no folder.
        assertFalse(backups.exists());
        row(1).performClick();
        row(2).performClick();
        click(button);
        // Each copy is named after the app label plus ".apk".
        assertArrayEquals(CLOCK_APK, Files.readAllBytes(new File(backups, "Clock.apk").toPath()));
        assertArrayEquals(MAPS_APK, Files.readAllBytes(new File(backups, "Maps.apk").toPath()));
    }

    @Test
    public void backupCopiesEachSelectedApk() throws Exception {
        backUpClockAndMaps(R.id.button_backup);
        assertEquals("Backups are Created", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void backupReportsFailureWhenTheFolderCannotBeMade() throws Exception {
        // A plain file at the folder's path blocks creating the folder, so the one selected app
        // counts as a failure.
        Files.write(backups.toPath(), new byte[0]);
        row(1).performClick();
        click(R.id.button_backup);
        assertEquals("Backup Failed for 1 App(s)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupAndShareOffersTheCopiesToAChooser() throws Exception {
        backUpClockAndMaps(R.id.button_backup_and_share);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for a result with request code 1.
        assertEquals(1, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals("Share App", started.intent.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent share = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("*/*", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Each copy is offered as a content URI with authority "backup", with read access granted
        // to the receiver.
        assertEquals(2, share.getClipData().getItemCount());
        for (int i = 0; i < 2; i++) {
            Uri uri = share.getClipData().getItemAt(i).getUri();
            assertEquals("content", uri.getScheme());
            assertEquals("backup", uri.getAuthority());
        }
        // The copied paths are kept while the chooser is open.
        assertEquals(2, HomeActivity.backupPaths.size());

        // The chooser's result clears both the paths and the shared URIs.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(HomeActivity.backupPaths.isEmpty());
        assertTrue(HomeActivity.shareUris.isEmpty());
    }
}
