/*
 * Forwards an incoming link to IntroActivity and closes itself at once. It copies the link query
 * parameter of the launching intent's data URI into a new intent when it is non-empty, starts
 * IntroActivity, then finishes with no transition animation.
 */
package net.melrorix.shlapp.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.melrorix.shlapp.IntroActivity;

public class BridgeActivity extends AppCompatActivity {
    private static final String TAG = BridgeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The catch lets onCreate go on if the platform refuses the orientation request.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
        }
        super.onCreate(savedInstanceState);
        String link = getIntent().getData().getQueryParameter("link");

        Intent nwIntent = new Intent(this, IntroActivity.class);
        if (link != null && link.length() > 0) {
            nwIntent.putExtra("link", link);
        }

        startActivity(nwIntent);
        finish();
        overridePendingTransition(0, 0);

    }
}
