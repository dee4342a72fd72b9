/*
 * Tests App's reports by running App methods with System.out sent to a buffer, then pulling
 * labelled values out of the text with a regex. The random and Barabási generators are checked
 * only for consistency; a four-node graph read from a temporary edge file and a hand-built
 * triangle are checked against exact values. Some App methods write .dat files in the working
 * directory, so nettoyer deletes them after each test.
 */
package org.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.graphstream.graph.Graph;
import org.graphstream.graph.implementations.DefaultGraph;
import org.graphstream.stream.file.FileSource;
import org.graphstream.stream.file.FileSourceEdge;
import org.junit.After;
import org.junit.Test;

public class AppTest {

    private static String capture(Runnable r) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The stream flushes on each println, and finally restores the real System.out even if r
        // throws.
        System.setOut(new PrintStream(buf, true));
        try {
            r.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    private static String valeur(String sortie, String libelle) {
        // The label is quoted so its characters match literally, and only the first match counts;
        // "le nombre de noeuds du graphe est : 4" yields "4".
        Matcher m = Pattern.compile(Pattern.quote(libelle) + " : (\\S+)").matcher(sortie);
        assertTrue(libelle + " absent de : " + sortie, m.find());
        return m.group(1);
    }

    // Read as main reads com-dblp.ungraph.txt: a triangle 1-2-3 and a pendant node 4.
    private static Graph petitGraphe() throws IOException {
        File f = File.createTempFile("aretes", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), List.of("# commentaire comme dans le fichier SNAP", "1\t2", "1\t3", "2\t3", "3\t4"));
        DefaultGraph graph = new DefaultGraph("g");
        FileSource fs = new FileSourceEdge();
        fs.addSink(graph);
        fs.readAll(f.getPath());
        // Removing the sink after readAll stops the source from sending further events into the
        // returned graph.
        fs.removeSink(graph);
        return graph;
    }

    @After
    public void nettoyer() {
        new File("distributionDegre.dat").delete();
        new File("distributionDistances.dat").delete();
    }

    private static void verifierRapport(String sortie) {
        double noeuds = Double.parseDouble(valeur(sortie, "le nombre de noeuds du graphe est"));
        double liens = Double.parseDouble(valeur(sortie, "le nombre de liens du graphe est"));
        // Both generators are asked for 300 nodes, so fewer means the report is wrong.
        assertTrue(noeuds >= 300);
        // Each edge adds two to the degree sum, so 600 edges on 300 nodes must give 4.0.
        assertEquals(2 * liens / noeuds, Double.parseDouble(valeur(sortie, "le degre moyen du graphe est")), 1e-4);
        assertTrue(Double.parseDouble(valeur(sortie, "la distance moyenne")) > 0);
    }

    @Test
    public void reseauAleatoireAfficheLeGrapheGenere() {
        verifierRapport(capture(() -> App.reseauAleatoire(4, 300)));
    }

    @Test
    public void reseauBarbasiAfficheUnGrapheConnexe() {
        String sortie = capture(() -> App.reseauBarbasi(4f, 300));
        verifierRapport(sortie);
        assertEquals("true", valeur(sortie, "est ce que le graphe est connexe"));
    }

    @Test
    public void mesureBaseDuGrapheLu() throws IOException {
        Graph g = petitGraphe();
        String sortie = capture(() -> App.mesureBase(g));
        assertEquals("4", valeur(sortie, "le nombre de noeuds du graphe est"));
        assertEquals("4", valeur(sortie, "le nombre de liens du graphe est"));
        assertEquals(2.0, Double.parseDouble(valeur(sortie, "le degre moyen du graphe est")), 1e-9);
        // Nodes 1 and 2 have linked neighbours (1 each), node 3 has one linked pair out of three
        // (1/3), and degree-one node 4 counts as 0, averaged over 4 nodes.
        assertEquals((1 + 1 + 1.0 / 3) / 4, Double.parseDouble(valeur(sortie, "la coefficient de clustering est")), 1e-9);
        assertEquals("true", valeur(sortie, "est ce que le graphe est connexe"));
    }

    @Test
    public void distributionDegreEcritLaFractionParDegre() throws IOException {
        App.distributionDegre(petitGraphe());
        List<String> lignes = Files.readAllLines(new File("distributionDegre.dat").toPath());
        // The first line is skipped as a header; degrees 2, 2, 3, 1 give fractions 0.25, 0.5, 0.25
        // for degrees 1 to 3.
        assertEquals(List.of("0   0.0", "1   0.25", "2   0.5", "3   0.25"), lignes.subList(1, lignes.size()));
    }

    @Test
    public void distributionDistancesDuTriangle() throws IOException {
        Graph g = new DefaultGraph("triangle");
        g.addNode("a");
        g.addNode("b");
        g.addNode("c");
        g.addEdge("ab", "a", "b");
        g.addEdge("bc", "b", "c");
        g.addEdge("ca", "c", "a");
        App.distributionDistances(g);
        // Counting ordered pairs including self, the triangle has 3 of 9 at distance 0 and 6 at
        // distance 1; Locale.US keeps the decimal point a dot.
        assertEquals(List.of(String.format(Locale.US, "%6d%20.8f", 0, 1.0 / 3),
                String.format(Locale.US, "%6d%20.8f", 1, 2.0 / 3)),
                Files.readAllLines(new File("distributionDistances.dat").toPath()));
    }
}
