/*
 * Runs the splash screen: on creation it subscribes to a push topic and asks for the messaging
 * instance token. With a token, it saves it to the default preferences and posts it, with language
 * and OS type, to the token URL; the reply carries notice text and the store version. When the
 * installed version is current, or on any failure, startMainActivity plays two frame animations in
 * turn and startMain then opens MainActivity, passing on a "link" extra. An older installed
 * version gets an update dialog whose optional second button also goes on to the main screen.
 */
package net.melrorix.shlapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;

import net.melrorix.shlapp.common.AnimationDrawableCallback;
import net.melrorix.shlapp.common.CallBackAnimationDrawable;
import net.melrorix.shlapp.common.CommonUtil;
import net.melrorix.shlapp.databinding.ActivityIntroBinding;
import net.melrorix.shlapp.network.HttpURLConnectionAPI;
import net.melrorix.shlapp.network.URLs;
import net.melrorix.shlapp.ui.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity {

    private static final String TAG = "IntroActivity";
    /**
     * Assigned in onCreate before the token request starts, so setRegId can use it.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Inflated in onCreate; the animation callbacks read logo1, logo2 and overView from it.
     */
    private ActivityIntroBinding binding;

    /**
     * Every outcome ends either at the main screen or at the update dialog: parse errors and
     * network failures both fall through to startMainActivity.
     */
    private void sendRegistrationToServer(String tokenKey) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("tokenKey", tokenKey);
        parameters.put("osLang", CommonUtil.getLanguage());
        parameters.put("osType", "AOS");
        new HttpURLConnectionAPI(URLs.URL_SAVE_TOKEN
                , parameters, new HttpURLConnectionAPI.OnCallbackListener() {
            @Override
            public void onComplete(String result) {
                JSONObject reader = null;
                try {
                    reader = new JSONObject(result);
                    // A reply without a model object, or missing noticeContent, osVer or
                    // fcUpdateYn, throws JSONException and goes straight to the main screen.
                    JSONObject data = reader.getJSONObject("model");
                    // Notice text is stored before the version check, so it is kept on both
                    // branches.
                    MelrorixHotelsApp.instance().setNoticeContent(data.getString("noticeContent"));
                    // A version part that is not a number throws NumberFormatException inside
                    // isVersionCurrent, which the catch below also turns into startMainActivity.
                    if ( isVersionCurrent(CommonUtil.getVersionName(IntroActivity.this), data.getString("osVer")) ) {
                        // 앱 버전이 appstore 버전 이상이다.
                        startMainActivity();
                    } else {
                        // appstore 버전이 앱 버전보다 높다.
                        AlertDialog.Builder builder = new AlertDialog.Builder(IntroActivity.this, R.style.AlertDialogStyle).setMessage(R.string.updateMsg).setCancelable(false);
                        // Cancelable is off, so the dialog can be left only through its buttons;
                        // the update button opens the store page and finishes this activity.
                        builder.setPositiveButton(R.string.updateBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=net.melrorix.shlapp"));
                                startActivity(intent);
                                finish();
                            }
                        });
                        // Only "N" adds the second button; any other value leaves update as the
                        // single way out.
                        if ( "N".equals(data.getString("fcUpdateYn"))) {
                            // 다음에 닫기 버튼을 추가함
                            builder.setNegativeButton(R.string.nextClose, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startMainActivity();
                                }
                            });
                        }
                        builder.create().show();
                    }
                } catch (JSONException | NumberFormatException e) {
                    startMainActivity();
                }
            }

            @Override
            public void onFailed() {
                startMainActivity();
            }
        });

    }

    /**
     * The token is written to preferences before it is sent, so the stored value is there even if
     * the request fails.
     */
    private void setRegId(String token) {
        sharedPreferences.edit().putString("registrationToken", token).apply();
        sendRegistrationToServer(token);
    }

    /**
     * Finishes this activity after launching MainActivity and passes 0 as the enter animation,
     * with the fade resource as the exit animation.
     */
    private void startMain() {
        Intent intent = new Intent(IntroActivity.this, MainActivity.class);
        String link = CommonUtil.getBundleValue(getIntent().getExtras(),"link");
        // A null or empty link is not passed on.
        if ( link != null && link.length() > 0 ) {
            intent.putExtra("link",link);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(0,R.anim.anim_intro_alpah_zero);
    }

    /**
     * Chains the splash sequence: logo1 plays once; its finish starts the overlay fade; 200 ms
     * later logo2 plays once; and 1000 ms after logo2 completes, startMain runs. The total wait is
     * therefore the length of logo1 plus 200 ms plus the length of logo2 plus 1000 ms.
     */
    private void startMainActivity() {
        try {
            // logo2 gets its frames now but is only made visible and started in the second stage.
            binding.logo2.setBackgroundResource(R.drawable.anim_logo2);
            CallBackAnimationDrawable logo1 = new CallBackAnimationDrawable((AnimationDrawable)getResources().getDrawable(R.drawable.anim_logo1)) {

                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationFinish() {
                    Animation aniFade = AnimationUtils.loadAnimation(IntroActivity.this, R.anim.anim_intro_overview);
                    binding.overView.setAnimation(aniFade);
                    // The overlay gets its color at the same moment the fade starts.
                    binding.overView.setBackgroundColor(Color.parseColor("#3b2c2c"));
                    aniFade.start();
                    // new Handler() binds to the looper of the thread running this callback; logo2
                    // starts 200 ms after the fade begins.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            final AnimationDrawable logo2 = (AnimationDrawable)binding.logo2.getBackground();
                            // One-shot makes the drawable play once and stop on its last frame
                            // instead of looping.
                            logo2.setOneShot(true);
                            AnimationDrawableCallback acb = new AnimationDrawableCallback(logo2, binding.logo2) {
                                @Override
                                public void onAnimationComplete() {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startMain();
                                        }
                                    }, 1000);
                                }
                            };
                            // acb replaces the drawable's Drawable.Callback, so frame updates pass
                            // through it while binding.logo2 is the target view.
                            logo2.setCallback(acb);
                            Handler handler = new Handler();
                            // Showing the view and starting the drawable are posted as one step,
                            // after the callback above is attached.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.logo2.setVisibility(View.VISIBLE );
                                    logo2.start();
                                }
                            });
                        }
                    }, 200);
                }
            };
            binding.logo1.setBackground(logo1);
            logo1.setOneShot(true);
            logo1.start();
        } catch ( OutOfMemoryError error ) {
            // skip the animation and go straight to the main screen
            startMain();
        }
    }

    /**
     * Compares the dot-separated parts as numbers, a missing part counting as 0. Equal versions
     * count as current, and "1.9.0" against market "1.10.0" returns false.
     */
    public boolean isVersionCurrent(String current_version, String market_version) {
        String[] current = current_version.split("\\."), market = market_version.split("\\.");
        // The loop runs to the longer length, so "1.2" against "1.2.1" compares 0 with 1 on the
        // third part and reports not current.
        for (int i = 0; i < Math.max(current.length, market.length); i++) {
            // Market comes first, so a negative diff means the installed part is larger; installed
            // 3 against market 2 on the first part gives -1 and returns true.
            int diff = Integer.compare(i < market.length ? Integer.parseInt(market[i]) : 0, i < current.length ? Integer.parseInt(current[i]) : 0);
            // diff가 양수면 스토어 버전이 설치된 버전보다 크다.
            if (diff != 0) {
                return diff < 0;
            }
        }
        // When all parts are equal, including "1.0" against "1.0.0", the version counts as
        // current.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        try {
            // The exception is swallowed so that a rejected orientation request does not stop
            // startup.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
            // do nothing
        }
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Subscribes on every launch, and the result is not awaited.
        FirebaseMessaging.getInstance().subscribeToTopic("MelrorixHotels");

        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    String token = task.getResult().getToken();
                    setRegId(token);
                } else {
                    // A failed token request skips registration and the version check entirely.
                    startMainActivity();
                }
            }
        });

    }

}
