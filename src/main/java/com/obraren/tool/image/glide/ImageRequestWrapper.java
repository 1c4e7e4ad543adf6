package com.obraren.tool.image.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * ImageRequestManager 保存的请求配置
 */
public class ImageRequestWrapper extends RequestOptions {
}
