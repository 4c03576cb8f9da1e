/*
 * Main window and entry point of a cluster viewer. It builds the AWT menus, control panels and
 * settings frames, sends every menu, checkbox, slider and window event to one shared
 * ControlPanelListener, loads a data file into a KMeans model, and opens each resulting DotGraph
 * in its own frame. The static allPlots and allWindows vectors run in parallel and are indexed by
 * currentFocus; slot 0 holds a window-less copy of the root plot. Startup runs main, then a
 * constructor, then open(), which builds the UI and calls loadData(), which calls addNewPlot and
 * addDotGraph; dotClick and the createKMeans helpers build sub-models for drill-down plots. A
 * command file starting with '$' can instead run cluster naming with no GUI.
 */
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.util.Calendar;
import java.util.Vector;

public class ControlPanel extends Frame
{
  /**
   * Appended to the window title by the constructor that takes a ready KMeans.
   */
  static String version = "v1.04";
  /**
   * Checked by authenticate(); once ok() fails, main exits before any window opens.
   */
  static CheckDate expirationDate = new CheckDate(2005,11,31);
  /**
   * Compared by CheckDate.latestVersion in authenticate() to decide whether to offer a download.
   */
  static Calendar versionDate = VersionDate.get();

  String datafile="";
  String classfile="";
  String usermanual="cviz.html";
  boolean fileRead=false;
  /**
   * Set only by main when the "unitize" parameter is exactly "yes"; public static so other code
   * can read it.
   */
  public static boolean unitize_data=false;

  int initialclusters=0; // if nonzero, this was set from a command-line parameter

  myButton Best;
  myButton Step;
  myButton Tour;
  myButton Stop;
  myButton Rotate;
  myButton Recolor;
  myButton NewTour;

  static TextArea help=null;

  /**
   * These checkboxes are static, so every ControlPanel and every plot shares one display state;
   * open() places them in panels and registers cpl on them.
   */
  static Checkbox showClusters=new Checkbox("Centroids",true);
  static Checkbox showRNG=new Checkbox("Similarity",false);
  static Checkbox showRNG2=new Checkbox("RNG",false);
  static Checkbox showPoints=new Checkbox("Points",true);
  static Checkbox showOrigin=new Checkbox("Origin",true);
  static Checkbox showOrdinals=new Checkbox("Ordinals",false);
  static Checkbox showAxes=new Checkbox("Axes",true);
  static Checkbox showGlyphs=new Checkbox("Glyphs",false);
  static Checkbox whiteBackground=new Checkbox("White Background", false);
  static Checkbox squareTour=new Checkbox("Smooth Tour",true);
  static Checkbox brushOn = new Checkbox("Brush", false);
  static Checkbox tourEnergyOn = new Checkbox("Tour Energy", false);


  /**
   * Distance metric choice; open() fills it only while it is empty, so a second ControlPanel does
   * not add the three items again.
   */
  static Choice KMeansType=new Choice();
  static String euclid="Euclidean Distance";
  static String l1="L1 Distance";
  static String cos="Cosine Distance";
  /**
   * Label of the metric in use, switched by main from the "metric" parameter ("l1" or "cos").
   */
  static String metricName=euclid;

  /**
   * Cleared by main when the "blink" parameter is set to anything other than "yes".
   */
  static boolean blink=true;

  MenuBar menubar=new MenuBar();

  Menu file=new Menu("File");
  Menu edit=new Menu("Edit");
  Menu execute = new Menu("Execute");
  Menu view=new Menu("View");
  Menu helpmenu=new Menu("Help");
  /**
   * Static menu with one entry per plot window, added by addDotGraph and emptied by clearPlots.
   */
  static Menu windows=new Menu("Windows");

//View

  MenuItem chart=new MenuItem("View Attribute Means");
  MenuItem chart2=new MenuItem("View Class Distribution");
  MenuItem chart3=new MenuItem("View Brushed Points Info");
  MenuItem chart4=new MenuItem("View Attribute Range");

  static CheckboxMenuItem density = new CheckboxMenuItem("Density Graph");
  static CheckboxMenuItem contour = new CheckboxMenuItem("Contour Graph");
  static CheckboxMenuItem normal = new CheckboxMenuItem("Dot Graph", true);

//end View


//File
  MenuItem print = new MenuItem("Print...");
  MenuItem save=new MenuItem("Save Text Description...");
  MenuItem saveobject=new MenuItem("Save Java Object...");
  MenuItem open=new MenuItem("Open Data File ...");
  MenuItem opensample=new MenuItem("Open Sample of Data File ...");
  MenuItem readcentroids=new MenuItem("Read Centroids...");
  MenuItem readpoints=new MenuItem("Read Examples...");
  MenuItem savecentroids=new MenuItem("Save Centroids...");
  MenuItem savenames=new MenuItem("Save Cluster Names");
  MenuItem savepoints=new MenuItem("Save Examples...");

  MenuItem savemembers=new MenuItem("Save Membership...");

  MenuItem saveplot=new MenuItem("Export Plot...");
  MenuItem savesparse=new MenuItem("Save Examples (sparse) ...");

  MenuItem classmenuitem=new MenuItem("Open Class File...");

  MenuItem readAttribLabels=new MenuItem("Read Attribute Labels...");
  MenuItem readClassLabels=new MenuItem("Read Class Labels...");
  MenuItem exit=new MenuItem("Exit");
//end File

  MenuItem cluster=new MenuItem("Cluster (new view)");
  MenuItem cluster2=new MenuItem("Cluster (old view)");
  MenuItem cluster3=new MenuItem("Cluster (centroids as seeds)");
  MenuItem newplot=new MenuItem("New Plot");

  MenuItem halfsample=new MenuItem("Reduce size via Sampling");
  MenuItem axes=new MenuItem("Select Axes ...");
  MenuItem normalize=new MenuItem("Uniform Data Range (0-1)");
  MenuItem unitize=new MenuItem("Unitize all Examples");
  MenuItem unitize2=new MenuItem("Unitize Centroids");

  MenuItem about=new MenuItem("About CViz...");
  MenuItem umanual=new MenuItem("CViz User Manual...");
  Menu zoom=new Menu("Zoom");


  Menu notzoom=new Menu("Zoom Not");
  /**
   * Holds one item per cluster of the focused plot, rebuilt by updateClusterMenu; clusterMenuPos
   * turns a clicked item back into a cluster index.
   */
  static Menu subcluster=new Menu("Cluster a Cluster");
  MenuItem joincluster=new MenuItem("Join Similar Clusters");
  MenuItem deletecluster=new MenuItem("Delete Cluster(s)...");
  MenuItem flatten=new MenuItem("Flatten Cluster Hierarchy");

  MenuItem zoombrush=new MenuItem("Brushed Points");
  MenuItem notzoombrush=new MenuItem("Brushed Points");
  MenuItem animation=new MenuItem("View Animation Settings");
  MenuItem colorMenu=new MenuItem("View Color Settings");
  MenuItem zoomSquare=new MenuItem("Blow up Region");
  MenuItem similarityMenu=new MenuItem("View Similarity Settings");
  MenuItem optionalMenu=new MenuItem("View Optional Settings");
  MenuItem hideCluster=new MenuItem("Hide Cluster");
  MenuItem grapharray=new MenuItem("View Tour Graph Array");

