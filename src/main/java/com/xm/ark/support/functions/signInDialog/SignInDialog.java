package com.xm.ark.support.functions.signInDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.adcore.ad.listener.AdLoadListener;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.launch.LaunchUtils;
import com.xm.ark.adcore.utils.common.RewardUnitUtils;
import com.xm.ark.base.BaseActivity;
import com.xm.ark.base.beans.sign.SignInDialogBean;
import com.xm.ark.base.beans.sign.SignInJddAwardBean;
import com.xm.ark.base.common.ad.SceneAdPath;
import com.xm.ark.base.common.ad.SceneAdRequest;
import com.xm.ark.base.utils.toast.ToastUtils;
import com.xm.ark.statistics.StatisticsManager;
import com.xm.ark.support.R;
import com.xm.ark.support.functions.qzxSignInDialog.controller.QzxSignInDialogController;
import com.xm.ark.support.functions.signInDialog.controller.SignInDialogController;
import com.xm.ark.support.functions.signInDialog.event.SignInDataEvent;
import com.xm.ark.support.functions.signInDialog.event.SignInJddDataEvent;
import com.xm.ark.support.functions.signInDialog.event.SignInShowAdEvent;
import com.xm.ark.support.views.ticker.TickerView;
import com.obraren.step_obraren.ConfigDecoder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageLoadCallback;

/**
 * 签到
 */
public class SignInDialog extends BaseActivity implements View.OnClickListener {

    private static final String logTag = ConfigDecoder.decode("");
    public static final String CONFIG = ConfigDecoder.decode("");
    public static final String CONFIG_JSON_OBJECT = ConfigDecoder.decode("");
    public static final String CONFIG_STRING = ConfigDecoder.decode("");


    private static final String doubleAdKey = ConfigDecoder.decode("");
    private static final String bannerAdKey = ConfigDecoder.decode("");
    private static final String closeAdKey = ConfigDecoder.decode("");
    private static final String jddAdKey = ConfigDecoder.decode("");

    private boolean doubleAdLoaded;

    /**
     * 点击关闭的
     * 插全屏广告是否已加载
     */
    private boolean closeAdLoaded;

    private TickerView tickerView;

    private AdWorker doubleAdWorker;
    private AdWorker bannerAdWorker;
    private AdWorker closeAdWorker;
    private AdWorker jddAdWorker;
    private boolean jddAdLoaded;

    private SignInDialogBean signInBean;


    private Button moreButton;
    private ImageView headImage;
    private TextView doubleButton;
    private LinearLayout adLayout;
    private View winningAnimImage;
    private RelativeLayout contentLayout;
    private TextView videoAdButton;


    private int[] signPointIds = {0, R.id.sign_point1, R.id.sign_point2, R.id.sign_point3, R.id.sign_point4, R.id.sign_point5, R.id.sign_point6, R.id.sign_point7};

    private int[] threeCountPointIds = {R.id.tv_sign_3count_point1, R.id.tv_sign_3count_point2};
    private SceneAdPath adPath;

    private Context context;

    private Timer countdownTimer;
    private int countdown = 0;
    private Handler handler;

