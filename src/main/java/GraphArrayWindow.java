import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// a window that displays a series of small plots, one per tour position, in a grid
public class GraphArrayWindow 

extends myFrame 
	implements ActionListener {
	
	// has an array of plots!
  	
	// four buttons: Previous, Next, Recolor, OK
	myButton Done, Recolor, Previous, Next;
	boolean leave = false;  // leave when finished
	
	ColorDisplay legend; // displays colors in the legend
	ColorDisplayCanvas cdc; // legend goes here
	
	DotGraph sdg[];   // small versions of the dot graphs are here
	DotGraph dg;   // this is the entire set
	int start;  // first tour position shown in this window
	/**
	 * This is also the page step: Next and Previous open a new window 20 tour positions further on
	 * or back.
	 */
	int numGraphs = 20;  // number of small plots on the screen
	Panel plotRack = new Panel();  // organizes all of the plots into a 2xn grid
	String title="";
	
	public GraphArrayWindow(String title, DotGraph dg, int starting) {
	 	this.dg = dg;
		this.title = title;
	 	this.start = starting;
		cdc = new ColorDisplayCanvas();
		legend = this.dg.colorLegend;
		// The last page may hold fewer plots. For example, tour length 45 and start 40 give 5.
		int pageGraphs = Math.min(numGraphs, dg.tour.length - start);
		
		setLayout(new BorderLayout());
		Done = new myButton("OK", this);
		Recolor = new myButton("Recolor", this);
		Next = new myButton("Next", this);
		Previous = new myButton("Previous", this);
		Panel p = new Panel();
		p.setLayout(new GridLayout(2, 2));
		p.add(Previous);
		p.add(Next);
		p.add(Recolor);
		p.add(Done);
		if(start == 0)	
			Previous.setEnabled(false);
		// Next is disabled when the remaining positions fit on this page.
		if(dg.tour.length - start <= numGraphs)
			Next.setEnabled(false);	
		cdc.cd = legend;
		
		// Rows are rounded up: 5 plots give 3 rows of 2.
		plotRack.setLayout(new GridLayout((1 + pageGraphs)/2, 2, 5, 5));
		plotRack.setBackground(Color.lightGray);
		sdg = new DotGraph[pageGraphs];  // small plots
		drawPlots();
		for(int i=0;i<sdg.length;i++)
	    		plotRack.add(sdg[i].plot);
		if(legend != null)
			cdc.setSize(legend.longest+10 + 30, 2*sdg[0].height);
		setTitle(title);
		ScrollPane sp = new ScrollPane();
		sp.add(plotRack);
		sp.setSize(2*sdg[0].width + 30, 3*(sdg[0].height+10)+20);
		add("Center", sp);
		add("East", cdc);
		add("South", p);
		pack();
		show();
		
	}
	 
	public void drawPlots() {
		for(int i=0;i<sdg.length;i++) {
			// dg must match one of these types, or its slot stays null and adding its plot fails.
			if(dg instanceof  FastThreePlane)
				sdg[i] = new SmallDotGraph(dg, start + i, legend, this);
			else if(dg instanceof JacobiPlane)
				sdg[i] = new SmallDotGraphJacobi(dg, start + i, legend, this);
			else if(dg instanceof TwoPlane)
				sdg[i] = new SmallDotGraphNL(dg, start + i, legend, this);			
			else if(dg instanceof ScatterPlot)
				sdg[i] = new SmallDotGraphScatter(dg, start + i, legend, this);
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		
		if(Done == e.getSource()) {
			// When leave is true, OK ends the whole program instead of closing this window.
			if(leave)
			    System.exit(0);
			else {
			    	this.dispose();
				return;
			}
			
		}
		else if(Recolor == e.getSource()) {
				// legend is the main graph's colorLegend object, so recoloring changes the main
				// graph's colors as well.
				if(legend != null)
					legend.createRandomColors();
				for(int i=0;i<sdg.length;i++) {
					sdg[i].colorLegend = legend;
					sdg[i].plot.repaint();
				}
				cdc.repaint();
		}
		else if(Next == e.getSource()) {
			// a new window
				new GraphArrayWindow(title, dg, start + numGraphs);
				this.dispose();
		}
		else if(Previous == e.getSource()) {
				// a new window
				new GraphArrayWindow(title, dg, start - numGraphs);
				this.dispose();
			
		}
		

		
	}
	
	/**
	 * Passes a tour position chosen here on to the full graph.
	 */
	public void updateTourPosition(int position) {
		dg.selectTourPosition(position);
		
	}
}
