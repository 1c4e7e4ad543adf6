/*
 * A one-method contract that receives the Application when the module is initialized.
 */
package unnamed;

import android.app.Application;

/**
 * 可选模块的初始化入口，按类名反射创建（需要公开的无参构造）
 */
public interface SdkInitializer {

    void init(Application application);
}
