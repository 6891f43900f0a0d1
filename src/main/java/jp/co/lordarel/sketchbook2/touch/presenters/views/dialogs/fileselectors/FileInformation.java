/*
 * Wraps one File so file lists can be sorted. compareTo calls isDirectory on both files at every
 * comparison, so the order reflects the file system at the time of sorting.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors;

import java.io.File;

/**
 * ファイル一覧の1項目。並べ替えるとフォルダが先、その中は名前順（大文字小文字を区別しない）。
 */
public class FileInformation implements Comparable<FileInformation> {
    private final File file;

    public FileInformation(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public int compareTo(FileInformation other) {
        if (file.isDirectory() != other.file.isDirectory()) {
            return file.isDirectory() ? -1 : 1;
        }
        int byName = file.getName().compareToIgnoreCase(other.file.getName());
        // The case-sensitive tie-break stops "a.txt" and "A.txt" from comparing as equal. It puts
        // "A.txt" first, since 'A' (65) is less than 'a' (97).
        return (byName != 0) ? byName : file.getName().compareTo(other.file.getName());
    }
}
