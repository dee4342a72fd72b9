/*
 * Loads an edge-list file into a GraphStream graph, then builds two synthetic graphs, one from a
 * uniform random generator and one from preferential attachment. For each synthetic graph it
 * prints node and edge counts, average degree, average clustering coefficient, connectivity and an
 * estimated average distance. The distance estimate runs breadth-first searches from 1000 random
 * start nodes and averages the depth of every node reached. The other helpers print the same basic
 * measures or write degree and distance distributions to .dat files; main applies them to the
 * loaded graph before running the two generator methods.
 */
package org.example;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Locale;

import org.graphstream.algorithm.Toolkit;
import org.graphstream.algorithm.generator.BarabasiAlbertGenerator;
import org.graphstream.algorithm.generator.Generator;
import org.graphstream.algorithm.generator.RandomGenerator;
import org.graphstream.graph.BreadthFirstIterator;
import org.graphstream.graph.Graph;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.DefaultGraph;
import org.graphstream.graph.implementations.SingleGraph;
import org.graphstream.stream.file.FileSource;
import org.graphstream.stream.file.FileSourceEdge;

public class App {


    //fonction pour le calcul des paramètres de base de graphe
    public static void mesureBase(Graph graphe) {
        System.out.println("le nombre de noeuds du graphe est : " + graphe.getNodeCount());
        System.out.println("le nombre de liens du graphe est : " + graphe.getEdgeCount());
        System.out.println("le degre moyen du graphe est : " + Toolkit.averageDegree(graphe));
        System.out.println("la coefficient de clustering est : " + Toolkit.averageClusteringCoefficient(graphe));
        System.out.println("est ce que le graphe est connexe : " + Toolkit.isConnected(graphe));
    }

