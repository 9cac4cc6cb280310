// Stand-in for NoNonsense-FilePicker's FilePickerActivity: browses folders from the start path and returns the one picked.
package com.nononsenseapps.filepicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks one folder (the mode the app asks for). Extras: nononsense.intent.START_PATH (the folder
 * to open) and nononsense.intent.ALLOW_CREATE_DIR (offer a new-folder button). The result is read
 * with Utils.getSelectedFilesFromResult.
 */
public class FilePickerActivity extends FragmentActivity implements NewItemFragment.OnNewFolderListener {
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> names;
    private TextView pathView;
    private File currentDir;

    /**
     * This stub lists only folders and returns exactly one, and it never reads a mode or
     * multiple-selection extra, whereas the library's picker reads both and can also list and
     * return files or several entries at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        pathView = new TextView(this);
        pathView.setPadding(padding, padding, padding, padding);
        root.addView(pathView);

        ListView listView = new ListView(this);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(names);
        listView.setOnItemClickListener((parent, view, position, id) -> showFolder(entries.get(position)));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        if (getIntent().getBooleanExtra("nononsense.intent.ALLOW_CREATE_DIR", false)) {
            addButton(buttons, "New folder", v -> NewFolderFragment.showDialog(getSupportFragmentManager(), this));
        }
        addButton(buttons, getString(android.R.string.cancel), v -> finish());
        addButton(buttons, getString(android.R.string.ok), v -> pick());
        root.addView(buttons);
        setContentView(root);

        String startPath = getIntent().getStringExtra("nononsense.intent.START_PATH");
        File dir = startPath != null ? new File(startPath) : Environment.getExternalStorageDirectory();
        // A start folder that doesn't exist yet opens at its nearest existing parent.
        while (dir.getParentFile() != null && !dir.isDirectory()) {
            dir = dir.getParentFile();
        }
        showFolder(dir);
    }

    private void addButton(LinearLayout bar, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    // Lists the parent as ".." first, then the subfolders by name.
    private void showFolder(File dir) {
        currentDir = dir;
        pathView.setText(dir.getPath());
        entries.clear();
        names.clear();
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        File[] folders = dir.listFiles(File::isDirectory);
        if (folders != null) {
            Arrays.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File folder : folders) {
                entries.add(folder);
                names.add(folder.getName());
            }
        }
    }

    private void pick() {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(currentDir));
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(Utils.EXTRA_PATHS, uris));
        finish();
    }

    /** From the new-folder dialog: makes the folder in the one shown and opens it. */
    @Override
    public void onNewFolder(String name) {
        File folder = new File(currentDir, name);
        if (folder.isDirectory() || folder.mkdir()) {
            showFolder(folder);
        } else {
            Toast.makeText(this, "Could not create " + folder.getPath(), Toast.LENGTH_SHORT).show();
        }
    }
}