    private int signCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sceneadsdk_sign_in_dialog);
        doubleAdLoaded = false;
        closeAdLoaded = false;
        context = this;
        contentLayout = findViewById(R.id.sceneadsdk_generalWinningDialogContent);
        tickerView = findViewById(R.id.sceneAdSdk_ticker_view);
        Typeface typeface = Typeface.createFromAsset(getAssets(), ConfigDecoder.decode(""));
        tickerView.setTypeface(typeface);
        headImage = findViewById(R.id.sceneadsdk_headImage);
        doubleButton = findViewById(R.id.sceneAdSd_double_btn);
        doubleButton.setOnClickListener(this);
        moreButton = findViewById(R.id.sceneAdSd_more_btn);
        moreButton.setOnClickListener(this);
        videoAdButton = findViewById(R.id.sceneAdSd_video_ad_btn);
        videoAdButton.setOnClickListener(this);
        adLayout = findViewById(R.id.sceneAdSdk_ad_linner_layout);

        winningAnimImage = findViewById(R.id.sceneadsdk_winning_dialog_anim_img);
        EventBus.getDefault().register(this);

        parseIntentData();
        bindData();
        initDoubleAdWorker();
        loadBannerAd();
        loadCloseAd();
        loadJddAd();


        reportQzxStatistics(ConfigDecoder.decode(""));
    }

    private void parseIntentData() {
        Intent intent = getIntent();
        if (intent.getStringExtra(CONFIG_STRING) != null) {
            signInBean = JSON.parseObject(intent.getStringExtra(CONFIG_STRING), SignInDialogBean.class);
        } else if (intent.getSerializableExtra(CONFIG_JSON_OBJECT) != null) {
            signInBean = (SignInDialogBean) intent.getSerializableExtra(CONFIG_JSON_OBJECT);
        } else {
            ToastUtils.makeText(this, ConfigDecoder.decode(""), Toast.LENGTH_LONG).show();
        }
        Parcelable parcelableExtra = intent.getParcelableExtra(ConfigDecoder.decode(""));
        if (parcelableExtra != null) {
            adPath = (SceneAdPath) parcelableExtra;
        } else {
            adPath = new SceneAdPath();
        }

        try {
            signCount = signInBean.getSign3WithCount();
        } catch (Exception e) {
        }

    }


    /**
     * 加载专题广告
     */
    private void loadJddAd() {
        if (jddAdWorker != null) {
            return;
        }
        jddAdWorker = new AdWorker(this, buildAdRequest(jddAdKey),
                null, new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                jddAdLoaded = true;
            }

            private void hideVideoAdButton() {
                videoAdButton.setVisibility(View.GONE);
            }

            @Override
            public void onRewardFinish() {
                runOnUiThread(() -> hideVideoAdButton());
                /*
                 * 奖励发放
                 */
                SignInDialogController.getIns(context).postJddSignInThreeTimesAward();
            }
        });
        jddAdWorker.requestInitialAd();
    }

    /**
     * 加载关闭广告
     */
    private void loadCloseAd() {
        if (closeAdWorker != null) {
            return;
        }
        closeAdWorker = new AdWorker(this, buildAdRequest(closeAdKey),
                null, new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                closeAdLoaded = true;
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
        closeAdWorker.requestInitialAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(SignInDataEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getWhat()) {
            case SignInDataEvent.DOUBLE_SUCCESS:
                if (isThreeDaySign()) {
                    // 签到3天，不允许双倍领取
                    return;
                }
                ((BaseActivity) context).hideDialog();
                // 乘以2
                tickerView.setText(String.valueOf(signInBean.getReward() * 2));
                moreButton.setText(ConfigDecoder.decode(""));
                break;
            case SignInDataEvent.DOUBLE_FAIL:
                ((BaseActivity) context).hideDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 加载双倍奖励广告
     */
    private void initDoubleAdWorker() {
        if (isThreeDaySign()) {
            // 签到3天，不允许双倍领取
            return;
        }
        if (doubleAdWorker != null) {
            return;
        }

        if (signInBean != null && signInBean.showDouble()) {
            doubleAdWorker = new AdWorker(this, buildAdRequest(doubleAdKey),
                    null, new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    doubleAdLoaded = true;
                    // 广告加载完成后，按钮可点击
                    setDoubleButtonVisible(1);
                    ConfigDecoder.decode("");
                    ConfigDecoder.decode("");
                }

                @Override
                public void onRewardFinish() {
                    ConfigDecoder.decode("");
                    ConfigDecoder.decode("");
                    setDoubleButtonVisible(0);
                    ((BaseActivity) context).showDialog();
                    // 请求服务端，获取双倍奖
                    SignInDialogController.getIns(context).postDouble();
                }
            });
            doubleAdWorker.requestInitialAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (doubleAdWorker != null) {
            doubleAdWorker.destroyAsync();
            doubleAdWorker = null;
        }
        if (bannerAdWorker != null) {
            bannerAdWorker.destroyAsync();
            bannerAdWorker = null;
        }
        if (jddAdWorker != null) {
            jddAdWorker.destroyAsync();
            jddAdWorker = null;
        }
        if (closeAdWorker != null) {
            closeAdWorker.destroyAsync();
            closeAdWorker = null;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.sceneAdSd_more_btn) {
            if (signCount == 3) {
                // 三天签到的按钮
                trackSignEvent(ConfigDecoder.decode(""), ConfigDecoder.decode(""));
                LaunchUtils.launch(this, ConfigDecoder.decode(""));
                finish();
            } else {
                if (countdown <= 0) {

                    if (closeAdLoaded) {
                        SignInDialogController.getIns(this).hasShowCloseAd(3);
                    } else {
                        finish();
                    }

                    // 追加签到激励确认按钮点击确认的上报
                    reportQzxStatistics(ConfigDecoder.decode(""));

                    // 签到成功确认的点击上报
                    reportAdEvent(ConfigDecoder.decode(""));

                    trackSignEvent(ConfigDecoder.decode(""), ConfigDecoder.decode(""));
                }
            }
        }

        if (view.getId() == R.id.sceneAdSd_double_btn) {

            reportAdEvent(ConfigDecoder.decode(""));
            StatisticsManager.getInstance(this).doClickStatistics(signInBean.getFromTitle(),
                    ConfigDecoder.decode(""), "");
            // 点击双倍领取激励按钮
            if (doubleAdLoaded) {
                if (doubleAdWorker != null) {
                    doubleAdWorker.showAd(this);
                } else {
                    ToastUtils.showSingleToast(this, getString(R.string.sceneadsdk_winning_dialog_no_ad_tip));
                }
            } else {
                ToastUtils.showSingleToast(this, getString(R.string.sceneadsdk_winning_dialog_no_ad_tip));
            }
        }

        if (view.getId() == R.id.sceneAdSd_video_ad_btn) {
            // 上报专题点击的
            reportAdEvent(ConfigDecoder.decode(""));

            StatisticsManager.getInstance(this).doClickStatistics(signInBean.getFromTitle(),
                    ConfigDecoder.decode(""), "");
            if (jddAdLoaded && jddAdWorker != null) {
                jddAdWorker.showAd(this);
            } else {
                ToastUtils.showSingleToast(this, ConfigDecoder.decode(""));
            }
            trackSignEvent(ConfigDecoder.decode(""), ConfigDecoder.decode(""));
        }
        if (view.getId() == R.id.iv_dialog_close_btn) {

            if (closeAdLoaded) {
                SignInDialogController.getIns(this).hasShowCloseAd(3);
            } else {
                finish();
            }
            trackSignEvent(ConfigDecoder.decode(""), ConfigDecoder.decode(""));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 关闭时不使用转场动画
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 签到弹窗的统计上报
     */
    private void reportQzxStatistics(String bt) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ConfigDecoder.decode(""), ConfigDecoder.decode(""));

            if (bt.equals(ConfigDecoder.decode(""))) {
                // 如果是点击确定，上报这个值
                jsonObject.put(ConfigDecoder.decode(""), ConfigDecoder.decode(""));
            }
            QzxSignInDialogController.getIns(context).requestQzxStatistics(bt, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * 上报积分奖励界面的积分事件上报
     *
     * @param eventId 事件ID
     */
    private void reportAdEvent(String eventId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(ConfigDecoder.decode(""), eventId);
        map.put(ConfigDecoder.decode(""), String.valueOf(signInBean.getReward()));

        map.put(ConfigDecoder.decode(""), signInBean.getCoinFrom());
        map.put(ConfigDecoder.decode(""), signInBean.getFromTitle());

        StatisticsManager.getInstance(this).doStatistics(ConfigDecoder.decode(""), map);
    }

    /**
     * 加载横幅广告
     */
    private void loadBannerAd() {
        if (bannerAdWorker != null) {
            return;
        }
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(findViewById(R.id.xmSceneAdContainer));
        bannerAdWorker = new AdWorker(this, buildAdRequest(bannerAdKey), params,
                new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        if (bannerAdWorker != null) {
                            bannerAdWorker.showAd(SignInDialog.this);
                            openFlowAdAnimation();
                            ConfigDecoder.decode("");
                            ConfigDecoder.decode("");
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        ConfigDecoder.decode("");
                        ConfigDecoder.decode("");
                        setAdLayoutVisible(0);
                    }

                    @Override
                    public void onAdShowed() {
                        ConfigDecoder.decode("");
                        ConfigDecoder.decode("");
                    }

                    @Override
                    public void onAdClicked() {
                        reportAdEvent(ConfigDecoder.decode(""));
                        ConfigDecoder.decode("");
                        ConfigDecoder.decode("");
                    }

                    @Override
                    public void onAdShowFailed() {
                        ConfigDecoder.decode("");
                        ConfigDecoder.decode("");
                        setAdLayoutVisible(0);
                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                        ConfigDecoder.decode("");
                        String message = ConfigDecoder.decode("") + errorMsg;
                        setAdLayoutVisible(0);
                    }
                });
        bannerAdWorker.requestInitialAd();
    }


    public void openFlowAdAnimation() {
        View adBackground = findViewById(R.id.sceneAdSd_ad_bg);
        adBackground.setVisibility(View.VISIBLE);
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.sceneadsdk_ad_bg_anim);
        adBackground.startAnimation(loadAnimation);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCloseAdEvent(SignInShowAdEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getWhat()) {
            case SignInShowAdEvent.CLOSE_AD_RESULT:
                if (event.getData().getIsShow() == 1) {
                    if (closeAdLoaded && closeAdWorker != null) {
                        closeAdWorker.showAd(SignInDialog.this);
                        contentLayout.setVisibility(View.INVISIBLE);
                    } else {
                        // 如果没有请求到全屏广告，则直接关闭页面
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showJddAward(SignInJddDataEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getWhat()) {
            case SignInJddDataEvent.AWARD_SUCCESS:
                SignInJddAwardBean data = event.getData();
                if (data == null) {
                    ToastUtils.showSingleToast(this, ConfigDecoder.decode(""));
                    return;
                }
                int coinCount = data.getCoinCount();

                if (signCount == 3) {
                    ToastUtils.showSingleToast(this, String.format(ConfigDecoder.decode(""), coinCount));
                } else {
                    tickerView.setText(String.valueOf(signInBean.getReward() + coinCount));
                }
                break;
            case SignInJddDataEvent.AWARD_FAIL:
                Toast.makeText(getApplicationContext(), ConfigDecoder.decode(""), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 开始动画
     */
    private void startRewardAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        animation.setDuration(1200);
        animation.setFillAfter(true);
        winningAnimImage.startAnimation(animation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示隐藏广告的布局
     *
     * @param visibility 0：隐藏 其他：显示
     */
    private void setAdLayoutVisible(int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adLayout.setVisibility(visibility == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 设置双倍按钮的显示
     *
     * @param visible 1 显示 0 隐藏
     */
    private void setDoubleButtonVisible(int visible) {
        if (isThreeDaySign()) {
            // 签到3天不允许双倍领取
            return;
        }
        doubleButton.setVisibility(visible == 0 ? View.GONE : View.VISIBLE);
        doubleButton.setText(ConfigDecoder.decode(""));
    }

    /**
     * 数据显示
     */
    private void bindData() {
        if (signInBean == null) {
            finish();
            return;
        }
        String coins = String.valueOf(signInBean.getReward());
        tickerView.setText(String.format(ConfigDecoder.decode("") + coins.length() + ConfigDecoder.decode(""), 0), false);
        tickerView.setText(coins);
        TextView coinText = findViewById(R.id.general_winning_unit1);
        if (signInBean.getRewardUnit() != null) {
            coinText.setText(signInBean.getRewardUnit());
        } else {
            RewardUnitUtils.setDefaultRewardUnit(coinText);
        }
        if (signCount > 0 && signCount <= 3) {
            // 签到3天
            showThreeDayView();
        } else {
            showSevenDayView();
        }

        // 启动动画
        startRewardAnimation();
        if (!TextUtils.isEmpty(signInBean.getWindowName())) {
            StatisticsManager.getInstance(getApplicationContext()).trackWindowShow(signInBean.getWindowName());
        }
    }

    /**
     * 签到的第三天
     */
    private void showThreeDayView() {
        trackSignEvent(ConfigDecoder.decode(""), "");
        View container = findViewById(R.id.sceneadsdk_signIn_3count);
        container.setVisibility(View.VISIBLE);
        headImage.setImageResource(signCount == 3 ? R.mipmap.sceneadsdk_signin_title_sign_success : R.mipmap.sceneadsdk_signin_title_sign);
        videoAdButton.setVisibility(View.VISIBLE);
        String rewardUnit;
        if (AdCoreSdkManager.getSceneParams() != null) {
            rewardUnit = AdCoreSdkManager.getSceneParams().getRewardUnit();
        } else {
            rewardUnit = ConfigDecoder.decode("");
        }
        videoAdButton.setText(String.format(ConfigDecoder.decode(""), TextUtils.isEmpty(rewardUnit) ? ConfigDecoder.decode("") : rewardUnit));
        TextView textView = findViewById(R.id.sceneadsdk_signInTxt);
        if (signCount == 3) {
            textView.setText(Html.fromHtml(ConfigDecoder.decode("")));
            moreButton.setText(ConfigDecoder.decode(""));
            // 签到成功需要有一个X按钮
            View iv_close = findViewById(R.id.iv_dialog_close_btn);
            iv_close.setVisibility(View.VISIBLE);
            iv_close.setOnClickListener(this);
        } else {
            String signInText = String.format(ConfigDecoder.decode(""), signCount);
            textView.setTextSize(13);
            textView.setText(Html.fromHtml(signInText));
        }

        for (int i = 0; i < threeCountPointIds.length; i++) {
            // 连续签到三

            int threeCountDay = i + 1;

            TextView point_view = findViewById(threeCountPointIds[i]);
            point_view.setText(String.valueOf(threeCountDay));

            try {
                if (signCount >= threeCountDay) {
                    point_view.setBackgroundResource(R.mipmap.scenesdk_signin_3day_signin_icon);
                    point_view.setTextColor(Color.parseColor(ConfigDecoder.decode("")));
                } else {
                    point_view.setBackgroundResource(R.mipmap.scenesdk_signin_3day_no_signin_icon);
                    point_view.setTextColor(Color.parseColor(ConfigDecoder.decode("")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 红包图标
        ImageView redPacketIv = findViewById(R.id.iv_sign_3day_point3);
        redPacketIv.setBackgroundResource(signCount == 3 ? R.mipmap.scenesdk_open_5rmb_redpack : R.mipmap.scenesdk_signin_5yuan_award);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.2f, 0.9f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(-1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        redPacketIv.setAnimation(scaleAnimation);
    }

    private SceneAdRequest buildAdRequest(String adProductId) {
        SceneAdRequest sceneAdRequest = new SceneAdRequest(adProductId);
        sceneAdRequest.setAdPath(adPath);
        return sceneAdRequest;
    }

    /**
     * 初始化七天样式
     */
    private void showSevenDayView() {
        View container = findViewById(R.id.sceneadsdk_signIn);
        container.setVisibility(View.VISIBLE);
        if (signInBean.showDouble()) {
            headImage.setImageResource(R.mipmap.sceneadsdk_signin_title_sign_success);
        } else {
            headImage.setImageResource(R.mipmap.sceneadsdk_signin_title_sign);
        }
        TextView textView = findViewById(R.id.sceneadsdk_signInTxt);
        if (signInBean.getSignDay() != 7) {
            int blueColor = Color.parseColor(ConfigDecoder.decode(""));
            ForegroundColorSpan day_color = new ForegroundColorSpan(blueColor);
            ForegroundColorSpan rmb_color = new ForegroundColorSpan(Color.parseColor(ConfigDecoder.decode("")));
            SpannableString span = new SpannableString(String.format(Locale.CHINA, ConfigDecoder.decode(""),
                    signInBean.getSignDay(),
                    7, signInBean.getRmb() == null ?
                            ConfigDecoder.decode("") :
                            ConfigDecoder.decode("") +
                                    signInBean.getRmb()
                                    + ConfigDecoder.decode("")));
            span.setSpan(day_color, 2, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(rmb_color, 8, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (signInBean.getRmb() != null) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor(ConfigDecoder.decode(""))), 11,
                        11 + signInBean.getRmb().length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            textView.setText(span);
        } else {
            int blueColor = Color.parseColor(ConfigDecoder.decode(""));
            ForegroundColorSpan day_color = new ForegroundColorSpan(blueColor);
            SpannableString span = new SpannableString(String.format(Locale.CHINA, ConfigDecoder.decode(""), 7));
            span.setSpan(day_color, 5, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(span);
        }
        for (int i = 1; i <= 6; i++) {
            TextView pointView = findViewById(signPointIds[i]);
            pointView.setText(String.valueOf(i));
            if (signInBean.getSignDay() >= i) {
                pointView.setBackgroundResource(R.mipmap.sceneadsdk_signin_point_light);
                pointView.setTextColor(Color.parseColor(ConfigDecoder.decode("")));
            } else {
                pointView.setTextColor(Color.parseColor(ConfigDecoder.decode("")));
                pointView.setBackgroundResource(R.mipmap.sceneadsdk_signin_point);
            }
        }

        final ImageView giftImage = findViewById(R.id.sign_point7);
        if (signInBean.getRedPackUrl() != null) {
            ImageLoader.getInstance().loadImage(signInBean.getRedPackUrl(), new ImageLoadCallback() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (giftImage != null) {
                        giftImage.setImageBitmap(loadedImage);
                    }
                }
            });
        } else {
            if (signInBean.getSignDay() == 7) {
                giftImage.setBackgroundResource(R.mipmap.sceneadsdk_signin_gift_open);
            } else {
                giftImage.setBackgroundResource(R.mipmap.sceneadsdk_signin_gift);
            }
        }

        startCountdown();
    }

    /**
     * 确认按钮的倒计时
     */
    private void startCountdown() {
        countdown = 4;
        countdownTimer = new Timer();
        handler = new Handler();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                handler.post(() -> updateCountdownText());
            }

            private void updateCountdownText() {
                if (countdown <= 0) {
                    moreButton.setText(ConfigDecoder.decode(""));
                    // 倒计时结束
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                } else {
                    moreButton.setText(countdown + ConfigDecoder.decode(""));
                }
            }
        };

        countdownTimer.schedule(task, 0, 1000);
    }

    /**
     * 判断是否为7天的签到，还是三天的签到
     * 即：是否进行连续签到3天处理的，就是需要特殊处理的
     */
    private boolean isThreeDaySign() {
        if (signCount > 0 && signCount <= 3) {
            return true;
        }
        return false;
    }

    /**
     * 连续签到3天的事件上报
     */
    private void trackSignEvent(String ty, String ev) {
        if (signCount <= 0 || signCount > 3) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put(ConfigDecoder.decode(""), signCount);
            obj.put(ConfigDecoder.decode(""), ty);
            obj.put(ConfigDecoder.decode(""), ev);
            LaunchUtils.launch(this, String.format(ConfigDecoder.decode(""),
                    obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
