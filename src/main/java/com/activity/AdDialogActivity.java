/*
 * Shows a view that the recommend load listener delivers after the dialog opens. onCreate takes
 * the listener from RecommendManager, builds an empty frame above a cancel button, then hands
 * itself to the listener and asks it to load. The listener calls back onLoadSuccess with the view
 * to show, and onDestroy hands the activity back to the listener through showView.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalmetec.RecommendCallback;
import com.dalmetec.RecommendManager;

/**
 * Dialog that shows the view the recommend load listener hands it; closes at once when no
 * listener is set.
 */
public class AdDialogActivity extends Activity implements RecommendCallback.LoadSuccessListener {
    private RecommendCallback loadListener;
    private FrameLayout container;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AdDialogActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read once here; onDestroy and onLoadSuccess use this same reference.
        loadListener = RecommendManager.getInstance().getLoadListener();
        if (loadListener == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
        root.addView(container, new LinearLayout.LayoutParams(-1, -2));
        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        // The listener keeps this until showView; onNoRecommend starts the load.
        loadListener.prepareView(this);
        loadListener.onNoRecommend();
    }

    @Override
    public void onLoadSuccess(View view) {
        // A view that arrives after the user closed the dialog is dropped, not attached to a dying
        // window.
        if (isFinishing()) {
            return;
        }
        // A view can have only one parent, so addView would throw if the view were still attached
        // elsewhere.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early, so showView runs only after a real prepareView.
        if (loadListener != null) {
            loadListener.showView(this);
        }
    }
}
