/*
 * Keeps a full-screen waiting screen open while a Quavifen queue runs. The static Show, isShow and
 * Close methods share one dialog through getInstance. Showing it the first time runs onCreate,
 * which finds the views, wires the stop button and builds the Handler. Quavifen then calls
 * quavifenMessage for each event; it records the Quavifen object and posts the event code to that
 * Handler, so handleMessage updates the views on the thread that ran onCreate. Continue events
 * refresh progress, elapsed time, counts and dots. Success, stop and error events dismiss the
 * dialog, while blocking events leave it open.
 */
package net.melrorix.shlapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavifen.api.ContinueData;
import com.quavifen.api.Quavifen;

import java.text.DecimalFormat;

/**
 * Full-screen waiting dialog driven by Quavifen queue events. One instance is held statically and
 * tied to the Context it was built with.
 */
public class QuavifenDialog extends Dialog implements Quavifen.Listener {
    /**
     * getInstance replaces this whenever a different Context arrives, and Close clears it, so the
     * statics track at most one dialog at a time.
     */
    private static QuavifenDialog instance_ = null;
    /**
     * Compared by reference, not with equals, in getInstance, so two distinct Context objects for
     * the same screen still count as different.
     */
    private static Context context_ = null;
    private LinearLayout mLoQuavifenMain_ = null;
    private TextView mTxtQuavifenMessageRunning_ = null;
    private ProgressBar mPgbQuavifenWaitPercent_ = null;
    private TextView mTxtQuavifenWaitTime_ = null;
    private TextView mTxtQuavifenWaitCount_ = null;
    private TextView mBtnQuavifenStop_ = null;

    private TextView hour = null;
    private TextView minute = null;
    private TextView seconds = null;

    /**
     * The static reference is cleared before dismissing, so the next Show or isShow builds a fresh
     * dialog and does not reuse the dismissed one.
     */
    public static void Close() {
        Dialog dialog = instance_;
        instance_ = null;

        Dismiss(dialog);
    }

    /**
     * Null is ignored and any exception from dismiss is swallowed, so Close and a context switch
     * can run even when the window is already gone.
     */
    private static void Dismiss(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * The context must not be null: getInstance returns null for it, and the show call here would
     * then throw.
     */
    public static QuavifenDialog Show(Context context) {
        QuavifenDialog dialog = getInstance(context);
        dialog.show();
        return dialog;
    }

    // Inserts line breaks so that each line fits within maxWidth
    private void applyNewLineCharacter(TextView textView, int maxWidth) {
        Paint paint = textView.getPaint();
        // Appending an empty string turns the CharSequence into a plain String, so any styling
        // spans on the text are lost when it is set back.
        String text = textView.getText() + "";
        // breakText gives how many leading characters fit in maxWidth. For example, 40 characters
        // of which 20 fit become two lines of 20, and the loop stops when the remainder is empty.
        // An empty text ends at the first check and is set back unchanged. When nothing fits (a
        // width of 0 or less, before layout), the rest is kept as it is.
        int pos = paint.breakText(text, true, maxWidth, null);
        String newText = text.substring(0, pos);
        while (true) {
            text = text.substring(pos);
            // The pos == 0 check ends the loop when no character fits; without it, substring(0)
            // would leave the text unchanged and the loop would never stop.
            if (text.length() == 0 || pos == 0) {
                textView.setText(newText + text);
                return;
            }
            pos = paint.breakText(text, true, maxWidth, null);
            newText += "\n" + text.substring(0, pos);
        }
    }

    /**
     * When called with a new context, the old dialog is dismissed and dropped first. For example,
     * Show(a) followed by Show(b) dismisses a's dialog and returns a new one bound to b, while
     * Show(a) twice returns the same object.
     */
    private static QuavifenDialog getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (context_ != context) {
            QuavifenDialog dialog = instance_;
            instance_ = null;
            Dismiss(dialog);
        }

        if (instance_ == null) {
            instance_ = new QuavifenDialog(context);
            context_ = context;
        }
        return instance_;
    }

    /**
     * Calling show first runs onCreate on first use, so the views and the Handler exist and events
     * can be received even when isShow is false and the dialog is hidden right away.
     */
    public static QuavifenDialog isShow(Context context, boolean isShow) {
        QuavifenDialog dialog = getInstance(context);

        dialog.show();
        if (!isShow) {
            dialog.hide();
        }

        return dialog;
    }

