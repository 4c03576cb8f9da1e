/*
 * Shows a modal progress dialog while a k-means run executes on its own thread. The clusterer is
 * linked back so it can call showCounts to feed per-cluster counts to the bar graph. When the run
 * ends the button reads Done, and the dialog closes after five seconds or when the button is
 * pressed.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class KMeansMonitor extends Dialog implements Runnable, ActionListener
{			
KMeans k;
static String text =  "Number of points contained in each cluster:\n\n";

SingleBarGraph sbg = new SingleBarGraph();

myButton Stop;

boolean halt = false;
boolean done = false;
boolean finishedKMeans= false;

public KMeansMonitor(Frame parent, KMeans k){ 

	super(parent, true);
	
	this.setTitle("Clustering Progress Monitor");
	this.setLocation(new java.awt.Point(30,30));
	
	this.k = k;
	// Lets k report progress through showCounts.
	this.k.monitor = this;
	
    setLayout(new BorderLayout());
    
    // buttons
    Stop = new myButton("Stop", this);
    
    add("North",sbg);
    add("South", Stop);
    pack();
   
  // The thread must start first, because the modal show blocks until the dialog is disposed.
  new Thread(this).start();
  this.show();
  
	
	}

public void run() {
  k.run();
  
  //turn "Stop" into "Done"
  finishedKMeans = true;
  Stop.setLabel("Done");
  
    // Pressing Stop during the run skips this wait, so the dialog closes as soon as the run ends.
    if (!halt) {    
        try {
            Thread.sleep(5000);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
  //dispose unless already disposed
  synchronized(this) {
    // The shared lock and done flag let this thread and the button handler dispose the dialog at
    // most once.
    if (!done)
      this.dispose();
      done = true;
    }
}

public void actionPerformed( ActionEvent evt){

	if (Stop == evt.getSource()) {
    halt = true;
    synchronized(this) { 
      if (!done && finishedKMeans) {
        this.dispose();
        done = true;
        }
      }
	} 
}

public void showCounts() {
    sbg.updateData(k.num);
}

}
