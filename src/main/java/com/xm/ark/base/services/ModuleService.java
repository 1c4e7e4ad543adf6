/*
 * Maps service interfaces to shared implementations, created lazily on the first request. An
 * implementation is first loaded reflectively from a registered class name. If that fails or no
 * name is registered, a built-in default is used for three interfaces; otherwise the result is
 * null. Created instances are cached in a concurrent map, so all callers of one interface share a
 * single instance.
 */
package com.xm.ark.base.services;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各功能模块服务的注册表：按接口取实现。先找可选模块的实现类，模块不在时用 SDK 自带的默认实现。
 */
public class ModuleService {

    /**
     * Cache of created implementations; it is concurrent because getService can run on several
     * threads at once.
     */
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    /** 可选模块的实现类 */
    private static final Map<Class<?>, String> moduleClasses = new HashMap<>();
    private static Application application;

    static {
        moduleClasses.put(IWeChatService.class, "com.xm.ark.wx.WeChatLoginService");
        moduleClasses.put(IAliLoginService.class, "com.xm.ark.alilogin.AliLoginService");
        moduleClasses.put(ISupportService.class, "com.xm.ark.support.SupportService");
    }

    public static void init(Application application) {
        ModuleService.application = application;
    }

    public static <T> T getService(Class<T> service) {
        Object implementation = services.get(service);
        if (implementation == null) {
            implementation = createService(service);
            if (implementation != null) {
                // Two threads can both miss and create an instance; putIfAbsent keeps the first
                // one stored, and the other thread returns that one, so callers never hold two
                // implementations.
                Object previous = services.putIfAbsent(service, implementation);
                if (previous != null) {
                    implementation = previous;
                }
            }
        }
        // cast passes null through, so an interface with no loadable module and no default gives
        // null.
        return service.cast(implementation);
    }

    private static Object createService(Class<?> service) {
        String className = moduleClasses.get(service);
        if (className != null) {
            try {
                return Class.forName(className).newInstance();
            } catch (Exception e) {
                // 模块不在
            }
        }
        // For ISupportService a failed reflective load falls back to EmptyService here, while
        // IWeChatService and IAliLoginService have no fallback and give null.
        if (service == IUserService.class) {
            return new UserService();
        }
        if (service == ISupportService.class) {
            return new ISupportService.EmptyService();
        }
        if (service == IInnerBuyService.class) {
            return new IInnerBuyService.EmptyService();
        }
        return null;
    }
}
