/*
 * Shows a web task panel whose progress bar fills as the host reports elapsed time, then requests
 * a one-time coin award. Progress starts at 5 of 20 seconds, and updateProgress adds the host's
 * milliseconds and converts them to a percentage. The award request runs once two things are true:
 * the progress view's completion callback has fired and markShown has been called, in either
 * order. A successful award reveals a red envelope with a scale animation and a toast. A failed
 * request leaves only a retry flag 3 seconds later, which the next updateProgress call with a
 * connected network acts on. release() stops the progress view and pending retries, and the award
 * callbacks check the released flag.
 */
package com.xm.ark.adcore.ad.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.xm.ark.R;
import com.xm.ark.adcore.web.net.Award;
import com.xm.ark.adcore.web.net.WebViewNetController;
import com.xm.ark.base.utils.net.NetUtil;
import com.xm.ark.base.utils.toast.ToastUtils;
import com.obraren.step_obraren.ConfigDecoder;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import unnamed.AsyncResult;
import unnamed.ResultConsumer;
import unnamed.TaskLogger;

/**
 * Web赚钱任务view
 */
public class WebTaskView extends ConstraintLayout {

    /**
     * Elapsed time that corresponds to a full bar (100%).
     */
    private static final long maxWaitMillis = TimeUnit.SECONDS.toMillis(20);
    private long progressMillis = 0;
    /**
     * Set by the progress view's completion callback; after that, updateProgress only handles
     * retries.
     */
    private boolean progressComplete = false;

    private boolean visible = false;

    /**
     * Raised by retryRunnable after a failed request and consumed in updateProgress.
     */
    private boolean retryPending = false;

    /**
     * Set only in showReward, when a nonzero amount and a non-empty coin name arrive.
     */
    private boolean rewarded = false;

    /**
     * Checked inside the award callbacks because a response may arrive after release().
     */
    private boolean released;

    private WebTaskProgressView progressView;
    private TextView descriptionText;
    private RelativeLayout bigEnvelopeParent;
    private TextView rewardAmountText;
    private TextView rewardItemText;
    private GifImageView gifView;

    private Group gifGroup;
    private ImageView smallEnvelope;

    /**
     * Only raises a flag rather than requesting again, so the retry waits for the next
     * updateProgress call that finds the network connected.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            retryPending = true;
        }
    };

    private WebViewNetController netController;

    public WebTaskView(Context context) {
        super(context);
        initView();
    }

    public WebTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The rewarded check alone gates the request; a second call before a response arrives sends
     * another request.
     */
    private void loadAward() {
        if (rewarded) {
            // web赚钱网络赚金币只奖励一次
            return;
        }
        netController.requestAward(new ResultConsumer<AsyncResult<Award>>() {
            @Override
            public void accept(AsyncResult<Award> awardAsyncResult) {
                awardAsyncResult.subscribe(new ResultConsumer<Award>() {
                    @Override
                    public void accept(Award award) {
                        if (released) {
                            return;
                        }
                        if (award.isSuccess()) {
                            showReward(award);
                        } else if (award.getCode() != 10000) {
                            setVisibility(View.GONE);
                            TaskLogger.report();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (released) {
                            return;
                        }
                        // The runnable passed as the second argument to subscribe only schedules
                        // the retry flag after 3 seconds, and only if the view has not been
                        // released.
                        postDelayed(retryRunnable, 3 * 1000);
                    }
                });
            }
        });
    }

    /**
     * Whichever comes last, completion or markShown, triggers loadAward.
     */
    private void onProgressDone() {
        progressComplete = true;
        if (visible) {
            // 自身展示后才触发网络请求，否则等到展示后再触发
            loadAward();
        }
    }

    private void initView() {
        setBackgroundResource(R.drawable.scenesdk_web_activity_common_web_task_view_bg);
        LayoutInflater.from(getContext()).inflate(R.layout.scenesdk_web_activity_common_webview_task_view, this, true);
        descriptionText = findViewById(R.id.webview_task_view_description);
        progressView = findViewById(R.id.webview_task_view_proress_view);
        bigEnvelopeParent = findViewById(R.id.webview_task_view_red_envelope_big_parent);
        rewardAmountText = findViewById(R.id.webview_task_view_rewardamount);
        rewardItemText = findViewById(R.id.webview_task_view_rewarditem);

        gifGroup = findViewById(R.id.webview_task_view_gifview_group);
        gifView = findViewById(R.id.webview_task_view_gifview);

        smallEnvelope = findViewById(R.id.webview_task_view_red_envelope_small);
        netController = new WebViewNetController(getContext());

        // The description comes from a decoded configuration string and is rendered as HTML.
        descriptionText.setText(Html.fromHtml(ConfigDecoder.decode("N9a4oUXqGIm9OuaJsqmE1bEWj8g3YNA4S292TZvrnNdFlGyOZdgA3iRzFVDqVMsIUM0AIuFlD7vzdEyryJXNovw2Ul01vWmamFfTieGvMa6Pjj/kor9CPcoXBy0LtJ7zRbxuwHsqb2bpYeS90mfmQuV3CehPJB7z1mwbbpKTnvjlPdjTP8faQgYxVVgJSyXso026mUVZybwGbXcuBdlz1ZZaZkrx/AtkWf17Bm7NCJ7t7kPkC/BrgvOUjmdGKxJf")));
        // If the GIF cannot be loaded, the error is only printed and the star view stays without a
        // drawable.
        try{
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.mipmap.scenesdk_webview_task_view_star);
            gifView.setImageDrawable(gifDrawable);
        }catch (Exception e){
            e.printStackTrace();
        }

        progressView.setCompleteRunnable(new Runnable() {
            @Override
            public void run() {
                onProgressDone();
            }
        });
        // Runs at construction, so the bar starts filling before any host progress arrives.
        startProgressAnimation();
    }

