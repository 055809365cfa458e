/*
 * Splits comma-separated tag text, and builds paths and files under an app folder on external
 * storage. The folder name comes from the sdcard_root_dir string resource. Every storage helper
 * first asks Utils.ExistSDCard() and returns null when it reports no card. The helpers create
 * missing folders as a side effect of computing a path.
 */
package com.belretra.lizard.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.belretra.lizard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PushUtils {

    public static List<String> getTagsList(String originalText) {
        // Null or empty input gives null, not an empty list.
        if (originalText == null || originalText.equals("")) {
            return null;
        }
        List<String> tags = new ArrayList<String>();
        int indexOfComma = originalText.indexOf(',');
        String tag;
        // Cuts the text at each comma in turn without trimming. For example, "a, b,,c," gives
        // ["a", " b", "", "c", ""], because the last piece is always added, even when it is empty.
        while (indexOfComma != -1) {
            tag = originalText.substring(0, indexOfComma);
            tags.add(tag);
            originalText = originalText.substring(indexOfComma + 1);
            indexOfComma = originalText.indexOf(',');
        }
        tags.add(originalText);
        return tags;
    }

    /**
     * Create the folder if it does not exist
     *
     * @param file 需要被检测的目录
     */
    public static void makeDirs(File file) {
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders.
            file.mkdirs();
        }
    }

    /**
     * Create the file if it does not exist
     *
     * @param file 需要被检测的文件
     */
    public static void makeFile(File file) throws IOException {
        if (!file.exists()) {
            file.createNewFile();
        }
    }


    public static String getStorageRootDirPath(Context mContext) {
        String dirPath = null;
        if (Utils.ExistSDCard()) {
            // The path has no trailing separator, so callers must add File.separator before
            // appending names.
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + mContext.getString(R.string.sdcard_root_dir);
            File dir = new File(dirPath);
            makeDirs(dir);
        }
        return dirPath;
    }

    public static String getStorageSubDirPath(Context mContext, String subDir) {
        String dirPath = null;
        if (Utils.ExistSDCard()) {
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + mContext.getString(R.string.sdcard_root_dir) + File.separator + subDir;
            File dir = new File(dirPath);
            makeDirs(dir);
        }
        return dirPath;
    }

    public static String CreateSubStorageDirPath(Context context, String subfilename, String filename) {
        String filepath = null;
        String rootpath = getStorageRootDirPath(context);
        if (TextUtils.isEmpty(rootpath) ||
                TextUtils.isEmpty(subfilename)) {
            return null;
        } else {
            // Only the root folder is created here; the subfolder and the file are not, unlike in
            // CreateSubStorageFile.
            filepath = rootpath + File.separator + subfilename + File.separator + filename;
        }
        return filepath;
    }

    public static File CreateSubStorageFile(Context context, String subfilename, String filename) {
        File file = null;
        String rootpath = getStorageRootDirPath(context);
        if (TextUtils.isEmpty(rootpath) ||
                TextUtils.isEmpty(subfilename)) {
            return null;
        } else {
            File subfile = new File(rootpath + File.separator + subfilename);
            makeDirs(subfile);
            file = new File(rootpath + File.separator + subfilename, filename);
            // An IOException is printed and the File object is still returned, so a non-null
            // result does not prove that the file exists.
            try {
                makeFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static void checkRedPoint() {

    }
}
