package com.obmeren.apsession.utils;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileUtils {
    // Copies the file into the given directory under the new name; the source is kept
    public static File renameFile(File file, String toDir,
                                  String newName) {
        // The target is returned whether or not the copy succeeded; an IOException is only
        // printed.
        File to = new File(toDir, newName);
        try (BufferedSink bufferedSink = Okio.buffer(Okio.sink(to));
             Source source = Okio.source(file)) {
            bufferedSink.writeAll(source);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return to;
    }
}
