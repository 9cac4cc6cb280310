// Stand-in for NoNonsense-FilePicker's NewItemFragment: asks for a new folder's name.
package com.nononsenseapps.filepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public abstract class NewItemFragment extends DialogFragment {
    private OnNewFolderListener listener;

    public interface OnNewFolderListener {
        void onNewFolder(String name);
    }

    public void setListener(OnNewFolderListener listener) {
        this.listener = listener;
    }

    /** Whether OK may be pressed with this name. */
    protected abstract boolean validateName(String name);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText nameEdit = new EditText(getActivity());
        nameEdit.setSingleLine();
        // The dialog's title is a fixed English string in this stub, while the library takes its
        // dialog text from its own string resources.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("New folder")
                .setView(nameEdit)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onNewFolder(nameEdit.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> {
            final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ok.setEnabled(validateName(nameEdit.getText().toString()));
            nameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ok.setEnabled(validateName(s.toString()));
                }
            });
        });
        return dialog;
    }
}
