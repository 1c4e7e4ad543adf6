/*
 * A factory hook for an external ad loader that returns null whatever its arguments, so callers
 * must treat null as having no external loader.
 */
package unnamed;

import android.content.Context;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.source.AdSource;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener;

/**
 * 外部提供的 loader；没有接入外部 loader 时返回 null，由平台模块创建
 */
public class ExternalLoaderFactory {

    /**
     * None of the arguments are read.
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams params, String productId) {
        return null;
    }
}
