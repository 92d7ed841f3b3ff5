/*
 * Chooses the startup path. A logged-in account calls autoLogin, passing this activity; otherwise
 * onError starts a tourist login and listens for account changes. A successful login loads the
 * behaviour config and then opens MainActivity, and error code -1 goes straight there. The login
 * callback and the account listener can both reach openMain, which guards against a second launch
 * and removes the listener.
 */
package com.evmetix.legend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmetix.legend.main.MainActivity;

import app.town.core.AccountManager;
import app.town.core.AppConfig;

public class LauncherActivity extends Activity implements AccountManager.LoginCallback, AccountManager.AccountStateListener {

    private boolean opened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().autoLogin(this, -1, -1);
        } else {
            // Passing 0 takes the tourist-login path in onError, not the -1 shortcut.
            onError(0, null);
        }
    }

    @Override
    public void onSuccess(String msg) {
        AppConfig.loadBehaviorsConfig(this::openMain);
    }

    @Override
    public void onError(int errorCode, String msg) {
        if (errorCode == -1) {
            openMain();
            return;
        }
        AccountManager.getInstance().addAccountListener(this);
        AccountManager.getInstance().loginAsTourist();
    }

    @Override
    public void accountStateChange() {
        if (AccountManager.getInstance().isLoggedIn()) {
            // Reuses onSuccess so the tourist path also loads the config before the main screen
            // opens.
            onSuccess(null);
        }
    }

    @Override
    public void updateAccountInfo() {
    }

    private void openMain() {
        if (opened) {
            return;
        }
        // The flag is set before starting MainActivity, so a later success or account change
        // cannot launch it a second time.
        opened = true;
        AccountManager.getInstance().removeAccountListener(this);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
