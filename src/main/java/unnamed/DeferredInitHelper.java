/*
 * The init method has no body, so calling it at the end of background initialization has no
 * effect.
 */
package unnamed;

/**
 * 后台初始化的最后一步：此构建没有延后的初始化项
 */
public class DeferredInitHelper {

    public static void init() {
    }
}
