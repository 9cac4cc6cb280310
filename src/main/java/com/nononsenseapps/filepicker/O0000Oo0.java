package com.nononsenseapps.filepicker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

public class O0000Oo0 extends O0000Oo {

    /**
     * Attaches the listener before showing, then shows the fragment under the tag
     * "new_folder_fragment".
     */
    public static void O000000o(@NonNull FragmentManager fragmentManager,
                            @Nullable final O0000Oo.O000000o_2 listener) {
        O0000Oo
            newFolder = new O0000Oo0();
        newFolder.O000000o(listener);

        newFolder.show(fragmentManager, "new_folder_fragment");
    }

    @Override
    protected boolean O000000o(@Nullable String newItemName) {
        return O0000o0.O000000o(newItemName);
    }
}
