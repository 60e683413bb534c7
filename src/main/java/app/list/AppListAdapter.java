/*
 * Backs a RecyclerView of apps keyed by package name. apkNames fixes the row order and count, and
 * the three maps supply each row's icon, label and PackageInfo by that name. Each bound row shows
 * the name and icon. Its check box shows whether its PackageInfo is in
 * HomeActivity.selectedPackages, and a fresh ItemClickListener toggles that membership.
 */
package app.list;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenroren.backupapps.R;
import com.zenroren.backupapps.Activities.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppListAdapter extends RecyclerView.Adapter {
    /**
     * Position n shows apkNames.get(n). Names absent from a map read back as null from
     * HashMap.get.
     */
    public ArrayList<String> apkNames;
    public Context context;
    public HashMap<String,Drawable> icons;
    public HashMap<String, String> labels;
    public HashMap<String, PackageInfo> packages;

    public AppListAdapter(Context context,
                          ArrayList<String> apks,
                          HashMap<String,Drawable> apkIcons,
                          HashMap<String, String> packageLabels,
                          HashMap<String,PackageInfo> dpackages) {
        this.context = context;
        this.apkNames = apks;
        this.icons = apkIcons;
        this.labels = packageLabels;
        this.packages = dpackages;
    }

    @Override
    public int getItemCount() {
        return apkNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row view to the parent
        // itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.apks_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                 int position) {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        // A name missing from icons leaves the image empty. A name missing from packages checks
        // the box only if the selection list holds a null.
        String packageName = apkNames.get(position);
        Drawable appIcon = icons.get(packageName);
        String label = labels.get(packageName);
        // The label is only logged, and the name view shows the raw package name.
        Log.d("appurl", "onBindViewHolder: "+label);
        viewHolder.nameView.setText(packageName);
        viewHolder.iconView.setImageDrawable(appIcon);
        // A recycled row must show this app's own selection, not the last app's check mark.
        viewHolder.checkBox.setChecked(HomeActivity.selectedPackages.contains(packages.get(packageName)));
        // This static field is overwritten on every bind, so it holds whichever row bound last,
        // not the clicked or a visible one.
        lastBoundHolder=viewHolder;
        // A new listener per bind captures the current position, so a recycled holder acts on the
        // app it now shows.
        viewHolder.rowLayout.setOnClickListener(new ItemClickListener(viewHolder,this,position));

    }

    /**
     * Keeps the four row views found once per inflated apks_item layout, so binding does not
     * search the view tree again.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public CheckBox checkBox;
        public ConstraintLayout rowLayout;

        public AppViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.app_name);
            iconView = (ImageView)itemView.findViewById(R.id.app_image);
            checkBox=(CheckBox) itemView.findViewById(R.id.checkBox2);
            rowLayout=(ConstraintLayout) itemView.findViewById(R.id.selecting_app);
        }
    }

    // Holder that was bound most recently.
    public static AppViewHolder lastBoundHolder;

}
