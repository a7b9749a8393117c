/*
 * Holds one reply of the version check, filled by Gson from the JSON keys. It is Serializable, so
 * DownLoadService can receive it as an intent extra. Values stay strings, and callers parse
 * versionNumber and fileSize themselves.
 */
package com.ralmevo.cloudinglighting.ui.aboutme.about;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    @SerializedName("versionNumber") String versionNumber;
    @SerializedName("fileSize") String fileSize;
    @SerializedName("url") String url;
    @SerializedName("description") String description;
    @SerializedName("result") String result;
    String versionName;

    @Override
    public String toString() {
        StringBuilder info = new StringBuilder();
        info.append("{\"versionNumber\":").append(versionNumber).append(",");
        info.append("\"fileSize\":").append(fileSize).append(",");
        info.append("\"url\":").append(url).append(",");
        info.append("\"description\":").append(description).append("}");
        return info.toString();
    }
}
