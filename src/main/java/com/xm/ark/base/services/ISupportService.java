/*
 * Contract for showing the general winning dialog, built either from a bean or from a parameter
 * string, each with the ad source path.
 */
package com.xm.ark.base.services;

import com.xm.ark.base.beans.GeneralWinningDialogBean;
import com.xm.ark.base.common.ad.SceneAdPath;

/**
 * 支持模块（中奖弹窗等）的服务
 */
public interface ISupportService {

    void showGeneralWinningDialog(GeneralWinningDialogBean bean, SceneAdPath adPath);

    /**
     * Same dialog, built from a raw parameter string instead of a bean.
     */
    void showGeneralWinningDialog(String params, SceneAdPath adPath);

    /**
     * 没有支持模块时使用：不弹窗
     */
    class EmptyService implements ISupportService {
        @Override
        public void showGeneralWinningDialog(GeneralWinningDialogBean bean, SceneAdPath adPath) {
        }

        @Override
        public void showGeneralWinningDialog(String params, SceneAdPath adPath) {
        }
    }
}
