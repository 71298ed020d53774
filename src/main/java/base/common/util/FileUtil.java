package base.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A relative path (AppContext.isAssetPath) is read from the APK's assets, an absolute one from disk.
 */
public class FileUtil {
    public static String join(String... parts) {
        return String.join("/", parts);
    }

    public static String getRootDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath();
    }

    public static void makeDirs(String path) {
        new File(path).mkdirs();
    }

    public static boolean exists(String path) {
        if (!AppContext.isAssetPath(path)) {
            return new File(path).exists();
        }
        try {
            open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The names in a folder; none for a missing folder.
     */
    public static String[] list(String path) {
        if (AppContext.isAssetPath(path)) {
            // Some asset managers list the files below the folder too: each name's first part.
            Set<String> names = new LinkedHashSet<>();
            try {
                for (String name : AppContext.getContext().getAssets().list(path)) {
                    names.add(name.split("/")[0]);
                }
            } catch (IOException e) {
                names.clear();
            }
            return names.toArray(new String[0]);
        }
        String[] names = new File(path).list();
        return names == null ? new String[0] : names;
    }

    /**
     * The file's lines (UTF-8); none when it can't be read.
     */
    public static List<String> readLines(String path) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(open(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            lines.clear();
        }
        return lines;
    }

    private static InputStream open(String path) throws IOException {
        if (AppContext.isAssetPath(path)) {
            return AppContext.getContext().getAssets().open(path);
        }
        return new FileInputStream(path);
    }
}
