/*
 * Lists the user-installed apps in a four-column grid and copies the APKs of the selected apps
 * into a "Backup Apps" folder on external storage, optionally sharing the copies afterwards.
 * LoadAppsTask reads the installed packages off the UI thread and fills maps keyed by app label,
 * which are then handed to AppListAdapter. BackupTask and ShareBackupTask each take a snapshot of
 * the static selectedPackages list and copy every APK in it. ShareBackupTask then opens a share
 * chooser with request code 1, and onActivityResult clears the shared path and URI lists and the
 * row selection once the user returns.
 */
package com.zenroren.backupapps.Activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.zenroren.backupapps.R;

import app.list.AppListAdapter;
import splash.AdsInitListener;
import app.listeners.BackupButtonListener;
import app.listeners.BackupButtonListenerCopy;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.AdsSdk;
import ads.BannerSize;
import ads.BannerView;
import ads.LoadRequest;

public final class HomeActivity extends AppCompatActivity {
    /**
     * Written only by ShareBackupTask, which points it first at the backup folder and then at the
     * APK file it is writing, so after a run it holds the last APK created.
     */
    public File backupDir;
    public RecyclerView appsRecycler;
    public AppListAdapter appAdapter;
    public ProgressBar progressBar;

    /**
     * These three maps and appNames are keyed by the label shown to the user. When two apps share
     * a label, the later one overwrites the map entries while appNames keeps both names.
     */
    public HashMap<String, PackageInfo> appPackages;
    public ArrayList<String> appNames;
    public HashMap<String, Drawable> appIcons;
    public HashMap<String, String> appPaths;
    /**
     * The reverse of appPaths, keyed by the APK path. It is static, like the lists below, so it
     * can be reached without a HomeActivity instance. Each onCreate replaces these static lists
     * with new empty ones.
     */
    public static Map<String, String> appNameByPath;
    public static ArrayList<PackageInfo> selectedPackages;
    /**
     * Paths of the APK copies that ShareBackupTask wrote in its current run. They are kept until
     * the chooser returns to onActivityResult.
     */
    public static ArrayList<String> backupPaths;
    public static ArrayList<Uri> shareUris;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every request code gets the same reset: the paths and URIs of the finished share are
        // dropped and the last bound row is deselected, so the next backup starts from an empty
        // list.
        if (requestCode == 1) {
            shareUris.clear();
            backupPaths.clear();

            if (AppListAdapter.lastBoundHolder != null && AppListAdapter.lastBoundHolder.itemView.isSelected()) {
                AppListAdapter.lastBoundHolder.itemView.setSelected(false);
            }
        } else {
            shareUris.clear();
            backupPaths.clear();
            if (AppListAdapter.lastBoundHolder != null && AppListAdapter.lastBoundHolder.itemView.isSelected()) {
                AppListAdapter.lastBoundHolder.itemView.setSelected(false);
            }

        }
        // A result that arrives before the app list has loaded, as after the process was restarted,
        // finds no adapter yet.
        if (appAdapter != null) {
            appAdapter.notifyDataSetChanged();
        }
        // Covers the case where a result comes back while a task still shows the spinner.
        progressBar.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AdsSdk.initialize(this, AdsInitListener.INSTANCE);

        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        BannerView adView = new BannerView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_unit_id));
        adContainerView.addView(adView);
        LoadRequest.Builder builder=new LoadRequest.Builder();
        builder.params.tag="B3EEABB8EE11C2BE770B684D95219ECB";
        LoadRequest adRequest=new LoadRequest(builder);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The banner width is given in dp. For example, 1080 px at density 2.75 gives 392.7, which
        // the cast truncates to 392.
        int adWidth = (int) (widthPixels / density);
        BannerSize adSize =BannerSize.forWidth(this, adWidth);
        adView.setAdSize(adSize);
        adView.a(adRequest);

        // The collections must exist before LoadAppsTask starts, because its background thread
        // adds to them straight away.
        appNames = new ArrayList<>();
        appIcons = new HashMap<>();
        backupPaths = new ArrayList<>();
        appNameByPath = new HashMap<>();
        appPaths = new HashMap<>();
        appPackages = new HashMap<>();
        shareUris = new ArrayList<>();
        selectedPackages = new ArrayList<>();
        Log.d("sorted_apps_name", "onCreateView: " + appNames);

        progressBar = findViewById(R.id.progressBar);
        appsRecycler = findViewById(R.id.recyclerviewer_apps);
        MaterialButton but = findViewById(R.id.button_backup);
        MaterialButton butshare = findViewById(R.id.button_backup_and_share);
        // Four columns. The null check only guards the setLayoutManager call below; LoadAppsTask
        // later uses appsRecycler without checking it.
        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 4);
        if (appsRecycler != null)
            appsRecycler.setLayoutManager(glm);
        new LoadAppsTask().execute();
        findViewById(R.id.button_backup).setOnClickListener(new BackupButtonListener(this));
        findViewById(R.id.button_backup_and_share).setOnClickListener(new BackupButtonListenerCopy(this));
    }

    public final class LoadAppsTask extends AsyncTask<Object, Object, Object> {
        @Override
        public Object doInBackground(Object[] objects) {
            // A PackageInfo whose FLAG_SYSTEM bit is set is left out. Updated system apps keep
            // that flag, so they are skipped too.
            List<PackageInfo> packs = getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
            for (PackageInfo p : packs) {
                // skip system apps
                if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    String appName = p.applicationInfo.loadLabel(getPackageManager()).toString();
                    appNames.add(appName);
                    appPackages.put(appName, p);
                    Drawable icon = p.applicationInfo.loadIcon(getPackageManager());
                    appIcons.put(appName, icon);
                    // publicSourceDir is the path of the readable base APK. The backup tasks copy
                    // from this same field.
                    String path = p.applicationInfo.publicSourceDir;
                    appPaths.put(appName, path);
                    appNameByPath.put(path, appName);
                    Log.d("appname", "onCreate: " + appName);
                    Log.d("appkk", "doInBackground: " + appNameByPath.get(path));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The names are sorted on the UI thread after the loading is done. String order is
            // case-sensitive, so "Zoom" sorts before "app".
            Collections.sort(appNames);
            // The adapter receives the same list and map objects that were filled in the
            // background, not copies of them.
            appAdapter = new AppListAdapter(getApplicationContext(), appNames, appIcons, appPaths, appPackages);
            appsRecycler.setHasFixedSize(true);
            appsRecycler.setAdapter(appAdapter);
            // GONE frees the layout space, whereas the backup paths set the spinner to INVISIBLE.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final class BackupTask extends AsyncTask<Object, Object, Object> {
        // Apps whose copy failed in this run.
        private int failures;

        // The selection as it stood when the task started; the list itself changes as rows are
        // tapped on the UI thread while the copies run.
        private ArrayList<PackageInfo> selection;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            selection = new ArrayList<>(selectedPackages);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            ArrayList<PackageInfo> selectedPackages = selection;
            int size = selectedPackages.size();
            for (int i = 0; i < size; i++) {
                PackageInfo newp = selectedPackages.get(i);

                String app_name = newp.applicationInfo.loadLabel(getPackageManager()).toString();
                // A '/' in a label would make a path outside the backup folder.
                app_name = app_name.replace('/', '_');
                // Only the base APK is copied, so split APKs are not part of the backup.
                File file = new File(newp.applicationInfo.publicSourceDir);
                newp.applicationInfo.loadIcon(getPackageManager());

                Log.d("apppath", "onCreate: " + newp.applicationInfo.publicSourceDir);
                try {
                    // mkdir creates only the last folder level, which is enough because the
                    // external storage root already exists.
                    String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Backup Apps";
                    File dirFile = new File(dir);
                    Log.d("dir", "onClick: " + dirFile);
                    if (!dirFile.exists()) {
                        dirFile.mkdir();
                    }
                    // createNewFile returns false when the file already exists. FileOutputStream
                    // then truncates it, so backing up the same app again overwrites the earlier
                    // copy.
                    File apkFile = new File(dirFile.getPath() + "/" + app_name + ".apk");
                    apkFile.createNewFile();
                    Log.d("dir", "onClick: " + apkFile);

                    InputStream in = new FileInputStream(file);
                    OutputStream out = new FileOutputStream(apkFile);
                    try {
                        // Copy the bits from input stream to output stream
                        int read = 0;
                        byte[] bytes = new byte[1024];
                        // read returns -1 at end of file, which ends the loop. For example, a
                        // 2500-byte APK is written in chunks of 1024, 1024 and 452 bytes.
                        while ((read = in.read(bytes)) > 0) {
                            out.write(bytes, 0, read);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    System.out.println("File copied.");
                } catch (IOException e) {
                    e.printStackTrace();
                    failures++;
                }
                Log.d("appname", "onCreate: " + app_name);
            }

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The success toast is shown only when every copy was written.
            if (failures > 0) {
                Toast.makeText(HomeActivity.this, "Backup Failed for " + failures + " App(s)", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(HomeActivity.this, "Backups are Created", Toast.LENGTH_LONG).show();
            }
            // Only the most recently bound row is deselected here. notifyDataSetChanged then
            // rebinds the visible rows.
            if (AppListAdapter.lastBoundHolder.itemView.isSelected()) {
                AppListAdapter.lastBoundHolder.itemView.setSelected(false);
            }
            appAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public final class ShareBackupTask extends AsyncTask<Object, Object, Object> {
        // The selection as it stood when the task started; the list itself changes as rows are
        // tapped on the UI thread while the copies run.
        private ArrayList<PackageInfo> selection;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            selection = new ArrayList<>(selectedPackages);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            ArrayList<PackageInfo> selectedPackages = selection;
            int size = selectedPackages.size();
            for (int i = 0; i < size; i++) {
                PackageInfo newp = selectedPackages.get(i);
                String app_name = newp.applicationInfo.loadLabel(getPackageManager()).toString();
                // A '/' in a label would make a path outside the backup folder.
                app_name = app_name.replace('/', '_');
                String pathapk = newp.applicationInfo.publicSourceDir;
                File file = new File(pathapk);
                newp.applicationInfo.loadIcon(getPackageManager());
                Log.d("apppath", "onCreate: " + newp.applicationInfo.publicSourceDir);
                try {
                    String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Backup Apps";
                    backupDir = new File(dir);
                    Log.d("dir", "onClick: " + backupDir);
                    if (!backupDir.exists()) {
                        backupDir.mkdir();
                    }
                    backupDir = new File(backupDir.getPath() + "/" + app_name + ".apk");
                    backupDir.createNewFile();
                    Log.d("dir", "onClick: " + backupDir);

                    InputStream in = new FileInputStream(file);
                    OutputStream out = new FileOutputStream(backupDir);
                    try {
                        // Copy the bits from input stream to output stream
                        int read = 0;
                        byte[] bytes = new byte[1024];
                        while ((read = in.read(bytes)) > 0) {
                            out.write(bytes, 0, read);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    System.out.println("File copied.");
                    // A path is added only after its copy has closed without an IOException. A
                    // failed app is therefore left out of the share without any message.
                    backupPaths.add(backupDir.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("appname", "onCreate: " + app_name);
            }

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The read-grant flag lets the receiving app open the content URIs built below without
            // storage permission.
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            int size = backupPaths.size();
            for (int j = 0; j < size; j++) {
                File f = new File(backupPaths.get(j));
                // The authority "backup" must match a FileProvider declared for the app, and the
                // file must lie inside a path that provider exposes; otherwise getUriForFile
                // throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "backup", f);
                shareUris.add(uri);
            }

            // The wildcard MIME type lets any app that accepts multiple streams appear in the
            // chooser. The chooser opens even when no copy succeeded and the list is empty.
            shareIntent.setType("*/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);
            // Request code 1 routes the return to onActivityResult, which clears backupPaths.
            // Until then the list still holds this run's paths.
            startActivityForResult(Intent.createChooser(shareIntent, "Share App"), 1);

            shareUris.clear();
            shareUris.clear();
            if (AppListAdapter.lastBoundHolder.itemView.isSelected()) {
                AppListAdapter.lastBoundHolder.itemView.setSelected(false);
            }
            appAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
