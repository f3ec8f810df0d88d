/*
 * Tests LoginActivity against the TestHost server. A good login stores the organisation and opens
 * InstructionsActivity, and each empty field shows its own error and sends nothing. A refused or
 * unanswered login shows the error dialog. The instructions button opens home with the task
 * cleared. Submit fills both fields and clicks submit, and AssertLoginFailed checks the state
 * every failure has to leave.
 */
package com.cytemex.smartwashfeedback.app.activities.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.TestHost;
import com.cytemex.smartwashfeedback.app.AppData;
import com.cytemex.smartwashfeedback.app.activities.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
    LoginActivity mActivity;

    @Before
    public void setUp() throws Exception
    {
        TestHost.Start();
        mActivity = TestHost.Launch(LoginActivity.class, null);
    }

    @After
    public void tearDown() throws Exception
    {
        TestHost.Stop();
    }

    @Test
    public void loginStoresOrganisationAndOpensInstructions() throws Exception
    {
        Submit("manager@smartwash.test", "wash123");
        TestHost.WaitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        assertEquals(InstructionsActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        // The block overlay is hidden again once the login has finished.
        assertEquals(View.GONE, mActivity.findViewById(R.id.idFrameBlockView).getVisibility());

        // stored for the next start of the app
        TestHost.Field(AppData.class, "mInstance").set(null, null);
        // Clearing the private singleton makes SharedInstance build a new AppData, so true here
        // means the login was written to storage.
        assertTrue(AppData.SharedInstance().RetrieveUserDataIfExists());
        assertEquals(1, AppData.SharedInstance().mlOrgId);
        assertEquals("Smart Wash Laundry", AppData.SharedInstance().mstrOrgName);
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndSendNothing() throws Exception
    {
        Submit("", "wash123");
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.idLoginUserNameError).getVisibility());
        // Only the empty field's error shows.
        assertFalse(mActivity.findViewById(R.id.idLoginPasswordError).getVisibility() == View.VISIBLE);

        Submit("manager@smartwash.test", "");
        assertFalse(mActivity.findViewById(R.id.idLoginUserNameError).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.idLoginPasswordError).getVisibility());
        // No overlay and no started screen mean no login was attempted.
        assertFalse(mActivity.findViewById(R.id.idFrameBlockView).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void refusedOrUnansweredLoginShowsDialog() throws Exception
    {
        Submit("manager@smartwash.test", "wrong");
        AssertLoginFailed();

        // a server that never answers
        ShadowDialog.getLatestDialog().dismiss();
        // The dialog is dismissed and Robolectric's record of dialogs is reset, so the next
        // AssertLoginFailed waits for a new dialog and not the old one.
        ShadowDialog.reset();
        // Requests now go unanswered, so this failure has to come from the app giving up on the
        // login.
        TestHost.StallNetwork();
        Submit("manager@smartwash.test", "wash123");
        AssertLoginFailed();
    }

    @Test
    public void instructionsButtonOpensHomeBeforeTheMinuteEnds() throws Exception
    {
        Submit("manager@smartwash.test", "wash123");
        TestHost.WaitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        InstructionsActivity instructions = TestHost.Launch(InstructionsActivity.class, shadowOf(mActivity).getNextStartedActivity());
        TestHost.Click(instructions.findViewById(R.id.idToolBarButton));
        Intent next = shadowOf(instructions).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the task's stack, so back does not return to login or
        // instructions.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Home, once reached, is not opened again when the minute ends
        TestHost.Launch(HomeActivity.class, next);
        // Advances Robolectric's main looper by 61 seconds of virtual time, past the minute the
        // test name refers to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    /**
     * Waits for the dialog, then checks its message, the hidden overlay, that nothing was started
     * and that no user was stored.
     */
    private void AssertLoginFailed() throws Exception
    {
        TestHost.WaitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(mActivity.getString(R.string.error_login_dialog_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, mActivity.findViewById(R.id.idFrameBlockView).getVisibility());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertFalse(AppData.SharedInstance().RetrieveUserDataIfExists());
    }

    /**
     * Fills both fields and clicks submit; an empty string leaves a field blank.
     */
    private void Submit(String strUserName, String strPassword)
    {
        ((EditText) mActivity.findViewById(R.id.idLoginUserName)).setText(strUserName);
        ((EditText) mActivity.findViewById(R.id.idLoginPassword)).setText(strPassword);
        TestHost.Click(mActivity.findViewById(R.id.idLoginSubmit));
    }
}
