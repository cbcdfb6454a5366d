package com.obmeren.apsession.utils;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class FileUtils {
    // Copies the file into the given directory under the new name; the source is kept
    public static File renameFile(File file, String toDir,
                                  String newName) {
        // The target is returned whether or not the copy succeeded; an IOException is only
        // printed.
        File to = new File(toDir, newName);
        try {
            Sink out = Okio.sink(to);
            BufferedSink bufferedSink = Okio.buffer(out);
            bufferedSink.writeAll(Okio.source(file));
            bufferedSink.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return to;
    }
}
