/*
 * Utility operations on the device's file system: creating the app's folder tree, copying raw
 * resources, assets and files to paths, listing and deleting files and folders, and turning byte
 * counts into size text or numbers. Instance methods read resources or assets through the Context
 * given to the constructor, so they need a live Context. Static methods work on paths alone. Most
 * methods log or swallow failures instead of throwing, so callers learn of errors only through
 * return values where there are any.
 */
package com.evvalio.unlock.utils;

import android.content.Context;
import android.util.Log;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.youmeng.YouMengLogUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

/**
 * 文件辅助类
 */
public class FileHelper {
    private static final String TAG = "FileHelper";
    /**
     * Supplies getResources() for moveFiles(int, String) and getAssets() for copyAssertResToTcard;
     * it is not used by the static methods.
     */
    Context context;

    public FileHelper(Context context) {
        this.context = context;
    }

    /**
     * 创建文件夹
     */
    public void initFile() {
        // Each mkdirs call also creates any missing parent folders and leaves existing folders as
        // they are; its boolean result is ignored, so a folder that cannot be created goes
        // unreported.
        File file = new File(Constant.FILE_UXLOCK_PATH);
        file.mkdirs();
        File fileTempXml = new File(Constant.FILE_UXLOCK_CONFIG);
        fileTempXml.mkdirs();
        File filePreview = new File(Constant.FILE_UXLOCK_IMG);
        filePreview.mkdirs();
        File fileUx = new File(Constant.FILE_UXLOCK_UX);
        fileUx.mkdirs();
        File fileAd = new File(Constant.FILE_UXLOCK_AD);
        fileAd.mkdirs();
        File filedownload = new File(Constant.FILE_UXLOCK_APK);
        filedownload.mkdirs();
        File filevoice = new File(Constant.FILE_VOICE_PATH);
        filevoice.mkdirs();
        // The name is appended directly to the config path string, so the result depends on how
        // that constant ends.
        File bcimgFile = new File(Constant.FILE_UXLOCK_CONFIG + "bc");
        bcimgFile.mkdirs();
        File diyimg = new File(Constant.FILE_DIY_USER_IMG_FOULDER); // 创建自定义界面功能路径
        diyimg.mkdirs();
        File cpaFile = new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA);// 自定义cpa素材下载路径
        cpaFile.mkdirs();
        File logfile = new File(Constant.FILE_UXLOCK_CONFIG_LOG);//提供给log用户的文件夹路径
        logfile.mkdirs();
    }

    /**
     * 把包内res中文件 转换成File,（read write ）
     */

    public void moveFiles(int frompath, String topath) {
        // Copies the raw resource with the given id to topath, creating or truncating the target;
        // errors are only logged, so the caller cannot tell a failed copy.
        InputStream in = null;
        FileOutputStream out = null;
        File file = new File(topath);
        try {
            in = context.getResources().openRawResource(frompath);
            out = new FileOutputStream(file);
            // The buffer is sized by in.available() and filled with a single read before one
            // write.
            byte[] b = new byte[in.available()];
            in.read(b);
            out.write(b);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }

    }

    public File[] getFiles(String path) {
        File root = new File(path);
        // listFiles returns null when the path is not a directory or cannot be read, and that null
        // is passed straight to the caller.
        File[] files = root.listFiles();
        return files;
    }

    /**
     * Same single-buffer copy as the resource version, but from a file path; a missing source is
     * logged and no output is opened.
     */
    public static void moveFiles(String fromPath, String toPath) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(fromPath);
            out = new FileOutputStream(toPath);
            byte[] b = new byte[in.available()];
            in.read(b);
            out.write(b);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }

    }

    public File[] getFiles(String path, String format) {
        File root = new File(path);
        // Only entries accepted by AlbumFilter are returned; for example, format ".jpg" keeps
        // "a.jpg" but not "a.png".
        File[] files = root.listFiles(new AlbumFilter(format));
        return files;
    }

    /**
     * check file is exist
     *
     * @param filepath
     * @return
     */
    public boolean getIsFileExits(String filepath) {
        File file = new File(filepath);
        return file.exists();
    }

    /**
     * 删除指定文件
     *
     * @param path :file path
     */
    public void deleteFile(String path) {
        // A null path is ignored, and a missing file is skipped; the result of delete() is not
        // checked.
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    // 复制assets文件夹下面的文件到SDCard中
    public boolean copyAssertResToTcard(String srcFilePath, String dstFilePath) {
        boolean ret = true;
        InputStream in = null;
        OutputStream out = null;
        File outFile = new File(dstFilePath);
        // An existing target is removed first, so a failed open below leaves no old copy behind.
        if (outFile.exists()) {
            outFile.delete();
        }

        try {
            in = context.getAssets().open(srcFilePath);
            out = new FileOutputStream(outFile);
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 (or 0), writing only the len bytes
            // actually read each time.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only failures while opening or copying make the result false; an exception while
            // closing is logged and the method still returns true.
            ret = false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return ret;
    }

    // 删除文件夹
    public static boolean deleteDir(String dirPath) {
        File delFile = new File(dirPath);
        boolean delFlag = true;
        try {
            delDir(delFile);
        } catch (Exception e) {
            delFlag = false;
        }

        return delFlag;
    }

    /**
     * Deletes depth first: each child is removed before its folder, because File.delete cannot
     * remove a directory that still has entries. A path that does not exist is a no-op.
     */
    public static void delDir(File dirFile) throws Exception {
        if (dirFile.exists()) {
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                for (File file : files) {
                    delDir(file);
                }
                dirFile.delete();
            } else {
                dirFile.delete();
            }
        }
    }

    /**
     * Same depth-first deletion as delDir, but as an instance method whose exceptions reach the
     * caller.
     */
    public void delDirDownLoad(File dirFile) throws Exception {
        if (dirFile.exists()) {
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                for (File file : files) {
                    delDirDownLoad(file);
                }
                dirFile.delete();
            } else {
                dirFile.delete();
            }
        }
    }

    /**
     * The cast comes before the division, so fractions are kept: 1536 bytes gives
     * "1.50KB".
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String fileSizeString = "0B";
        // Zero keeps "0B". Each branch picks the largest unit the value reaches: 1023 gives
        // "1023.00B", 1048576 gives "1.00MB".
        if (fileS != 0) {
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "GB";
            }
        }

        return fileSizeString;
    }

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Java文件操作 获取文件长度
     *
     * @return
     */
    public static double FormetFileSize(long fileS, int sizeType) {
        DecimalFormat df = new DecimalFormat("#0.00");
        double fileSizeLong = 0;
        try {
            switch (sizeType) {
                case SIZETYPE_B:
                    fileSizeLong = Double.valueOf(df.format((double) fileS));
                    break;
                case SIZETYPE_KB:
                    fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
                    break;
                case SIZETYPE_MB:
                    fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
                    break;
                case SIZETYPE_GB:
                    fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824));
                    break;
                // An unknown sizeType leaves the result at 0.
                default:
                    break;
            }
        } catch (Exception e) {
            // If the formatted text cannot be parsed, the failure is reported with the raw byte
            // count and 0 is returned.
            YouMengLogUtils.formatDoubleError(TTApplication.getTTApplication(),  String.valueOf(fileS));
        }

        return fileSizeLong;
    }

    /**
     * 文件复制
     *
     * @param srcFile
     * @param destDir
     * @param newFileName
     * @return -1表示参数无效，复制出错返回0，否则返回文件大小
     */
    public static long copyFile(File srcFile, File destDir, String newFileName) {
        long copySizes = 0;
        // The checks run in order and the first one that fails returns -1; an I/O failure later
        // leaves copySizes at 0.
        if (!srcFile.exists()) {
            copySizes = -1;
            Log.e(TAG, "srcFile is not exist!");
        } else if (newFileName == null) {
            copySizes = -1;
            Log.e(TAG, "newFileName is null");
        } else if (!destDir.exists()) {
            copySizes = -1;
            Log.e(TAG, "destDir is not exist!");
        } else {
            try {
                FileChannel fcin = null;
                fcin = new FileInputStream(srcFile).getChannel();
                FileChannel fcout = null;
                // FileOutputStream creates or truncates the target file in destDir, so an existing
                // file of the same name is replaced.
                fcout = new FileOutputStream(new File(destDir, newFileName)).getChannel();
                // The source size is taken before the transfer, and that value becomes the return
                // value once both channels have closed without error.
                long size = fcin.size();
                fcin.transferTo(0, fcin.size(), fcout);
                fcin.close();
                fcout.close();
                copySizes = size;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG, "FileNotFoundException");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "IOException");
            }
        }
        return copySizes;

    }

    /**
     * Accepts entries whose lowercased name contains str at an index above 0. For example, ".png"
     * matches "photo.png" (index 5), but a name that is exactly ".png" gives index 0 and is
     * rejected.
     */
    public static class AlbumFilter implements FileFilter {
        String str;

        public AlbumFilter(String str) {
            this.str = str;
        }

        public boolean accept(File pathname) {
            // Plain files pass this test, and so do hidden directories; visible directories are
            // always rejected.
            if (!pathname.isDirectory() || pathname.isHidden()) {
                String filename = pathname.getName().toLowerCase();
                if (filename.length() > 0)
                    if (filename.lastIndexOf(str) > 0)
                        return true;
            }
            return false;
        }

    }
}
