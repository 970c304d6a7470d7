/*
 * Checks the program's outcomes by launching DialogPrinter in its own JVM for each case, with a
 * chosen PATH and an optional var.properties in a fresh temporary home, then searching the printed
 * dialog text. Each launch must end within sixty seconds with exit status zero. The last test
 * instead shows a dialog inside this JVM.
 */
package aldavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import javax.swing.JFrame;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AldaVikTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs the program in its own JVM with this PATH and, unless null, this config;
     * returns what its dialog showed.
     */
    private String run(String path, String config) throws Exception {
        File home = tmp.newFolder();
        if (config != null) {
            File text = new File(home, ".ClickControl/text");
            text.mkdirs();
            Files.write(new File(text, "var.properties").toPath(), config.getBytes());
        }
        return run(path, home);
    }

    private String run(String path, File home) throws Exception {
        File out = tmp.newFile();
        // The child reuses this JVM's java binary and class path, so it loads the same program and
        // test classes.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-Duser.name=.." + home, "aldavik.DialogPrinter");
        pb.environment().put("PATH", path);
        Process p = pb.redirectErrorStream(true).redirectOutput(out).start();
        boolean ended = p.waitFor(60, TimeUnit.SECONDS);
        // Killing the process before asserting leaves no stray child when the timeout hits; after
        // a normal end it does nothing.
        p.destroyForcibly();
        assertTrue(ended);
        String shown = new String(Files.readAllBytes(out.toPath()));
        assertEquals(shown, 0, p.exitValue());
        return shown;
    }

    private String stubsOnPath() {
        // The relative stubs folder goes first, so its commands shadow same-named ones later in
        // PATH.
        return new File("stubs").getAbsolutePath() + ":" + System.getenv("PATH");
    }

    @Test
    public void unmountsWithGvfsAndShowsSuccess() throws Exception {
        String shown = run(stubsOnPath(), "idioma=Castellano");
        assertTrue(shown, shown.contains("<h3>Se han desmontado las unidades de red</h3>"));
    }

    @Test
    public void anyOtherIdiomaShowsValencian() throws Exception {
        String shown = run(stubsOnPath(), "idioma=Valenciano");
        assertTrue(shown, shown.contains("S'han desmuntat les unitats de xarxa"));
        shown = run(stubsOnPath(), "");
        assertTrue(shown, shown.contains("S'han desmuntat les unitats de xarxa"));
    }

    @Test
    public void missingGvfsShowsErrorUnidades() throws Exception {
        String shown = run("/usr/bin:/bin", "idioma=Castellano");
        assertTrue(shown, shown.contains("No se ha encontrado gvfs-mount en el sistema."));
    }

    @Test
    public void failingUnmountShowsErrorGvfs() throws Exception {
        File bin = tmp.newFolder();
        File gvfs = new File(bin, "gvfs-mount");
        // This script only exits with status 2 and sits ahead of the system folders, so the
        // unmount fails.
        Files.write(gvfs.toPath(), "#!/bin/sh\nexit 2\n".getBytes());
        gvfs.setExecutable(true);
        String shown = run(bin + ":/usr/bin:/bin", "idioma=Castellano");
        assertTrue(shown, shown.contains("No se han podido desmontar las unidades de red"));
    }

    @Test
    public void missingOrUnreadableConfigShowsError() throws Exception {
        // The cast picks the String overload, since a bare null would match both run methods; null
        // writes no config file at all.
        String shown = run(stubsOnPath(), (String) null);
        // Matching stops before the accented letter, so the check does not depend on the output's
        // character encoding.
        assertTrue(shown, shown.contains("No se ha encontrado ninguna instalaci"));
        File home = tmp.newFolder();
        // This makes var.properties a directory: it is present, yet unreadable as a file.
        new File(home, ".ClickControl/text/var.properties").mkdirs();
        shown = run(stubsOnPath(), home);
        assertTrue(shown, shown.contains("No se ha podido leer la configuraci"));
    }

    @Test
    public void errorDialogWithoutExitReturnsToCaller() {
        // The timer must be running before the dialog opens, so it can close it and let the call
        // below return.
        DialogPrinter.answerDialogs();
        new ErrorMessages().muestraDialogoError_no_exit("aviso", new JFrame());
        assertEquals("aviso", DialogPrinter.shown);
    }
}
