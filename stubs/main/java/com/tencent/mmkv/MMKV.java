// Stand-in for MMKV (com.tencent.mmkv; served only as an AAR whose native library does not load on
// the JVM), written from this project's callers: a key-value store kept as a Properties file under
// the app's files dir, written on each change.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    private static File rootDir;
    /** One instance per store file, that is per id under the current root. */
    private static final Map<String, MMKV> INSTANCES = new HashMap<String, MMKV>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    values.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                values.clear();
            }
        }
    }

    /** Stores go under filesDir/mmkv; returns that path. */
    public static synchronized String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        return rootDir.getAbsolutePath();
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (rootDir == null) {
            throw new IllegalStateException("MMKV.initialize must be called first");
        }
        File file = new File(rootDir, mmapID);
        MMKV kv = INSTANCES.get(file.getAbsolutePath());
        if (kv == null) {
            kv = new MMKV(file);
            INSTANCES.put(file.getAbsolutePath(), kv);
        }
        return kv;
    }

    public synchronized String decodeString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    /** A null value removes the key. Returns false if the file could not be written. */
    public synchronized boolean encode(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        return save();
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }

    /**
     * Rewrites the whole store as a Properties file on each change, unlike MMKV, which writes to a
     * memory-mapped file in its own format, so neither can read the other's files.
     */
    private boolean save() {
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                values.store(out, null);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
