import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Applet that lists the data sets named in its parameters and, when Start is pressed, opens a
 * ControlPanel for the chosen one.
 */
public class CVizApplet extends Applet implements ActionListener {
  myButton draw; 
  Choice   dataset  = new Choice(); 
  Choice   plotType = new Choice();
  TextField numClusters = new TextField("5");
  static String TWO = "Non-Linear Cluster Plot";
  static String THREE = "Linear Cluster Plot";
  static String SLOW = "Slow Non-Linear Cluster Plot";
  String directory = ""; 
  Vector dataNames, centroidNames, sizes;

  public CVizApplet () {
    dataNames = new Vector();
    centroidNames = new Vector();
    sizes = new Vector();
  }

  public void init()  {
    // Create the visible components
    draw = new myButton("Start", this);

    plotType.addItem(TWO);
    plotType.addItem(THREE);	
    plotType.addItem(SLOW);	
    getDataSets();
    directory = getParameter("directory");
    
    // Setup the windows
    Container s = new Panel();
    s.setLayout(new GridLayout(2,2));
    s.add(new Label("Data Set"));
    s.add(dataset);    
    s.add(new Label("Number of Clusters"));
    s.add(numClusters);

    // Add the late arrivals to control the look.
    setLayout(new BorderLayout());
    add("North", s);
    add("South", draw);
      
  }

  // This function retrieves the parameter port name from this object.
  // If "url" parameter is not set in applet html, then it is empty.

  public String getPortName() {
    // A missing and an empty "url" parameter both give "".
    String parameter = getParameter("url");    
    if ( parameter==null || parameter.equals("") )
      parameter = "";
    return parameter;
  }

  // This function reads the data set parameters and makes the data names Choice items.

  public void getDataSets() {
    String s;
    int i = 0;

    // Reads data0, data1, ... and stops at the first missing dataN, so the numbers must have no
    // gaps. A missing centroidsN or sizeN is stored as null, which keeps dataNames, centroidNames
    // and sizes aligned by index.
    while ( true ) {
      s = getParameter ("data" + i);
      if ( s==null ) break;
      dataNames.addElement(s);
      s = getParameter ("centroids" + i);
      centroidNames.addElement(s);
      s = getParameter ("size" + i);
      sizes.addElement(s);
      i++;
    } 	 
    
    // The Choice items are added in vector order, so a selected index also indexes the three vectors.
    for(i=0;i<dataNames.size();i++)
      dataset.addItem((String) dataNames.elementAt(i));
  }

  //
  // Listen for the incoming event; when the Start button is pressed,
  // open a control panel for the selected data set.
  //

  public void actionPerformed (ActionEvent evt ) {
    ControlPanel panel;
    Object client = evt.getSource();
    
    setCursor( new Cursor(Cursor.WAIT_CURSOR));

    // Only the Start button opens a panel; any other source just toggles the wait cursor.
    if ( client==draw ) {

      int num = dataset.getSelectedIndex();
      String dataName = (String)dataNames.elementAt(num);
      String initialName = (String)centroidNames.elementAt(num);	
      String initialStats = null;
      initialStats =(String)sizes.elementAt(num);
      int     initialClusters = Util.atoi ( numClusters.getText() );
      String portname = getPortName();
	  
      if (initialStats == null)
        initialStats = "";
      if (initialName == null)
        initialName = "";
      // With no centroids parameter, the constructor without initial centroids is used.
      if (initialName.equals(""))
        panel = new ControlPanel ( portname, dataName);
      else
        panel = new ControlPanel ( portname, dataName, initialName);	

      // Cluster counts below 2 leave the panel's own initialclusters value.
      if ( initialClusters>=2 )
        panel.initialclusters = initialClusters;
      
      panel.usermanual = null;
      panel.open();
      panel.mainWindow = true;
      // The File menu is cut down to the exit item after open().
      panel.file.removeAll();
      panel.file.add( panel.exit);
	
    }
    
    setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
    
  }
}
