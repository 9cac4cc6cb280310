/*
 * Builds in code a dialog for one Recommend passed in the intent, and reports what the user does
 * with it to RecommendManager's action listener. start decides the path: with no recommendation it
 * opens AdDialogActivity instead; otherwise it parcels the Recommend into the "recommend" extra,
 * which onCreate reads back. Install caps the package's show count, removes it from the pool and
 * opens the store; cancel only closes. The show, click and close callbacks each pass the same
 * first argument, 2, with the recommendation.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmetec.RecommendManager;
import com.dalmetec.RecommendPrefs;
import com.dalmetec.StarLevelLayoutView;
import com.dalmetec.bean.Recommend;

/**
 * Dialog for one recommended app: icon, title, stars, description, and an install button that
 * opens the store. Without a recommendation it passes on to AdDialogActivity.
 */
public class RecommendDialogActivity extends Activity {
    private Recommend recommend;

    public static void start(Activity activity, Recommend recommend) {
        if (recommend == null) {
            AdDialogActivity.start(activity);
            return;
        }
        Intent intent = new Intent(activity, RecommendDialogActivity.class);
        // The cast picks the Parcelable overload of putExtra, so Recommend must implement
        // Parcelable or this throws ClassCastException.
        intent.putExtra("recommend", (Parcelable) recommend);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        recommend = getIntent().getParcelableExtra("recommend");
        // An intent without the extra, or one not built by start, closes the dialog before any
        // view is built.
        if (recommend == null) {
            finish();
            return;
        }
        // 16 dp becomes pixels for this screen's density, e.g. 32 px at density 2.0; half and
        // quarter of it space the text rows.
        int pad = RecommendPrefs.dpToPx(this, 16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        ImageView icon = new ImageView(this);
        int size = RecommendPrefs.dpToPx(this, 64);
        root.addView(icon, new LinearLayout.LayoutParams(size, size));
        Glide.with(this).load(recommend.icon_url).into(icon);

        TextView title = new TextView(this);
        title.setText(recommend.title);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(0, pad / 2, 0, pad / 4);
        root.addView(title);

        StarLevelLayoutView stars = new StarLevelLayoutView(this);
        // Every recommendation shows five stars; nothing in Recommend feeds the rating.
        stars.setRating(5);
        root.addView(stars);

        TextView description = new TextView(this);
        description.setText(recommend.description);
        description.setPadding(0, pad / 2, 0, pad);
        root.addView(description);

        LinearLayout buttons = new LinearLayout(this);
        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        // Width 0 with weight 1 on both buttons splits the row into equal halves.
        buttons.addView(close, new LinearLayout.LayoutParams(0, -2, 1));
        Button install = new Button(this);
        install.setText("Install");
        buttons.addView(install, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so the listener sees it already
                // finishing.
                finish();
                if (RecommendManager.getInstance().getActionListener() != null) {
                    RecommendManager.getInstance().getActionListener().onRecommendClose(2, recommend);
                }
            }
        });
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in SmallRecommend: the package reaches its limit and leaves the pool.
                RecommendPrefs.setPackageShowCount(recommend.package_name, RecommendPrefs.getShowCount());
                // Leaving the pool keeps the same package from being offered again in this
                // session.
                RecommendManager.getInstance().getRecommendPool().removeRecommend(recommend);
                RecommendPrefs.openMarket(recommend.package_name);
                finish();
                if (RecommendManager.getInstance().getActionListener() != null) {
                    RecommendManager.getInstance().getActionListener().onRecommendClick(2, recommend);
                }
            }
        });
        // savedInstanceState is null only on the first creation, so a rotation that recreates the
        // dialog does not report a second show.
        if (savedInstanceState == null && RecommendManager.getInstance().getActionListener() != null) {
            RecommendManager.getInstance().getActionListener().onRecommendShow(2, recommend);
        }
    }
}
