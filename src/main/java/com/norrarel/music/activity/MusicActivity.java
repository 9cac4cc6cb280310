/*
 * Main screen: a drawer, a two-tab pager of online and local music with a custom tab strip, a play
 * bar, and a full-screen player fragment that slides over everything. onCreate only sets the
 * layout, the recommendation icon and the upgrade call. Most of the screen is built in
 * onServiceBound, which builds the drawer header, pager, tabs, play bar and navigation helper,
 * registers this activity for player and countdown events, and starts the music service. Player
 * events refresh the drawer cover, countdown ticks retitle the timer menu entry, and a
 * notification extra opens the player. Back closes the player, then the drawer, then sends the
 * task to the background.
 */
package com.norrarel.music.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.manager.OnPlayerEventListener;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.adapter.TabPagerAdapter;
import com.norrarel.music.controller.NavigationHelper;
import com.norrarel.music.controller.PlayBarPresenter;
import com.norrarel.music.fragment.LocalMusicFragment;
import com.norrarel.music.fragment.OnlineFragment;
import com.norrarel.music.fragment.PlayFragment;
import com.norrarel.music.install.CountdownTimer;
import com.norrarel.music.qqsearch.QqSearchClient;
import com.norrarel.music.utils.AppConfig;
import com.norrarel.music.utils.NoOpTracker;
import com.norrarel.music.utils.TimeFormatUtil;
import com.norrarel.music.utils.bind.BindView;
import com.dalmetec.RecommendManager;
import com.dalmetec.RecommendPrefs;
import com.fensatra.upgrade.UpgradeManager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class MusicActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        ViewPager.OnPageChangeListener, View.OnClickListener, OnPlayerEventListener, CountdownTimer.TickListener {
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @BindView(id = R.id.navigation_view)
    private NavigationView navigationView;
    @BindView(id = R.id.iv_menu)
    private ImageView menuIcon;
    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;
    @BindView(id = R.id.iv_search)
    private ImageView searchIcon;
    @BindView(id = R.id.fl_play_bar)
    private FrameLayout playBar;
    /**
     * Set only in initNavigationHeader, so it stays null until the service binds; onMusicSwitch
     * checks for that.
     */
    private ImageView navHeaderCover;
    private ImageView adImage;
    /**
     * Looked up on the first tick and reused afterwards.
     */
    private MenuItem timerMenuItem;
    private NavigationHelper navigationHelper;
    private PlayBarPresenter playBarPresenter;
    private TabPagerAdapter pagerAdapter;
    private OnlineFragment onlineFragment;
    private LocalMusicFragment localMusicFragment;
    /**
     * True while the player fragment is visible. Only showPlayFragment and hidePlayFragment change
     * it, and onBackPressed reads it to decide what back does.
     */
    private boolean playerShown;
    private PlayFragment playFragment;
    private View navHeaderView;
    @BindView(id = R.id.main_tab_indicator)
    private MagicIndicator tabIndicator;
    private CommonNavigator magicNavigator;

    @Override
    public void onError(int error, String msg) {

    }

    @Override
    public void onTick(long timeLeft) {
        if (timerMenuItem == null) {
            timerMenuItem = navigationView.getMenu().findItem(R.id.action_timer);
        }
        String title = getString(R.string.menu_timer);
        // Zero restores the plain title. Any other value appends a countdown pattern that
        // TimeFormatUtil fills from timeLeft.
        timerMenuItem.setTitle(timeLeft != 0 ? TimeFormatUtil.format(title + "(mm:ss)", timeLeft) : title);
    }

    @Override
    public void onPlayCompletion(SongInfo info) {

    }

    @Override
    public void onMusicSwitch(SongInfo info) {
        // A null song is ignored, so the previous cover stays in the header.
        if (navHeaderCover != null) {
            if (info != null) {
                RequestBuilder<Drawable> request = Glide.with(this)
                        .load(info.getSongCover())
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_cover_default));
                // The placeholder shows while loading, and the cover is center-cropped to the
                // header view.
                request.centerCrop().into(navHeaderCover);
            }
        }
    }

    @Override
    public void onPlayerStart() {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPlayerStop() {

    }

    @Override
    public void onBuffering() {

    }

    /**
     * Builds the UI parts before handleNotificationIntent runs, so a notification launch can open
     * the player on a ready screen.
     */
    @Override
    protected void onServiceBound() {
        NoOpTracker.trackEvent("MusicActivity", "onServiceBound >>>>>");
        initNavigationHeader();
        playBarPresenter = new PlayBarPresenter(playBar, this);
        navigationHelper = new NavigationHelper(this);
        CountdownTimer.getInstance().setListener((CountdownTimer.TickListener) this);
        handleNotificationIntent();
        com.lzx.starrysky.manager.MusicManager.getInstance().addPlayerEventListener(this);
        com.lzx.starrysky.manager.MusicManager.getInstance().startMusicService(getApplicationContext());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so handleNotificationIntent reads the new intent, not the one
        // that first launched the activity.
        setIntent(intent);
        handleNotificationIntent();
    }

    /**
     * Restores the selected tab and the local list's scroll position. Any failure is printed and
     * ignored.
     */
    private void restoreViewState(Bundle savedInstanceState) {
        try {
            if ((viewPager != null) && (savedInstanceState != null)) {
                viewPager.setCurrentItem(savedInstanceState.getInt("view_pager_index"), false);
                if (localMusicFragment != null) {
                    localMusicFragment.restoreScrollPosition(savedInstanceState);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs restoreViewState later through the pager's message queue instead of inside this
        // callback.
        this.viewPager.post(() -> restoreViewState(savedInstanceState));
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // The key must match the one restoreViewState reads. If the service has not bound yet,
            // localMusicFragment is null and the exception is caught, but the pager index is
            // already stored.
            outState.putInt("view_pager_index", this.viewPager.getCurrentItem());
            this.localMusicFragment.onSaveInstanceState(outState);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the open player first, then an open drawer, and only then leaves.
        if (playFragment != null && playerShown) {
            hidePlayFragment();
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            // The task moves to the background instead of the activity finishing.
            moveTaskToBack(true);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawers();
        // The item is unchecked 500 ms later, after the drawer has closed, so no drawer entry
        // stays checked.
        handler.postDelayed(() -> uncheckItem(item), 500);
        // The helper's result is what NavigationView uses to decide whether to show the item as
        // selected.
        return navigationHelper.handleNavigation(item);
    }

    private static void uncheckItem(MenuItem item) {
        if (item != null) {
            item.setChecked(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initNavigationHeader() {
        // Inflated against the navigation view without attaching, then added as a header view.
        navHeaderView = LayoutInflater.from(this).inflate
                (R.layout.navigation_header, navigationView, false);
        navHeaderCover = navHeaderView.findViewById(R.id.current_music_iv);
        navigationView.addHeaderView(navHeaderView);
        // The order of addFragment sets the tab order: online is index 0 and local is index 1,
        // which is what the saved pager index refers to.
        localMusicFragment = new LocalMusicFragment();
        onlineFragment = new OnlineFragment();
        //initialize view pager
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(onlineFragment);
        pagerAdapter.addFragment(localMusicFragment);
        viewPager.setAdapter(pagerAdapter);
        menuIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        playBar.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        navigationView.setNavigationItemSelectedListener(this);
        initTabIndicator();
    }

    private void handleNotificationIntent() {
        // After opening the player, the intent is replaced with an empty one so later calls from
        // onServiceBound or onNewIntent do not reopen it.
        if (getIntent().hasExtra("example.music.notification")) {
            showPlayFragment();
            setIntent(new Intent());
        }
    }

    private void initTabIndicator() {
        magicNavigator = new CommonNavigator(this);
        magicNavigator.setSkimOver(true);
        magicNavigator.setAdapter(new CommonNavigatorAdapter() {

                                              @Override
                                              public int getCount() {
                                                  // The tab count follows the pager adapter, so the
                                                  // strip always matches the pages.
                                                  return pagerAdapter.getCount();
                                              }

                                              @Override
                                              public IPagerIndicator getIndicator(Context context) {
                                                  // Returning null draws no indicator line. Tabs are
                                                  // told apart only by their clip color.
                                                  return null;
                                              }

                                              @Override
                                              public IPagerTitleView getTitleView(Context context, int index) {
                                                  ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                                                  titleView.setText(pagerAdapter.getPageTitle(index).toString());
                                                  // The value passed is the pixel size for 18 dp.
                                                  titleView.setTextSize(UIUtil.dip2px(context, 18));
                                                  // Tabs use 50% white when inactive, and the clip
                                                  // color paints white over the part being selected
                                                  // during a swipe.
                                                  titleView.setTextColor(ContextCompat.getColor(context, R.color.white_50p));
                                                  titleView.setClipColor(Color.WHITE);
                                                  titleView.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          // Tapping a tab selects its page.
                                                          // ViewPagerHelper.bind keeps the strip in step with
                                                          // swipes.
                                                          viewPager.setCurrentItem(index);
                                                      }
                                                  });
                                                  return titleView;
                                              }
                                          });
        tabIndicator.setNavigator(magicNavigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    private void showPlayFragment() {
        // The early return avoids committing a second transaction while the player is already up.
        if (playerShown) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_slide_up, 0);
        // The first time, the fragment replaces the activity's root content view. Later calls just
        // show the hidden instance, so its state survives.
        if (playFragment == null) {
            playFragment = new PlayFragment();
            transaction.replace(android.R.id.content, playFragment);
        } else {
            transaction.show(playFragment);
        }
        // commitAllowingStateLoss avoids an exception if this runs after state has been saved, for
        // example from onNewIntent.
        transaction.commitAllowingStateLoss();
        playerShown = true;
    }

    /**
     * Requires playFragment to be non-null. The only caller, onBackPressed, checks that first.
     */
    private void hidePlayFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, R.anim.fragment_slide_down);
        transaction.hide(playFragment);
        transaction.commitAllowingStateLoss();
        playerShown = false;
    }

    @Override
    public void onClick(View v) {
        //click listener
        switch (v.getId()) {
            case R.id.iv_menu:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.iv_search:
                SearchMusicActivity.start(this);
                break;
            case R.id.fl_play_bar:
                showPlayFragment();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        adImage = findViewById(R.id.iv_ad);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendPrefs.setIconTime(-1);
                RecommendManager.getInstance().showDialogRecommend(MusicActivity.this);
            }
        });
        // The recommendation icon is shown and animated only when ads are enabled; otherwise it is
        // hidden.
        if (AppConfig.isAdShown()) {
            RecommendManager.getInstance().showSmallRecommend(this);
            adImage.setVisibility(View.VISIBLE);
            // The value from getIconDisplayCount is used as a drawable resource id.
            adImage.setImageResource(RecommendManager.getInstance().getIconDisplayCount());
            // An animation-list drawable does not run by itself, so it is started explicitly here.
            if (adImage.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) adImage.getDrawable()).start();
            }
        } else {
            adImage.setVisibility(View.GONE);
        }

        UpgradeManager.startUpgrade();
    }

    @Override
    protected void onDestroy() {
        //destroy the play bar, which exists only once the service has bound
        if (playBarPresenter != null) {
            playBarPresenter.release();
        }
        // Clears the countdown listener so ticks stop reaching this destroyed activity.
        CountdownTimer.getInstance().setListener((CountdownTimer.TickListener) null);
        com.lzx.starrysky.manager.MusicManager.getInstance().removePlayerEventListener(this);
        com.lzx.starrysky.manager.MusicManager.getInstance().stopMusicService(getApplicationContext());
        com.lzx.starrysky.manager.MediaSessionConnection manager = com.lzx.starrysky.manager.MediaSessionConnection.getInstance();
        // Disconnects the media session only when it is still connected.
        if (manager.isConnected()) {
            manager.disconnect();
        }
        // super runs last, after all player and service links are released.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QqSearchClient.prefetchConfig();
    }
}
