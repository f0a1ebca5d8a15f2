// Stand-in for the Facebook SDK's callback manager: hands the login screen's result to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Unlike the Facebook SDK, where CallbackManager is an interface, this stub is a class holding one
 * login callback.
 */
public class CallbackManager {
    public FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(LoginManager.EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            AccessToken.setCurrentAccessToken(new AccessToken(token));
            loginCallback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else {
            loginCallback.onError(new FacebookException("login failed"));
        }
        return true;
    }
}
