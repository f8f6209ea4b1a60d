/*
 * Swing front end with one text field and two stacked buttons: Run writes the file's sentence
 * pieces to resultat.txt as JSON records, and Count Lines writes them as plain lines. Each
 * listener checks that the text is non-empty and names an existing non-directory file before
 * calling its splitter. The listener passes the frame to the splitter, which shows the success
 * dialog itself. Both splitters split each input line after a period, question mark or exclamation
 * mark followed by a letter, trim the pieces and skip empty ones.
 */
import java.awt.Component;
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

public class test {
    public static void main(String[] args) {
        // Set the look and feel to Nimbus
        try {
            UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Create the main frame
        final JFrame vindu = new JFrame("File Processor");
        vindu.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Create the panel
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        vindu.add(panel);

        // Create the label for filename input
        JLabel label = new JLabel("Enter filename: ");
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(label);

        // Create the input field for filename
        JTextField filNavn = new JTextField(20);
        // Keeps BoxLayout from widening the field past its preferred width.
        filNavn.setMaximumSize(filNavn.getPreferredSize());
        panel.add(filNavn);

        // Create the button that splits the lines with JSON format
        JButton runButton = new JButton("Run");
        // Center alignment on each child lines the label, field and buttons up in the middle of
        // the vertical box.
        runButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(runButton);

        // Create the button that splits the lines as plain text
        JButton countLinesButton = new JButton("Count Lines");
        countLinesButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(countLinesButton);

        class MedTegnLytter implements ActionListener {
            @Override
            public void actionPerformed(ActionEvent e) {
                String filePath = filNavn.getText();
                if (filePath.isEmpty()) {
                    JOptionPane.showMessageDialog(vindu, "Vennligst skriv inn et filnavn", "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    File fil = new File(filePath);
                    // Existence and not-a-directory are checked together, and failing either gives
                    // the same message.
                    if (fil.exists() && !fil.isDirectory()) {
                        try {
                            delOppFilMTegn(fil, vindu);
                        } catch (IOException ex) {
                            // IOExceptions other than a missing file end up here and are only
                            // printed, with no dialog for the user.
                            ex.printStackTrace();
                        }
                    } else {
                        JOptionPane.showMessageDialog(vindu, "Filen finnes ikke", "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        // Add action listener for the run button
        runButton.addActionListener(new MedTegnLytter());

        class UtenTegnLytter implements ActionListener {
            @Override
            public void actionPerformed(ActionEvent e) {
                String filePath = filNavn.getText();
                if (filePath.isEmpty()) {
                    JOptionPane.showMessageDialog(vindu, "Vennligst skriv inn et filnavn", "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    File fil = new File(filePath);
                    if (fil.exists() && !fil.isDirectory()) {
                        try {
                            // The frame is passed so the splitter can center its success dialog on
                            // it.
                            delOppFilUTegn(fil, vindu);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        JOptionPane.showMessageDialog(vindu, "Filen finnes ikke", "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        // Add action listener for the count lines button
        countLinesButton.addActionListener(new UtenTegnLytter());

        // Show the frame
        vindu.pack();
        vindu.setLocationRelativeTo(null); // Center the window
        vindu.setVisible(true); // Make the window visible
    }

    // Splitte linjene ut i en fil med tegn
    public static void delOppFilMTegn(File fil, JFrame vindu) throws IOException {
        // If the input cannot be opened the writer is never created, so an earlier resultat.txt
        // survives; otherwise it is truncated.
        try (BufferedReader br = new BufferedReader(new FileReader(fil)); 
            FileWriter fw = new FileWriter("resultat.txt")) {
                String s;
                // The lookarounds keep the punctuation with the earlier piece and the letter with
                // the next one, so "Ja! nei" becomes "Ja!" and "nei".
                String regex = "(?i)(?<=[.?!])\\s+(?=[a-z])"; 
                // Counts written records only, so _id values stay consecutive across the whole
                // file.
                int ID = 1;
                // readLine and trim leave only interior control characters such as tabs for this
                // pattern; the replacement doubles its backslash because replaceAll treats one as
                // an escape.
                Pattern kontrolltegn = Pattern.compile("[\\x00-\\x1f]");
                while ((s = br.readLine()) != null) { 
                    String[] linjer = s.split(regex);
                    for (String linje : linjer) { 
                        linje = linje.trim();
                        if (!linje.isEmpty()) {
                            // escape for gyldig JSON
                            String tekst = linje.replace("\\", "\\\\").replace("\"", "\\\"");
                            // JSON strings cannot hold raw control characters such as tab, so each
                            // is written as a unicode escape with four hex digits.
                            tekst = kontrolltegn.matcher(tekst).replaceAll(m -> String.format("\\\\u%04x", (int) m.group().charAt(0)));
                            // Example: a first piece of Ok. gives {"_id": "1", "task": "gec",
                            // "src": "grammar: Ok.", "tgt": "Ok."}.
                            String stringet = "{\"_id\": \"" + ID + "\", \"task\": \"gec\", \"src\": \"grammar: " + tekst + "\", \"tgt\": \"" + tekst + "\"}" + "\n";
                            ID++;
                            fw.write(stringet);
                        }
                    }
                }
                
                // Closed before the dialog, so resultat.txt is complete when the success message
                // appears.
                fw.close();
                br.close();

                JOptionPane.showMessageDialog(vindu, "Teksten er delt og lagret som resultat.txt", "Suksess", JOptionPane.INFORMATION_MESSAGE);

            } catch (FileNotFoundException e) {
                // The exception is not rethrown, so the method returns normally and no dialog is
                // shown.
                System.out.println("Error: Fant ikke filen");
             
            }
    }
   
    // Splitte linjene ut i en fil uten tegn
    public static void delOppFilUTegn(File fil, JFrame vindu) throws IOException  {
        try (BufferedReader br = new BufferedReader(new FileReader(fil)); 
            FileWriter fw = new FileWriter("resultat.txt")) {
                String s;
                String regex = "(?i)(?<=[.?!])\\s+(?=[a-z])";
                while ((s = br.readLine()) != null) { 
                    String[] linjer = s.split(regex); 
                    for (String linje : linjer) { 
                        linje = linje.trim();
                        if (!linje.isEmpty()) {
                            // Written without escaping, so quotes, backslashes or tabs inside a
                            // piece are copied as they are.
                            fw.write(linje + "\n");
                        }
                    }
                }
                
                fw.close();
                br.close();

                JOptionPane.showMessageDialog(vindu, "Teksten er delt og lagret som resultat.txt", "Suksess", JOptionPane.INFORMATION_MESSAGE);

            } catch (FileNotFoundException e) {
                System.out.println("Error: Fant ikke filen");
            }

    }
}
