package com.ralmevo.cloudinglighting.constans;

import android.os.Environment;

public class Constants {
    /**
     * Folder on external storage that receives the downloaded update (spzx.apk).
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Cloudring_Super/download";
}
