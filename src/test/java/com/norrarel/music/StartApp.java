/*
 * Finds the app's launcher activity, opens it under Robolectric with AppHost's local server and
 * player in place, then either clicks through to the main screen or jumps to one named screen. A
 * "search:QUERY" value also types and submits QUERY into that screen's search box. Each screen
 * passes through open, which builds it and waits three seconds for background work, and then
 * print, which saves a PNG under target/screens and prints the visible texts under the screen's
 * name.
 */
package com.norrarel.music;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: opens the app as a user does, under Robolectric, printing each screen's texts
 * and leaving its screenshot in target/screens. Run by the README's start command; -Dscreen picks
 * the screen (main, search:QUERY, downloads, settings).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {
    @Test
    public void start() throws Exception {
        // Without -Dscreen the run goes to the main screen.
        String screen = System.getProperty("screen", "main");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity that answers the launcher intent is taken, so the manifest needs at
        // least one.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        Intent intent = launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        Activity activity = open(intent, "splash");
        if (screen.equals("main")) {
            // getIdentifier looks the id up by name and gives 0 when no such id exists.
            int start = activity.getResources().getIdentifier("start_main_btn", "id", activity.getPackageName());
            activity.findViewById(start).performClick();
            // performClick only records the started intent on the shadow, and open then builds
            // that activity itself.
            open(shadowOf(activity).getNextStartedActivity(), "main");
            return;
        }
        // "search:Lena" gives the name "search", and "downloads" has no colon so it stays whole.
        String name = screen.contains(":") ? screen.substring(0, screen.indexOf(':')) : screen;
        String[][] screens = {{"search", "SearchMusicActivity"}, {"downloads", "DownloadActivity"}, {"settings", "SettingActivity"}};
        Intent next = new Intent();
        // The name must be one of these three, or next gets no component and open cannot load a
        // class for it.
        for (String[] s : screens) {
            if (s[0].equals(name)) next.setClassName(activity, "com.norrarel.music.activity." + s[1]);
        }
        Activity shown = open(next, name);
        if (screen.startsWith("search:")) {
            int box = shown.getResources().getIdentifier("action_search", "id", shown.getPackageName());
            android.support.v7.widget.SearchView search = shown.findViewById(box);
            // substring(7) removes "search:", so "search:Lena" submits "Lena". The true flag
            // submits the query as well as setting it.
            search.setQuery(screen.substring(7), true);
            AppHost.settle(3000);
            print(shown, "search results");
        }
    }

    private static Activity open(Intent intent, String name) throws Exception {
        // The class comes from the intent's component name, and setup() drives the activity
        // through create, start and resume before it is returned.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        AppHost.settle(3000);
        print(activity, name);
        return activity;
    }

    private static void print(Activity activity, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        // Spaces turn into hyphens, so "search results" is written to
        // target/screens/search-results.png.
        File png = new File("target/screens/" + name.replace(' ', '-') + ".png");
        // The screenshot measures and lays out the decor view at 1080 by 1920 before the texts are
        // read from it.
        AppHost.screenshot(activity, png);
        AppHost.texts(decor, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ", " + png + ")");
        for (String t : texts) System.out.println("   " + t);
    }
}
