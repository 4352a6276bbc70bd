/*
 * Shows the welcome layout through data binding, locked to portrait, and closes without a
 * transition animation when its OK button is tapped.
 */
package net.melrorix.shlapp.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import net.melrorix.shlapp.R;
import net.melrorix.shlapp.databinding.ActivityWelcomeBinding;

public class WelcomeActivity extends AppCompatActivity {
    private static final String TAG = WelcomeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Swallowing IllegalStateException keeps onCreate running if the platform refuses a
            // fixed orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
        }
        super.onCreate(savedInstanceState);
        ActivityWelcomeBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome);

        binding.btnWelcomeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to the activity below in the back stack, and the zero
                // animation resources suppress the exit transition.
                finish();
                overridePendingTransition(0, 0);
            }
        });

    }

}
