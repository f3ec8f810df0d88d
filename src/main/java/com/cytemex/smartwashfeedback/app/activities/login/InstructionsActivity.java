package com.cytemex.smartwashfeedback.app.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.app.activities.home.HomeActivity;

public class InstructionsActivity extends AppCompatActivity {

	/**onCreate Function for the Activity
     *
     * @param savedInstanceState
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instructions);
		ButterKnife.bind(this);

	}

	/**
	 * Common Method to handle all OnClick
	 * @param v
	 */
	@OnClick(R.id.idToolBarButton)
	public void onClick(View v) {
		// The switch lets more bound ids share this handler; only the toolbar button is bound to
		// it now.
		switch (v.getId()) {
			case R.id.idToolBarButton:
				InitializeIntentAndStartActivity(new Intent(InstructionsActivity.this, HomeActivity.class), true);
				break;
		}
	}

	/**
	 * Common Method to start an activity with Clear top and clear task to prevent back to
	 * the previous activities
	 * @param intentObj
	 * @param bClearTop
	 */
	void InitializeIntentAndStartActivity(Intent intentObj, boolean bClearTop) {
		if (bClearTop) {
			// CLEAR_TASK works only together with NEW_TASK; the two empty the task first, so Back
			// cannot return here or to login.
			intentObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intentObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		startActivity(intentObj);
	}
}