    //la fonction pour calculer la distribution de degré
    public static void distributionDegre(Graph graphe) {
        // Index k holds how many nodes have degree k, so dividing by the node count gives a
        // probability; for example, 3 nodes of degree 2 out of 10 gives 0.3.
        int[] dd = Toolkit.degreeDistribution(graphe);
        try {
            // Errors are only printed; the caller gets no exception and the file may be left
            // incomplete.
            PrintWriter fichier = new PrintWriter(new FileWriter("distributionDegre.dat"));
            fichier.write("La probabilité qu'un nœud choisi au hasard ait degré k : ");
            fichier.println();
            for (int k = 0; k < dd.length; k++) {
                fichier.write(k + "   " + (double)dd[k] / graphe.getNodeCount());
                fichier.println();
            }
            fichier.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //fonction pour calculer la distribution des distances
    public static void distributionDistances(Graph graphe) throws IOException {
        HashMap<Integer, Integer> distr = new HashMap<>();
        int nb = 0;
        // Start nodes are drawn with repetition, and each search counts its start node at distance
        // 0. Only nodes reachable from the start are counted, so pairs in different components
        // never appear.
        for(int i = 0;i < 1000;i++) {
            Node depart = Toolkit.randomNode(graphe);
            BreadthFirstIterator it = new BreadthFirstIterator(depart);
            while (it.hasNext()) {
                Node next = it.next();
                int dist = it.getDepthOf(next);
                int num;
                // A distance not seen yet has no entry, so the count starts from zero.
                if (distr.get(dist) != null)
                    num = distr.get(dist);
                else
                    num = 0;
                distr.put(dist,num + 1);
                // Total of visited nodes over all searches; used as the denominator so the written
                // fractions sum to 1.
                nb++;
            }
        }
        //écriture de la distribution des distances dans un fichier
        File distDistances = new File("distributionDistances.dat");
        if (!distDistances.exists()) {
            distDistances.createNewFile();
        }
        FileWriter f = new FileWriter(distDistances.getAbsoluteFile());
        BufferedWriter b = new BufferedWriter(f);
        for (int distance : distr.keySet()) {
            // Locale.US forces a dot as the decimal separator. Rows follow HashMap key order,
            // which is unspecified, so distances may not be listed in increasing order.
            b.write(String.format(Locale.US,"%6d%20.8f%n",distance,(double)distr.get(distance)/nb));
        }
        b.close();
    }

    // methode de generation aleatoire
    // methode random
    public static void reseauAleatoire(double degreMoyen, int nbNoeud){
        System.out.println("Réseau avec la méthode aleatoire : ");
        /* Create a graph with no nodes and a symmetric set of edges. */
        SingleGraph graph = new SingleGraph("Random");

        /* Create the generator. */
        Generator gen = new RandomGenerator(degreMoyen);

        /* The graph will be updated by the generator when edges
        are added as sink of it */
        gen.addSink(graph);

        /* The generation really starts now! */
        gen.begin();
        // The printed counts below report what the generator actually produced, not nbNoeud
        // itself.
        for(int i=0; i<nbNoeud; i++) {
            gen.nextEvents();
        }
        gen.end();
        System.out.println("le nombre de noeuds du graphe est : " + graph.getNodeCount());
        System.out.println("le nombre de liens du graphe est : " + graph.getEdgeCount());
        System.out.println("le degre moyen du graphe est : " + Toolkit.averageDegree(graph));
        System.out.println("la coefficient de clustering est : " + Toolkit.averageClusteringCoefficient(graph));
        System.out.println("est ce que le graphe est connexe : " + Toolkit.isConnected(graph));
        double somme = 0;
        int nbr = 0;
        // Same sampling as in distributionDistances. Zero-depth start nodes are included, so a
        // search reaching depths 0, 1 and 2 adds 3 to somme and 3 to nbr, giving a mean of 1.
        for(int i = 0;i < 1000;i++) {
            Node depart = Toolkit.randomNode(graph);
            BreadthFirstIterator it = new BreadthFirstIterator(depart);
            while (it.hasNext()) {
                Node next = it.next();
                somme += it.getDepthOf(next);
                nbr++;
            }
        }
        double moyenne = somme / nbr;
        System.out.println("la distance moyenne : " + moyenne);
    }

    //methode Barabasi-Albert
    public static void reseauBarbasi(float degreMoyen, int nbNoeud){
        System.out.println("Réseau avec la méthode d'attachement préférentiel (Barabasi-Albert)  : ");
        /* Create a graph with no nodes and a symmetric set of edges. */
        SingleGraph graph = new SingleGraph("Barabàsi-Albert");

        /* Create the generator. */
        Generator gen = new BarabasiAlbertGenerator((int)degreMoyen);

        /* The graph will be updated by the generator when edges
        are added as sink of it */
        gen.addSink(graph);

        /* The generation really starts now! */
        gen.begin();
        for(int i=0; i<nbNoeud; i++) {
            gen.nextEvents();
        }
        gen.end();

        System.out.println("le nombre de noeuds du graphe est : " + graph.getNodeCount());
        System.out.println("le nombre de liens du graphe est : " + graph.getEdgeCount());
        System.out.println("le degre moyen du graphe est : " + Toolkit.averageDegree(graph));
        System.out.println("la coefficient de clustering est : " + Toolkit.averageClusteringCoefficient(graph));
        System.out.println("est ce que le graphe est connexe : " + Toolkit.isConnected(graph));
        double somme = 0;
        int nbr = 0;
        // Same average-distance estimate as in reseauAleatoire, so the two printed averages are
        // comparable.
        for(int i = 0;i < 1000;i++) {
            Node depart = Toolkit.randomNode(graph);
            BreadthFirstIterator it = new BreadthFirstIterator(depart);
            while (it.hasNext()) {
                Node next = it.next();
                somme += it.getDepthOf(next);
                nbr++;
            }
        }
        double moyenne = somme / nbr;
        System.out.println("la distance moyenne : " + moyenne);
    }

    public static void main( String ... args ) throws IOException {
        String filePath = "com-dblp.ungraph.txt";
        DefaultGraph graph = new DefaultGraph("g");
        FileSource fs = new FileSourceEdge();
        fs.addSink(graph);
        System.setProperty("org.graphstream.ui","swing");

        try {
            // FileSourceEdge reads each line as an edge between two node ids. On an IOException
            // the graph keeps whatever was read before the failure.
            fs.readAll(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Detaching the sink in finally ensures no later events from fs reach the graph,
            // whether or not reading failed.
            fs.removeSink(graph);
        }

        mesureBase(graph);
        distributionDegre(graph);
        distributionDistances(graph);

        // Both generators get the same degree and size arguments, so their outputs are compared at
        // matching scale.
        reseauAleatoire(6.622,317080);
        reseauBarbasi(6.622f,317080);
    }
}
