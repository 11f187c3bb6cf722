/*
 * Shows a read-only snapshot of the supernode's shared tables in a window: neighboring supernodes,
 * registered regional managers, unused centroids and all centroids. Each appears as tab-separated
 * text in its own text area. The constructor builds the components and then fills all four areas
 * once. After that, each Update method rebuilds one area from the static Database hashtables
 * whenever it is called, replacing that area's whole text. main creates the frame on the Swing
 * event thread and stores it in Main.debugSuper, and closing the window sets that reference back
 * to null.
 */
package peldelio;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import structures.Centroid;
import structures.Database;
import structures.RegionalManagerObject;
import structures.SuperNodeObject;

import supernode.Main;

public class debugger1 extends javax.swing.JFrame 
{
  
    /**
     * The four Update calls must come after initComponents, because they write into text areas
     * that it creates.
     */
    public debugger1() {
        initComponents();
        UpdateNeighborTable();
        UpdateAllCentroids();
        UpdateRegisteredRMs();
        UpdateUnusedCentroids();
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtNeighbors = new JTextArea();
        jScrollPane2 = new JScrollPane();
        txtCentroids = new JTextArea();
        jLabel2 = new JLabel();
        jScrollPane3 = new JScrollPane();
        txtUnusedCentroids = new JTextArea();
        jScrollPane4 = new JScrollPane();
        txtRegisteredRM = new JTextArea();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();

        // Closing disposes only this frame, and the window listener added below first clears
        // Main.debugSuper.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("SuperNode");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jLabel1.setText("Neighboring SuperNode");

        txtNeighbors.setColumns(20);
        txtNeighbors.setEditable(false);
        txtNeighbors.setRows(5);
        // Tab stops of 15 columns keep the ID, address, port and status values lined up under the
        // tab-separated header; the RM area uses the same setting.
        txtNeighbors.setTabSize(15);
        jScrollPane1.setViewportView(txtNeighbors);

        txtCentroids.setColumns(20);
        txtCentroids.setEditable(false);
        txtCentroids.setRows(5);
        jScrollPane2.setViewportView(txtCentroids);

        jLabel2.setText("All Centroids");

        txtUnusedCentroids.setColumns(20);
        txtUnusedCentroids.setEditable(false);
        txtUnusedCentroids.setRows(5);
        jScrollPane3.setViewportView(txtUnusedCentroids);

        txtRegisteredRM.setColumns(20);
        txtRegisteredRM.setEditable(false);
        txtRegisteredRM.setRows(5);
        txtRegisteredRM.setTabSize(15);
        jScrollPane4.setViewportView(txtRegisteredRM);

        jLabel3.setText("Unused Centroids:");

        jLabel4.setText("Registered RMs");

        // Horizontally, the neighbor and RM panes span the full width and grow with it. The bottom
        // row puts unused centroids, fixed at 415 wide, beside all centroids, which start at 392
        // and grow.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 813, Short.MAX_VALUE)
                    .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 813, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 207, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 415, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 332, Short.MAX_VALUE))
                            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE))))
                .addContainerGap(16, GroupLayout.PREFERRED_SIZE))
        );
        // Vertically, the neighbor and RM panes keep fixed heights of 150 and 211, while the two
        // centroid panes share the remaining height, starting at 184 each.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE))
                .addGap(22, 22, 22))
        );

        // Sizes the frame to the preferred sizes set by the layout above.
        pack();
    }
                        

    private void formWindowClosing(java.awt.event.WindowEvent evt) {                                   

    	// Drops the static reference that main stored, so Main.debugSuper no longer points at a
    	// closed window.
    	Main.debugSuper=null;
    }                                  
    
    
    /**
     * Synchronized on this frame, so no two Update calls run on it at the same time.
     */
    public synchronized void UpdateNeighborTable() 
    {
    	String 		[]columnNames={
				"ID", "IPAdress", "PORT_NO", "Status"
			};
    	String str="";
		// Each column name is followed by a tab, giving "ID\tIPAdress\tPORT_NO\tStatus\t\n", so
		// every header line ends with a trailing tab.
		for(int i=0;i<columnNames.length;i++)
		{
			str+=columnNames[i] +"\t";
		}
		str+="\n";
		
    	Hashtable	<String,SuperNodeObject>hash;
    	SuperNodeObject tmp=null;
    	String key="";
    	Enumeration<String> enKeys;
    	hash=Database.neighborSuperNodes;
    	enKeys=hash.keys();
    	// Runs size() times, taking one key from the enumeration per pass; rows appear in the
    	// Hashtable's enumeration order, not sorted by ID.
    	for(int j=0;j<hash.size();j++)
    	{
    		key=enKeys.nextElement();
    		tmp=hash.get(key);
    		// Fields 0 to 3 of ReturnForDebugger are ID, IP address, supernode port and status,
    		// matching the header order.
    		str+=
    			 tmp.ReturnForDebugger(0)
    			+"\t"+
    			 tmp.ReturnForDebugger(1)
    			+"\t"+
    			 tmp.ReturnForDebugger(2)
    			+"\t"+
    			 tmp.ReturnForDebugger(3)
    			+"\n";
    			
    	}
    	// Replaces the whole text, so a neighbor removed from the table drops out of the view on
    	// the next call.
    	txtNeighbors.setText(str);
    	
    }
    /**
     * Each key names a centroid set that maps to a Vector of centroids. Every centroid becomes one
     * row led by its set key, so a set holding three centroids yields three rows with the same ID.
     */
    public synchronized void UpdateAllCentroids() 
    {
    	String 		[]columnNames={
				"ID", "Latitude", "Longitudes"
			};
    	String str="";
		for(int i=0;i<columnNames.length;i++)
		{
			str+=columnNames[i] +"\t";
		}
		str+="\n";
		
    	Hashtable<String,Vector<Centroid>>allCentroids;
    	Enumeration<String>enKeys;
    	Enumeration<Centroid>enCen;
    	Vector<Centroid>vecCen;
    	Centroid cen=null;
    	allCentroids=Database.centroidDataBase;
    	enKeys=allCentroids.keys();
    	String key;
    	for(int i=0;i<allCentroids.size();i++)
    	{
    		key=enKeys.nextElement();
    		vecCen=allCentroids.get(key);
    		enCen=vecCen.elements();
    		while(enCen.hasMoreElements())
    		{
    			cen=enCen.nextElement();
    			str+=
    				 key
    				+"\t"+
    				 cen.getLatitude()
    				+"\t"+
    				 cen.getLongitude()
    				+"\n";
    		}
    	}
    	txtCentroids.setText(str);
    	
    }
    
    
    /**
     * Uses the same row format as UpdateAllCentroids but reads Database.unUsedCentroids; a set
     * whose vector is empty adds no rows.
     */
    public synchronized void UpdateUnusedCentroids() 
    {
    	
    	String 		[]columnNames={
				"ID", "Latitude", "Longitudes"
			};
    	String str="";
		for(int i=0;i<columnNames.length;i++)
		{
			str+=columnNames[i] +"\t";
		}
		str+="\n";
    	
    	Hashtable<String,Vector<Centroid>>allCentroids;
    	Enumeration<String>enKeys;
    	Enumeration<Centroid>enCen;
    	Vector<Centroid>vecCen;
    	Centroid cen=null;
    	allCentroids=Database.unUsedCentroids;
    	enKeys=allCentroids.keys();
    	String key;
    	for(int i=0;i<allCentroids.size();i++)
    	{
    		key=enKeys.nextElement();
    		vecCen=allCentroids.get(key);
    		enCen=vecCen.elements();
    		while(enCen.hasMoreElements())
    		{
    			cen=enCen.nextElement();
    			str+=
    				 key
    				+"\t"+
    				 cen.getLatitude()
    				+"\t"+
    				 cen.getLongitude()
    				+"\n";
    				
    		}
    	}
    	txtUnusedCentroids.setText(str);
    	
    }
    
    /**
     * Writes one row per registered regional manager. The centroid column is looked up in
     * Database.usedCentroids under the same key the manager has in registeredRegionalManagers.
     */
    public synchronized void UpdateRegisteredRMs() 
    {
    	String 		[]columnNames={
				"CentroidID", "RM-ID", "IPAddress", "PORT_NO"
			};
    	String str="";
		for(int i=0;i<columnNames.length;i++)
		{
			str+=columnNames[i] +"\t";
		}
		str+="\n";
		
    	Hashtable	<String,RegionalManagerObject>hash;
    	RegionalManagerObject rm=null;
    	String CentroidID="";
    	String key="";
    	Enumeration<String> enKeys;
    	hash=Database.registeredRegionalManagers;
    	enKeys=hash.keys();
    	// Driven by hasMoreElements rather than a loop counted by size().
    	while(enKeys.hasMoreElements())
    	{
    		key=enKeys.nextElement();
    		rm=hash.get(key);
    		// If usedCentroids has no entry for this key, get returns null and the concatenation
    		// writes the text "null" in the CentroidID column.
    		CentroidID=Database.usedCentroids.get(key);
    		str+=
    			 CentroidID
    			+"\t"+
    			 rm.getID()
    			+"\t"+
    			 rm.getIPAddress()
    			+"\t"+
    			 rm.getPortNo()
    			+"\n";
    	}
    	txtRegisteredRM.setText(str);
    	
    }

    /**
     * Builds and shows the frame on the event dispatch thread, registering it in Main.debugSuper
     * before it becomes visible.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
            	debugger1 deb=new debugger1();
            	Main.debugSuper=deb;
                deb.setVisible(true);
            }
        });
    }
    


    /**
     * These components are created in initComponents; the four text areas are not editable, and
     * only the Update methods set their text.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JTextArea txtCentroids;
    private javax.swing.JTextArea txtNeighbors;
    private javax.swing.JTextArea txtRegisteredRM;
    private javax.swing.JTextArea txtUnusedCentroids;
}
