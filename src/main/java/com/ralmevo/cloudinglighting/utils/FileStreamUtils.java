/*
 * Reads and writes files on external storage. The constructor stores the storage root, with a
 * trailing slash, in SDPATH. The create, exists and write methods take paths relative to that
 * root, while the two read methods take full paths. Writers create the directory and file when
 * needed, copy the bytes, and return the File, or null on any exception; the close helper always
 * closes their stream. Readers return a whole file, or a chunk of up to 1024 bytes from an offset,
 * or null after an I/O error.
 */
package com.ralmevo.cloudinglighting.utils;

import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStreamUtils {
    private String SDPATH;

    /**
     * Copy buffer size of 4 KB, used only by write2SDFromInput.
     */
    private int FILESIZE = 4 * 1024;

    public String getSDPATH() {
        return SDPATH;
    }

    public FileStreamUtils() {
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    public File createSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        // The result of createNewFile is ignored, so an existing file is simply reused.
        file.createNewFile();
        return file;
    }

    public File createSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // mkdir creates only the last directory level; an existing directory is left as it is.
        dir.mkdir();
        return dir;
    }

    public boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    public File write2SDFromInput(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            createSDDir(path);
            // path and fileName are joined with no separator, so path must end with "/" for the
            // file to land inside the new directory.
            file = createSDFile(path + fileName);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[FILESIZE];
            int length = 0;
            // The loop stops when read returns -1 at end of stream. The caller owns input and must
            // close it.
            while ((length = (input.read(buffer))) >0) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, even after part of the data was written, gives null.
            file = null;
        } finally {
            close(output);
        }
        return file;
    }
    public static boolean isEmpty(String str) {
        // Also treats the literal text "null", in any letter case, as empty.
        return str == null || str.length() == 0 || str.equalsIgnoreCase("null") || str.isEmpty() || str.equals("");
    }

    /**
     * Opens the file in append mode, so each call adds to the end of the file, while
     * write2SDFromBytes replaces its content.
     */
    public File write2SDFromBytes2(String path, String fileName, byte[] buffer) {
        File file = null;
        OutputStream output = null;
        try {
            // Both branches end up opening SDPATH + path + "/" + fileName; the else branch first
            // makes sure the directory and file exist.
            if (isFileExist(path + fileName)) {
                file = new File(SDPATH + path + "/" + fileName);
                output = new FileOutputStream(file, true);
                Log.e("文件存在", path + fileName);
            } else {
                createSDDir(path);

                file = createSDFile(path + "/" + fileName);
                output = new FileOutputStream(file, true);
                Log.e("文件不存在", path + fileName);
            }
            // A null buffer throws here and is caught, so the method returns null even though the
            // file may already have been created.
            int bufferlength = buffer.length;
            Log.e("文件写入长度", "" + bufferlength);
            output.write(buffer, 0, bufferlength);
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            close(output);
        }
        return file;
    }
    /**
     * Works like write2SDFromBytes2, but opens the file without append, so earlier content is
     * truncated.
     */
    public File write2SDFromBytes(String path, String fileName, byte[] buffer) {
        File file = null;
        OutputStream output = null;
        try {
            if (isFileExist(path + fileName)) {
                file = new File(SDPATH + path + "/" + fileName);
                output = new FileOutputStream(file);
                Log.e("文件存在", path + fileName);
            } else {
                createSDDir(path);

                file = createSDFile(path + "/" + fileName);
                output = new FileOutputStream(file);
                Log.e("文件不存在", path + fileName);
            }
            int bufferlength = buffer.length;
            Log.e("文件写入长度", "" + bufferlength);
            output.write(buffer, 0, bufferlength);
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            close(output);
        }
        return file;
    }

    public byte[] getByteFormFile(String pathString) {
        String fileName = pathString;
        byte[] bytes = null;
        InputStream in = null;
        try {
            File f = new File(fileName);
            in = new FileInputStream(f);
            // Sizes the array from the file length and fills it with one read; if the file cannot
            // be opened, bytes stays null.
            bytes = new byte[(int) f.length()];
            in.read(bytes);
            Log.e("--", "文件长度为：" + f.length());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        return bytes;
    }

    public byte[] getByteFormFile2(String pathString,long start) {
        String fileName = pathString;
        byte[] bytes = new byte[1024];
        byte[] dest = null;
        InputStream in = null;
        try {
            File f = new File(fileName);
            in = new FileInputStream(f);
            // Reads only when start is before the end of the file. For a 3000-byte file, start
            // 2500 returns the last 500 bytes, start 0 returns 1024 bytes and start 3000 returns
            // null.
            if(f.length()-start > 0){
                in.skip(start);
                int length = in.read(bytes);
                if(length > 0){
                    // Copies into an array of exactly the bytes read, so its length matches the
                    // data.
                    dest = new byte[length];
                    System.arraycopy(bytes, 0, dest, 0, length);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        return dest;
    }

    /**
     * Closes a non-null stream and swallows any IOException, so the finally blocks never throw.
     */
    private static void close(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