    /**
     * Uses the platform's black, untitled full-screen theme instead of the default dialog frame.
     */
    public QuavifenDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
    }

    /**
     * Created in onCreate. Until then sendMessage in quavifenMessage throws NullPointerException,
     * which is only logged, so earlier events are lost.
     */
    private Handler quavifen_handler_ = null;
    /**
     * Null until the first event arrives; the stop button uses this to decide between stopping the
     * queue and just dismissing.
     */
    private Quavifen quavifen_ = null;

    /********************************************************************************
     * 넷펀넬 이벤트를 받습니다.
     ********************************************************************************/
    @Override
    public void quavifenMessage(Quavifen quavifen,
                                 Quavifen.EvnetCode eventCode) {
        try {
            // Keeps the latest Quavifen so the stop button can call StopContinue on it.
            quavifen_ = quavifen;
            Message msg = quavifen_handler_.obtainMessage();
            // The event is passed as its int value and turned back into the enum with toEnum in
            // handleMessage, so value() and toEnum must map to each other.
            msg.what = eventCode.value();
            msg.obj = quavifen;

            quavifen_handler_.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because onCreate calls setCancelable(false), the default back handling does not cancel, so a
     * back press leaves the dialog open.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("quavifen", "QuavifenDialog.onCreate() start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quavifen);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mTxtQuavifenMessageRunning_ =
                findViewById(R.id.txtQuavifenMessageRunning);
        mTxtQuavifenWaitTime_ =
                findViewById(R.id.txtQuavifenWaitTime);
        mPgbQuavifenWaitPercent_ =
                findViewById(R.id.pgbQuavifenWaitPercent);
        mBtnQuavifenStop_ =
                findViewById(R.id.btnQuavifenStop);
        mTxtQuavifenWaitCount_ =
                findViewById(R.id.txtQuavifenWaitCount);
        mLoQuavifenMain_ =
                findViewById(R.id.loQuavifenMain);
        // The main waiting layout stays invisible until a continue event reports a notice count of
        // exactly 1.
        mLoQuavifenMain_.setVisibility(View.INVISIBLE);

        hour = findViewById(R.id.hour);
        minute = findViewById(R.id.minute);
        seconds = findViewById(R.id.seconds);

        final QuavifenDialog dialog = this;
        // Before any event, quavifen_ is null and the button only dismisses. After that it calls
        // StopContinue, and the dialog stays open until an event handled below dismisses it.
        mBtnQuavifenStop_.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    if (quavifen_ != null) {
                        quavifen_.StopContinue();
                    } else {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Created with no Looper argument, so it is bound to the thread that runs onCreate, and
        // every view update below happens there.
        quavifen_handler_ = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    msg.getData();
                    Quavifen.EvnetCode eventCode = Quavifen.EvnetCode
                            .toEnum(msg.what);

                    Quavifen quavifen = (Quavifen) msg.obj;

                    Log.d("quavifen", "simpledialog::handleMessage -> code: " + eventCode + " / " + quavifen.getResponse().getCode() +" ttl=" + quavifen.getResponse().getTTL());

                    if (eventCode.isContinue()) {
                        // 진행정보
                        ContinueData continueData = quavifen.getContinueData();

                        // Wrap width is the message container's width less 70 pixels. If the
                        // container has not been laid out, the width is 0, the result is -70, and
                        // applyNewLineCharacter leaves the texts unbroken.
                        int nMaxWidth = findViewById(R.id.loQuavifenMessage).getWidth() - 70;

                        // The two wait texts are wrapped, and the layout revealed, only on notice
                        // count 1; other counts leave visibility and line breaks as they are.
                        if (continueData.getAcountNotice() == 1) {
                            mLoQuavifenMain_.setVisibility(View.VISIBLE);
                            applyNewLineCharacter(findViewById(R.id.txtQuavifenWaitCountText1), nMaxWidth);
                            applyNewLineCharacter(findViewById(R.id.txtQuavifenWaitCountText2), nMaxWidth);
                        }

                        // ContinueInterval only logs the percentage; every other continue code
                        // refreshes the progress bar, time and counts.
                        if (eventCode == Quavifen.EvnetCode.ContinueInterval) {
                            Log.e("quavifen", "quavifen_handler ContinueInterval: " + continueData.getCurrentWaitPercent());
                        } else {
                            // The #,##0 pattern groups thousands, so 12345 is shown as 12,345; the
                            // progress set just below is truncated by the cast, so 45.9 becomes
                            // 45.
                            DecimalFormat nf = new DecimalFormat("#,##0");

                            // 진행률
                            mPgbQuavifenWaitPercent_.setProgress((int) continueData.getCurrentWaitPercent());

                            // 경과시간
                            float nWaitSeconds = continueData.getCurrentWaitTimeSecond();
                            // A limit of 0 or less turns clamping off. With a limit of 600 and 750
                            // seconds elapsed, 600 is shown, so the displayed time stops rising.
                            if (quavifen.getProperty().getUiWaitTimeLimit() > 0 && continueData.getCurrentWaitTimeSecond() > quavifen.getProperty().getUiWaitTimeLimit()) {
                                // 최대 표시 대기 시간보다 큰 경우, 멈추게 한다.
                                nWaitSeconds = quavifen.getProperty().getUiWaitTimeLimit();
                            }
                            // 경과시간
                            String message = getContext().getString(R.string.quavifen_waittime_text).replace("[[wait_time]]", "" + nf.format((int)Math.ceil(nWaitSeconds)));
                            // The text is rounded up and the template is parsed as HTML, so 3725.6
                            // seconds is shown as 3,726.
                            mTxtQuavifenWaitTime_.setText(Html.fromHtml(message));

                            // The clock fields truncate instead of rounding: 3725.6 seconds gives
                            // 01, then 125.6 / 60 gives 02, then 3725.6 % 60 gives 05, so the
                            // clock reads 01:02:05 while the text above says 3,726.
                            hour.setText(String.format("%02d", (int)(nWaitSeconds / 3600)));
                            minute.setText(String.format("%02d", (int)((nWaitSeconds % 3600) / 60)));
                            seconds.setText(String.format("%02d", (int)(nWaitSeconds % 60)));

                            // 대기수 / 다음접속열자
                            int nWaitCount = continueData.getCurrentWaitCount();
                            // Same clamping rule as the wait time: a limit above 0 caps the number
                            // shown, so 1500 waiting with a limit of 999 is shown as 999.
                            if (quavifen.getProperty().getUiWaitCountLimit() > 0 && continueData.getCurrentWaitCount() > quavifen.getProperty().getUiWaitCountLimit()) {
                                // 최대 표시 대기 수보다 큰 경우, 멈추게 한다.
                                nWaitCount = quavifen.getProperty().getUiWaitCountLimit();
                            }

                            int nNextEnter = continueData.getCurrentNextCount();
                            if (quavifen.getProperty().getUiNextCountLimit() > 0 && continueData.getCurrentNextCount() > quavifen.getProperty().getUiNextCountLimit()) {
                                // 최대 표시 대기 수보다 큰 경우, 멈추게 한다.
                                nNextEnter = quavifen.getProperty().getUiNextCountLimit();
                            }

                            // 대기수
                           message = getContext().getString(R.string.quavifen_waitcount_text).replace("[[wait_before_count]]", nf.format(nWaitCount))
                                    .replace("[[wait_after_count]]", nf.format(nNextEnter));
                            // Both placeholders are filled with grouped numbers before the HTML is
                            // parsed.
                            mTxtQuavifenWaitCount_.setText(Html.fromHtml(message));
                        }

                        // ... 표시하기!
                        String dots = ".";
                        // Dots cycle with the notice count: 1 gives two, 2 gives three, 3 gives
                        // one. A negative count yields a negative remainder and falls to the
                        // default single dot.
                        switch (continueData.getAcountNotice() % 3) {
                            case 0: dots = "."; break;
                            case 1: dots = ".."; break;
                            case 2: dots = "..."; break;
                            default: dots = "."; break;
                        }
                        mTxtQuavifenMessageRunning_.setText(dots);



                    } else if (eventCode.isSuccess()) {
                        // Every success code, ExpressNumber included, ends by dismissing the
                        // dialog; the inner branches change nothing.
                        if (eventCode == Quavifen.EvnetCode.Success
                                || eventCode == Quavifen.EvnetCode.NotUsed
                                || eventCode == Quavifen.EvnetCode.Bypass
                                || eventCode == Quavifen.EvnetCode.ErrorBypass) {

                        } else if (eventCode == Quavifen.EvnetCode.ExpressNumber) {
                            // 여기서는 할 작업 없다
                        }
                        QuavifenDialog.this.dismiss();
                    } else if (eventCode.isBlocking()) {
                        // 접속제한
                        if (eventCode == Quavifen.EvnetCode.Block) {
                            // Blocking events never dismiss the dialog: Block returns early, and
                            // every other blocking code reaches the end of this branch without
                            // doing anything.
                            return;
                        } else if (eventCode == Quavifen.EvnetCode.IpBlock) {

                        }
                    } else if (eventCode.isStop()) {
                        // A stop event ends the Quavifen session before the dialog closes.
                        quavifen.END();
                        QuavifenDialog.this.dismiss();
                    } else {
                        // Any code that is not continue, success, blocking or stop, ErrorService
                        // and ErrorSystem included, dismisses the dialog.
                        if (eventCode == Quavifen.EvnetCode.ErrorService) {
                            // 없는 서비스 입니다
                        } else if (eventCode == Quavifen.EvnetCode.ErrorSystem) {
                            // 넷펀넬 시스템 오류
                        }
                        QuavifenDialog.this.dismiss();
                    }
                } catch (Exception e) {
                    // Any failure while handling an event, such as a null response or null
                    // continue data, also dismisses the dialog, so it does not stay open on a
                    // broken update.
                    e.printStackTrace();
                    QuavifenDialog.this.dismiss();
                }
            }
        };
        Log.d("quavifen", "QuavifenDialog.onCreate() end");
    }

}
