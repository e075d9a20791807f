package com.alviren.activity.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * universal-image-loader 显示图片的选项
 */
public class ImageLoaderOptions {

    /**
     * @param defaultImage 加载中、地址为空和加载失败时显示的图片
     */
    public static DisplayImageOptions getInstance(int defaultImage) {
        // Builds new options on each call: one image for loading, empty address and failure, with
        // memory and disk caching.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
