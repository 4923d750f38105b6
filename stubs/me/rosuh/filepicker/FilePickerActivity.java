// Stand-in for AndroidFilePicker's picker screen (me.rosuh.filepicker.FilePickerActivity): a plain list
// of the files in external storage; tapping one keeps its path for FilePickerManager.obtainData() and
// returns RESULT_OK.
package me.rosuh.filepicker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.rosuh.filepicker.config.FilePickerManager;

public class FilePickerActivity extends Activity {
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra("theme", 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        // Only files directly in external storage are listed, with no folders to enter, unlike the
        // library's browsable picker.
        File[] files = Environment.getExternalStorageDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        Collections.sort(paths);
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One tap picks a file and returns, unlike the library's checkbox-and-confirm
                // flow.
                FilePickerManager.INSTANCE.saveData(Collections.singletonList(paths.get(position)));
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(listView);
    }
}
