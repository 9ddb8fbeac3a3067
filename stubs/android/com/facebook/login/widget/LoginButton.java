// Stand-in for the Facebook SDK's LoginButton (a sign-in service, written from the app's callers): a
// Button reading "Log in with Facebook" that, when clicked, logs in through LoginManager with the read
// permissions set on it (account from stubs/facebook-profile.json or system property "facebook.profile").
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private final List<String> mPermissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logIn(mPermissions);
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        mPermissions.clear();
        mPermissions.addAll(permissions);
    }
}