  MenuItem editClassNames = new MenuItem("Enter Class Labels...");
  MenuItem editAttribNames = new MenuItem("Enter Attribute Labels...");
  MenuItem editClusterNames = new MenuItem("Enter Cluster Labels...");
  MenuItem glyphString = new MenuItem("Enter Glyphs");

  MenuItem track=new MenuItem("Identify a Point");
  MenuItem cover=new MenuItem("Generate Cover Words");
  MenuItem merge=new MenuItem("Merge Clusters");

  Menu generateNames =new Menu("Auto-Generate Cluster Labels");
  static MenuItem bestNaming =new MenuItem("Let CViz Pick Naming Scheme");


  /**
   * Parallel to allWindows: the entry at index i is the plot shown in window i. Index 0 is a
   * duplicate of the first plot paired with a null window (see addNewPlotNoWin).
   */
  static Vector allPlots=new Vector();

  KMeans initialkm=null;

  /**
   * Created in open() and read by several KMeans factories through Util.atoi; it stays null until
   * open() runs.
   */
  static TextField numClusters=null;
  /**
   * The first three items are always CLUSTER, RNG and DEFAULT, and class labels are appended after
   * them. getChosenClassNum depends on that fixed offset.
   */
  static Choice colorType=new Choice();
  /**
   * The selected index is used directly as the plot type code, so the item order in open() must
   * match THREE, TWO, SLOW, SCATTER and the JACOBI constants.
   */
  static Choice plotType=new Choice();
  String[] choices=null;

  boolean mainWindow=false;

  String dpathname;
  String mpathname;
  String mytitle;

  SpeedInput speedInput=new SpeedInput("Animation Speed");
  FramesInput framesInput=new FramesInput("Animation Detail");
  static PercentageInput percentInput=new PercentageInput("Similarity Lines");

  public static TourInput tourInput=new TourInput("Tour Location");

  /**
   * dotClick ignores clusters with fewer members than this.
   */
  public static int minSize=1;

  ColorDisplay clusterColors=null;
  /**
   * Static plot type code, overwritten by addNewPlot from plotType and by the three-argument
   * constructors.
   */
  static int type=0;
  /**
   * Each code equals the index of its label in plotType: THREE (0) is the Linear Plot and TWO (1)
   * is the Non-Linear Plot.
   */
  public static int TWO=1;
  public static int THREE=0;

  public static int SLOW=2;
  public static int SCATTER=3;
  public static int JACOBI=4;
  public static int JACOBI2=5;
  public static int JACOBI3=6;

  public static String TWOPLOT = "Non-Linear Plot";
  public static String THREEPLOT = "Linear Plot";
  public static String SCATTERPLOT = "Simple Scatter Plot";

  public static String SLOWPLOT="Slow Non-Linear Plot";

  public static String JACOBIPLOT="SVD-Centroids Plot";
  public static String JACOBIPLOT2="SVD-Random";
  public static String JACOBIPLOT3="SVD-Normalize for Size";

  public static String DEFAULT = "All White";
  public static String CLASS = "Class Colors";
  public static String CLUSTER = "Cluster Colors";
  public static String RNG = "Group Colors";

  /**
   * Index into allPlots and allWindows of the active plot; addDotGraph moves it to the newest
   * window, and getParentName treats 0 as the root.
   */
  static int currentFocus=0;
  static Vector allWindows=new Vector();

  Font nf=new Font("Helvetica",Font.BOLD,12);

  boolean sparse=false;
  int sparseSize=1000;

  Frame animationSettings=null;
  Frame optionalSettings=null;

  static String currentDirectory="";

  String classLabelsFile="";
  String attribLabelsFile="";

  /**
   * Class names of the loaded data; when a new load brings different names, loadData clears all
   * existing plots.
   */
  static String[] classLabels=null;

  static int plotCounter=0;
  static boolean tourEnergy=false;
  boolean commaDelimited=false;

  int numRows=0; int numCols=0;
  static ColorDisplay classColors=null;

  String url=null;
  String urlout=null;

  String[] originalClusterNames=null;

  /**
   * Set by main; when true, exit() ends the whole JVM at once.
   */
  boolean mainloop=false;

  String centroidsFile="";
  
  int sampleSize=0; //0=read in all data, xxx=sample and read xxx lines
  
  /**
   * One listener shared by every menu item, control and window. It is created by the no-argument
   * constructor.
   */
  static ControlPanelListener cpl = null;
  static boolean newAxes=false;

  /**
   * When non-null, the next addNewPlot copies the focused plot's view onto the new model instead
   * of building a fresh plot, then resets this to null so the copy happens once.
   */
  static float[][] oldCentroids=null;

  HelpBrowser hb;

  static String textDir=null;  // if input was text and Text object created, we remember the directory here.

