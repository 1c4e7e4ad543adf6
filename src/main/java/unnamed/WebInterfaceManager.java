/*
 * Keeps one shared instance that holds named interface classes and a single close listener. Every
 * setter and take method is synchronized on that instance. Each take returns what was stored and
 * empties it, so a registration reaches only the first caller that takes it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页 JS 接口管理：登记下一个网页要注入的 JS 接口类，以及网页关闭时的回调
 */
public class WebInterfaceManager {
    private static final WebInterfaceManager instance = new WebInterfaceManager();

    private final Map<String, Class<?>> interfaces = new HashMap<>();
    private OnCloseListener onCloseListener;

    public interface OnCloseListener {
        void onClose();
    }

    public static WebInterfaceManager getInstance() {
        return instance;
    }

    public synchronized void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    /**
     * Registering a name again replaces the class stored under it.
     */
    public synchronized void registerInterface(String name, Class<?> interfaceClass) {
        interfaces.put(name, interfaceClass);
    }

    /**
     * 网页打开时取走登记的 JS 接口类
     */
    public synchronized Map<String, Class<?>> takeInterfaces() {
        // Copying before clearing lets the caller keep the returned map while the stored one
        // starts empty for the next registrations.
        Map<String, Class<?>> taken = new HashMap<>(interfaces);
        interfaces.clear();
        return taken;
    }

    /**
     * 网页打开时取走关闭回调
     */
    public synchronized OnCloseListener takeOnCloseListener() {
        OnCloseListener listener = onCloseListener;
        onCloseListener = null;
        return listener;
    }
}
