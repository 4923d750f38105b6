// Stand-in for AndroidFilePicker's me.rosuh.filepicker.bean.FileItemBeanImpl: one entry of the picker's
// list, with the two members the app's filter reads.
package me.rosuh.filepicker.bean;

public class FileItemBeanImpl {
    private boolean checked;
    private Object fileType;

    public boolean isChecked() {
        return checked;
    }

    public Object getFileType() {
        return fileType;
    }
}
