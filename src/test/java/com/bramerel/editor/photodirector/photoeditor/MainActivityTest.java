package com.bramerel.editor.photodirector.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsBothJobsAndTheEmptyAlbum() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();

        assertEquals("Filters", ((Button) activity.findViewById(R.id.filtersButton)).getText().toString());
        assertEquals("Remove Objects", ((Button) activity.findViewById(R.id.removeObjectsButton)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noimage).getVisibility());
        assertTrue(activity.findViewById(R.id.txtcreatenew).isShown());
    }

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo("com.bramerel.editor.photodirector.photoeditor", PackageManager.GET_ACTIVITIES).activities;
        assertEquals(9, activities.length);
        for (ActivityInfo info : activities) {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, new Intent()).setup().get();
            TestSupport.idle();
            assertNotNull(info.name, activity.getWindow().getDecorView());
        }
    }
}
