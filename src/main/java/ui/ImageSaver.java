package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes PNG bitmaps under a folder on the external storage root; the context argument is ignored.
 */
public class ImageSaver {
    public String savedPath="";
    public String folderName;

    public ImageSaver(Context context) {
    }

    /**
     * This method checks if something can be read from External Storage
     *
     * @return true if something can be read
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }

    /**
     * This method checks if something can be written to External Storage
     *
     * @return true if something can be written
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Saves a bitmap to a file
     *
     * @param filePath name of a file to save the picture
     * @param bmp      bitmap of a picture
     * @return true - if all OK, false otherwise
     */
    private boolean saveBitmap(String filePath, Bitmap bmp) {
        // Any existing file is deleted first; if that delete fails, nothing is written and false
        // is returned.
        if (null == filePath || null == bmp) {
            return false;
        }
        File file = new File(filePath);

        if (file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }

        boolean fileWriteOK = false;
        try {
            // createNewFile returns false if the file reappeared after the delete; the write still
            // runs, but the method then reports failure.
            fileWriteOK = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        boolean bitmapWriteOK = false;
        boolean outStreamCloseOK = false;

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmapWriteOK = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    // The stream is flushed and closed even after a failed compress; true needs
                    // creation, compression and close to all succeed.
                    out.flush();
                    out.close();
                    outStreamCloseOK = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return (fileWriteOK && bitmapWriteOK && outStreamCloseOK);
    }

    public Bitmap loadBitmap(String filePath) {
        Bitmap imageBmp = null;

        try {
            // Returns null when the file is missing or cannot be decoded.
            imageBmp = BitmapFactory.decodeFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageBmp;
    }

    public String getSavedPath() {
        return this.savedPath;
    }

    /**
     * Returns the saved path, "" when the folder could not be created or the write failed, and
     * null for any null argument.
     */
    public String saveImage(String folderName, String imageName, Bitmap bmpToSave) {
        if (null != folderName && null != imageName && null != bmpToSave) {
            this.folderName = folderName;
            String pathToImage = getFilePath(imageName);
            if (!pathToImage.equals("")) {
                // savedPath is only updated once the file has been written.
                if (!saveBitmap(pathToImage, bmpToSave)) {
                    return "";
                }
                savedPath = pathToImage;
            }
            return pathToImage;
        } else {
            return null;
        }
    }

    public boolean saveBitmapToFile(String filePath, Bitmap bmpToSave) {
        if (null != filePath && null != bmpToSave) {
            return saveBitmap(filePath, bmpToSave);
        }
        return false;
    }

    /**
     * Returns "" only when mkdirs fails; when storage is not mounted the path is returned without
     * the folder being created.
     */
    public String createFolder(String folderNameTemp) {

        this.folderName = folderNameTemp;

        File folder = new File(Environment.getExternalStorageDirectory(), this.folderName);

        if (isExternalStorageReadable() && isExternalStorageWritable()) {

            if (!folder.exists()) {
                if (!folder.mkdirs()) {
                    Log.e("ERROR", "Failed to setup folder");
                    return "";
                }
            }
        }

        return folder.getPath();
    }

    public String getFilePath(String fileName) {
        String filePath;

        // Uses the folderName from the last saveImage or createFolder call; if it is still null,
        // the external storage root itself is used.
        File folder = new File(Environment.getExternalStorageDirectory(), this.folderName);

        if (isExternalStorageReadable() && isExternalStorageWritable()) {

            if (!folder.exists()) {
                if (!folder.mkdirs()) {
                    Log.e("ERROR", "Failed to setup folder");
                    return "";
                }
            }

        }

        // The file name is joined as given, so a name with "/" ends up in a subfolder that may not
        // exist.
        filePath = folder.getPath() + "/" + fileName;

        return filePath;
    }
}