    private void showReward(Award award) {
        // An over-limit award is reported but is still shown.
        if (award.isAwardMoreThanLimit()) {
            TaskLogger.report();
        }
        int coinAmount = award.getAwardCoin();
        String coinName = award.getCoinName();
        // On a zero amount or a missing name, nothing is shown and rewarded stays false.
        if (coinAmount == 0 || TextUtils.isEmpty(coinName)) {
            return;
        }
        rewarded = true;
        gifGroup.setVisibility(View.VISIBLE);
        rewardAmountText.setText(String.format(Locale.CHINA, ConfigDecoder.decode("Ur/ITMClymb2gU1ABbgcGA=="), coinAmount));
        rewardItemText.setText(coinName);
        // The big envelope grows from 0 to 1 while the small one shrinks from 1 to 0; at 0.3 they
        // are scaled 0.3 and 0.7.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0, 1.0f);
        scaleAnim.setDuration(500);

        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                bigEnvelopeParent.setScaleX(scale);
                bigEnvelopeParent.setScaleY(scale);
                smallEnvelope.setScaleY(1 - scale);
                smallEnvelope.setScaleX(1 - scale);
            }
        });
        scaleAnim.start();
        ToastUtils.showSingleToast(getContext(),String.format(Locale.CHINA, ConfigDecoder.decode("UcqjC1qnM1J20z489SC1tGfCLkV+fB4BCtmpf+SjAM4="), coinAmount, coinName));
    }

    private void startProgressAnimation() {
        // 初始进度记为5秒
        progressMillis = 5 * 1000L;
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0, 17);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                progressView.setProgressWithAnim(value);
            }
        });
        valueAnimator.start();
    }

    private void setProgress(int progress) {
        progressView.setProgressWithAnim(progress);
    }

    public void updateProgress(long progress) {
        // The retry is checked before the completion check, so retries still happen after the
        // progress is complete.
        if (retryPending && NetUtil.isNetworkConnected(getContext())) {
            retryPending = false;
            loadAward();
        }
        if (progressComplete) {
            return;
        }
        progressMillis += progress;
        // The total is capped, so, for example, 5000 + 16000 ms is clamped to 20000, which shows
        // 100%.
        if (progressMillis > maxWaitMillis) {
            progressMillis = maxWaitMillis;
        }
        int progressPercent = (int) (progressMillis * 1.0 / maxWaitMillis * 100);
        setProgress(progressPercent);
    }

    /**
     * 调用本接口来标记View被展示
     */
    public void markShown() {
        // Repeat calls are ignored, so markShown starts at most one request.
        if (visible) {
            // 已经展示
            return;
        }
        visible = true;
        if (progressComplete) {
            loadAward();
        }
    }

    /**
     * The award request is not cancelled; its callbacks see released and return without touching
     * the view.
     */
    public void release() {
        released = true;
        if (progressView != null) {
            progressView.release();
        }
        if(retryRunnable!=null){
            removeCallbacks(retryRunnable);
        }
    }
}
