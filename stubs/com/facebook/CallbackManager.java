// Stand-in for the Facebook SDK's CallbackManager.
// Request code 64206 (Facebook login) is handed to the LoginManager callback registered on this
// manager and reported handled; other request codes are not handled.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode != 64206) {
                        return false;
                    }
                    LoginManager.getInstance().deliverResult(this, resultCode, data);
                    return true;
                }
            };
        }
    }
}
