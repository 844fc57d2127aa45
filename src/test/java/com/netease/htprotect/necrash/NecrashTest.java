/*
 * Checks the crash-report helpers: each file cleaner deletes its own report file and does nothing
 * when the file is already gone. TextFileReader.readFile is expected to end every line with "\n"
 * and to return "" for a missing file or an empty path. NecrashInfo.getUuid must give the same
 * 36-character id on every call.
 */
package com.netease.htprotect.necrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.htprotect.necrash.nis.report.nativecrash.NativeCrashReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class NecrashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cleanersDeleteTheirFileAndLeaveAMissingOneAlone() throws Exception {
        File crash = new File(app.getCacheDir(), "c.txt");
        File dump = new File(app.getCacheDir(), "n.dmp");
        // Both files must be newly created here, so a file left from an earlier run fails the
        // check.
        assertTrue(crash.createNewFile() && dump.createNewFile());
        new CrashFileCleaner(new CrashReporter(), crash.getPath()).cleanup("id");
        new NativeFileCleaner(new NativeCrashReporter(), dump.getPath()).cleanup("id");
        assertFalse(crash.exists() || dump.exists());
        // A second cleanup on the deleted path must neither throw nor recreate the file.
        new CrashFileCleaner(new CrashReporter(), crash.getPath()).cleanup("id");
        assertFalse(crash.exists());
    }

    @Test
    public void readFileEndsEachLineWithNewlineAndGivesEmptyOnFailure() throws Exception {
        File file = new File(app.getCacheDir(), "t.txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("a\r\nb");
        }
        // "a\r\nb" reads as two lines, and each gets "\n", including the last one, which had none.
        assertEquals("a\nb\n", TextFileReader.readFile(file.getPath()));
        assertEquals("", TextFileReader.readFile(new File(app.getCacheDir(), "none").getPath()));
        assertEquals("", TextFileReader.readFile(""));
    }

    @Test
    public void uuidIsKeptAcrossCalls() {
        String uuid = NecrashInfo.getUuid(app);
        // 36 is the length of a UUID in its standard text form with hyphens.
        assertEquals(36, uuid.length());
        assertEquals(uuid, NecrashInfo.getUuid(app));
    }
}
