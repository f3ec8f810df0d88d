/*
 * Takes a user name and password, checks that neither is empty, and sends them as a login request
 * whose handler decides which screen comes next. LoginClick shows a blocking overlay before the
 * request, and each handler callback hides it again. Success stores the Organisation in AppData,
 * then opens HomeActivity or InstructionsActivity depending on the first-login flag. The
 * InstructionsActivity path also schedules a one-minute fallback that opens HomeActivity unless
 * AppController reports bHasHome. An error label appears when its field fails validation and
 * disappears as soon as that field is edited.
 */
package com.cytemex.smartwashfeedback.app.activities.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.app.AppData;
import com.cytemex.smartwashfeedback.app.activities.home.HomeActivity;
import com.cytemex.smartwashfeedback.app.custom.utils.ValidationHelpers;
import com.cytemex.smartwashfeedback.dataModels.Organisation;
import com.cytemex.smartwashfeedback.network.webServices.requests.LoginRequest;
import com.cytemex.smartwashfeedback.network.webServices.responseHandlers.LoginResponseHandler;
import com.wang.avi.AVLoadingIndicatorView;

public class LoginActivity extends AppCompatActivity {
	// <editor-fold desc="Variable Declarations">
	@BindView(R.id.idLoginUserName)              EditText           mEtLoginUserName;
	@BindView(R.id.idLoginUserNameError)         TextView           mTvLoginUserNameError;
	@BindView(R.id.idLoginPassword)              EditText           mEtLoginPassword;
	@BindView(R.id.idLoginPasswordError)         TextView           mTvLoginPasswordError;
	/**
	 * Overlay shown only while a request is pending, sitting over the form together with the
	 * loading indicator.
	 */
	@BindView(R.id.idFrameBlockView)             FrameLayout        BlockingView;
	@BindView(R.id.idAVBlockViewLoadingIndicatorView)  AVLoadingIndicatorView AVBlockViewLoadingIndicatorView;
	// </editor-fold>

	// <editor-fold desc="onCreate Function">
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		// InitComps uses the bound fields, so it has to run after ButterKnife.bind.
		InitComps();
		// setOnClickListener marks the view clickable even with a null listener. While the overlay
		// is visible it therefore consumes taps instead of passing them to the form underneath.
		BlockingView.setOnClickListener(null);
	}
	// </editor-fold>

	// <editor-fold desc="OnClick">
	@OnClick(R.id.idLoginSubmit)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.idLoginSubmit:
				LoginClick();
				break;
		}
	}
	// </editor-fold>

	// <editor-fold desc="Common Methods">

	/**
	 * Validates the entered credentials and sends the login request
	 */
	void LoginClick() {
		String strEmail = mEtLoginUserName.getText().toString();
		String strPassword = mEtLoginPassword.getText().toString();
		// Only one error is shown per click. If both fields are empty, only the user name label
		// appears, and the password is checked on a later click once a name is entered.
		if (ValidationHelpers.isEmptyEditText(strEmail)) {
			mTvLoginUserNameError.setVisibility(View.VISIBLE);
		} else if (ValidationHelpers.isEmptyEditText(strPassword)) {
			mTvLoginPasswordError.setVisibility(View.VISIBLE);
		} else {
			// The overlay goes up before the request starts, and both LoginSuccess and LoginFailed
			// take it down again.
			ShowLoadingIndicator();
			LoginRequest requestObj = new LoginRequest(strEmail, strPassword, new LoginResponseHandler() {

				/**
				 * Opens HomeActivity directly when the first-login flag is "isFirst", otherwise
				 * shows InstructionsActivity and moves on to HomeActivity after a minute
				 * @param result Organisation object
				 */
				@Override
				public void LoginSuccess(Organisation result) {
					HideLoadingIndicator();
					if (result != null) {
						// The first-login flag is read from AppData only after this call, so the
						// check below sees whatever this call leaves in it.
						AppData.SharedInstance().LoginSuccess(result);

						// A null flag fails this check, so it takes the InstructionsActivity path.
						if (AppData.SharedInstance().mstrIsFirstLogin != null &&
								AppData.SharedInstance().mstrIsFirstLogin.equals("isFirst")) {
							// Go to the Home Screen as usual
							InitializeIntentAndStartActivity(new Intent(LoginActivity.this, HomeActivity.class), true);
						} else {
							// Go to the InstructionsActivity and start a handler for the
							// automatic redirection on to the Home Screen after a minute, unless
							// the user has gone on to it already
							InitializeIntentAndStartActivity(new Intent(LoginActivity.this, InstructionsActivity.class), true);
							// The Handler is attached to the Looper of the thread running this
							// callback, and the Runnable runs on that same thread.
							Handler myHandler = new Handler();
							// The delay works out to 1000 ms × 60 × 1 = 60000 ms, that is one
							// minute.
							myHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// bHasHome prevents a second HomeActivity from starting if the
									// user has already reached it through the instructions toolbar
									// button.
									if (!AppController.SharedInstance().bHasHome)
										InitializeIntentAndStartActivity(new Intent(LoginActivity.this, HomeActivity.class), true);
								}
							}, (1000 * 60) * 1);  // (second * minute)
						}
					} else {
						// A null Organisation is reported with the same message as a failed
						// request.
						ShowDialogWithMessage(getString(R.string.error_login_dialog_message));
					}
				}

				@Override
				public void LoginFailed(String strMessage) {
					HideLoadingIndicator();
					// The server's strMessage is not displayed; the user always sees the fixed
					// login error string.
					ShowDialogWithMessage(getString(R.string.error_login_dialog_message));
				}
			});
			requestObj.Request();
		}
	}

	@SuppressWarnings("Deprecation")
	void ShowDialogWithMessage(String strMessage) {
		AlertDialog.Builder alertDialogBuilder;
		// On Lollipop and above the dialog uses the material light alert theme; older devices use
		// the default dialog theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
		}
		alertDialogBuilder.setTitle(getString(R.string.title_login_dialog_message));
		alertDialogBuilder.setMessage(strMessage);
		// With a null listener the OK button only dismisses the dialog.
		alertDialogBuilder.setPositiveButton("OK", null);
		alertDialogBuilder.show();
	}

	/**
	 * When the text of a field changes, its error label will disappear
	 */
	void InitComps() {
		mEtLoginUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// INVISIBLE rather than GONE keeps the label's space in the layout, so the fields
				// do not shift when it hides.
				mTvLoginUserNameError.setVisibility(View.INVISIBLE);

			}
		});
		mEtLoginPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				mTvLoginPasswordError.setVisibility(View.INVISIBLE);
			}
		});
	}

	void HideLoadingIndicator() {
		BlockingView.setVisibility(View.GONE);
		AVBlockViewLoadingIndicatorView.smoothToHide();
	}

	void ShowLoadingIndicator() {
		BlockingView.setVisibility(View.VISIBLE);
		AVBlockViewLoadingIndicatorView.smoothToShow();
	}

	/**
	 * Starts an activity, optionally clearing the top and the task
	 */
	void InitializeIntentAndStartActivity(Intent intentObj, boolean bClearTop) {
		// FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
		// Combined, they make the started activity the only one in its task, so Back cannot return
		// to the login screen.
		if (bClearTop) {
			intentObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intentObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		startActivity(intentObj);
	}


	// </editor-fold>
}
