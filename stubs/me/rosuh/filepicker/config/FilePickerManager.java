// Stand-in for AndroidFilePicker's me.rosuh.filepicker.config.FilePickerManager (a Kotlin object, hence
// INSTANCE): forResult opens the stand-in me.rosuh.filepicker.FilePickerActivity, and obtainData()
// gives the paths chosen there.
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.FilePickerActivity;

public final class FilePickerManager {
    public static final FilePickerManager INSTANCE = new FilePickerManager();

    private Activity activity;
    private int theme;
    private List<String> data = new ArrayList<>();

    public FilePickerManager from(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * The limit is ignored here; the library caps how many items can be picked.
     */
    public FilePickerManager maxSelectable(int max) {
        return this;
    }

    public FilePickerManager setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void forResult(int requestCode) {
        data = new ArrayList<>();
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra("theme", theme);
        activity.startActivityForResult(intent, requestCode);
        activity = null;
    }

    public List<String> obtainData() {
        return data;
    }

    public void saveData(List<String> paths) {
        data = new ArrayList<>(paths);
    }
}
