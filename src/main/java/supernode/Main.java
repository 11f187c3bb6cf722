/*
 * Starts a super node: reads settings from the properties file into the static fields, loads the
 * centroid and neighbor super node XML files into Database, then starts the three communication
 * threads and the stale manager sweep, and opens the debugger window when the debug setting is on.
 * Loading must finish before the threads start, since the sweep reads the tables the readers fill.
 */
package supernode;

import CommonFunctions.debugPrinter;

import communication.Node_CommunicationThread;
import communication.RM_CommunicationThread1;
import communication.Supernode_CommunicationThread;

import peldelio.debugger1;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import dralabex.CheckRegisteredRM;

import structures.Constants;

import xmlpackage.CentroidReader;
import xmlpackage.NeighborsSuperNodeReader;

public class Main {

    /**
     * Read by CheckRegisteredRM, which parses it as a whole number of milliseconds and multiplies
     * it by 3.
     */
    public static String ping_time = "";
    public static String rangeinMiles = "";
    /**
     * CheckRegisteredRM skips the debug window refresh while this is null.
     */
    public static debugger1 debugSuper = null;

    public static void main(String[] args) {

        Properties properties = new Properties();
        try {
            properties.load(new FileInputStream(Constants.PROPERTIES_FILE));
        } catch (IOException exception) {
            debugPrinter.printLine("Properties files not loaded");
            // Without settings the node stops here and no thread is started.
            return;
        }
        String centroidfileName = properties.getProperty(Constants.PROPERTIES_CENTROID_FILES);
        String superNodefileName = properties.getProperty(Constants.PROPERTIES_SUPERNODE_FILES);
        ping_time = properties.getProperty(Constants.PROPERTIES_PING);
        rangeinMiles = properties.getProperty(Constants.PROPERTIES_RANGE);
        try {
            File file = new File(centroidfileName);
            CentroidReader read = new CentroidReader();
            read.ExtractFromFile(file);
            debugPrinter.printLine("Centroids loaded");
            file = new File(superNodefileName);
            NeighborsSuperNodeReader neighborRead = new NeighborsSuperNodeReader();
            neighborRead.ExtractFromFile(file);
            debugPrinter.printLine("supernodes loaded");
        } catch (Exception ex) {
            debugPrinter.printLine("Centroids/Supernodes not loaded. Check Location in ApplicationSettings.properties file in the RULE tag");
            // Either file failing to load ends start-up before any thread runs; CentroidReader
            // prints the stack trace and rethrows.
            return;
        }
        try {
            Supernode_CommunicationThread comm = new Supernode_CommunicationThread() ;
            comm.start();
            RM_CommunicationThread1 reComm= new RM_CommunicationThread1();
            reComm.start();
            Node_CommunicationThread nodeComm = new Node_CommunicationThread();
            nodeComm.start();
            CheckRegisteredRM clearRM = new CheckRegisteredRM();
            clearRM.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            // A thread that fails to be created or started ends the process with status 1.
            System.exit(1);
        }

        // The debugger opens only when the debug property equals the configured true value, after
        // all threads are running.
        if (properties.getProperty(Constants.PROPERTIES_DEBUG).equals(Constants.PROPERTIES_TRUE)) {
            debugger1.main(args);
        }
    }
}
