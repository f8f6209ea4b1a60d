/*
 * Tests the console program delLinje by writing a file name to a replaced System.in and capturing
 * what it prints on a replaced System.out. Each test first removes resultat.txt from the working
 * directory. It then checks both the printed answer and whether that file holds the same JSON
 * lines that VinduTest expects.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Konsollprogrammet delLinje: filnavnet gis på System.in, svaret leses fra System.out. */
public class DelLinjeTest {
    @Rule public TemporaryFolder mappe = new TemporaryFolder();

    @Before
    public void slettResultat() throws Exception {
        // resultat.txt sits in the working directory and outlives a test, so a stale copy would
        // break the assertFalse in the missing-file test.
        Files.deleteIfExists(VinduTest.RESULTAT.toPath());
    }

    @Test
    public void skriverJsonLinjene() throws Exception {
        File fil = mappe.newFile("tekst.txt");
        Files.writeString(fil.toPath(), VinduTest.INN);
        assertEquals("Filnavn: Teksten er delt og lagret i mappen som resultat.txt", kjor(fil.getPath()));
        assertEquals(VinduTest.JSON, Files.readString(VinduTest.RESULTAT.toPath()));
    }

    @Test
    public void manglendeFilGirFeilmelding() throws Exception {
        assertEquals("Filnavn: Error: Fant ikke filen", kjor(new File(mappe.getRoot(), "mangler.txt").getPath()));
        assertFalse(VinduTest.RESULTAT.exists());
    }

    private static String kjor(String filnavn) throws Exception {
        InputStream inn = System.in;
        PrintStream ut = System.out;
        ByteArrayOutputStream fanget = new ByteArrayOutputStream();
        // The newline ends the line that the program reads as the file name.
        System.setIn(new ByteArrayInputStream((filnavn + "\n").getBytes()));
        System.setOut(new PrintStream(fanget, true));
        try {
            delLinje.main(new String[0]);
        } finally {
            System.setIn(inn);
            System.setOut(ut);
        }
        // trim drops the trailing line break; the expected strings show the prompt and the answer
        // on one line.
        return fanget.toString().trim();
    }
}
