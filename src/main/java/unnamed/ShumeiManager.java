/*
 * An eagerly created singleton whose init accepts the application and an appId but has no body.
 */
package unnamed;

import android.app.Application;

/**
 * 数美设备指纹：后台初始化时带 appId 调用；此构建没有数美 SDK，不做事
 */
public class ShumeiManager {

    private static final ShumeiManager instance = new ShumeiManager();

    public static ShumeiManager getInstance() {
        return instance;
    }

    public void init(Application application, String appId) {
    }
}
