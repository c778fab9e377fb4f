/*
 * Keeps one named preference file open and layers two things over it: a single pending editor that
 * every put and remove feeds until commit() writes them together, and sealing for two password
 * keys. Writes to those keys are encrypted by seal() and reads of a value carrying the prefix are
 * decrypted by unseal(); both get their AES key from key(), which creates it on first use. Other
 * keys and types pass through to the platform preferences unchanged.
 */
package com.arcsoft.closeli.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A named preference file: reads with defaults, writes gathered until commit(). The account's
 * passwords are kept sealed (AES-GCM with a key of this phone's, kept out of backups), never in
 * clear text; they read back as they were put.
 */
public class SharedPrefs {
    /**
     * Only these two keys are sealed on put and unsealed on get; any other key is stored as given,
     * even if its value starts with the prefix.
     */
    private static final List<String> SEALED_KEYS = Arrays.asList("com.arcsoft.closeli.password", "com.arcsoft.closeli.SmbLoginPassword");
    /**
     * Marks a stored value as sealed, so getString can tell it apart from a password stored in
     * clear text.
     */
    private static final String SEALED = "sealed:";
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * The pending editor shared by all writes since the last commit, or null when nothing is
     * pending.
     */
    private SharedPreferences.Editor editor;

    private SharedPrefs(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    public static SharedPrefs open(Context context, String name) {
        return new SharedPrefs(context, context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        String value = prefs.getString(key, def);
        // a password saved before they were sealed reads as it is, until it is saved again
        return value != null && value.startsWith(SEALED) && SEALED_KEYS.contains(key) ? unseal(value) : value;
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    /**
     * Created lazily, so reads alone never open an editor and commit() can tell that there is
     * nothing to write.
     */
    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public SharedPrefs put(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    public SharedPrefs put(String key, String value) {
        // A null value is passed on unsealed, so seal() never sees null.
        edit().putString(key, value != null && SEALED_KEYS.contains(key) ? seal(value) : value);
        return this;
    }

    public SharedPrefs put(String key, int value) {
        edit().putInt(key, value);
        return this;
    }

    public SharedPrefs put(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    public SharedPrefs remove(String key) {
        edit().remove(key);
        return this;
    }

    /**
     * With nothing pending this reports success without touching the file.
     */
    public boolean commit() {
        if (editor == null) {
            return true;
        }
        // The editor is dropped whatever commit returns, so a failed write is not retried by a
        // later commit.
        boolean done = editor.commit();
        editor = null;
        return done;
    }

    private String seal(String value) {
        try {
            // Initialised without parameters, the cipher picks a fresh IV for each seal, so the
            // same password seals to a different string each time.
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            // Stored as prefix, Base64 IV, a colon, then Base64 ciphertext with its tag; the
            // Base64 alphabet has no colon, so unseal can split on it.
            return SEALED + Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            // A key that cannot be read or made fails the write outright rather than storing the
            // password unsealed.
            throw new IllegalStateException(e);
        }
    }

    /** "" when the key that sealed it is not on this phone (settings restored from a backup). */
    private String unseal(String value) {
        try {
            String[] parts = value.substring(SEALED.length()).split(":");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The tag length is read as 128 bits, matching what the cipher appended when sealing.
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), "UTF-8");
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            return "";
        }
    }

    /** The phone's sealing key, made on first use in the app's no-backup folder. */
    private SecretKeySpec key() throws IOException {
        byte[] key = new byte[32];
        // Locked on the class so that two instances opening at once cannot both create a key and
        // leave one of them unable to open the other's values.
        synchronized (SharedPrefs.class) {
            File file = new File(context.getNoBackupFilesDir(), "prefs.key");
            if (file.exists()) {
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    // A file shorter than 32 bytes throws here, which fails seal() and makes
                    // unseal() return "".
                    in.readFully(key);
                }
            } else {
                // 32 random bytes, so the key is AES-256.
                new SecureRandom().nextBytes(key);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(key);
                }
            }
        }
        return new SecretKeySpec(key, "AES");
    }
}
