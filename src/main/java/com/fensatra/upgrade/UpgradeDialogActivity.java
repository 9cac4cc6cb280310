/*
 * Shows an upgrade prompt for the app described by an UpgradeBean and sends the user to the store
 * for its package. start() launches it with the bean as an extra. onCreate takes the bean from the
 * Intent on first creation, or from the saved Bundle after recreation, and fills the views. It
 * then switches between an optional layout (close, cancel and ok) and a forced one (a single
 * call-to-action) according to force. Glide loads the icon with UpgradeManager.context, so
 * UpgradeManager.init must have run first.
 */
package com.fensatra.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fensatra.upgrade.Resources.Drawable2;
import com.fensatra.upgrade.Resources.Id;
import com.fensatra.upgrade.Resources.Layout;

public class UpgradeDialogActivity extends Activity {
    private UpgradeBean upgradeBean;

    /**
     * On Lollipop and later, content is laid out under a transparent status bar. On KitKat it
     * falls back to the translucent status flag, and older versions are left unchanged.
     */
    private static void setImmersiveStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void start(Context context, UpgradeBean upgradeBean) {
        try {
            Intent intent = new Intent(context, UpgradeDialogActivity.class);
            intent.putExtra("upgradeBean", upgradeBean);
            // NEW_TASK is needed when context is not an Activity, such as an application context
            // passed to UpgradeManager.init.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored only for a forced upgrade; with no bean or any other force value the
        // activity closes normally.
        if (upgradeBean == null || upgradeBean.force != 1) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (upgradeBean != null) {
            outState.putParcelable("upgradeBean", upgradeBean);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setImmersiveStatusBar(this);
            setContentView(Layout.upgrade_dialog_activity);
            // The Intent extra is read only on first creation; after recreation the copy saved by
            // onSaveInstanceState is used.
            if (savedInstanceState == null) {
                upgradeBean = getIntent().getParcelableExtra("upgradeBean");
            } else {
                upgradeBean = savedInstanceState.getParcelable("upgradeBean");
            }
            findViewById(Id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView textView = findViewById(Id.iv_app_name);
            textView.setText(upgradeBean.name);
            TextView descriptionTextView = findViewById(Id.update_app_desc);
            descriptionTextView.setText(upgradeBean.description);
            findViewById(Id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(Id.ok_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both confirm buttons open the store for the bean's package and then close
                    // the dialog.
                    StoreUtils.openStore(upgradeBean.packageName);
                    finish();
                }
            });
            findViewById(Id.upgrade_cta_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreUtils.openStore(upgradeBean.packageName);
                    finish();
                }
            });
            Glide
                    .with(UpgradeManager.context)
                    .load(upgradeBean.iconUrl)
                    .placeholder(Drawable2.recom_app_white_bg)
                    .into((ImageView) findViewById(Id.update_app_icon));
            // force == 1 leaves only the call-to-action visible, so the dialog offers no control
            // that dismisses it without going to the store.
            if (upgradeBean.force == 1) {
                findViewById(Id.iv_close).setVisibility(View.GONE);
                findViewById(Id.btn_linear).setVisibility(View.GONE);
                findViewById(Id.upgrade_cta_tv).setVisibility(View.VISIBLE);
            } else {
                findViewById(Id.iv_close).setVisibility(View.VISIBLE);
                findViewById(Id.btn_linear).setVisibility(View.VISIBLE);
                findViewById(Id.upgrade_cta_tv).setVisibility(View.GONE);
            }
        } catch (Throwable ignored) {
            ignored.getMessage();
            finish();
        }
    }
}
