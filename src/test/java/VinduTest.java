/*
 * Runs one set of Swing tests against two programs, parameterized by window title, main method and
 * the captions of the JSON and line buttons. Before each test the program's main is started and
 * the test polls the open frames until one with the expected title shows. Each check fills the
 * text field and clicks a button on the event thread. It then takes the message from the
 * JOptionPane dialog that opens, snapshots resultat.txt while that dialog is open, and hides the
 * dialog. The frame is disposed after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/**
 * Jobbene til de to vinduene, "Linje deler" (LinjeDeler) og "File Processor" (test): hvert program
 * startes med sin egen main, og knappene trykkes i vinduet det åpner.
 */
@RunWith(Parameterized.class)
public class VinduTest {
    /** Flere setninger på en linje og over flere, en tom linje, "Kl. 5", anførselstegn og backslash. */
    static final String INN = "Hei. Ja? nei! Kl. 5 er fint.\n\n  Han sa \"hei\" og gikk.   Sti: C:\\mappe\\fil.txt er her.\nSiste linje\n";
    /**
     * Expected line output from INN: one sentence per line, with the blank line and surrounding
     * spaces gone and "Kl. 5 er fint." kept as one sentence.
     */
    static final String LINJER = "Hei.\nJa?\nnei!\nKl. 5 er fint.\nHan sa \"hei\" og gikk.\nSti: C:\\mappe\\fil.txt er her.\nSiste linje\n";
    /**
     * One object per sentence, with _id counting from 1 and src prefixed "grammar: "; quotes and
     * backslashes are escaped, so C:\mappe is written as C:\\mappe.
     */
    static final String JSON =
            "{\"_id\": \"1\", \"task\": \"gec\", \"src\": \"grammar: Hei.\", \"tgt\": \"Hei.\"}\n"
            + "{\"_id\": \"2\", \"task\": \"gec\", \"src\": \"grammar: Ja?\", \"tgt\": \"Ja?\"}\n"
            + "{\"_id\": \"3\", \"task\": \"gec\", \"src\": \"grammar: nei!\", \"tgt\": \"nei!\"}\n"
            + "{\"_id\": \"4\", \"task\": \"gec\", \"src\": \"grammar: Kl. 5 er fint.\", \"tgt\": \"Kl. 5 er fint.\"}\n"
            + "{\"_id\": \"5\", \"task\": \"gec\", \"src\": \"grammar: Han sa \\\"hei\\\" og gikk.\", \"tgt\": \"Han sa \\\"hei\\\" og gikk.\"}\n"
            + "{\"_id\": \"6\", \"task\": \"gec\", \"src\": \"grammar: Sti: C:\\\\mappe\\\\fil.txt er her.\", \"tgt\": \"Sti: C:\\\\mappe\\\\fil.txt er her.\"}\n"
            + "{\"_id\": \"7\", \"task\": \"gec\", \"src\": \"grammar: Siste linje\", \"tgt\": \"Siste linje\"}\n";
    /**
     * Both windows must show this text; the console program prints a different wording.
     */
    static final String LAGRET = "Teksten er delt og lagret som resultat.txt";
    /** resultat.txt i arbeidsmappen, der programmene skriver den. */
    static final File RESULTAT = new File("resultat.txt");

    @Parameters(name = "{0}")
    public static List<Object[]> programmer() {
        // Row order is title, main, JSON button caption, line button caption, matching the
        // @Parameter indexes below.
        return Arrays.asList(
                new Object[] {"Linje deler", (Consumer<String[]>) LinjeDeler::main, "Med tegn", "Uten tegn"},
                new Object[] {"File Processor", (Consumer<String[]>) test::main, "Run", "Count Lines"});
    }

    @Parameter(0) public String tittel;
    @Parameter(1) public Consumer<String[]> main;
    @Parameter(2) public String jsonKnapp;
    @Parameter(3) public String linjeKnapp;

    @Rule public TemporaryFolder mappe = new TemporaryFolder();

    private JFrame vindu;
    /** Innholdet i resultat.txt mens den siste dialogen var åpen, eller null når filen ikke fantes. */
    private String lestMensApen;

