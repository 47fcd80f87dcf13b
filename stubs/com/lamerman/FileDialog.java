package com.lamerman;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the open-source android-file-dialog folder picker. Lists the folders of the start
 * path (extra START_PATH), opens one on a tap (".." goes up) and, when folders may be chosen
 * (CAN_SELECT_DIR), returns the folder shown under RESULT_PATH.
 */
public class FileDialog extends ListActivity {

    private File folder;
    private final List<File> folders = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button select = new Button(this);
        select.setText(android.R.string.ok);
        select.setEnabled(getIntent().getBooleanExtra("CAN_SELECT_DIR", false));
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("RESULT_PATH", folder.getPath()));
                finish();
            }
        });
        getListView().addHeaderView(select);
        show(new File(getIntent().getStringExtra("START_PATH")));
    }

    private void show(File dir) {
        folder = dir;
        setTitle(dir.getPath());
        folders.clear();
        List<String> names = new ArrayList<String>();
        if (dir.getParentFile() != null) {
            folders.add(dir.getParentFile());
            names.add("..");
        }
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child);
                    names.add(child.getName());
                }
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Positions count the select button above the folders.
        show(folders.get(position - list.getHeaderViewsCount()));
    }
}
