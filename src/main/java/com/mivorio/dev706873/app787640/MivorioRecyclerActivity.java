/*
 * Sets the saved theme before super.onCreate, inflates a layout that holds a RecyclerView and
 * fills it with one text row per configured class name. Each row's text is the manifest label of
 * the matching activity, and a tap starts that activity by explicit component. Subclasses can
 * override getActivityNames to list other sections.
 */
package com.mivorio.dev706873.app787640;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the dashboard: a list of the app's sections, each shown by its activity label; a tap
 * opens that section.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppSettings.getThemeId(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_main);

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps the array it is given; the rows follow its order and length, and an
        // empty array shows no rows.
        recyclerView.setAdapter(new SectionAdapter(getActivityNames()));
    }

    /**
     * The sections' activities as bare class names in this package.
     */
    protected String[] getActivityNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] names;

        SectionAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough; the
            // row is the inflated TextView itself.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A name such as "Gallery147403" becomes the component packageName.Gallery147403
            // inside this app.
            final ComponentName component = new ComponentName(MivorioRecyclerActivity.this, getPackageName() + "." + names[position]);
            TextView title = (TextView) holder.itemView;
            PackageManager packageManager = getPackageManager();
            try {
                // Shows the activity's manifest label, which is the text the dashboard test reads.
                title.setText(packageManager.getActivityInfo(component, 0).loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                // A name with no matching activity still gets a row, showing the raw name.
                title.setText(names[position]);
            }
            // Set on every bind, so a recycled row opens the section it now shows and not the one
            // it showed before.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent().setComponent(component));
                }
            });
        }
    }
}
