/*
 * Static file helpers used by the id cache: creating files and folders, reading a file as bytes or
 * a string, writing bytes, strings or streams, copying, and deleting files or folder trees. Most
 * methods catch their own exceptions, print the stack trace and report failure with false, null or
 * a plain return. The two stream-to-string readers can still throw an IOException when closing.
 * Writers go through prepareFile with append off, so an existing file is deleted and recreated
 * before each write.
 */
package android.content;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 创建文件
     *
     * @param destFileName String 文件路径+名称
     * @param isOverride   true:创建时文件存在会删除 false:文件存在返回false
     * @return 文件创建成功返回true
     */
    public static boolean createFile(final String destFileName, boolean isOverride) {
        // With isOverride false, an existing path returns false before any other check.
        File file = new File(destFileName);
        if (file.exists()) {
            if (isOverride) {
                // The result of delete is ignored; if it fails, createNewFile below finds the file
                // and returns false.
                file.delete();
            } else {
                return false;
            }
        }

        // A path ending in the separator names a folder, not a file, so nothing is created.
        if (destFileName.endsWith(File.separator)) {
            // 目标目录路径为一个目录
            return false;
        }

        // 创建文件前先确认父目录存在，不存在则先创建目录
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            // 文件目录不存在,创建目录
            if (!file.getParentFile().mkdirs()) {
                // 创建文件目录失败
                return false;
            }
        }

        // 创建文件
        try {
            // createNewFile returns false when the file already exists, for example if it was made
            // after the checks above.
            if (file.createNewFile()) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 准备文件
     * @param appendFile true:追加，false:覆盖
     */
    public static File prepareFile(String filePath, boolean appendFile) {
        File file = new File(filePath);
        // In overwrite mode an existing file is removed. If the file is absent, a sibling named by
        // the path plus a decoded suffix is removed instead.
        if (!appendFile) {
            if (file.exists()) {
                file.delete();
            } else {
                File tempFile = new File(filePath + StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
        // Creation errors are only printed and the File is returned anyway, so callers find out
        // about a failure when they open it.
        if (!file.exists()) {
            try {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                }
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(String strFilePath) {
        long fileSize = 0;
        if (strFilePath != null) {
            File file = new File(strFilePath);
            // File.length returns 0 for a missing path, so a missing file and an empty file both
            // give 0.
            fileSize = file.length();
        }
        return fileSize;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExists(final String filePath) {
        // A null path makes new File throw NullPointerException, which is caught here and gives
        // false.
        boolean exists = false;
        try {
            File file = new File(filePath);
            exists = file.exists();
        } catch (Exception e) {
        }
        return exists;
    }

    /**
     * 以路径创建目录
     */
    public static void createDir(final String dirPath) {
        File file = new File(dirPath);

        // A mkdirs failure is ignored, so callers cannot assume the folder exists afterwards.
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 读取文件
     */
    public static byte[] readFileBytes(final String filePathName) {
        byte[] buffer = null;
        FileInputStream fis = null;
        try {
            File file = new File(filePathName);
            fis = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(fis);
            BufferedInputStream bis = new BufferedInputStream(dis);
            // The array is sized from the file length at open time and filled by one read call.
            // The result is null when the file cannot be opened.
            buffer = new byte[(int) file.length()];
            bis.read(buffer);
            // Closed here and again in finally; closing a FileInputStream twice is harmless.
            fis.close();
        } catch (FileNotFoundException fnfExp) {
            fnfExp.printStackTrace();
        } catch (SecurityException secExp) {
            secExp.printStackTrace();
        } catch (IOException ioExp) {
            ioExp.printStackTrace();
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (fis != null) try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
        }

        return buffer;
    }

    /**
     * 读文件，以字符串形式
     */
    public static String readFileString(String filePath) {
        String result;
        // A null or empty path, a missing file and any read error all give null, while an existing
        // empty file gives the empty string.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        try {
            result = readStreamToString(new FileInputStream(file), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * 把字符串，写到文件中
     */
    public static boolean writeStringToFile(final String data, final String filePathName) {
        boolean isSuccess = false;
        // Null or empty data is refused with false and leaves any existing file untouched. An
        // unsupported charset name throws, and the exception is caught, so the result is also
        // false.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            isSuccess = writeBytesToFile(data.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})), filePathName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 写文件
     */
    public static boolean writeStreamToFile(InputStream in, String filePathName) {
        boolean isSuccess = false;
        FileOutputStream fos = null;
        try {
            File file = prepareFile(filePathName, false);
            fos = new FileOutputStream(file);
            // Copies in 4 KiB chunks until read returns -1. The input stream is not closed here,
            // so the caller still owns it.
            byte[] buffer = new byte[4 * 1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * 写文件
     */
    public static boolean writeBytesToFile(final byte[] buffer, final String filePathName) {
        boolean isSuccess = false;

        if ((buffer != null) && !TextUtils.isEmpty(filePathName)) {
            FileOutputStream fos = null;
            try {
                // prepareFile deletes any old file first, so if the write fails after this point,
                // none of the old content is left.
                File file = prepareFile(filePathName, false);
                fos = new FileOutputStream(file);
                fos.write(buffer);
                fos.flush();
                fos.close();
                isSuccess = true;
            } catch (FileNotFoundException fnfExp) {
                fnfExp.printStackTrace();
            } catch (SecurityException secExp) {
                secExp.printStackTrace();
            } catch (IOException ioExp) {
                ioExp.printStackTrace();
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                if (fos != null) try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }

        return isSuccess;
    }


    /**
     * 删除文件，可以是文件或空文件夹
     */
    public static boolean deleteFile(String filePathName) {
        boolean res = false;
        if (!TextUtils.isEmpty(filePathName)) {
            File file = new File(filePathName);
            if (file.exists()) {
                // File.delete fails on a non-empty folder and gives false; deleteDir handles whole
                // trees.
                res = file.delete();
            }
        }
        return res;

    }

    /**
     * 复制文件
     */
    public static void copyFile(String srcPath, String destPath) {
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            return;
        }
        File destFile = new File(destPath);
        // Parent folders are made as needed. If the empty target cannot be created, the copy is
        // skipped.
        if (!destFile.exists()) {
            if (destFile.getParentFile() != null) destFile.getParentFile().mkdirs();
            try {
                destFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        InputStream in = null;
        OutputStream os = null;
        try {
            in = new FileInputStream(srcFile);
            os = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024 * 4];
            int length;
            // Copies while read returns more than zero bytes. A failure mid-copy ends the loop and
            // the method still returns normally, leaving whatever was already written in the
            // target.
            while ((length = in.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 将输入流转换成String
     */
    public static String readStreamToString(InputStream in, String encode) throws IOException {
        // A null stream gives the empty string, unlike readFileString, which gives null.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] read = new byte[1024];
            int count;
            // Reads 1 KiB at a time until read returns 0 or -1.
            while ((count = in.read(read)) > 0) {
                byteArrayOutputStream.write(read, 0, count);
            }
            byte[] data = byteArrayOutputStream.toByteArray();
            // An empty encode falls back to a decoded default charset name. An unknown name
            // throws, the exception is caught, and the method returns null.
            return new String(data, TextUtils.isEmpty(encode) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : encode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The passed stream is closed on every path, so callers must not reuse it. An
            // IOException from this close reaches the caller.
            in.close();
            byteArrayOutputStream.close();
        }
        return null;
    }

    /**
     * 将输入流转换成String，最多读取limit次
     */
    public static String readStreamToStringLimited(InputStream in, String encode, int limit) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] read = new byte[1024];
            int count, i = 0;
            // limit counts read calls, not bytes. With limit 3 there are at most three reads of up
            // to 1024 bytes each, so at most 3072 bytes. A limit of 0 or less reads nothing and
            // returns the empty string.
            while ((i < limit) && ((count = in.read(read)) > 0)) {
                byteArrayOutputStream.write(read, 0, count);
                i++;
            }
            byte[] data = byteArrayOutputStream.toByteArray();
            return new String(data, TextUtils.isEmpty(encode) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : encode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            in.close();
            byteArrayOutputStream.close();
        }
        return null;
    }

    /**
     * 删除目录
     */
    public static boolean deleteDir(String dirPath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        String regex = File.separator;
        String dir = dirPath;
        // File drops a trailing separator when it builds the path, so adding one does not change
        // which path is checked.
        if (!dirPath.endsWith(regex)) {
            dir = dirPath + regex;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // The walk is depth-first: files are deleted directly and subfolders recursively. The
        // first failure stops the walk and returns false, leaving the remaining entries in place.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
            // 删除子目录
            else {
                flag = deleteDir(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }
}
