/*
 * Stores config placements and settings as files under the app's files directory,
 * "ad_session/placements" and "ad_session/settings". Each file starts with a kind byte, followed
 * by the body. Placements are files named 0 to n-1, and settings are named by their id. Every
 * public method is synchronized on the instance, so a save and a load never interleave.
 */
package app.ads.core;

import android.content.Context;

import app.ads.core.model.ConfigSetting;
import app.ads.core.model.Placement;
import app.ads.core.parsing.ResponseDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the placements and settings of the config. Each is one record file: a leading byte telling
 * its kind, then its body; records are read back through the parser of their kind.
 */
public class SessionHolder {
    public static final int KIND_SETTING = 1;
    public static final int KIND_PLACEMENT = 2;
    public static final int KIND_RAW = 3;

    private final File settingsDir;
    private final File placementsDir;
    /**
     * The kind bytes written by write select these parsers when records are decoded.
     */
    private final ResponseDecoder decoder = new ResponseDecoder(new NullParser(null))
            .register(KIND_SETTING, new ConfigSettingParser(null))
            .register(KIND_PLACEMENT, new PlacementParser(null))
            .register(KIND_RAW, new RawPayloadParser(null));

    /**
     * The directories are not created here; write creates them on first save.
     */
    public SessionHolder(Context context) {
        File root = new File(context.getFilesDir(), "ad_session");
        settingsDir = new File(root, "settings");
        placementsDir = new File(root, "placements");
    }

    public synchronized void savePlacements(List<Placement> placements) {
        // Old files are deleted first, because loadPlacements reads indexes until the first gap.
        // With 5 stored and 3 new, leftover files 3 and 4 would otherwise be read back too.
        File[] old = placementsDir.listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        for (int i = 0; i < placements.size(); i++) {
            write(new File(placementsDir, String.valueOf(i)), KIND_PLACEMENT, placements.get(i).toBytes());
        }
    }

    public synchronized Collection<Placement> loadPlacements() {
        List<Placement> placements = new ArrayList<>();
        // Reading stops at the first missing index. A record that decodes to something other than
        // a Placement is skipped, but the loop goes on.
        for (int i = 0; new File(placementsDir, String.valueOf(i)).exists(); i++) {
            Object placement = decoder.decode(read(new File(placementsDir, String.valueOf(i))));
            if (placement instanceof Placement) {
                placements.add((Placement) placement);
            }
        }
        return placements;
    }

    public synchronized void save(ConfigSetting setting) {
        // The file is named by the setting's id, so saving the same id replaces the earlier
        // record.
        write(new File(settingsDir, setting.id), KIND_SETTING, setting.toBytes());
    }

    public synchronized <T> T load(String id, Class<T> type) {
        Object value = decoder.decode(read(new File(settingsDir, id)));
        // Anything that is not of the requested type gives null, as with a missing file.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    private static void write(File file, int kind, byte[] body) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // write(int) stores only the low 8 bits, so kinds above 255 would wrap.
            out.write(kind);
            out.write(body);
        } catch (IOException e) {
            // A partial file is removed, so a failed placement write ends later reads at that
            // index.
            file.delete();
        }
    }

    private static byte[] read(File file) {
        if (!file.exists()) {
            return null;
        }
        // Bytes not filled before end of file stay zero.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
