/*
 * Robolectric tests of the launcher and of the manifest as a whole. The first test checks the
 * launcher's two buttons and its empty-album state, writes a picture into the export folder while
 * the activity is stopped, and checks that the album lists it after the restart. The second test
 * builds every activity declared in the package with an empty intent and checks that each one
 * comes up. TestSupport.idle runs the posted main-thread work after each start, so that work is
 * done before the assertions.
 */
package com.bramerel.editor.photodirector.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.photodirector.photoeditor.datamanager.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsBothJobsAndTheAlbumAsItIsOnEachReturn() throws Exception {
        // setup() runs the activity through create, start, resume and making it visible.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = launcher.get();
        TestSupport.idle();

        assertEquals("Filters", ((Button) activity.findViewById(R.id.filtersButton)).getText().toString());
        assertEquals("Remove Objects", ((Button) activity.findViewById(R.id.removeObjectsButton)).getText().toString());
        // Storage starts empty in each test, so the album has nothing and the placeholder shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noimage).getVisibility());
        assertTrue(activity.findViewById(R.id.txtcreatenew).isShown());

        // The picture is written only after the stop, so a changed count shows that the album is
        // reloaded on restart and resume, not just at creation.
        launcher.pause().stop();
        // A 20x20 solid red picture; a side of 0 means there is no middle square.
        TestSupport.picture(new File(DataManager.getExportPath(), "Make Me Old/new.jpg"), 20, 20, Color.RED, Color.RED, 0);
        launcher.restart().resume();
        TestSupport.idle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.imagesrecyclerview)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.noimage).getVisibility());
    }

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo("com.bramerel.editor.photodirector.photoeditor", PackageManager.GET_ACTIVITIES).activities;
        // Fixes the number of declared activities, so adding or removing one in the manifest means
        // changing this count.
        assertEquals(9, activities.length);
        for (ActivityInfo info : activities) {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            // An empty intent means each activity has to start without the extras its callers
            // normally pass.
            Activity activity = Robolectric.buildActivity(type, new Intent()).setup().get();
            TestSupport.idle();
            assertNotNull(info.name, activity.getWindow().getDecorView());
        }
    }
}
