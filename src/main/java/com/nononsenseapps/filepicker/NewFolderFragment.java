/*
 * A dialog for naming a new folder: NewItemFragment does the work, and this subclass supplies the
 * static way to show it and the rule for accepting a name.
 */
package com.nononsenseapps.filepicker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

public class NewFolderFragment extends NewItemFragment {

    /**
     * Attaches the listener before showing, then shows the fragment under the tag
     * "new_folder_fragment".
     */
    public static void showDialog(@NonNull FragmentManager fragmentManager,
                            @Nullable final NewItemFragment.OnNewFolderListener listener) {
        NewItemFragment
            newFolder = new NewFolderFragment();
        newFolder.setListener(listener);

        newFolder.show(fragmentManager, "new_folder_fragment");
    }

    /**
     * A name is accepted only when Utils.isValidFileName accepts it; null is passed on for it to
     * judge.
     */
    @Override
    protected boolean validateName(@Nullable String newItemName) {
        return Utils.isValidFileName(newItemName);
    }
}
