package com.ralmevo.cloudinglighting.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Builds the image loader's configuration with its disk cache in the given folder.
 */
public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;
    private Context context;

    public static synchronized ImageLoaderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public ImageLoaderConfiguration getImageLoaderConfiguration(String cacheDir) {
        return new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(new File(cacheDir)))
                .build();
    }
}
