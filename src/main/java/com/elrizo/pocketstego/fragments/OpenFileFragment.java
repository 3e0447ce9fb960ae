/*
 * Lets the user browse external storage and pick a file. The list shows a ".." row followed by the
 * current folder's sorted entries, so files[i] sits at row i + 1. Tapping a folder lists it, and
 * tapping a file stores its absolute path in the activity's StegoData and moves to the image
 * screen. folder and files are set together with the adapter rows, so the row-to-file mapping
 * stays in step.
 */
package com.elrizo.pocketstego.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrizo.pocketstego.MainActivity;
import com.elrizo.pocketstego.R;
import com.elrizo.pocketstego.shared.HelperFunctions;

import java.io.File;
import java.util.Arrays;

public class OpenFileFragment extends Fragment {
    private MainActivity stegoActivity;
    private ArrayAdapter<String> adapter;
    private File folder;
    private File[] files;

    public OpenFileFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_open_file, container, false);

        stegoActivity = (MainActivity)getActivity();
        ListView list = rootView.findViewById(R.id.list_files);
        adapter = new ArrayAdapter<>(stegoActivity, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        showFolder(Environment.getExternalStorageDirectory());

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first row, "..", goes up a folder
                File file = position == 0 ? folder.getParentFile() : files[position - 1];
                // A null file means the current folder has no parent; showFolder then leaves the
                // list unchanged.
                if (file == null || file.isDirectory()) {
                    showFolder(file);
                } else {
                    stegoActivity.getStegoData().fileName = file.getAbsolutePath();
                    HelperFunctions.navigateToFragment(stegoActivity, new DisplayImageFragment());
                }
            }
        });

        return rootView;
    }

    // A folder that can't be read leaves the list as it is
    private void showFolder(File dir) {
        File[] contents = dir == null ? null : dir.listFiles();
        if (contents == null) {
            return;
        }
        // Sorting by path orders entries by name within one folder, so "DCIM" comes before
        // "DCIM.2".
        Arrays.sort(contents);
        // Set only after a successful listing, so a failed listing cannot break the row-to-file
        // mapping.
        folder = dir;
        files = contents;
        adapter.clear();
        adapter.add("..");
        for (File file : contents) {
            adapter.add(file.getName());
        }
    }
}
