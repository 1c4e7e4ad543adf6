/*
 * An activity shown as a winning dialog. It reads a GeneralWinningDialogBean from its intent under
 * CONFIG, writes the reward into the layout, sets the default reward unit and closes when the
 * close button is tapped.
 */
package com.xm.ark.support.functions.winningDialog;

import android.os.Bundle;
import android.widget.TextView;

import com.xm.ark.adcore.utils.common.RewardUnitUtils;
import com.xm.ark.base.BaseActivity;
import com.xm.ark.base.beans.GeneralWinningDialogBean;
import com.xm.ark.support.R;

/**
 * 通用中奖弹窗：显示奖励数额，点按钮关闭
 */
public class GeneralWinningDialog extends BaseActivity {

    public static final String CONFIG = "config";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sceneadsdk_general_winning_dialog);
        // SupportService sets this extra only for a non-null bean; the lines below expect it to be
        // present.
        GeneralWinningDialogBean bean = (GeneralWinningDialogBean) getIntent().getSerializableExtra(CONFIG);
        TextView rewardText = findViewById(R.id.general_winning_reward);
        // String.valueOf shows the reward as given, for example 100 becomes "100".
        rewardText.setText(String.valueOf(bean.getReward()));
        RewardUnitUtils.setDefaultRewardUnit(findViewById(R.id.general_winning_unit1));
        findViewById(R.id.general_winning_close_btn).setOnClickListener(v -> finish());
    }
}
