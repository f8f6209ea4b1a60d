/*
 * Console version of the JSON splitter: it reads a path from standard input, reads that file line
 * by line, splits each line after sentence-ending punctuation, and writes one JSON record per
 * non-empty piece to resultat.txt, numbering records from 1.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;
import java.util.regex.Pattern;

public class delLinje {
    
    public static void main(String[] args) throws IOException { 
        Scanner inn = new Scanner(System.in);
        System.out.print("Filnavn: ");
        String filnavn = inn.nextLine();
        File fil =  new File(filnavn);
        // Closing the Scanner also closes System.in; the path has already been read, so nothing
        // more is needed from it.
        inn.close();

    
        try {
            BufferedReader br = new BufferedReader(new FileReader(fil)); 
            // Created after the reader, so a missing input file throws before resultat.txt is
            // created or truncated.
            FileWriter fw = new FileWriter("resultat.txt");
                String s;
                String regex = "(?i)(?<=[.?!])\\s+(?=[a-z])";
                int ID = 1;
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
                            String stringet = "{\"_id\": \"" + ID + "\", \"task\": \"gec\", \"src\": \"grammar: " + tekst + "\", \"tgt\": \"" + tekst + "\"}" + "\n";
                            ID++;
                            fw.write(stringet);
                        }
                    }
                }
                
                System.out.println("Teksten er delt og lagret i mappen som resultat.txt");
                
                fw.close();
                br.close();

            } catch (FileNotFoundException e) {
                // Only a missing input is reported here; other I/O errors leave main through its
                // throws clause.
                System.out.println("Error: Fant ikke filen");
            }

}
}
