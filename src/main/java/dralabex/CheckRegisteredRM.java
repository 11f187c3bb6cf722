/*
 * Runs forever as a background sweep that drops regional managers whose last update is too old,
 * returns their centroid sets to the unused pool in Database, refreshes the debug window when one
 * is open, and tells every neighbor super node over TCP. Each cycle first collects the stale keys,
 * then handles them in a second pass.
 */
package dralabex;

import CommonFunctions.debugPrinter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import structures.Centroid;
import structures.Database;
import structures.RegionalManagerObject;
import structures.SuperNodeObject;

import supernode.Main;

public class CheckRegisteredRM extends Thread {

    public void run() {
         // The timeout is three ping periods and is also the sweep interval; with ping_time "1000"
         // this is 3000 ms.
         long updatetime = 3 * Long.parseLong(Main.ping_time);
        while (true) {
            try {
                // Built fresh each cycle, so keys handled in an earlier sweep are not processed
                // again.
                Vector<String> keysTobeRemoved = new Vector<String>();
                sleep(updatetime);
                yield();
                debugPrinter.printLine("Checking now = " + updatetime);
                long time = new Date().getTime();
                Enumeration<String> enKeys = Database.registeredRegionalManagers.keys();
                while (enKeys.hasMoreElements()) {
                    String key = enKeys.nextElement();
                    RegionalManagerObject tmp = Database.registeredRegionalManagers.get(key);
                    // A manager last updated 3500 ms ago against a 3000 ms timeout is stale;
                    // Math.abs also marks an update time far in the future as stale.
                    if (Math.abs(time - tmp.getLatestUpdateTime()) > updatetime) {
                        debugPrinter.printLine("diff = " + (time - tmp.getLatestUpdateTime()));
                        keysTobeRemoved.add(key);
                    }
                }
                // Removal starts only after the scan ends, so the registry is not changed while it
                // is being enumerated.
                enKeys = keysTobeRemoved.elements();
                while (enKeys.hasMoreElements()) {
                    String key = enKeys.nextElement();

                    String centroidID = Database.usedCentroids.get(key);
                    Vector<Centroid> centroidSet = Database.centroidDataBase.get(centroidID);
                    // The full set is looked up by ID in centroidDataBase and put back into the
                    // unused pool under the same ID.
                    Database.unUsedCentroids.put(centroidID, centroidSet);
                    Database.registeredRegionalManagers.remove(key);
                    Database.usedCentroids.remove(key);
                    if (Main.debugSuper!= null)
                        Main.debugSuper.UpdateRegisteredRMs();
                    if (Main.debugSuper!= null)
                        Main.debugSuper.UpdateUnusedCentroids();

                    //update other Super nodes
                    Enumeration<String> enSuper = Database.neighborSuperNodes.keys();
                    while (enSuper.hasMoreElements()) {
                        String superKey = enSuper.nextElement();
                        SuperNodeObject neighbor = Database.neighborSuperNodes.get(superKey);
                        try {
                            Socket tcpSocket = new Socket(neighbor.getIPAddress(), Integer.parseInt(neighbor.getSuperNode_TCP_portNo()));
                            // Sends one line of the form centroidID&managerKey&localHostName; the
                            // neighbor's single reply line is only logged.
                            String stringSend = centroidID + "&" + key + "&" + InetAddress.getLocalHost().getHostName() + "\n";
                            tcpSocket.getOutputStream().write(stringSend.getBytes());
                            BufferedReader in = new BufferedReader(new InputStreamReader(tcpSocket.getInputStream()));
                            String result = in.readLine();
                            result = result.replaceAll("\n", "");
                            debugPrinter.printLine("inputStr at check= " + result);
                            tcpSocket.close();
                        } catch (Exception ex) {
                            debugPrinter.printLine("Error in Supernofr run CheckRegisteredRM");
                        }
                    }

                }

            } catch (Exception ex) {
                // Any other failure in a cycle is printed, and the loop sleeps and sweeps again.
                ex.printStackTrace();
            }
        }
    }
}