  /**
   * Plot that had focus when addNewPlot started; addDotGraph uses it to carry cluster colors over
   * to the new plot.
   */
  static DotGraph old=null;

public ControlPanel()
{
  // Replaces the static listener, so later constructors that chain here rebind cpl to this
  // instance.
  cpl=new ControlPanelListener(this);
  setTitle("CViz");
}

public ControlPanel(String url,String datafile)
{
  this();
  this.datafile=datafile;
  this.url=url;
}

public ControlPanel(String url,String datafile,String centroidsFile)
{
  this(url, datafile);
  this.centroidsFile=centroidsFile;
}

public ControlPanel(String datafile,String classfile,int type)
{
  this();
  this.datafile=datafile;
  this.classfile=classfile;
  // type is static, so this assignment changes the plot type for every ControlPanel.
  this.type=type;
}

/**
 * Does not chain to this(), so it leaves the static cpl as an earlier ControlPanel set it; open()
 * then shows initialkm right away.
 */
public ControlPanel(String name,KMeans initialkm,int type)
{
  this.initialkm=initialkm;
  this.type=type;
  setTitle(name+" ("+version+")");
}


/**
 * Returns null when the focus index is past the end, as it is before any plot exists.
 */
public static DotGraph getCurrentFocus()
{
  if (currentFocus>=allPlots.size())
    return null;
  return (DotGraph)allPlots.elementAt(currentFocus);
}

/**
 * Builds the menu bar, panels and the two settings frames, shows the window, and then shows data.
 * The data comes from datafile if one is set and not yet read, from initialkm if one was given,
 * and otherwise the data menus are disabled until a file is opened.
 */
public void open()
{
  menubar.add(file);
  menubar.add(edit);
  menubar.add(execute);
  menubar.add(view);
  menubar.add(windows);
  menubar.add(helpmenu);

  menubar.setHelpMenu(helpmenu);
  file.add(open);open.setShortcut(new MenuShortcut(KeyEvent.VK_O));
  file.add(opensample);
  file.add(classmenuitem);
  file.add(new MenuItem("-"));
  file.add(readcentroids);
  file.add(readpoints);
  file.add(new MenuItem("-"));
  file.add(saveobject);
  saveobject.setShortcut(new MenuShortcut(KeyEvent.VK_S));
  file.add(savecentroids);
  file.add(savepoints);
  file.add(savemembers);
  file.add(savesparse);
  file.add(saveplot);
  file.add(save);
  file.add(new MenuItem("-"));
  file.add(print);
  print.setShortcut(new MenuShortcut(KeyEvent.VK_P));
  file.add(exit);
  exit.setShortcut(new MenuShortcut(KeyEvent.VK_X));

  edit.add(editAttribNames);
  edit.add(editClusterNames);
  edit.add(glyphString);

  newplot.setShortcut(new MenuShortcut(KeyEvent.VK_N));
  execute.add(newplot);
  execute.add(new MenuItem("-"));
  execute.add(cluster);
  execute.add(cluster2);
  execute.add(cluster3);
  execute.add(normalize);
  execute.add(unitize);
  execute.add(unitize2);
  execute.setShortcut(new MenuShortcut(KeyEvent.VK_U));

  cluster.setShortcut(new MenuShortcut(KeyEvent.VK_C));
  execute.add(subcluster);
  execute.add(joincluster);
  execute.add(deletecluster);
  execute.add(flatten);
  execute.add(merge);
  axes.setShortcut(new MenuShortcut(KeyEvent.VK_A));
  execute.add(new MenuItem("-"));
  execute.add(halfsample);
  execute.add(zoom);
  execute.add(notzoom);
  execute.add(new MenuItem("-"));
  execute.add(generateNames);
  execute.add(cover);

  zoom.add(zoombrush);
  notzoom.add(notzoombrush);

  view.add(animation);
  animation.setShortcut(new MenuShortcut(KeyEvent.VK_T));
  view.add(optionalMenu);
  view.add(hideCluster);
  optionalMenu.setShortcut(new MenuShortcut(KeyEvent.VK_Y));
  view.add(new MenuItem("-"));

  view.add(chart);
  chart.setShortcut(new MenuShortcut(KeyEvent.VK_M));
  view.add(chart2);
  view.add(chart3);
  view.add(chart4);
  view.add(new MenuItem("-"));

  view.add(zoomSquare);
  view.add(grapharray);
  view.add(track);

  view.add(new MenuItem("-"));
  view.add(axes);
  view.add(new MenuItem("-"));
  view.add(normal);
  view.add(density);
  view.add(contour);

  grapharray.addActionListener(cpl);
  zoomSquare.addActionListener(cpl);

  chart2.setShortcut(new MenuShortcut(KeyEvent.VK_D));

  helpmenu.add(about);

  // The manual item is added only when main passed a HelpBrowser that can provide a manual.
  if (hb!=null&&hb.provideManual())
  {
    helpmenu.add(umanual);
    umanual.addActionListener(cpl);
    umanual.setShortcut(new MenuShortcut(KeyEvent.VK_H));
  }

  about.addActionListener(cpl);
  editAttribNames.addActionListener(cpl);
  editClusterNames.addActionListener(cpl);
  glyphString.addActionListener(cpl);
  exit.addActionListener(cpl);
  open.addActionListener(cpl);
  opensample.addActionListener(cpl);

  // One menu item per naming method, taken from ClusterNaming's shared array so the listener can
  // recognise the source by identity.
  for (int i=0;i<ClusterNaming.methodNames.length;i++)
  {
    generateNames.add(ClusterNaming.methodNames[i]);
    ClusterNaming.methodNames[i].addActionListener(cpl);
  }

  generateNames.add(bestNaming);
  bestNaming.addActionListener(cpl);

  readcentroids.addActionListener(cpl);
  readpoints.addActionListener(cpl);
  savecentroids.addActionListener(cpl);
  savenames.addActionListener(cpl);
  saveobject.addActionListener(cpl);
  savepoints.addActionListener(cpl);
  savemembers.addActionListener(cpl);
  savesparse.addActionListener(cpl);
  saveplot.addActionListener(cpl);

  classmenuitem.addActionListener(cpl);
  readAttribLabels.addActionListener(cpl);
  readClassLabels.addActionListener(cpl);

  cluster.addActionListener(cpl);
  cluster2.addActionListener(cpl);
  cluster3.addActionListener(cpl);
  newplot.addActionListener(cpl);
  halfsample.addActionListener(cpl);
  normalize.addActionListener(cpl);
  unitize.addActionListener(cpl);
  unitize2.addActionListener(cpl);
  axes.addActionListener(cpl);

  zoombrush.addActionListener(cpl);
  notzoombrush.addActionListener(cpl);

  animation.addActionListener(cpl);
  colorMenu.addActionListener(cpl);
  similarityMenu.addActionListener(cpl);
  optionalMenu.addActionListener(cpl);
  hideCluster.addActionListener(cpl);
  track.addActionListener(cpl);
  cover.addActionListener(cpl);
  merge.addActionListener(cpl);

  chart.addActionListener(cpl);
  chart2.addActionListener(cpl);
  chart3.addActionListener(cpl);
  chart4.addActionListener(cpl);
  density.addItemListener(cpl);
  contour.addItemListener(cpl);
  normal.addItemListener(cpl);

  joincluster.addActionListener(cpl);
  deletecluster.addActionListener(cpl);
  flatten.addActionListener(cpl);

  print.addActionListener(cpl);
  save.addActionListener(cpl);

  if (KMeansType.getItemCount()==0)
  {
    KMeansType.add(euclid);
    KMeansType.add(l1);
    KMeansType.add(cos);
  }

  // Values of 0 or 1 (unset or meaningless for clustering) become 5 clusters.
  if (initialclusters<2)
    initialclusters=5;

  // A panel opened for an existing model shows that model's cluster count instead of the default.
  if (initialkm==null)
    numClusters = new TextField(""+initialclusters);
  else
    numClusters = new TextField(""+initialkm.nclusters);

  setForeground(Color.black);

  numClusters.setForeground(Color.black);



  setLayout(new GridLayout(1, 1, 0, 0));


  setBackground(Color.gray);


  if (plotType.getItemCount()==0)
  {
    plotType.addItem(THREEPLOT);
    plotType.addItem(TWOPLOT);
    plotType.addItem(SLOWPLOT);
    plotType.addItem(SCATTERPLOT);
    plotType.addItem(JACOBIPLOT);
    plotType.addItem(JACOBIPLOT2);
    plotType.addItem(JACOBIPLOT3);
  }
  plotType.select(THREEPLOT);
  plotType.setBackground(Color.lightGray);

  // Always added first, so indices 0 to 2 are these three fixed schemes and class labels start at
  // index 3.
  colorType.addItem(CLUSTER);
  colorType.addItem(RNG);
  colorType.addItem(DEFAULT);
  colorType.addItemListener(cpl);
  colorType.setBackground(Color.lightGray);

  Step=new myButton("Forward",cpl);
  Tour=new myButton("Play",cpl);
  Stop=new myButton("Stop",cpl);
  Best=new myButton("Best",cpl);
  Rotate=new myButton("Rotate",cpl);
  Recolor=new myButton("Recolor",cpl);
  NewTour=new myButton("New Tour",cpl);

  mytitle="/";

  Panel topPanel=new Panel();
  topPanel.setLayout(new FlowLayout());

  Panel setupPanel=new Panel();
  setupPanel.setLayout(new GridLayout(1,4));

  Panel animationPanel=new Panel();
  animationPanel.setLayout(new GridLayout(2,1));
  Panel tourButtonPanel=new Panel();
  tourButtonPanel.setLayout(new GridLayout(1,5));
  Panel colorPanel=new Panel();
  colorPanel.setLayout(new GridLayout(4,1));
  Panel similarityPanel=new Panel();
  Panel displayPanel=new Panel();
  Panel gridPanel=new Panel();
  Panel spacerPanel=new Panel();
  Panel tourPanel=new Panel();
  Panel lowerPanel=new Panel();
  Panel bottomPanel=new Panel();
  Panel controlsPanel=new Panel();
  Panel percentPanel=new Panel();
  Panel extraPanel=new Panel();
  Panel extraBorderPanel=new Panel();

  topPanel.setBackground(Color.lightGray);
  spacerPanel.setBackground(Color.lightGray);
  tourPanel.setBackground(Color.lightGray);
  colorPanel.setBackground(Color.lightGray);
  similarityPanel.setBackground(Color.lightGray);
  displayPanel.setBackground(Color.lightGray);
  gridPanel.setBackground(Color.lightGray);
  percentPanel.setBackground(Color.lightGray);

  extraBorderPanel.setLayout(new BorderLayout(2,2));
  extraPanel.setLayout(new GridLayout(1,2));
  percentPanel.setLayout(new BorderLayout(2,2));
  similarityPanel.setLayout(new GridLayout(2,1));
  displayPanel.setLayout(new GridLayout(9,1));
  gridPanel.setLayout(new GridLayout(2,2));
  spacerPanel.setLayout(new BorderLayout(2,2));
  tourPanel.setLayout(new BorderLayout(2,2));
  controlsPanel.setLayout(new BorderLayout(2,2));
  bottomPanel.setLayout(new BorderLayout(2,2));
  lowerPanel.setLayout(new GridLayout(1,2,2,2));

  Label plotTypeLabel=new Label("Plot type");
  plotTypeLabel.setAlignment(Label.CENTER);
  plotTypeLabel.setFont(nf);
  topPanel.add(plotTypeLabel);
  topPanel.add(plotType);


  Label colorsLabel=new Label("Colors");
  colorsLabel.setFont(nf);
  colorPanel.add(colorsLabel);

  colorPanel.add(colorType);

  Label numClustersLabel=new Label("Num Clusters");
  numClustersLabel.setAlignment(Label.CENTER);
  numClustersLabel.setFont(nf);

  Label sampleSizeLabel=new Label("Sample Size");
  numClustersLabel.setAlignment(Label.RIGHT);
  sampleSizeLabel.setAlignment(Label.RIGHT);

  topPanel.add(numClustersLabel);
  topPanel.add(numClusters);

  Label displayLabel=new Label("Display");
  displayLabel.setFont(nf);

  displayPanel.add(displayLabel);
  displayPanel.add(showClusters);
  similarityPanel.add(showRNG);
  similarityPanel.add(showRNG2);

  displayPanel.add(showPoints);
  displayPanel.add(showOrigin);
  displayPanel.add(showOrdinals);
  displayPanel.add(showAxes);
  displayPanel.add(showGlyphs);
  displayPanel.add(whiteBackground);
  displayPanel.add(KMeansType);

  colorPanel.add(Recolor);
  colorPanel.add(brushOn);


  showClusters.addItemListener(cpl);
  showRNG.addItemListener(cpl);
  showRNG2.addItemListener(cpl);
  showPoints.addItemListener(cpl);
  showOrigin.addItemListener(cpl);
  showOrdinals.addItemListener(cpl);
  showAxes.addItemListener(cpl);
  squareTour.addItemListener(cpl);
  showGlyphs.addItemListener(cpl);
  whiteBackground.addItemListener(cpl);
  brushOn.addItemListener(cpl);
  tourEnergyOn.addItemListener(cpl);

  tourButtonPanel.add(Tour);
  tourButtonPanel.add(Stop);
  tourButtonPanel.add(Best);
  tourButtonPanel.add(Rotate);
  tourButtonPanel.add(NewTour);

  // Must run after the buttons and numClusters exist, because createHelp attaches help listeners
  // to them.
  createHelp();

  speedInput.s.addAdjustmentListener(cpl);
  framesInput.scrollbar.addAdjustmentListener(cpl);
  percentInput.s.addAdjustmentListener(cpl);
  tourInput.s.addAdjustmentListener(cpl);

  Canvas spacer=new Canvas();
  spacer.setSize(200,1);
  spacer.setBackground(Color.gray);

  animationPanel.add(speedInput);
  animationPanel.add(framesInput);
  percentPanel.add("Center",percentInput);
  percentPanel.add("South",similarityPanel);

  tourPanel.add("Center",tourInput);
  tourPanel.add("South",tourButtonPanel);

  lowerPanel.add(colorPanel);
  lowerPanel.add(percentPanel);

  bottomPanel.add("North",tourPanel);
  bottomPanel.add("South",lowerPanel);

  controlsPanel.add("North",spacer);
  controlsPanel.add("Center",topPanel);
  controlsPanel.add("South",bottomPanel);


  Container rootPanel=new Panel();
  rootPanel.setLayout(new BorderLayout(0,0));
  rootPanel.add("North",controlsPanel);
  rootPanel.add("Center",help);

  add(rootPanel);

  animationSettings=new Frame();
  animationSettings.setLayout(new BorderLayout());
  animationSettings.setBackground(Color.lightGray);
  animationSettings.add("North",animationPanel);
  animationSettings.add("South",squareTour);

  animationSettings.setSize(100,100);
  animationSettings.pack();
  animationSettings.addWindowListener(cpl);

  optionalSettings=new Frame();
  optionalSettings.setLayout(new BorderLayout());
  optionalSettings.setBackground(Color.lightGray);


  optionalSettings.add("South",displayPanel);

  optionalSettings.pack();
  optionalSettings.addWindowListener(cpl);

  // Windows packs before installing the menu bar and other platforms install it first; the order
  // affects the frame size computed by pack().
  if (Util.isWindows())
  {
    pack();
    setMenuBar(menubar);
  }
  else
  {
    setMenuBar(menubar);
    pack();
  }

  show();

  // Runs only after show(), so the prompts below have a visible parent window.
  if (!fileRead&&!datafile.equals(""))
  {
    // first check if sparse and prompt
    File dataFileRef=new File(datafile);
    // Sparse detection is skipped for URLs and directories; for a sparse file the user is asked
    // how many examples to read, with 1000 as the default.
    if (url==null&&!dataFileRef.isDirectory()&&SparseMatrix.isSparseFile(datafile))
    {
      sparse=true;
      sparseSize=PromptString.askForInteger(this,"Enter Sparse File Size","Number of examples","1000");
    }
    // prompt for the class file first
    if (classfile.equals(""))
      PromptForRemainingFiles(datafile);
    loadData();
    // loadData may fail or return early without adding a plot, and the focus refresh below needs a
    // plot.
    if (getCurrentFocus()==null)
      return;
    updateClusterMenu();
    colorType.select(CLUSTER);
    DotGraph currentFocus=getCurrentFocus();
    currentFocus.recolorLegend();
    // Widens the plot to include the legend after the recolor, because the legend width can
    // change.
    currentFocus.setMySize(currentFocus.width+currentFocus.legendWidth,currentFocus.height);

    currentFocus.plot.repaint();
  }
  else if (initialkm!=null)
  {
    addNewPlot(initialkm,"",false);
    addNewPlotNoWin();
  }
  else  // no file
  {
    setEnableMenus(false);
  }
}/********************************************************************************/

/**
 * Reads datafile into initialkm and adds its plot, trying three paths in order. First comes the
 * CvizData loader; if it returns nothing, a directory or a text file is word-parsed and clustered;
 * any other file goes through the numeric KMeans loader. Each path ends with addNewPlot followed
 * by addNewPlotNoWin.
 */
public void loadData()
{
  if (datafile.equals(""))
  {
    PromptWindow p=new PromptWindow("Error","Please open a data file first.",false);
    return;
  }

  setEnableMenus(true);
  fileRead=true;

  //need to clear old class labels
  while (colorType.getItemCount()>3)
    colorType.remove(colorType.getItemCount()-1);
  
  CvizData cvdata=null;

  if (url!=null)
  	cvdata=CvizData.load(url,datafile);
  else
  	cvdata=CvizData.load(datafile);
  
  if (cvdata!=null)
  {
    initialkm=cvdata.makeKMeans();
    // Existing plots are discarded only when the class names differ from the previous load.
    if (!Util.equals(cvdata.classNames, classLabels))
      clearPlots();
    classLabels=cvdata.classNames;

    if (initialkm.classValues!=null)
      updateClassMenu(initialkm.classValues[0]);
    if (classLabels!=null)
      for (int i=0;i<classLabels.length;i++)
        colorType.addItem(classLabels[i]);
    addNewPlot(initialkm,datafile,false);
    addNewPlotNoWin();

    return;
  }

  // The text path is taken only for local files, either for a directory or for a non-sparse file
  // that none of the sparse, Tack or comma tests recognise but ParseText2 accepts.
  if (url==null&&(new File(datafile).isDirectory()||(!sparse&&
      !SparseMatrix.isAngeloFile(datafile)&&
      !SparseMatrix.isTackFile(Util.openReadFile(datafile))&&
      !CommaSet.isCommaFile(datafile)&&
      ParseText2.isText(datafile))))
  {
    ParseText2 text=new ParseText2(datafile);

    // Remembered so text-specific features know the input came from this directory or file.
    textDir=datafile;

    initialkm=CV.createKMeans(text.result,text.allWords.getStringArray(),Util.atoi(numClusters.getText()));

    if (!classfile.equals(""))
      initialkm.classfile=classfile;
    CV.runKMeansWithMonitor(initialkm,this);
    clearPlots();
    // Names each cluster automatically, with 3 passed as the naming argument.
    CV.nameClustersAuto(initialkm,3);
    addNewPlot(initialkm,datafile,false);
    addNewPlotNoWin();
  }
  else
  {
  textDir=null;

  if (!classfile.equals(""))
    initialkm=CV.createKMeans(datafile,classfile,Util.atoi(numClusters.getText()));
  else
  {
    // sampleSize 0 reads every line; a positive value samples that many lines.
    initialkm=CV.createKMeans(datafile,Util.atoi(numClusters.getText()),sampleSize);
  }
  
  if (url!=null)
    initialkm.URLName=url;
  if (sparse)
    initialkm.setSize(sparseSize);
  // Abandons the load without adding a plot when the data cannot be read.
  if (!initialkm.loadData())
    return;

  // With a centroids file, the clusters come from that file and every example is assigned to its
  // nearest centroid, with no k-means run; the file name is then cleared so a later load clusters
  // normally.
  if (!centroidsFile.equals(""))
  {
    initialkm.loadData();
    initialkm.readCentroids(centroidsFile);
    originalClusterNames=initialkm.clusterNames;
    centroidsFile="";
    initialkm.classify();
  }
  else
  {
    CV.runKMeansWithMonitor(initialkm,this);
  }

  if (!Util.equals(classLabels,initialkm.classNames))
  {
    clearPlots();
  }
  if (initialkm.classNames!=null)
  {
    classLabels=initialkm.classNames;
    // Rebuilds the Zoom menus from the first class attribute's values.
    updateClassMenu(initialkm.classValues[0]);

    for (int i=0;i<initialkm.classNames.length;i++)
      colorType.addItem(initialkm.classNames[i]);
  }
  else
  {
    classLabels=null;
  }
  CV.nameClustersAuto(initialkm,3);
  addNewPlot(initialkm,datafile,false);
  addNewPlotNoWin();
  }

}
/********************************************************************************/

public static int getChosenClassNum()
{
  // Maps the color menu index to a class number by subtracting the three fixed schemes, so index 3
  // gives class 0 and index 5 gives class 2; a fixed scheme gives a negative number.
  return colorType.getSelectedIndex()-3;
}
/********************************************************************************/

public static int getChosenClassNumSafe()
{
  // Clamps the fixed schemes' negative numbers to class 0, so selecting "Cluster Colors" (index 0,
  // giving -3) returns 0.
  return Math.max(0,getChosenClassNum());
}
/********************************************************************************/

public void clearPlots()
{
  // Disposes every plot window, replaces both parallel vectors, and resets class labels, colors,
  // the zoom and subcluster menus and the focus. Null window entries (the root slot) are skipped.
  System.out.println("Clearing plots");
  windows.removeAll();
  for (int i=0;i<allWindows.size();i++)
  {
    Frame f=(Frame)allWindows.elementAt(i);
    if (f!=null)
      f.dispose();
  }

  allPlots=new Vector();
  allWindows=new Vector();
  classLabels=null;
  classColors=null;

  zoom.removeAll();
  zoom.add(zoombrush);
  notzoom.removeAll();
  notzoom.add(notzoombrush);
  subcluster.removeAll();

  ControlPanel.currentFocus=0;
  while (colorType.getItemCount()>3)
    colorType.remove(colorType.getItemCount()-1);

}
/********************************************************************************/

public int getMySize()
{
  return 400;
}
/********************************************************************************/

public static void addNewPlot(KMeans km,String name,boolean doMonitor)
{
  type=plotType.getSelectedIndex();
  if (doMonitor)
    CV.runKMeansWithMonitor(km,new Frame());

  DotGraph graph=null;

  old=getCurrentFocus();

  // The local copy falls back to the model's own centroids; only SlowTwoPlane uses it.
  float[][] oldCentroids=ControlPanel.oldCentroids;

  if (oldCentroids==null) oldCentroids=km.centroids;

  if (ControlPanel.oldCentroids!=null)
  {
    ControlPanel.oldCentroids=null;
    graph=CV.copy(old,km);
  }
  else if (type==THREE)
    graph=CV.createLinearPlot(km);
  else if (type==SLOW)
    graph=new SlowTwoPlane(km,oldCentroids,null);
  else if (type==SCATTER)
    graph=CV.createScatterPlot(km);
  else if (type==JACOBI)
    graph=CV.createSVDPlot(km);
  else if (type==JACOBI2)
    graph=new JacobiPlane2(km);
  else if (type==JACOBI3)
    graph=new JacobiPlane3(km);
  else
    graph=CV.createNonLinearPlot(km);
  
  if (graph.data==null)
  {
    PromptWindow p=new PromptWindow("Error","Illegal cluster centroids... Unable to draw plot.",false);
    return;
  }

  addDotGraph(graph,name);
}
/********************************************************************************/

public static void addDotGraph(DotGraph graph,String description)
{
  String s="L";

  // The first matching test sets the short type tag, so the order matters for a graph that could
  // also match a later test.
  if (graph instanceof SlowTwoPlane)
    s="SNL";
  else if (graph instanceof ScatterPlot)
    s="SSP";
  else if (graph instanceof JacobiPlane3)
    s="SVD-Norm";
  else if (graph instanceof JacobiPlane)
    s="SVD";
  else if (graph instanceof TwoPlane)
    s="NL";

  graph.enableClick=true;
  allPlots.addElement(graph);
  brushOn.setState(false);

  graph.plot.addMouseListener(new helpListener(help,"To select a cluster for viewing, click on the cluster centroid.\nTo recluster a cluster, shift-click on a cluster centroid.  Click on a legend symbol to see more information.  Shift-click on a legend symbol to change a color."));

  String plotName="Plot("+s+") "+plotCounter+": "+description;
  // plotCounter goes up only after it is used, so IDs start at 0 and are never reused in a
  // session, not even after clearPlots.
  graph.uniqueID=plotCounter;
  graph.plotName=plotName;

  String colorChoice=colorType.getSelectedItem();
  if (colorChoice.equals(DEFAULT))
    CV.recolorDefault(graph);
  else if (colorChoice.equals(CLUSTER))
  {
    CV.recolorCluster(graph);
    // Reuses the previous plot's palette when the class color counts match, so clusters in a
    // drill-down keep their parent's colors.
    if (old!=null&&old.colorLegend!=null&&
      old.colorLegend.classColors.length==graph.colorLegend.classColors.length)
      graph.colorLegend.classColors=old.colorLegend.classColors;
  }

  else if (colorChoice.equals(RNG))
    CV.recolorGroup(graph);
  else
  {
    int classNum=getChosenClassNumSafe();
    CV.recolorClass(graph,classNum);
  }

  graph.setMySize(graph.width+graph.legendWidth,graph.height);

  // Sets the tour slider's range to the new plot's tour length; a negative position shows as 0.
  if (graph.tour!=null)
  {
    tourInput.setMax(graph.tour.length);
    tourInput.setValue(Math.max(graph.tour.position,0));
  }

  if (whiteBackground.getState())
    CV.setBackgroundWhite(graph,true);

  plotCounter++;

  MenuItem m=new MenuItem(plotName);
  m.addActionListener(cpl);
  windows.add(m);

  Frame win=new Frame();
  win.setLayout(new BorderLayout(0,0));
  win.addWindowListener(cpl);
  win.addWindowListener(graph);
  win.add("Center",graph.getPlot());
  win.add("South",new displayButton(graph));
  win.setTitle(plotName);
  win.setLocation(new Point(400,0));
  win.pack();
  win.show();

  allWindows.addElement(win);

  // Focus points at the window just appended, which is the last index.
  currentFocus=allWindows.size()-1;

  updateClusterMenu();


  // A null event makes the listener update the color state for the new plot.
  cpl.itemStateChanged(null); // for color menu
}
/********************************************************************************/

public void addNewPlotNoWin()
{
  if (allWindows.size()==0||allWindows.elementAt(0)==null)
    return;

  DotGraph dg=(DotGraph)allPlots.elementAt(0);
  allPlots.insertElementAt(dg,0);
  allWindows.insertElementAt(null,0);
}
/********************************************************************************/

public static String getParentName()
{
  // Focus 0 is the root slot, which has no parent ID.
  if (currentFocus==0) return "";
  DotGraph currentFocus=getCurrentFocus();
  return ""+currentFocus.uniqueID;
}
/********************************************************************************/

public boolean PromptForRemainingFiles(String datafile)
{
  String oldattribfile = attribLabelsFile;
  classfile = StringManipulation.getClassFile(url, datafile);
  classLabelsFile = StringManipulation.getClassLabelFile(datafile);
  attribLabelsFile = StringManipulation.getAttribFile(datafile);

  String msg="Load in the following additional files:\n";

  if (!classfile.equals(""))
    msg+=classfile+"\n";

  if (classfile.equals("")) return true;

  boolean ok=PromptBoolean.askForBoolean(this,"Load Additional Files?",msg);
  if (!ok) classfile="";

  return ok;
}
/********************************************************************************/

public int classMenuPos(Object o)
{
  for (int i=1;i<zoom.getItemCount();i++)
    if (o==zoom.getItem(i)) return i-1;
  return -1;
}
/********************************************************************************/

public int notClassMenuPos(Object o)
{
  for (int i=1;i<notzoom.getItemCount();i++)
    if (o==notzoom.getItem(i)) return i-1;
  return -1;
}
/********************************************************************************/

public int clusterMenuPos(Object source)
{
  for (int i=0;i<subcluster.getItemCount();i++)
    if (source==subcluster.getItem(i)) return i;
  return -1;
}
/********************************************************************************/

public void updateClassMenu(String[] classnames)
{
  zoom.removeAll();
  zoom.add(zoombrush);
  notzoom.removeAll();
  notzoom.add(notzoombrush);

  for (int i=0;i<classnames.length;i++)
  {
    MenuItem m=new MenuItem(classnames[i]);
    zoom.add(m);
    m.addActionListener(cpl);

    MenuItem n=new MenuItem(classnames[i]);
    notzoom.add(n);
    n.addActionListener(cpl);
  }
}
/********************************************************************************/

public static void updateClusterMenu()
{
  subcluster.removeAll();
  DotGraph currentFocus=getCurrentFocus();
  for (int i=0;i<currentFocus.km.getClusterNames().length;i++)
  {
    MenuItem c=new MenuItem(currentFocus.km.getClusterNames()[i]);
    subcluster.add(c);
    c.addActionListener(cpl);
  }

  if (currentFocus.plot == null) return;

  contour.setState(currentFocus.plot.dg instanceof ContourPlot);
  // The extra test keeps Density unchecked for a ContourPlot that is also a DensityPlot, so only
  // one style shows as checked.
  density.setState(currentFocus.plot.dg instanceof DensityPlot&&
                   !(currentFocus.plot.dg instanceof ContourPlot));

  normal.setState(!(currentFocus.plot.dg instanceof DensityPlot));
}
/********************************************************************************/

public static boolean dotClick(int cluster,DotGraph dg,boolean kplusone)
{
  dg.getPlot().setCursor(new Cursor(Cursor.WAIT_CURSOR));
  try
  {
    KMeans km2=null;
    String typetext="cluster";

    if (dg.km.getClusterSize(cluster)<minSize)
    {
      dg.getPlot().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      return false;
    }

    if (dg.colorLegend!=null&&dg.colorLegend.type==ColorDisplay.GROUP)
    {
      typetext="group";
      int size=dg.cliques.size();
      for (int i=0;i<size;i++)
      {
//need to create a new KMeans object
        MyIntVector clique=(MyIntVector)dg.cliques.elementAt(i);

        if (clique.myContains(cluster))
        {
          if (kplusone)
          {
            // The floor of 2 means a Num Clusters field of "1" or "0" still gives a two-way split.
            km2=createKMeansClique(clique,dg.km,Math.max(2,Util.atoi(numClusters.getText())));
          }
          else
          {
            km2=createKMeansClique(clique,dg.km);
          }
          break;
        }
      }
    }
    else
    {
      if (kplusone)
      {
        km2=createKMeansCluster(cluster,dg.km,Math.max(2,Util.atoi(numClusters.getText())));
      }
      else
      {
        km2=createKMeansCluster(cluster,dg.km);
      }
    }


    addNewPlot(km2,"Plot "+dg.uniqueID+".select-"+typetext+"("+cluster+")",kplusone);

    // addDotGraph just moved focus to the new plot, so getCurrentFocus() returns the child here.
    if (kplusone)
      dg.addDescendant(cluster,getCurrentFocus());

  }catch (Exception e) {
    e.printStackTrace();
  }

  dg.getPlot().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  return true;
}
/********************************************************************************/

public void createHelp()
{
  help=new TextArea("Move the mouse over any item to get help on that item.",4,30,TextArea.SCROLLBARS_NONE);

  Step.addMouseListener(new helpListener(help,"Runs the Tour forward toward the centroids indicated in the\nchoice boxes.  Changing the choice boxes after stopping the\ntour may lead to unpredictable results."));
  Tour.addMouseListener(new helpListener(help,"Runs the guided tour continuously.  The steps are precomputed random selections of centroids.  The tour repeats in a continous loop fashion.  Use the Stop button to halt."));
  Stop.addMouseListener(new helpListener(help,"Stops the guided tour.  This may stop in the middle of a projection.\nUse the Forward or Backward arrows to go to the previous\nor next stop in the tour."));
  Best.addMouseListener(new helpListener(help,"Shift the scatter plot to the projection with the\nhighest retained energy."));
  Rotate.addMouseListener(new helpListener(help,"Rotate the scatter plot without changing the projection."));
  showClusters.addMouseListener(new helpListener(help,"When on, cluster centroids will be shown as large squares\nor circles.  Circles indicate the clusters used to determine\nthe plot coordinates."));
  showRNG.addMouseListener(new helpListener(help,"When on, draws lines between those cluster centroids\nthat are nearest to each other.  Use the Similarity Lines\nslider to adjust the threshold for nearness."));
  showRNG2.addMouseListener(new helpListener(help,"When on, draws a relative neighborhood graph between\nall cluster centroids.  Indicates a minimum set of lines to connect centroids"));
  showPoints.addMouseListener(new helpListener(help,"When on, indicates each sampled data point as a dot in the\nscatter plot.  Turn this off to speed up animation."));
  showOrigin.addMouseListener(new helpListener(help,"When on, indicates the origin in the original space as a white cross."));
  showOrdinals.addMouseListener(new helpListener(help,"When on, indicates the ordinal points in the original space as a small circle."));
  whiteBackground.addMouseListener(new helpListener(help,"When on, the plot background is white.  Otherwise it is black."));
  showGlyphs.addMouseListener(new helpListener(help,"When on, uses a different lette of the alphabet\nfor each class value (instead of dots)."));
  squareTour.addMouseListener(new helpListener(help,"When on, uses a more rotational style tour\n which is less accurate, but more ascetically pleasing."));
  brushOn.addMouseListener(new helpListener(help,"When on, hold down the mouse and brush across\nthe scatter plot to select a group of points.\nThese can then be zoomed in on by making a selection from Execute->Zoom"));
  numClusters.addMouseListener(new helpListener(help,"Displays the number of clusters to create when clustering.\nYou may change this value and select Execute->Cluster to get a new plot with a different number of cluster centroids."));

  colorType.addMouseListener(new helpListener(help,"Use this menu to select the color scheme for the scatter plot.\nYou may color the points in each cluster the same color,\ncolor points in similar clusters the same color,\n or color points according to a class attribute value.\nSelect Recolor for choice to take effect."));
  speedInput.s.addMouseListener(new helpListener(help,"Use this slider to change the length of the pause between each\nframe of the Tour animation."));
  framesInput.scrollbar.addMouseListener(new helpListener(help,"Use this slider to change the number of frames\n(interpolations) to be done between each projection in the Tour."));
  percentInput.s.addMouseListener(new helpListener(help,"Use this slider to change the number of Similarity Lines\ndrawn on the scatter plot.  The minimum number of lines is 1,and the maximum is the average distance between cluster centroids."));
  Recolor.addMouseListener(new helpListener(help,"Recolor the currently selected plot with a new color scheme."));
  plotType.addMouseListener(new helpListener(help,"Select from this list the plot type you wish to create."));

  NewTour.addMouseListener(new helpListener(help,"Rerandomizes the steps in the Tour to create a different order."));

  tourInput.s.addMouseListener(new helpListener(help,"This slider displays the Tour progress.  You may adjust this slider to select a particular point in the tour."));
}
/********************************************************************************/

public static void updateTourInput(int value)
{
  // The tour position can be negative, but the slider always shows at least 0.
  tourInput.setValue(Math.max(value,0));
}
/********************************************************************************/


public KMeans createKMeansClasses()
{
    return new KMeans(datafile,Util.atoi(numClusters.getText()),sampleSize,classfile);
}
/********************************************************************************/

public KMeans createKMeansNoClasses()
{
  if (url!=null)
  {
    // runNaming calls this without open() ever running, so numClusters is still null and 0
    // clusters are requested.
    if (numClusters==null)
      return new KMeans(url,datafile,0,sampleSize);

    return new KMeans(url,datafile,Util.atoi(numClusters.getText()),sampleSize);
  }

  return new KMeans(datafile,Util.atoi(numClusters.getText()),sampleSize);
}
/********************************************************************************/

public KMeans createKMeansCluster(KMeans km2)
{
  return new KMeans(Util.atoi(numClusters.getText()),km2);
}
/********************************************************************************/

public static KMeans createKMeansSample(KMeans km2)
{
  return new KMeans(km2);
}
/********************************************************************************/

public KMeans createKMeansPoints(MyIntVector indices,KMeans km2,boolean showProgress)
{
  return new KMeans(indices,Util.atoi(numClusters.getText()),km2,showProgress);
}
/********************************************************************************/

public static KMeans createKMeansClass(int classNum,KMeans km2,boolean showProgress)
{
  return new KMeans(0,classNum,km2,showProgress);
}
/********************************************************************************/

public static KMeans createKMeansClique(MyIntVector indices,KMeans km2)
{
  return new KMeans(km2,indices);
}
/********************************************************************************/

public static KMeans createKMeansClique(MyIntVector indices,KMeans km2,int initialClusters)
{
  return new KMeans(indices,initialClusters,km2);
}
/********************************************************************************/

public static KMeans createKMeansCluster(int clusterNum,KMeans km2,int initialClusters)
{
  return new KMeans(km2,clusterNum,initialClusters);
}
/********************************************************************************/

public static KMeans createKMeansCluster(int clusterNum,KMeans km2)
{
  return new KMeans(km2,clusterNum);
}
/********************************************************************************/

public void exit()
{
  if (mainloop) System.exit(0);


   try
   {
      Thread.sleep(200);
   } catch (Exception e)
   {
     e.printStackTrace();
   }

   KMeans km=null;

   for (int i=0;i<allWindows.size();i++)
   {
      Frame f=(Frame)allWindows.elementAt(i);
      km=((DotGraph)allPlots.elementAt(i)).km;
      km.freeMemory();
      if (f!=null)
        f.dispose();
   }
   animationSettings.dispose();

   optionalSettings.dispose();
   dispose();
}
/********************************************************************************/

public void setEnableMenus(boolean x)
{
  chart.setEnabled(x);
  chart2.setEnabled(x);
  hideCluster.setEnabled(x);
  chart3.setEnabled(x);
  chart4.setEnabled(x);
  track.setEnabled(x);
  merge.setEnabled(x);
  cover.setEnabled(x);
  density.setEnabled(x);

  halfsample.setEnabled(x);
  grapharray.setEnabled(x);
  zoomSquare.setEnabled(x);
  joincluster.setEnabled(x);
  deletecluster.setEnabled(x);
  flatten.setEnabled(x);

  print.setEnabled(x);
  save.setEnabled(x);
  saveobject.setEnabled(x);
  readcentroids.setEnabled(x);
  readpoints.setEnabled(x);
  savecentroids.setEnabled(x);
  savepoints.setEnabled(x);
  savemembers.setEnabled(x);
  savesparse.setEnabled(x);
  saveplot.setEnabled(x);

  cluster.setEnabled(x);
  cluster2.setEnabled(x);
  cluster3.setEnabled(x);
  newplot.setEnabled(x);
  axes.setEnabled(x);

  zoombrush.setEnabled(x);
  notzoombrush.setEnabled(x);
  editClassNames.setEnabled(x);
  editAttribNames.setEnabled(x);
  editClusterNames.setEnabled(x);
  glyphString.setEnabled(x);

  normalize.setEnabled(x);
  unitize.setEnabled(x);
  unitize2.setEnabled(x);

  contour.setEnabled(x);
  normal.setEnabled(x);
}
/********************************************************************************/

public void runNaming()
{
  fileRead=true;
  initialkm=createKMeansNoClasses();

  if (!centroidsFile.equals(""))
  {
    initialkm.loadData();
    initialkm.readCentroids(centroidsFile);
    originalClusterNames=initialkm.clusterNames;
    centroidsFile="";
  }
  else
  {
    initialkm.loadData();
    initialkm.run();
  }
  initialkm.classify();

  GUIStuff.generateClusterNames(initialkm,ClusterNaming.methodNames[0]);

  initialkm.saveCentroids(urlout,originalClusterNames);
}
/********************************************************************************/

public static boolean authenticate()
{
  if (!expirationDate.ok())
  {
    System.out.println("This is not a millenium bug.  Your CViz has expired.\nPlease email updates@mail.example to request an update.");
    return false;
  }

  System.out.println(""+expirationDate.daysRemaining()+" days remaining before CViz expires.");

  if (!Util.getParameter("update").equals("no")&&!CheckDate.latestVersion(versionDate))
  {
    System.out.println("This is not the most recent version of CViz");
    if (PromptBoolean.askForBoolean(new Frame(),"Update CViz","Update CViz software to latest version?"))
    {
      Ftp.downloadJarFile("ctour.jar");
      System.out.println("New ctour.jar file created.  Start CViz up again.");

      return false;
    }
  }
  else
    System.out.println("You have the most recent version of CViz");

  return true;
}

/********************************************************************************/
public static void main(String[] args)
{
  if (!authenticate())
    System.exit(0);

  boolean readFile=false;

  String className=Util.getParameter("class");
  String typeStr=Util.getParameter("type");
  String nclusters=Util.getParameter("nclusters");
  String urlString=Util.getParameter("url");
  String manual=Util.getParameter("manual");
  String centroids=Util.getParameter("centroids");
  String anames=Util.getParameter("anames");
  String urlout=Util.getParameter("urlout");
  String browserString=Util.getParameter("browser");
  String metric=Util.getParameter("metric");
  String blinkString=Util.getParameter("blink");
  String unitizeString=Util.getParameter("unitize");

  if (!manual.equals(""))
  {
    manual=new File(manual).getAbsolutePath();
    System.out.println("manual = "+manual);
  }

  HelpBrowser hb=new HelpBrowser(browserString,manual);
  
  String text=Util.getParameter("text");

  File f=null;

  if (args.length>0&&urlString.equals(""))
  {
    try
    {
      char command=' '; // a leading '$' marks a command file
      f=new File(args[0]);
      BufferedReader in=null;
      if (!f.isDirectory())
      {
        in=Util.openReadFile(args[0]);
        // Consumes only the first character, so readLine below returns the rest of that line: a
        // first line of "$name" yields the command "name".
        command=(char)in.read();
      }

      if (command=='$')
      {
        String command2=in.readLine();

        readFile=true;

        args[0]=in.readLine();
        urlString=in.readLine();
        urlout=in.readLine();
        centroids=in.readLine();

        // The "name" command runs naming without opening a window and then ends the program.
        if (command2.equals("name"))
        {
          ControlPanel cp=new ControlPanel(urlString,args[0]);
          cp.urlout=urlout;
          cp.centroidsFile=centroids;
          cp.runNaming();
          System.exit(0);
        }
      }
      if (in!=null) in.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  int nc=5;
  int sampleSize=0;
  int type=THREE;
  ControlPanel cp=null;
  // No argument opens an empty window, a URL parameter selects URL loading, and otherwise the
  // first argument is a local data file paired with the "class" parameter.
  if (args.length==0)
  {
    cp=new ControlPanel();
  }
  else if (urlString!=null&&!urlString.equals(""))
  {
    cp=new ControlPanel(urlString,args[0]);
  }
  else
    cp=new ControlPanel(args[0],className,type);

  if (!nclusters.equals(""))
    cp.initialclusters=Util.atoi(nclusters);

  cp.mainloop=true;

  if (!manual.equals(""))
    cp.hb=hb;

  if (!centroids.equals(""))
    cp.centroidsFile=centroids;

  if (!anames.equals(""))
    cp.attribLabelsFile=anames;

  if (!urlout.equals(""))
    cp.urlout=urlout;

  if (!text.equals(""))
		textDir=text;
  
  // Any value other than empty or "yes" turns blinking off.
  if (!blinkString.equals("")&&!blinkString.equals("yes"))
    blink=false;

  if (!unitizeString.equals("")&&unitizeString.equals("yes"))
    unitize_data=true;

  if (f!=null&&f.isDirectory())
    textDir=args[0];

  // open() fills KMeansType only when it is empty, so the selection is made again after open() to
  // apply to the filled list.
  if (metric.equals("l1"))
  {
    KMeansType.select(l1);
    metricName=l1;
  }

  if (metric.equals("cos"))
  {
    KMeansType.select(cos);
    metricName=cos;
    System.out.println("selected cosine");
  }

  cp.open();

  if (metric.equals("l1"))
    KMeansType.select(l1);
  if (metric.equals("cos"))
    KMeansType.select(cos);

  if (urlString!=null&&!urlString.equals(""))
  {
    // In URL mode the File menu keeps only Save Cluster Names and Exit.
    cp.file.removeAll();
    cp.file.add(cp.savenames);
    cp.file.add(cp.exit);
  }

  if (!text.equals(""))
  	textDir=text;
  
  // After a command file, refreshes the cluster menu, the legend and the plot size the way open()
  // does after loading.
  if (readFile)
  {
    updateClusterMenu();
    cp.colorType.select(CLUSTER);
    DotGraph currentFocus=getCurrentFocus();
    currentFocus.recolorLegend();
    currentFocus.setMySize(currentFocus.width+currentFocus.legendWidth,currentFocus.height);
    currentFocus.plot.repaint();
  }
}
/********************************************************************************/
}
/********************************************************************************/
