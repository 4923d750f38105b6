// Stand-in for AndroidFilePicker's me.rosuh.filepicker.filetype.AudioFileType (a file type marker).
package me.rosuh.filepicker.filetype;

public class AudioFileType {
}
