/*
 * Changes the account password. The OK button passes the three fields to change(), which checks
 * them before anything is sent. LeCam.ChangePassword then runs on a background task with the
 * current session id. onPostExecute maps the returned code to a dialog, or on success stores the
 * new password, updates the session and closes the screen. All three fields are read only at the
 * moment OK is tapped, so nothing is kept between attempts.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.LeCam;

/**
 * Changes the signed-in account's password (from the account screen): the current password, the
 * new one twice. The new password is saved for signing in by itself, and marked as changed on
 * this phone so that the sign-in screen does not report it as changed elsewhere.
 */
public class AccountChangePasswordActivity extends BaseActivity {
    private EditText oldField;
    private EditText newField;
    private EditText confirmField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_change_password);
        oldField = (EditText) findViewById(R.id.change_password_et_old);
        newField = (EditText) findViewById(R.id.change_password_et_new);
        confirmField = (EditText) findViewById(R.id.change_password_et_confirm);
        findViewById(R.id.change_password_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(oldField.getText().toString(), newField.getText().toString(),
                        confirmField.getText().toString());
            }
        });
    }

    /**
     * Runs on the UI thread; only the LeCam call leaves it, and its result comes back through
     * onPostExecute.
     */
    private void change(final String oldPassword, final String newPassword, String confirm) {
        // An empty confirmation needs no check of its own: it can never equal the non-empty new
        // password, so the next test catches it.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            showMessage(getString(R.string.enter_password));
            return;
        }
        // A mismatch stops here, so a typo in the new password is never sent to the server.
        if (!newPassword.equals(confirm)) {
            showMessage(getString(R.string.invalidconfirmpassword));
            return;
        }
        new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Uses the session id of the signed-in account; the old password is checked by the
                // server, not here.
                return LeCam.ChangePassword(SessionManager.getSessionId(), oldPassword, newPassword);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // A wrong current password gets its own message; every other code that is not
                // ERR_OK shows the general failure message, and the screen stays open so the user
                // can try again.
                if (result == LeCam.ERR_WRONG_PASSWORD) {
                    showMessage(getString(R.string.change_password_wrong));
                } else if (result != LeCam.ERR_OK) {
                    showMessage(getString(R.string.msg_18));
                } else {
                    // CloseliSMB and HemuPro keep the sign-in password under a different key, so
                    // the new password has to go to the key their product reads.
                    boolean phone = AppConfig.productType == ProductType.CloseliSMB
                            || AppConfig.productType == ProductType.HemuPro;
                    // The password, the empty cloud token and the changed-by-self flag are written
                    // in one commit, so they are saved together.
                    SharedPrefs.open(AccountChangePasswordActivity.this, "GeneralInfo")
                            .put(phone ? "com.arcsoft.closeli.SmbLoginPassword" : "com.arcsoft.closeli.password", newPassword)
                            .put("com.arcsoft.closeli.cloudtoken", "")
                            .put("com.arcsoft.closeli.passwordchangebyself", true).commit();
                    // Keeps the in-memory session password equal to the value just saved.
                    SessionManager.password = newPassword;
                    Toast.makeText(AccountChangePasswordActivity.this, R.string.change_password_done, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }.execute();
    }

    /**
     * An information dialog with only an OK button; it leaves this screen open.
     */
    private void showMessage(String message) {
        DialogFactory.createBuilder(this).setTitle(R.string.info_title).setMessage(message)
                .setPositiveButton(R.string.btn_ok, null).show();
    }
}
