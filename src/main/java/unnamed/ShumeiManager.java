package unnamed;

import android.app.Application;

/**
 * 数美设备指纹：记下 appId，供上报设备信息使用
 */
public class ShumeiManager {

    private static final ShumeiManager instance = new ShumeiManager();
    private String appId;

    public static ShumeiManager getInstance() {
        return instance;
    }

    public void init(Application application, String appId) {
        this.appId = appId;
    }
}
