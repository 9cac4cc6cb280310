// Stand-in for NoNonsense-FilePicker's Utils: reads the picker's result and checks new file names.
package com.nononsenseapps.filepicker;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    /** The extra FilePickerActivity returns the picked file:// URIs in. */
    static final String EXTRA_PATHS = "nononsense.intent.PATHS";

    public static List<Uri> getSelectedFilesFromResult(Intent data) {
        List<Uri> uris = data.getParcelableArrayListExtra(EXTRA_PATHS);
        return uris != null ? uris : new ArrayList<>();
    }

    public static File getFileForUri(Uri uri) {
        return new File(uri.getPath());
    }

    /** A name for one new entry in the current folder. */
    public static boolean isValidFileName(String name) {
        return name != null && !name.isEmpty() && !name.contains("/")
                && !name.equals(".") && !name.equals("..");
    }
}
