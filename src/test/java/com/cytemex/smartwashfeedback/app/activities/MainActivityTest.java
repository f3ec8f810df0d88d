package com.cytemex.smartwashfeedback.app.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.TestHost;
import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.app.AppData;
import com.cytemex.smartwashfeedback.app.activities.login.InstructionsActivity;
import com.cytemex.smartwashfeedback.app.activities.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Before
    public void setUp() throws Exception
    {
        TestHost.Start();
    }

    @After
    public void tearDown()
    {
        TestHost.Stop();
    }

    @Test
    public void splashWithoutStoredUserOpensLogin() throws Exception
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(activity.findViewById(R.id.idAVLoadingIndicatorView));

        // the splash's second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHost.WaitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
