package com.tellelor.xiucai.view.lock;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/**
 * Stores the gesture lock: only a SHA-1 hash of the pattern is kept, in a file of the app's
 * private storage, and a drawn pattern is checked against that hash.
 */
public class LockPatternUtils {
    private static final String LOCK_PATTERN_FILE = "gesture.key";
    private final File mFile;

    public LockPatternUtils(Context context) {
        mFile = new File(context.getFilesDir(), LOCK_PATTERN_FILE);
    }

    /** Saves the pattern; null removes the lock. */
    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            // After deleting, savedPatternExists and checkPattern both return false.
            mFile.delete();
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(mFile);
            // The file holds only the 20-byte SHA-1 digest and replaces any earlier one.
            out.write(patternToHash(pattern));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** True when the drawn pattern is the saved one. */
    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        if (!savedPatternExists()) {
            return false;
        }
        try {
            FileInputStream in = new FileInputStream(mFile);
            byte[] stored = new byte[(int) mFile.length()];
            int read = in.read(stored);
            in.close();
            // A short read or any I/O failure counts as a mismatch.
            return read == stored.length && Arrays.equals(stored, patternToHash(pattern));
        } catch (Exception e) {
            return false;
        }
    }

    public boolean savedPatternExists() {
        // An empty file counts as no lock.
        return mFile.exists() && mFile.length() > 0;
    }

    public void clearLock() {
        saveLockPattern(null);
    }

    /** Each cell as one byte, row * 3 + column, in drawing order, then hashed. */
    private static byte[] patternToHash(List<LockPatternView.Cell> pattern) throws Exception {
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            LockPatternView.Cell cell = pattern.get(i);
            // Cells map to 0..8; for example row 1, column 2 gives 5. Drawing order matters, so
            // the same cells in another order give another hash.
            bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return MessageDigest.getInstance("SHA-1").digest(bytes);
    }
}
