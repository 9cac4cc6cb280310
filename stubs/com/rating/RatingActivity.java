// Stand-in for a rate-us library (not rebuilt here): a small five-star dialog, shown at most the init count of times.
package com.rating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingActivity extends Activity {
    private static SharedPreferences prefs;
    private static int maxShows;
    private static RatingListener ratingListener;
    private boolean answered;

    public interface RatingListener {
        void onFiveStar();

        void onNoRating();
    }

    /**
     * maxShows is how many times start may open the dialog in all.
     */
    public static void init(Context context, int maxShows) {
        prefs = context.getSharedPreferences("rating", Context.MODE_PRIVATE);
        RatingActivity.maxShows = maxShows;
    }

    public static void setRatingListener(RatingListener listener) {
        ratingListener = listener;
    }

    public static void start(Context context) {
        int shown = prefs.getInt("shown", 0);
        if (shown >= maxShows) {
            return;
        }
        prefs.edit().putInt("shown", shown + 1).apply();
        Intent intent = new Intent(context, RatingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("Enjoying the app? Rate it");
        title.setTextSize(18);
        root.addView(title);
        RatingBar stars = new RatingBar(this);
        stars.setNumStars(5);
        stars.setStepSize(1);
        root.addView(stars, new LinearLayout.LayoutParams(-2, -2));
        Button close = new Button(this);
        close.setText("Not now");
        root.addView(close);
        setContentView(root);

        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    answer(rating >= 5);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }

    private void answer(boolean fiveStar) {
        if (answered) {
            return;
        }
        answered = true;
        if (fiveStar) {
            openStore();
        }
        if (ratingListener != null) {
            if (fiveStar) {
                ratingListener.onFiveStar();
            } else {
                ratingListener.onNoRating();
            }
        }
        finish();
    }

    // The store app's page for this app, else its web page.
    private void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        }
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
