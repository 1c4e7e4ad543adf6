package unnamed;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载回调，只需覆写关心的方法
 */
public abstract class ImageLoadCallback extends SimpleImageLoadingListener {
}
