package com.syrifen.liblibrary.utils.file;

import com.syrifen.liblibrary.utils.LibUtils;

import java.io.InputStream;
import java.util.Scanner;

public class FileUtils {

    /**
     * The text of an asset file, or null when it cannot be read.
     */
    public static String readFile(String name) {
        try (InputStream in = LibUtils.getContext().getAssets().open(name)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            return null;
        }
    }
}
