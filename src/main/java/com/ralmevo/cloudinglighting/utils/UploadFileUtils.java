/*
 * Uploads a local file to Qiniu cloud storage through one shared UploadManager. The stored object
 * is named by the current time in milliseconds plus the file's extension, and the caller supplies
 * the upload token, completion callback and options.
 */
package com.ralmevo.cloudinglighting.utils;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;


public class UploadFileUtils {

    public static final String FUN_TYPE_PRODUCT="1";
    public static final String FUN_TYPE_Sys="2";

    private static  UploadManager uploadManager=new UploadManager();

    public static void  upLoadPicture(String filePath,String token, final UpCompletionHandler upCompletionHandler,UploadOptions uploadOptions){
         // For example, "/sdcard/a/photo.jpg" at 1234 ms gives the key "1234.jpg", and a name with
         // no extension gives "1234".
         String key=System.currentTimeMillis()+getFileType(filePath);
       uploadManager.put(filePath,key,token,upCompletionHandler,uploadOptions);
    }

    // Returns the file name's extension including the leading dot, or "" when the name has none
    private static String getFileType(String filePath){
        // Starts at the last dot or just after the last slash, whichever comes later, so a dot in
        // a directory name is ignored. For "/a.b/c" it starts at "c", and the loop then strips
        // characters until none are left, giving "".
        String type=filePath.substring(Math.max(filePath.lastIndexOf("."),filePath.lastIndexOf("/")+1),filePath.length());
        while (type.length()>0&&!type.startsWith(".")){
            type=type.substring(1,type.length());
        }
        return type;
    }
}