    @Before
    public void start() throws Exception {
        // Deleting first keeps a file from an earlier test out of the lestMensApen snapshot and
        // the assertFalse check.
        Files.deleteIfExists(RESULTAT.toPath());
        main.accept(new String[0]);
        // The title match skips frames from earlier tests, because disposed frames no longer
        // report isShowing.
        vindu = vent(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && tittel.equals(f.getTitle())) {
                    return (JFrame) f;
                }
            }
            return null;
        });
    }

    @After
    public void lukk() throws Exception {
        // Disposing on the event thread hides the frame, so the next start finds only the newly
        // opened one.
        SwingUtilities.invokeAndWait(vindu::dispose);
    }

    @Test
    public void jsonKnappenSkriverEnJsonLinjeHverSetning() throws Exception {
        assertEquals(LAGRET, trykk(jsonKnapp, inndata()));
        assertEquals(JSON, lestMensApen);
    }

    @Test
    public void linjeKnappenSkriverEnSetningHverLinje() throws Exception {
        assertEquals(LAGRET, trykk(linjeKnapp, inndata()));
        assertEquals(LINJER, lestMensApen);
    }

    @Test
    public void tomtFeltManglendeFilOgMappeGirFeilmeldingOgIngenFil() throws Exception {
        for (String knapp : new String[] {jsonKnapp, linjeKnapp}) {
            assertEquals("Vennligst skriv inn et filnavn", trykk(knapp, ""));
            // A missing path and a directory must both give the same message from both buttons.
            assertEquals("Filen finnes ikke", trykk(knapp, new File(mappe.getRoot(), "mangler.txt").getPath()));
            assertEquals("Filen finnes ikke", trykk(knapp, mappe.getRoot().getPath()));
        }
        assertFalse(RESULTAT.exists());
        // resultat.txt kan ikke lages når den er en mappe: da skal ingen knapp melde suksess.
        String fil = inndata();
        RESULTAT.mkdir();
        // null means no dialog was open at all after the click, so no message of any kind may
        // appear.
        assertNull(trykk(jsonKnapp, fil));
        assertNull(trykk(linjeKnapp, fil));
    }

    private String inndata() throws Exception {
        // TemporaryFolder.newFile throws if the name already exists, so each test may call this
        // only once.
        File fil = mappe.newFile("tekst.txt");
        Files.writeString(fil.toPath(), INN);
        return fil.getPath();
    }

    /** Skriver filnavnet, trykker knappen og gir meldingen i dialogen som åpnes (eller null); lukker den. */
    private String trykk(String knapp, String filnavn) throws Exception {
        // With tekst null, finn returns the first text field in depth-first order.
        JTextField felt = finn(vindu, JTextField.class, null);
        AbstractButton knappen = finn(vindu, AbstractButton.class, knapp);
        // invokeLater, not invokeAndWait: doClick may open a modal dialog that blocks the event
        // thread until it closes, which would hang this thread.
        SwingUtilities.invokeLater(() -> {
            felt.setText(filnavn);
            knappen.doClick();
        });
        // Køes etter klikket, så den kjører når knappen er ferdig, eller inne i den modale dialogen.
        SwingUtilities.invokeAndWait(() -> { });
        // Earlier dialogs have already been hidden, so the first showing JDialog is the one this
        // click opened.
        JDialog dialog = (JDialog) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof JDialog && w.isShowing()).findFirst().orElse(null);
        if (dialog == null) {
            return null;
        }
        // Reading while the dialog is still open records what was written before the message
        // appeared.
        lestMensApen = RESULTAT.isFile() ? Files.readString(RESULTAT.toPath()) : null;
        String melding = String.valueOf(finn(dialog, JOptionPane.class, null).getMessage());
        // Hiding the modal dialog lets the click handler continue; the empty invokeAndWait that
        // follows waits for it to finish before the next click.
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
        SwingUtilities.invokeAndWait(() -> { });
        return melding;
    }

    private static <T> T vent(Supplier<T> finnes) throws InterruptedException {
        // 200 tries at 50 ms each give the 10 seconds named in the error.
        for (int i = 0; i < 200; i++) {
            T t = finnes.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Ventet forgjeves i 10 sekunder");
    }

    private static <T extends Component> T finn(Container c, Class<T> type, String tekst) {
        for (Component barn : c.getComponents()) {
            // A non-null tekst is compared through an AbstractButton cast, so callers pass text
            // only when searching for buttons.
            if (type.isInstance(barn) && (tekst == null || tekst.equals(((AbstractButton) barn).getText()))) {
                return type.cast(barn);
            }
            if (barn instanceof Container) {
                T t = finn((Container) barn, type, tekst);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
