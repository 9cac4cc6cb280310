/*
 * A base bottom-sheet dialog fragment that inflates a subclass layout, lets the subclass wire it,
 * and shows it as a hideable sheet that opens fully expanded. onAttach stores the context, and
 * onCreateDialog then inflates getLayoutId() with it and calls initViews once, then onBeforeShow
 * every time. onStart expands the sheet, and onDestroy detaches contentView from its container.
 */
package com.norrarel.music.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.view.ViewGroup;

/**
 * path：com.norrarel.music.widget
 */
public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Inflated once per fragment instance and kept across onCreateDialog calls, so initViews runs
     * only for the first inflation.
     */
    protected View contentView;
    public Context context;
    protected BottomSheetBehavior behavior;
    protected Dialog dialog;

    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * Hook called on every dialog creation, after initViews and before the view is set on the
     * dialog.
     */
    public void onBeforeShow() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        if (contentView == null) {
            contentView = View.inflate(context, getLayoutId(), null);
            initViews();
        }
        onBeforeShow();
        dialog.setContentView(contentView);
        // Must follow setContentView, because the dialog puts contentView inside the sheet
        // container whose behavior is fetched here.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setHideable(true);
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // The height is known only after layout, so the peek height is set in a posted task;
        // peeking at the full height shows the whole content when collapsed.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                behavior.setPeekHeight(contentView.getHeight());
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Detaches the kept contentView from the sheet container; any failure, such as a
            // missing parent, is only printed.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            parent.removeView(contentView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
