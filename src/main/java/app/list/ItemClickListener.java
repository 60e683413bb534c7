/*
 * Handles a click on one app row. It flips the row's check box and changes
 * HomeActivity.selectedPackages to match, finding the PackageInfo through the adapter's name list
 * and map at the captured position.
 */
package app.list;

import android.content.pm.PackageInfo;
import android.view.View;

import com.zenroren.backupapps.Activities.HomeActivity;

import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {
    public final AppListAdapter.AppViewHolder holder;
    public final AppListAdapter adapter;
    public final int position;

    public ItemClickListener(AppListAdapter.AppViewHolder appViewHolder, AppListAdapter appListAdapter, int position) {
        this.holder = appViewHolder;
        this.adapter = appListAdapter;
        this.position = position;
    }

    // Toggles the row's check box and keeps the shared selection list in step with it.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The box's current state sets the direction: checked means remove, unchecked means add.
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            ArrayList<PackageInfo> arrayList = HomeActivity.selectedPackages;
            if (arrayList != null) {
                // ArrayList.remove drops only the first equal entry, so a PackageInfo added twice
                // stays listed once.
                arrayList.remove(adapter.packages.get(adapter.apkNames.get(position)));
                return;
            }
            return;
        }
        holder.checkBox.setChecked(true);
        PackageInfo packageInfo = adapter.packages.get(adapter.apkNames.get(position));
        // A package without a PackageInfo is checked on screen but never added to the selection.
        if (packageInfo != null) {
            ArrayList<PackageInfo> arrayList2 = HomeActivity.selectedPackages;
            if (arrayList2 != null) {
                arrayList2.add(packageInfo);
            }
        }
    }
}
