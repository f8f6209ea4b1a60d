/*
 * Builds a Swing window where the user types a path and presses one of two buttons; each button's
 * listener checks that the text is non-empty and names an existing non-directory file, calls one
 * of two static splitters, and shows a success dialog once the call returns. Both splitters read
 * the input line by line, cut each line at whitespace after sentence-ending punctuation when a
 * letter follows, trim the pieces, drop empty ones and write the rest to resultat.txt in the
 * working directory. delOppFilMTegn writes one JSON object per piece with a running id, while
 * delOppFilUTegn writes the bare piece. Validation failures appear as dialogs, but I/O failures
 * are only printed.
 */
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class LinjeDeler {
    
    public static void main(String[] args) { 
       
        try {
            // If Nimbus cannot be set, the stack trace is printed and the window keeps the default
            // look and feel.
            UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // create the frame
        JFrame vindu = new JFrame("Linje deler");
        // Closing the window ends the whole program instead of only hiding the frame.
        vindu.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // create the panel
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        vindu.add(panel);

        // label for file name input
        JLabel label = new JLabel("Skriv inn filnavn med type (eks: .txt): ");
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(label);

        // input for file name
        JTextField filNavn = new JTextField(20);
        // Without this cap BoxLayout would stretch the field to the panel's full width; capping it
        // at its preferred size keeps it about 20 columns wide.
        filNavn.setMaximumSize(filNavn.getPreferredSize());
        panel.add(filNavn);

        class MedTegnLytter implements ActionListener {
            @Override
            public void actionPerformed(ActionEvent e) {
                String filPath = filNavn.getText();
                if (filPath.isEmpty()) {
                    JOptionPane.showMessageDialog(vindu, "Vennligst skriv inn et filnavn", "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    File fil = new File(filPath);
                    if (!fil.exists() || fil.isDirectory()) {
                        JOptionPane.showMessageDialog(vindu, "Filen finnes ikke", "Error", JOptionPane.ERROR_MESSAGE);
                    } else {
                        try {
                            delOppFilMTegn(fil);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        class UtenTegnLytter implements ActionListener {
            @Override
            public void actionPerformed(ActionEvent e) {
                String filPath = filNavn.getText();
                if (filPath.isEmpty()) {
                    JOptionPane.showMessageDialog(vindu, "Vennligst skriv inn et filnavn", "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    File fil = new File(filPath);
                    if (!fil.exists() || fil.isDirectory()) {
                        JOptionPane.showMessageDialog(vindu, "Filen finnes ikke", "Error", JOptionPane.ERROR_MESSAGE);
                    } else {
                        try {
                            delOppFilUTegn(fil);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    
        

        // create the button panel
    
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        // FlowLayout centers the two buttons side by side with 10 pixel gaps, below the text field
        // in the vertical panel.
        panel.add(buttonPanel);

        // Button for filer med tegn i starten av linjen
        JButton medTegnButton = new JButton("Med tegn");
        buttonPanel.add(medTegnButton);

        // Button for filer uten tegn i starten av linjen
        JButton utenTegnButton = new JButton("Uten tegn");
        buttonPanel.add(utenTegnButton);

        // Når du trykker på med tegn knappen
        medTegnButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The text is used as typed, so a relative path is resolved against the working
                // directory, the same place resultat.txt is written.
                String filPath = filNavn.getText();
                // Only a zero-length entry is caught here; any other text, spaces included, goes
                // on to the existence check.
                if (filPath.isEmpty()) {
                    JOptionPane.showMessageDialog(vindu, "Vennligst skriv inn et filnavn", "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    File fil = new File(filPath);
                    // A missing path and a directory get the same message, so the splitter is only
                    // reached with an existing non-directory file.
                    if (!fil.exists() || fil.isDirectory()) {
                        JOptionPane.showMessageDialog(vindu, "Filen finnes ikke", "Error", JOptionPane.ERROR_MESSAGE);
                    } else {
                        try {
                            delOppFilMTegn(fil);
                            // Shown only when the call returns, that is when resultat.txt was
                            // written.
                            JOptionPane.showMessageDialog(vindu, "Teksten er delt og lagret som resultat.txt", "Suksess", JOptionPane.INFORMATION_MESSAGE);
                        } catch (IOException ex) {
                            // I/O errors, also an input or output file that cannot be opened,
                            // are only printed, and no dialog appears.
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
        
        // Når du trykker på uten tegn knappen
        utenTegnButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String filPath = filNavn.getText();
                if (filPath.isEmpty()) {
                    JOptionPane.showMessageDialog(vindu, "Vennligst skriv inn et filnavn", "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    File fil = new File(filPath);
                    if (!fil.exists() || fil.isDirectory()) {
                        JOptionPane.showMessageDialog(vindu, "Filen finnes ikke", "Error", JOptionPane.ERROR_MESSAGE);
                    } else {
                        try {
                            // Same checks as the other button; only the splitter differs, so the
                            // output is plain text lines instead of JSON records.
                            delOppFilUTegn(fil);
                            JOptionPane.showMessageDialog(vindu, "Teksten er delt og lagret som resultat.txt", "Suksess", JOptionPane.INFORMATION_MESSAGE);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });


        // show the frame
        vindu.pack();
        // Passing null centers the window on the screen; pack has already run, so its size is
        // known.
        vindu.setLocationRelativeTo(null);
        vindu.setVisible(true);
    }


    // Splitte linjene ut i en fil med tegn
    public static void delOppFilMTegn(File fil) throws IOException {
        // Resources open in order, so if the input cannot be opened the FileWriter is never
        // created and an existing resultat.txt is left as it was; otherwise resultat.txt is
        // truncated and rewritten.
        try (BufferedReader br = new BufferedReader(new FileReader(fil)); 
            FileWriter fw = new FileWriter("resultat.txt")) {
                String s;
                // Matches the whitespace after a period, question mark or exclamation mark when a
                // letter follows, and (?i) lets upper-case letters match too; the lookarounds keep
                // the punctuation on the left piece and the letter on the right. Example: "Hei.
                // Hva er det? bra" becomes "Hei.", "Hva er det?" and "bra", while "kl. 3" stays
                // whole because a digit follows.
                String regex = "(?i)(?<=[.?!])\\s+(?=[a-z])"; 
                // Grows only when a record is written, so ids run 1, 2, 3 without gaps for skipped
                // empty pieces.
                int ID = 1;
                // readLine strips line breaks and trim removes control characters at the ends, so
                // this catches ones inside a piece, such as a tab. The replacement built for it
                // doubles its backslash because replaceAll reads a backslash as an escape, giving
                // a single backslash before the u in the output.
                Pattern kontrolltegn = Pattern.compile("[\\x00-\\x1f]");
                // Each input line is split on its own, so a sentence broken across two lines comes
                // out as two pieces.
                while ((s = br.readLine()) != null) { 
                    String[] linjer = s.split(regex);
                    for (String linje : linjer) { 
                        linje = linje.trim();
                        // Blank input lines and whitespace-only pieces are skipped. Backslashes
                        // are doubled before quotes are escaped, because in the reverse order the
                        // backslash added before each quote would itself be doubled.
                        if (!linje.isEmpty()) {
                            // escape for gyldig JSON
                            String tekst = linje.replace("\\", "\\\\").replace("\"", "\\\"");
                            // JSON strings cannot hold raw control characters such as tab, so each
                            // is written as a unicode escape with four hex digits.
                            tekst = kontrolltegn.matcher(tekst).replaceAll(m -> String.format("\\\\u%04x", (int) m.group().charAt(0)));
                            // The escaped text goes into both src, prefixed with "grammar: ", and
                            // tgt. Example: a first piece of Hei. gives {"_id": "1", "task":
                            // "gec", "src": "grammar: Hei.", "tgt": "Hei."}, with _id written as a
                            // JSON string.
                            String stringet = "{\"_id\": \"" + ID + "\", \"task\": \"gec\", \"src\": \"grammar: " + tekst + "\", \"tgt\": \"" + tekst + "\"}" + "\n";
                            ID++;
                            fw.write(stringet);
                        }
                    }
                }
                
                // Closing flushes the records; the automatic close at the end of the try block
                // then has no further effect.
                fw.close();
                br.close();

            } catch (FileNotFoundException e) {
                // Printed to standard output and passed on, so the caller shows no success dialog.
                System.out.println("Error: Fant ikke filen");
                throw e;
            }
    }
   
    // Splitte linjene ut i en fil uten tegn
    public static void delOppFilUTegn(File fil) throws IOException  {
        // Reads, splits and skips pieces the same way as delOppFilMTegn, but writes each piece
        // verbatim on its own line with no escaping and no id, overwriting the same resultat.txt.
        try (BufferedReader br = new BufferedReader(new FileReader(fil)); 
            FileWriter fw = new FileWriter("resultat.txt")) {
                String s;
                String regex = "(?i)(?<=[.?!])\\s+(?=[a-z])";
                while ((s = br.readLine()) != null) { 
                    String[] linjer = s.split(regex); 
                    for (String linje : linjer) { 

                        linje = linje.trim();
                        if (!linje.isEmpty()) {
                            fw.write(linje + "\n");
                        }
                        
                    }
                }
                
                fw.close();
                br.close();

            } catch (FileNotFoundException f) {
                System.out.println("Error: Fant ikke filen");
                // Rethrown so the button listener skips its success dialog.
                throw f;
            }

    }
}
