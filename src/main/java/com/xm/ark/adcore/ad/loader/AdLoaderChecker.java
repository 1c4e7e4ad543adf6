package com.xm.ark.adcore.ad.loader;

/**
 * 判断 loader 是否已不可用
 */
public class AdLoaderChecker {

    /**
     * @return true：已展示或未加载成功，不能再展示
     */
    public static boolean check(AdLoader loader) {
        // Either condition alone makes the loader unusable. Only a loaded, never-shown loader can
        // be shown.
        return loader.isHasTransferShow() || !loader.loadSucceed;
    }
}
