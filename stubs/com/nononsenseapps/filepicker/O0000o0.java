// Stand-in for NoNonsense-FilePicker's file name check (obfuscated name).
package com.nononsenseapps.filepicker;

public class O0000o0 {

    /** ≈ isValidFileName: a name for one new entry in the current folder. */
    public static boolean O000000o(String name) {
        return name != null && !name.isEmpty() && !name.contains("/")
                && !name.equals(".") && !name.equals("..");
    }
}
