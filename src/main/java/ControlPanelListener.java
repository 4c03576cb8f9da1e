/*
 * Turns every menu command, scrollbar move, checkbox change and window event from the control
 * panel into calls on CV, ControlPanel and the plot in focus. actionPerformed compares the event
 * source by reference against the panel's components in one long else-if chain. Most branches
 * build a new KMeans from the focused plot's model and pass it to ControlPanel.addNewPlot; others
 * recolor, redraw, save or open dialogs. ControlPanel.allPlots and allWindows are parallel
 * Vectors: the window loops here start at index 1, and item i of the windows menu maps to entry
 * i+1 of both. cp.currentFocus decides which plot getCurrentFocus returns, and the selectWindow
 * overloads keep it in step with the tour slider and the cluster menu.
 */
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

public class ControlPanelListener
	implements ActionListener,AdjustmentListener,ItemListener,MouseListener,WindowListener {

	/**
	 * Panel whose components are compared with event sources and whose flags and settings the
	 * handlers read and write; set once by the constructor.
	 */
	ControlPanel cp = null;
	/**
	 * Coloring scheme used by the last non-random Recolor; together with lastPlot it decides
	 * whether a repeated Recolor reshuffles the colors at random.
	 */
	String lastColorChoice = "";
	/**
	 * uniqueID of the plot that lastColorChoice was applied to; -1 until the first non-random
	 * recolor.
	 */
	int lastPlot = -1;

	public ControlPanelListener(ControlPanel cp){
		this.cp = cp;
	}



/*====================================================================
 ** public void actionPerformed(ActionEvent ev) {
	 ** 
	 ** Dispatches the menu and button commands.
	 ====================================================================*/

	public void actionPerformed(ActionEvent ev) {

		// Branches match a specific component object by identity, not by its label, so two items
		// with the same text are still told apart.
		Object source = ev.getSource();

		// The wait cursor is set before dispatch, and the finally block restores it even after an
		// early return or an exception.
		cp.setCursor(new Cursor(Cursor.WAIT_CURSOR));



		//	 -------------------------------------------------------------//
		//	 Determine what caused this; the cursor is reset afterwards
		//	 -------------------------------------------------------------//
		try{

			//	 --------------------------------------------------//
			//	 The plot currently in focus						//
			//	 --------------------------------------------------//
			DotGraph focus = cp.getCurrentFocus();

			//	 --------------------------------------------------//
			//	 Break up the common commands to their callbacks    //
			//	 --------------------------------------------------//

			if( cp.exit == source ) {
				//		 -------------------//
				//		 Quit				//
				//		 -------------------//
				cp.exit();

			} else if(cp.open == source){
				//		 ----------------------------------------------
				//		 Get a file to open from the user
				//		 ----------------------------------------------
				String readfile = GUIStuff.promptForReadFile(cp);

				// A null result means the dialog was cancelled, and nothing is changed.
				if ( readfile != null){

					//	 ----------------------------------------------//
					// -- see if they should load a sparse file		-- //
					//	 ----------------------------------------------//
					cp.sparse = false;
					cp.commaDelimited = false;
					// Both flags were cleared just above so settings from a previous load are not
					// carried over; only a file recognized as sparse sets sparse again and asks
					// for the number of examples, offering 1000 as the default.
					boolean loadSparse = (SparseMatrix.isSparseFile(readfile));
					if ( loadSparse ){
						cp.sparse = true;
						cp.sparseSize = PromptString.askForInteger(cp,"Enter Sparse File Size", "Number of examples", "1000");
					}
					//	 ----------------------------------------------//
					//	 Load the data file									    //
					//	 ----------------------------------------------//
					cp.datafile = readfile;
					// Zeroing sampleSize sets this full load apart from the Open Sample branch,
					// which asks the user for a size instead.
					cp.sampleSize = 0;
					// The companion files are prompted for before loadData so they are already set
					// when the data is read.
					cp.PromptForRemainingFiles(cp.datafile);
					cp.loadData();  
				}

			} else if(cp.opensample == source){
				//		 ----------------------------------------------
				//		 Get a file to open from the user
				//		 ----------------------------------------------
				String readfile = GUIStuff.promptForReadFile(cp);

				if ( readfile != null){

					//	 ----------------------------------------------//
					// -- no sparse option here.  just unsparse it.    -- //
					//	 ----------------------------------------------//
					cp.sparse = false;
					cp.commaDelimited = false;



					//	 ----------------------------------------------//
					//	 Load the data file									    //
					//	 ----------------------------------------------//
					cp.sampleSize = PromptString.askForInteger(cp, "Enter Sample Size", "Number of Examples", "1000");
					cp.datafile = readfile;
					cp.PromptForRemainingFiles(cp.datafile);
					cp.loadData();  
				}

			} else if(cp.classmenuitem == source){
				//		 ----------------------------------------------
				//		 Get a file to open from the user
				//		 ----------------------------------------------
				String readfile = GUIStuff.promptForReadFile(cp);
				if ( readfile != null){
					//	 ----------------------------------------------
					//	 Set the class name
					//	 ----------------------------------------------
					cp.fileRead = false;
					cp.classfile = readfile;
					cp.loadData();

				}

				//		 --------------------------------------------------//
				//		 Try to see if its a name creation request			 //
				//		 --------------------------------------------------//
			} else if( cp.editAttribNames == source ){
				// One prompt label per attribute ("Label for Attribute 0", "Label for Attribute
				// 1", ...), with the current names as defaults; show() blocks until the dialog
				// returns, and getValue then yields the edited array.
				String[] names = new String[focus.km.attribNames.length];
				for( int i=0; i<names.length; i++)
					names[i] = "Label for Attribute "+i;
				PromptString labeler = new PromptString(cp,"Enter Attribute Labels",names,focus.km.attribNames);
				labeler.show();
				CV.setAttribNames(focus.km, labeler.getValue());

			} else if( cp.editClusterNames == source ){
				// After the cluster names change, the cluster menu is rebuilt and CV.initialize
				// refreshes the focused plot so its legend uses the new labels.
				String[] names = new String[focus.km.getClusterNames().length];
				for( int i=0; i<names.length; i++)
					names[i] = "Label for Cluster "+i;
				PromptString labeler = new PromptString(cp,"Enter Cluster Labels",names,focus.km.getClusterNames());
				labeler.show();
				CV.setClusterNames(focus.km, labeler.getValue());
				ControlPanel.updateClusterMenu();
				CV.initialize(focus);

			} else if( cp.glyphString == source){
				// A single-field prompt whose default is the current static
				// ColorDisplay.glyphString; the answer replaces that static value, so it is not
				// tied to one plot.
				String[] names = new String[]{"Enter Glyph String: "};
				String[] defaults = new String[]{ColorDisplay.glyphString};

				PromptString glyphGetter = new PromptString(cp,"Enter Glyphs",names,defaults);
				glyphGetter.show();
				ColorDisplay.glyphString = (glyphGetter.getValue()[0]);

			} else if( cp.Tour == source ){
				// The three tour commands hand the focused plot straight to CV and create no new
				// plot.
				CV.startTour(focus);

			} else if( cp.Best == source ){
				CV.bestTourPosition(focus);

			} else if( cp.Rotate == source ){
				CV.rotateAxes(focus);

			} else if( cp.cluster == source || 
					cp.normalize == source || 
					cp.unitize == source ||
					cp.cluster2 == source ||
					cp.unitize2 == source) {

				//		 ----------------------------------------------
				//		 Do a kmeans cluster
				//		 ----------------------------------------------

				//		 --------------------------------------------------//
				//		 First save the old centroids								 //
				//		 --------------------------------------------------//
				if( cp.cluster2 == source )
					ControlPanel.oldCentroids = focus.originalCentroids;
				else
					ControlPanel.oldCentroids = null;

				//		 --------------------------------------------------//
				//		 Set the temporary variable to null						 //
				//		 --------------------------------------------------//
				KMeans tempkm = null;

				// Before this, only cluster2 keeps the focused plot's originalCentroids in
				// ControlPanel.oldCentroids; the other four commands clear it. The KMeansType
				// choice then selects a Euclidean, L1 or cosine model, and the cluster count is
				// parsed from the numClusters field.
				String ntype = ControlPanel.KMeansType.getSelectedItem();

				//		 --------------------------------------------------//
				//		 Create the k-means of the chosen type				 //
				//		 --------------------------------------------------//
				if( ntype.equals(ControlPanel.euclid))
					tempkm = CV.createKMeans(focus.km,Util.atoi(ControlPanel.numClusters.getText()));
				else if( ntype.equals(ControlPanel.l1))
					tempkm = CV.createL1KMeans(focus.km,Util.atoi(ControlPanel.numClusters.getText()));
				else if( ntype.equals(ControlPanel.cos))
					tempkm = CV.createCosKMeans(focus.km,Util.atoi(ControlPanel.numClusters.getText()));

				// The user picks attribute indices, and normalization is applied to the new
				// tempkm, not to the focused model; the branch then continues to the shared
				// addNewPlot below.
				if( source == cp.normalize){
					CV.normalizeData(tempkm,PromptList.askForSelection(cp,"Select Attributes to Normalize",focus.km.attribNames));

				} else if( source == cp.unitize ){

					// Unitizing also works on tempkm and then falls through to the shared
					// addNewPlot call.
					CV.unitizeData(tempkm);

					//		 --------------------------------------------------//
					//		 Unitize the centroids into a new plot				 //
					//		 --------------------------------------------------//
				} else if( source == cp.unitize2 ){
					// Each centroid of a copy of the focused model is divided by its Euclidean
					// length, e.g. centroid (3, 4) has mag 5 and becomes (0.6, 0.8). A length
					// outside the bounds is replaced by 1, and because mag is a float these bounds
					// in practice catch a zero vector and an infinite length.
					KMeans km = new KMeans(focus.km);
					float[][] centroids = new float[km.nclusters][km.input_length];
					for(int i=0; i<km.nclusters;i++){
						float mag = (float) Math.sqrt(Util.dotProduct(focus.km.centroids[i],focus.km.centroids[i]));
						if( mag < 1e-100 || mag > 1e100 ) mag = 1;
						for(int j=0; j<km.input_length; j++)
							centroids[i][j] = focus.km.centroids[i][j]/mag;
					}
					km.centroids = centroids;
					ControlPanel.addNewPlot(km,"Plot "+cp.getParentName()+".unitize",false);
					// Returns early so the unitized copy is added as its own plot and the shared
					// addNewPlot for tempkm below is skipped.
					return;

				}
				// The title carries the cluster count, e.g. five clusters give "Plot <parent
				// name>.cluster(5)"; this is the only addNewPlot call in the method that passes
				// true as the third argument.
				ControlPanel.addNewPlot(tempkm,"Plot "+cp.getParentName()+".cluster("+tempkm.nclusters+")",true);

			} else if (cp.newplot == source || cp.axes == source) {
				//	 ----------------------------------------------
				//	 New plot and rotate axes!
				//	 ----------------------------------------------

				//	 -------------------------------------//
				//	 First make sure they have a window   //
				//	 -------------------------------------//
				if (! cp.fileRead) {
					// New Plot and Axes both need loaded data; the wait cursor is still reset by
					// the finally block after this return.
					new PromptWindow("Error","Please cluster first, before selecting New Plot.",false);
					return;
				}

				//	 --------------------------------------------------------------------//
				//	 WAIT WAIT WAIT.  If its axes and they haven't regenerated then		 //
				//	 there is a hole in the representation of the matrix.  Dont allow it //
				//	 ---------------------------------------------------------------------//
				if( source == cp.axes && focus.originalCentroids != focus.km.centroids ){
					// Changing axes is refused when the model's centroids array is no longer the
					// same object as the originalCentroids the view was built from; the check
					// compares references, not values.
					new PromptWindow("Error","View does not match centroids.  Please select Execute->New Plot first.",false);
					return;
				}

				if( source == cp.axes ){
					// GUIStuff.changeAxes asks the user for the axes, and CV.selectAxes applies
					// them to the focused plot in place, without creating a new plot.
					CV.selectAxes(focus,GUIStuff.changeAxes(focus,cp));

				} else {
					// New Plot copies the focused model into a separate plot and leaves the
					// original plot as it is.
					ControlPanel.addNewPlot(CV.createKMeans(focus.km),"Plot "+cp.getParentName(),false);
				}

			} else if( cp.merge == source ){
				int cluster[] = PromptList.askForSelection(cp,
						"Select Centroids to Merge",
						focus.km.getClusterNames());

				//	 --------------------------------------------//
				//	 Create a copy of the k-means				 //
				//	 --------------------------------------------//
				KMeans km = CV.createKMeans(focus.km);
				// Merging works on the copy, so the focused plot keeps its clusters. The color
				// choice is switched to CLUSTER before the new plot is added, and initialize is
				// then called on whatever plot is current after addNewPlot, read again rather than
				// taken from the earlier focus variable.
				ClusterManipulation.mergeClusters(km,cluster);

				ControlPanel.colorType.select(ControlPanel.CLUSTER);
				ControlPanel.addNewPlot(km,"Plot "+cp.getParentName()+".merged",false);
				ControlPanel.updateClusterMenu();
				CV.initialize(cp.getCurrentFocus());
				return;

			} else if( cp.halfsample == source ){
				//	 ----------------------------------------------//
				//	 Make a new plot with a halfsample of the current//
				//	 ----------------------------------------------//
				ControlPanel.addNewPlot(CV.sampleData(focus.km,.5f),"Sample from Plot "+cp.getParentName(),false);

			} else if( cp.joincluster == source ){
				//	 Make a new plot with the joined clusters		//
				//	 ----------------------------------------------//
				KMeans km = CV.joinClusters(focus);
				// joinClusters returns null when fewer than two groups exist; the error window is
				// then the only effect.
				if( km == null ){
					new PromptWindow("Error","You must have at least two groups to perform this operation",false);
					return;
				} else {
					ControlPanel.colorType.select(ControlPanel.CLUSTER);
					ControlPanel.addNewPlot(km,"Plot "+cp.getParentName()+".joined",false);
					ControlPanel.updateClusterMenu();
					CV.initialize(cp.getCurrentFocus());
					return;
				}

			} else if( cp.deletecluster == source ){
				int cluster[] = PromptList.askForSelection(cp,
						"Select Centroids to Delete",
						focus.km.getClusterNames());

				//	 --------------------------------------------//
				//	 Create a copy of the k-means				 //
				//	 --------------------------------------------//
				KMeans km = CV.createKMeans(focus.km);
				// The chosen centroids are deleted from the copy only; the title suffix is
				// ".joined", the same as in the join branch.
				km.deleteCentroids(cluster);

				ControlPanel.colorType.select(ControlPanel.CLUSTER);
				ControlPanel.addNewPlot(km,"Plot "+cp.getParentName()+".joined",false);
				ControlPanel.updateClusterMenu();
				CV.initialize(cp.getCurrentFocus());
				return;

			} else if( cp.cluster3 == source ){
				KMeans km = null;


				// cluster3 seeds a new run from the focused model with the chosen metric, runs it
				// under a progress monitor parented to a fresh Frame, and then adds it as a plot.
				String ntype = ControlPanel.KMeansType.getSelectedItem();

				if( ntype.equals(ControlPanel.euclid))
					km =  CV.startFromSeeds(focus.km);
				else if( ntype.equals( ControlPanel.l1))
					km = CV.startFromSeedsL1(focus.km);
				else if( ntype.equals(ControlPanel.cos))
					km = CV.startFromSeedsCos(focus.km);



				CV.runKMeansWithMonitor(km,new Frame());
				ControlPanel.addNewPlot(km,"Plot "+cp.getParentName(),false);


			} else if( cp.flatten == source ){

				// Flattening builds one model from the focused plot and its hierarchy; the cluster
				// menu and initialization then follow the new current plot.
				ControlPanel.addNewPlot(CV.flattenHierarchy(focus),"Plot "+cp.getParentName(),false);
				ControlPanel.updateClusterMenu();
				CV.initialize(cp.getCurrentFocus());
				return;


			} else if( cp.print == source ){
				//		 ----------------------------------------------
				//		 Print the figure
				//		 ----------------------------------------------
				CV.print(focus,cp);

			} else if( cp.save == source ){
				//		 ----------------------------------------------
				//		 Save all plots
				//		 ----------------------------------------------

				String savefile = GUIStuff.promptForWriteFile(cp);
				// Every plot in allPlots is written, all using the focused plot's attribute names.
				if ( savefile!= null) {
					ClusterOutput outObject = new ClusterOutput(savefile,
							ControlPanel.allPlots,
							focus.km.attribNames);
					outObject.printPlots();
				}

			} else if( cp.Stop == source ){
				CV.stopTour(focus);


			} else if ( cp.NewTour == source ) {
				CV.newTour(focus);



			} else if( cp.Recolor == source ){
				//		 ----------------------------------------------
				//		 Recolor
				//		 ----------------------------------------------

				String coloring = ControlPanel.colorType.getSelectedItem();

				//	 Small state machine to determine when the action has to be recolored 
				//	 Randomly.
				if( coloring.equals(lastColorChoice) && lastPlot == focus.uniqueID ){
					// Recolor holds state between calls: pressing it again with the same scheme on
					// the same plot gives random colors, while a new scheme or plot records the
					// pair and applies that scheme. Example: CLUSTER on plot 3 calls
					// recolorCluster; pressing again calls recolorRandom; switching to DEFAULT
					// calls recolorDefault.
					CV.recolorRandom(focus);

				} else {
					lastColorChoice = coloring;
					lastPlot = focus.uniqueID;

					// Any choice other than DEFAULT, CLUSTER or RNG is taken as a class, and
					// getChosenClassNumSafe supplies its number.
					if( coloring.equals(ControlPanel.DEFAULT)){
						//	 --------------------------------------------------//
						//	 Recolor it to a color change							   //
						//	 --------------------------------------------------//
						CV.recolorDefault(focus);
					} else if( coloring.equals(ControlPanel.CLUSTER)){
						//	 --------------------------------------------------//
						//	 Recolor it to a values to clusters					 //
						//	 --------------------------------------------------//
						CV.recolorCluster(focus);
					} else if( coloring.equals(ControlPanel.RNG)){
						//	 --------------------------------------------------//
						//	 Recolor it by group								 //
						//	 --------------------------------------------------//
						CV.recolorGroup(focus);
					} else {
						//	 --------------------------------------------------//
						//	 Recolor it to a class value choice					 //
						//	 --------------------------------------------------//
						CV.recolorClass(focus,cp.getChosenClassNumSafe());
					}
				}

			} else if( cp.zoombrush == source || cp.notzoombrush == source ){
				//		 ----------------------------------------------
				//		 Zoom in on what you brush
				//		 ----------------------------------------------

				if (!cp.fileRead) {
					// Zooming needs loaded data and at least one brushed point; both zoom commands
					// share this code, and the flag passed to createKMeansFromPoints is true only
					// for zoombrush.
					new PromptWindow("Error","You must first cluster your data and then select some points\n" +
							"by Brushing before you can zoom",false);
					return;
				}
				if (focus.brushedPoints.size() < 1) {
					new PromptWindow("Error","You must first select some data points by Brushing.",false);
					return;
				}

				//	 --------------------------------------------//
				//	 Create a new k-means and add to plot there  //
				//	 --------------------------------------------//

				ControlPanel.addNewPlot(CV.createKMeansFromPoints
						(focus.km,focus.brushedPoints.makeArray(),
								(source == cp.zoombrush)),
								("Plot "+cp.getParentName()+".zoomed"),false);



				//		 ----------------------------------------------//
				//		 Read Centroids											  //
				//		 ----------------------------------------------//
			} else if( cp.readcentroids == source ){

				String readfile = GUIStuff.promptForReadFile(cp);

				if ( readfile!= null) {
					//	 --------------------------------------------//
					//	 Create a new k-means and add to plot there  //
					//	 --------------------------------------------//
					KMeans km = CV.createKMeans(focus.km);
					// A failed read returns without adding a plot. classify assigns the points to
					// the loaded centroids, and the cluster names are captured before addNewPlot
					// and written back to the model after it.
					if (!km.readCentroids(readfile)) return;
					km.classify();
					String names[] = km.getClusterNames();

					ControlPanel.addNewPlot(km,"Plot "+cp.getParentName(),false);
					km.clusterNames = names;
					Util.print(km.getClusterNames());
					// The legend is recolored on the plot that is current after addNewPlot, so the
					// restored names are shown.
					cp.getCurrentFocus().recolorLegend();
					ControlPanel.updateClusterMenu();
				}




			} else if( cp.readpoints == source ){

				String readfile = GUIStuff.promptForReadFile(cp);

				if ( readfile!= null) {
					//	 --------------------------------------------//
					//	 Create a new k-means and add to plot there  //
					//	 --------------------------------------------//
					KMeans km = cp.createKMeansSample(focus.km);
					km.readPoints(readfile);
					// If the example matrix is still the focused model's own object, the read did
					// not replace the points and no plot is added; otherwise membership is
					// computed before classify.
					if (km.example == focus.km.example) return;
					km.computeMembership();
					km.classify();


					ControlPanel.addNewPlot(km,"Plot "+cp.getParentName(),false);
				}






			} else if( cp.savecentroids == source ){
				//		 ----------------------------------------------
				//		 Save Centroids
				//		 ----------------------------------------------
				String savefile = "centroids.dat";
				// With no url the user chooses the file, and cancelling leaves null so nothing is
				// saved; with a url the fixed name "centroids.dat" is used.
				if (cp.url == null){
					savefile = GUIStuff.promptForWriteFile(cp);




				}
				if ( savefile!= null) {
					focus.km.saveCentroids(savefile);
				}

				//		 ----------------------------------------------
				//		 Save Centroid Names
				//		 ----------------------------------------------
			} else if( cp.savenames == source ){

				// Names are saved only when an output url is set; otherwise this command does
				// nothing.
				if (cp.urlout != null){
					focus.km.saveCentroids(cp.urlout, cp.originalClusterNames);
				}		 


				//		 ----------------------------------------------
				//		 Save Java Object
				//		 ----------------------------------------------
			} else if( cp.saveobject == source ){

				//	 ----------------------------------------------
				//	 Save Java object
				//	 ----------------------------------------------
				String savefile = "java.obj";
				// The file is prompted for only when there is no url; with a url the object is
				// saved under "java.obj" through the url overload.
				if (cp.url == null){
					savefile = GUIStuff.promptForWriteFile(cp);
				}
				if ( savefile!= null) {
					CvizData outObject = new CvizData(focus.km);

					if (cp.url == null){
						outObject.save(savefile);
					}
					else {

						outObject.save(cp.url, savefile);
					}

				}



			} else if( cp.savepoints == source ||
					cp.savesparse == source ||
					cp.savemembers == source){

				// The three export commands share one file prompt; cancelling skips all of them.
				String savefile = GUIStuff.promptForWriteFile(cp);
				if ( savefile!= null) {
					if (cp.savepoints == source){
						focus.km.savePoints(savefile);
					} else if (cp.savemembers == source){
						focus.km.saveMembers(savefile);
					} else {
						//	 ----------------------------------------------
						//	 Save as a sparse file
						//	 ----------------------------------------------

						SparseMatrix out = focus.km.example;
						String[] outNames = focus.km.attribNames;
						// Only the first row is checked for sparseness; a dense matrix is
						// converted with sparseFromDense before writing, and the attribute names
						// go out with it.
						if(out.getRow(0).sparse!=true){
							out = out.sparseFromDense();
						}
						out.saveSparseFile(savefile,outNames);
					}
				}

			} else if( cp.saveplot == source ){
				//		 ----------------------------------------------
				//		 Save plot to a file
				//		 ----------------------------------------------
				String savefile = GUIStuff.promptForWriteFile(cp);
				if ( savefile!= null) {
					focus.sendToFile(savefile);
				}
				//		 ---------------------------//
				//		 Animation settings		  //
				//		 ---------------------------//

			} else if(cp.animation == source){

				// The settings window is only shown here; windowClosing hides it rather than
				// disposing it, so the same instance can be shown again.
				cp.animationSettings.show();


			} else if (cp.chart == source) {
				//		 ----------------------------------------------
				//		 Chart
				//		 ----------------------------------------------
				CV.drawClusterCharts(focus);

			} else if (cp.chart2 == source) {
				//		 ----------------------------------------------
				//		 Chart
				//		 ----------------------------------------------
				CV.drawClassCharts(focus);
			} else if (cp.chart3 == source) {
				//		 ----------------------------------------------
				//		 Chart Points
				//		 ----------------------------------------------
				if (!cp.fileRead) {
					// The point chart has the same preconditions as zoom: loaded data and a
					// non-empty brush.
					new PromptWindow("Error",
							"You must first cluster your data and then select some points\n" +
							"by Brushing before you can select this option",false);
					return;
				}
				if (focus.brushedPoints.size() < 1) {
					new PromptWindow("Error","You must first select some data points by Brushing.",false);
					return;
				}
				CV.drawPointsChart(focus,focus.brushedPoints.makeArray());

			} else if (cp.chart4 == source) {
				//		 ----------------------------------------------
				//		 Chart Data Range
				//		 ----------------------------------------------
				CV.drawDataRange(focus);
			} else if( cp.cover == source ){
				// After the clusters are named, the menu is rebuilt and the plot recolored by
				// cluster, and the color choice is moved to CLUSTER only if it is not already
				// selected.
				ClusterManipulation.nameClusters(focus.km);
				ControlPanel.updateClusterMenu();
				CV.recolorCluster(focus);

				if (!ControlPanel.CLUSTER.equals(ControlPanel.colorType.getSelectedItem()))
					ControlPanel.colorType.select(ControlPanel.CLUSTER);





			} else if (cp.optionalMenu == source){
				//		 ----------------------------------------------
				//		 Optional
				//		 ----------------------------------------------
				cp.optionalSettings.show();





			} else if (ClusterNaming.isMethod(source) || source == ControlPanel.bestNaming) {
				//		 ----------------------------------------------
				//		 Name the cluster
				//		 ----------------------------------------------

				if (! cp.fileRead) {
					new PromptWindow("Error","You must first cluster a data set.",false);
					return;
				}

				// The source is passed on so generateClusterNames can tell which naming method
				// item, or bestNaming, was chosen.
				GUIStuff.generateClusterNames(focus.km, source);
				ControlPanel.updateClusterMenu();
				CV.recolorCluster(focus);

				if (!ControlPanel.CLUSTER.equals(ControlPanel.colorType.getSelectedItem()))
					ControlPanel.colorType.select(ControlPanel.CLUSTER);




			} else if (cp.about == source) {
				// The about window shows the version held in ControlPanel.version.
				new PromptWindow("Help","CViz Version "+ControlPanel.version+".\n" +
						"To be used only with the expressed, written permission of Example Corp.",false);

			} else if (cp.umanual == source) {
				cp.hb.showHelp();

			} else if (cp.grapharray == source) {
				// A null result means there were too few centroids for a tour, and only the error
				// window appears.
				if (CV.drawGraphArray(focus,"Tour for Plot "+cp.getParentName()) == null) {
					new PromptWindow("Error",
							"Not enough centroids to construct a tour.",false);
				}

			} else if (cp.zoomSquare == source) {
				//		 ----------------------------------------------
				//		 Show zoomed image of axes
				//		 ----------------------------------------------
				ZoomPlot zoomed = CV.zoomWindow(focus);
				// zoomWindow builds the zoomed view of the axes, and makeWindow puts it in its own
				// window.
				zoomed.makeWindow();


			} else if (cp.track == source) {
				//		 ----------------------------------------------
				//		 Identify a point by its number
				//		 ----------------------------------------------
				focus.hideOutliers();
				// The brush is replaced by an empty set, and the default answer is the last row
				// index, ndata - 1. The loop compares getPointNumber(i), not i, with k, so k is a
				// point number: if row 7 carries point number 42 and the user enters 42, row 7 is
				// brushed, described, marked as an outlier and redrawn. Every row carrying that
				// number is handled.
				focus.brushedPoints = new MyIntVector();
				int k = PromptString.askForInteger(cp,
						"Point Identification",
						"Please enter the integer number of the point you wish to identify",
						String.valueOf(focus.km.ndata - 1));

				for (int i=0; i<focus.km.ndata;i++) {
					if (focus.km.getPointNumber(i) == k) {
						focus.brushedPoints.addElement(i);
						GUIStuff.describeBrushedPoints(focus);
						focus.data[i].outlier = true;
						focus.plot.repaint();
						if (focus.blowUp != null) {
							focus.blowUp.plot.repaint();
						}
					}
				}	
			} else if (cp.hideCluster == source) {
				//		 ----------------------------------------------
				//		 Choose which clusters to show
				//		 ----------------------------------------------
				focus.showCluster = PromptBooleans.askForBoolean(cp, 
						"Select Clusters to Show",
						focus.km.getClusterNames(),
						focus.showCluster);
				// The dialog returns a new showCluster array, one flag per cluster name; the main
				// plot and any blow-up view are repainted to apply it.
				focus.plot.repaint(); 
				if (focus.blowUp != null) focus.blowUp.plot.repaint();



			} else if (cp.classMenuPos(source) > -1) {
				// classMenuPos returns -1 for items outside the class menu. The true flag keeps
				// points of the class, and the not-class branch below passes false for the
				// complement; a result must have more than 3 points, so a class with exactly 3
				// points gives the error.
				int classnum = cp.classMenuPos(source);

				KMeans newkm = CV.createKMeansClass(focus.km, 0, classnum, true);
				if (newkm.ndata > 3) {
					ControlPanel.addNewPlot(newkm,
							"Plot "+cp.getParentName()+".class("+classnum+")",
							false);
				} else {
					new PromptWindow("Error","Not enough points to graph",false);
				}

			} else if (cp.notClassMenuPos(source) > -1) {
				int classnum = cp.notClassMenuPos(source);

				KMeans newkm = CV.createKMeansClass(focus.km, 0, classnum, false);
				if (newkm.ndata > 3) {
					ControlPanel.addNewPlot(newkm,
							"Plot "+cp.getParentName()+".class(not "+classnum+")",
							false);
				} else {
					new PromptWindow("Error","Not enough points to graph",false);
				}

			} else if (cp.clusterMenuPos(source) > -1) {
				// The chosen cluster is split into numClusters clusters in a descendant plot using
				// the selected metric; the title uses the focused plot's uniqueID and the cluster
				// number.
				int clusternum = cp.clusterMenuPos(source);

				DotGraph dot = null;
				String ntype = ControlPanel.KMeansType.getSelectedItem();

				if( ntype.equals(ControlPanel.euclid))
					dot = CV.createDescendant(focus, clusternum, Util.atoi(ControlPanel.numClusters.getText()));
				else if( ntype.equals(ControlPanel.l1))  	
					dot = CV.createDescendantL1(focus, clusternum, Util.atoi(ControlPanel.numClusters.getText()));
				else if( ntype.equals(ControlPanel.cos))
					dot = CV.createDescendantCos(focus, clusternum, Util.atoi(ControlPanel.numClusters.getText()));




				ControlPanel.addDotGraph(dot,
						"Plot "+focus.uniqueID+".select-cluster("+clusternum+")");
				//		 ---------------------------//
				//		 Show the window				  //
				//		 ---------------------------//

			} else {
				// Any source not matched above is taken to be an item of the windows menu.
				selectWindow((MenuItem)source);

			}
		} finally {

			// After Exit the cursor is left as it is; every other command gets the default cursor
			// back.
			if(cp.exit != source)
				cp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		}

		return;
	}


	/*====================================================================
	 ** public void adjustmentValueChanged(AdjustmentEvent ev) {
		 ** 
		 ** Handles the scrollbar changes.
		 ====================================================================*/

	public void adjustmentValueChanged(AdjustmentEvent ev) {

		// Every scrollbar event reapplies speed and frame count to the focused plot before
		// checking which bar moved. The speed value is scaled by 10 (5 becomes 50), and increment
		// spreads a quarter turn over the frames: 30 frames give (π/2)/30 ≈ 0.052 radians per
		// frame.
		DotGraph focus = cp.getCurrentFocus();

		//	 -----------------------------------------------//
		//	 Handle speed changes for animated tours			  //
		//	 -----------------------------------------------//
		int speed = cp.speedInput.getValue() * 10;
		int frames = cp.framesInput.getValue();
		focus.animationPause = speed;
		focus.frames = frames;
		focus.increment = (float)(Math.PI/2)/frames;
		if( ev.getSource() == ControlPanel.percentInput.s ){
			// The percent bar is mapped to a fraction, e.g. 25 becomes 0.25, and the RNG matrix is
			// recomputed before the repaint so the drawing uses the new value.
			focus.RNGpercentage = ControlPanel.percentInput.getValue()/100f;

			focus.computeRNGMatrix();
			focus.plot.repaint();

		} else if( ev.getSource() == ControlPanel.tourInput.s ){

			// The tour bar jumps the focused plot straight to that tour position.
			focus.selectTourPosition(ControlPanel.tourInput.getValue());
		}

		return;
	}




	/**
	 * Collects the centroids of the leaves of the plot's descendant tree, depth-first. For cluster
	 * i, a descendant that exists and whose plot is visible contributes its own collected
	 * centroids in place of centroid i; otherwise centroid i itself is added. Example: three
	 * clusters where cluster 1 has a visible child with two clusters and no further children give
	 * [c0, child c0, child c1, c2].
	 */
	public static Vector getDescendantCentroids(DotGraph dot){
		Vector centroids = new Vector();

		for(int i=0;i<dot.km.nclusters;i++){
			DotGraph child = (DotGraph) dot.descendants.getObject(i);

			if( child != null && child.plot.isVisible())
				Util.append(centroids,getDescendantCentroids(child));
			else
				centroids.addElement(dot.km.centroids[i]);
		}

		return centroids;

	}











	/**
	 * Handles checkbox and choice changes; a null event is allowed and gives a null cause, which
	 * takes the brush branch and reapplies the brush state to every plot.
	 */
	public void itemStateChanged(ItemEvent ev){
		DotGraph focus = cp.getCurrentFocus();

		Object cause = null;


		if(ev != null)
			cause = ev.getSource();


		//	 -----------------------------------------------------//
		//	 Check the options for the drawing modes						//
		//	 Order is important for normal, density, contour		   //
		//	 -----------------------------------------------------//
		if( ControlPanel.density == cause) {

			// The normal, density and contour checkboxes act as a radio group: each branch sets
			// the mode and then all three states so exactly one is checked.
			CV.setModeDensity(focus);
			cp.normal.setState(false);
			cp.contour.setState(false);
			cp.density.setState(true);
		}

		if( ControlPanel.contour == cause ) {

			CV.setModeContour(focus);
			cp.normal.setState(false);
			cp.contour.setState(true);
			cp.density.setState(false);

		}

		if( ControlPanel.normal == cause ) {

			CV.setModeNormal(focus);
			cp.normal.setState(true);
			cp.contour.setState(false);
			cp.density.setState(false);

		}

		// A mode change ends with syncing the popup menus; the else-if chain hangs off this test,
		// so mode events never reach the branches below.
		if( (cause == ControlPanel.normal) ||
				(cause == ControlPanel.contour) ||
				(cause == ControlPanel.density))
			focus.synchronizePopupMenus();


		else if( ControlPanel.colorType == cause){

			// The color choice only updates the class used for coloring through
			// getChosenClassNumSafe; no wait cursor is shown for it.
			CV.setClass(focus,cp.getChosenClassNumSafe());

		} else {


			// The wait cursor goes on the panel and on the optional settings window when it
			// exists; both are reset after the try block, which catches every Exception.
			cp.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			//	 optional menu
			if(cp.optionalSettings != null)
				cp.optionalSettings.setCursor(new Cursor(Cursor.WAIT_CURSOR));


			try {

				//	 -----------------------------------------------------//
				//	 Turn brush on or off										 //
				//	 -----------------------------------------------------//
				if (( ControlPanel.brushOn == cause )|| (cause == null)) {

					//	 -----------------------------------------------------//
					//	 Loop through the very many allPlots							 //
					//	 -----------------------------------------------------//
					for (int i=0;i<ControlPanel.allPlots.size();i++) {
						DotGraph g = (DotGraph) ControlPanel.allPlots.elementAt(i);
						// Each plot's brushing flag mirrors the brushOn checkbox, and resetBrush
						// is called on every plot, not only the focused one.
						if (ControlPanel.brushOn.getState() == true) g.brushing = true;
						else  g.brushing = false;

						g.resetBrush();
					}

					//	 -----------------------------------------------------//
					//	 Turn visible points on or off									 //
					//	 -----------------------------------------------------//
				} else if (( ControlPanel.showClusters == cause )||(ControlPanel.showPoints == cause) ||
						(ControlPanel.showOrigin == cause) || (ControlPanel.showAxes == cause) || (ControlPanel.showOrdinals == cause)) {



					//	 Ordinals were selected, but haven't been generated yet.  Generate them.
					if( ControlPanel.showOrdinals == cause && ControlPanel.showOrdinals.getState() ){

						// Ordinal points are built once, one per input attribute, then data and
						// properties are recalculated and visibility applied; the recalculation
						// after this block runs each time ordinals are switched on, even when they
						// already exist.
						if( focus.ordinals == null ){
							focus.ordinals = new Point[focus.km.input_length];

							for( int i=0; i<focus.ordinals.length; i++)
								focus.ordinals[i] = new Ordinal(i,focus);

							focus.recalcData();
							focus.recalcProps();
							CV.setVisiblePoints(focus,
									ControlPanel.showPoints.getState(),
									ControlPanel.showClusters.getState(),
									ControlPanel.showOrigin.getState(),
									ControlPanel.showAxes.getState(),
									ControlPanel.showOrdinals.getState());


						}

						//	 Update the plot so that we dont get the painting problem with ordinals
						focus.recalcData();
						focus.recalcProps();

					}


					// Visibility is always set from all five checkboxes together, so one changed
					// box does not reset the others.
					CV.setVisiblePoints(focus,
							ControlPanel.showPoints.getState(),
							ControlPanel.showClusters.getState(),
							ControlPanel.showOrigin.getState(),
							ControlPanel.showAxes.getState(),
							ControlPanel.showOrdinals.getState());


					//	 -----------------------------------------------------//
					//	 Handle all the view options									 //
					//	 -----------------------------------------------------//
				} else if (ControlPanel.whiteBackground == cause) {

					// The background follows the whiteBackground checkbox for the focused plot
					// only.
					CV.setBackgroundWhite(focus,cp.whiteBackground.getState());

					//	 -----------------------------------------------------//
					//	 Handle the RNG display stuff						 		 //
					//	 -----------------------------------------------------//
				} else if( (ControlPanel.showRNG == cause) || (ControlPanel.showRNG2 == cause)){


					// Both RNG line checkboxes are passed together, so either change redraws the
					// lines from both states.
					CV.setVisibleLines(focus,cp.showRNG.getState(), cp.showRNG2.getState());

				} else {
					// Any other checkbox rereads the glyph, squared-tour and tour-energy boxes
					// together; tourEnergy is stored on the panel, the other two on the focused
					// plot.
					if( ControlPanel.showGlyphs.getState() )
						focus.showGlyphs = true;
					else
						focus.showGlyphs = false;

					if( ControlPanel.squareTour.getState()){
						focus.squaredTour = true;
					} else {
						focus.squaredTour = false;
					}

					if( ControlPanel.tourEnergyOn.getState()){
						cp.tourEnergy = true;
					} else {
						cp.tourEnergy = false;
					}

					focus.plot.repaint();

				}

			} catch (Exception e) {
				// Exceptions are printed rather than rethrown so the cursor reset below still
				// runs.
				e.printStackTrace();
			}



			cp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			if(cp.optionalSettings != null)
				cp.optionalSettings.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));


		}
	}



	/**
	 * h is a windows-menu index; the focus index is h+1 because allPlots entry 0 has no menu item,
	 * and any negative h selects entry 0.
	 */
	public void selectWindow(int h) {
		//	 ------------------------------------------//
		//	 Reposition and show the selected window	 //
		//	 ------------------------------------------//
		if (h < 0)
			cp.currentFocus = 0;
		else {
			cp.currentFocus = h+1;
			DotGraph dot = cp.getCurrentFocus();  
			if( dot.tour != null ){
				ControlPanel.tourInput.setMax(dot.tour.length);
				// The tour slider is clamped at zero, so a tour position of -1 shows as 0.
				ControlPanel.tourInput.setValue(Math.max(dot.tour.position,0));
			}

			ControlPanel.updateClusterMenu();
			if( dot.tour != null )
				ControlPanel.updateTourInput(dot.tour.position);
		}
	}


	public void selectWindow(DotGraph g){
		// The search starts at 1, and a match at i calls selectWindow(i-1), which maps back to
		// focus index i.
		for (int i=1;i<cp.allPlots.size();i++) {
			if (g == cp.allPlots.elementAt(i)) {
				selectWindow(i-1);

			}
		}
		ControlPanel.updateClusterMenu();
		if( g.tour != null )
			ControlPanel.updateTourInput(g.tour.position);
	}


	public void selectWindow(Frame f) { 
		// Same mapping as the DotGraph overload, but searched in allWindows.
		for (int i=1;i<cp.allWindows.size();i++) {
			if (f == cp.allWindows.elementAt(i)) {
				selectWindow(i-1);
			}
		}
	}

	public void selectWindow(MenuItem mi) { 



		int size = cp.windows.getItemCount();
		DotGraph g = null;
		// Menu item i corresponds to entry i+1 of allPlots and allWindows; that plot is repainted
		// and its frame brought to the front.
		for (int i=0;i<size;i++) {
			if (mi == cp.windows.getItem(i)) {
				//		 ------------------------------------------//
				//		 Reposition and show the selected window	 //
				//		 ------------------------------------------//
				selectWindow(i);
				g = (DotGraph)cp.allPlots.elementAt(i+1);
				g.plot.repaint();
				((Frame)cp.allWindows.elementAt(i+1)).toFront();
			}
		}
		ControlPanel.updateClusterMenu();
		if( g.tour != null )
			ControlPanel.updateTourInput(g.tour.position);
	}


	/**
	 * Mouse events need no handling here; these empty bodies only complete the interface.
	 */
	public void mouseClicked(MouseEvent e) {};
	public void mouseEntered(MouseEvent e) {};
	public void mouseExited(MouseEvent e) {};
	public void mouseDragged(MouseEvent e) {};
	public void mouseMoved(MouseEvent e) {};
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	/**
	 * Activating a plot window makes its plot the focus, so menu commands act on the window the
	 * user last brought forward.
	 */
	public void windowActivated(WindowEvent e) {
		selectWindow((Frame)e.getWindow());
	};
	public void windowClosed(WindowEvent e) {};
	/**
	 * The two settings windows are hidden so they can be shown again. Any other frame is disposed
	 * and removed from allWindows, allPlots and the windows menu (at i-1), keeping the three lists
	 * aligned. The focus then moves to the last remaining window: with 4 windows left,
	 * currentFocus becomes 3 and selectWindow(2) sets it to 3 again; with only entry 0 left,
	 * selectWindow(-1) sets it to 0.
	 */
	public void windowClosing(WindowEvent e) { 
		// select the window to close
		Frame g = (Frame)e.getWindow();

		if( cp.animationSettings == g ){
			g.setVisible(false);
		} else if( cp.optionalSettings == g ){
			g.setVisible(false);	
		} else {
			g.dispose();	

			// loop through allWindows and dispose of it 
			for (int i=1;i<cp.allWindows.size();i++) {
				if (g == cp.allWindows.elementAt(i)) {
					cp.allWindows.removeElementAt(i);
					((DotGraph)cp.allPlots.elementAt(i)).plot.setVisible(false);
					cp.allPlots.removeElementAt(i);
					// remove the corresponding item selection
					cp.windows.remove(i-1);

					//	 --------------------------------------------------//
					//	 Focus moves to the last remaining window			//
					//	 --------------------------------------------------//
					cp.currentFocus = cp.allWindows.size()-1;
					selectWindow(cp.currentFocus-1);
				}
			}
		}
	};
	public void windowDeactivated(WindowEvent e) {};
	public void windowDeiconified(WindowEvent e) {
		// Restoring a window from its icon also refocuses its plot.
		selectWindow((Frame)e.getWindow());
	};
	public void windowIconified(WindowEvent e) {};
	public void windowOpened(WindowEvent e) {
	};


}
