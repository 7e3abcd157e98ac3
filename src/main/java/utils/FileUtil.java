package utils;

import java.io.File;

public class FileUtil {
    public static final String PATH_PHOTOGRAPH = "/photograph/";

    /**
     * The file in the folder, which is made when missing.
     */
    public static File getDCIMFile(String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        return new File(folder, name);
    }
}
