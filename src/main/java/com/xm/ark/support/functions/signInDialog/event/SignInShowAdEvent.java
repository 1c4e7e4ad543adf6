/*
 * Answers whether the sign-in dialog should show an ad before it closes. SignInDialogController
 * posts it on both success and error paths, each time with what set to CLOSE_AD_RESULT and a
 * non-null ShowAdBean.
 */
package com.xm.ark.support.functions.signInDialog.event;

/**
 * 关闭签到弹窗时是否展示关闭广告：what 为 1 时 data 有结果
 */
public class SignInShowAdEvent {
    public static final int CLOSE_AD_RESULT = 1;

    private final int what;
    private final ShowAdBean data;

    public SignInShowAdEvent(int what, ShowAdBean data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public ShowAdBean getData() {
        return data;
    }

    /**
     * Mutable, so the controller can create it with isShow 0 and set the value only when the
     * server replies with data.
     */
    public static class ShowAdBean {
        /**
         * 1 展示关闭广告，其他直接关闭
         */
        private int isShow;

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }
    }
}
