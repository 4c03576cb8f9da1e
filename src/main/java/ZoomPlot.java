/*
 * Redraws the part of an original DotGraph that lies inside its zoom square, scaled up to fill
 * this plot's own canvas. redrawPlot sets the two multipliers. drawPoint, drawLine,
 * handlePlotClick and mouseMoved all use them to turn zoom square coordinates into pixels, so the
 * mapping is right only after a redraw. Clicks go through a MouseClickAnalyzer to handlePlotClick,
 * which reports ordinals or brushed data points. Hovering near a centroid shows its label as a
 * popup window on Windows and as drawn text elsewhere.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 *
 * A Zoom Plot is a zoomed in version of a graph, showing the part of the
 * original plot inside its zoom square.
 */

public class ZoomPlot extends FastThreePlane implements MouseClickReceiver{
  
  DotGraph original;
  ZoomSquare zs;
  /**
   * These convert zoom square units to canvas pixels. They stay 1 until the first redrawPlot.
   */
  float xmultiplier=1,ymultiplier=1;

  public ZoomPlot(DotGraph original){
    this.original=original;
    zs=original.zoomSquare;
    width=400;height=400;leftmargin=10;
  	rightmargin=10;topmargin=10;
  	legendWidth=0;
  	plot=new MyCanvas(this);
    plot.setBackground(original.backgroundColor);
    plot.setSize(width,height);
    plot.addMouseMotionListener(this);
    // Registers this plot as the original's blow-up view.
    this.original.blowUp=this;
    mca=new MouseClickAnalyzer(this,this);
    plot.addMouseListener(mca);
 
 	 backgroundColor=original.backgroundColor;
 	 foregroundColor=original.foregroundColor;
  }
  

  public Frame makeWindow(){
    myFrame frame=new myFrame();
    frame.setLayout(new GridLayout(1,1,0,0));
    frame.setBackground(Color.black);
    // The original graph receives this frame's window events.
    frame.addWindowListener(original);
    frame.setTitle(new StringBuffer().append("Blow Up for Plot ").append(ControlPanel.getParentName()).toString());
    frame.add(plot);

    frame.setLocation(new java.awt.Point(600,330)); 
    frame.pack();
    frame.show();
    return frame;
  }
  
  public void setMySize(int w,int h){
    width=w;height=h;
  }
  
  public void redrawPlot(Graphics g){
    // For example, with a width of 400 and zs.width of 100 the multiplier is 4, so a point at
    // x=130 with zs.x=100 is drawn at pixel (130-100)*4=120.
    xmultiplier=(float)width/zs.width;
    ymultiplier=(float)height/zs.height;
    Point temp;
    int c;
    for(int i=0;i<original.data.length;i++){
      temp=original.data[i];
      // Only data points are filtered by cluster visibility. Centroids and ordinals are drawn
      // whenever they fall inside the zoom square.
      c=original.km.getClusterMembership()[i];
      if(original.showCluster[c]){
        if(zs.contains(temp.x,temp.y))
          drawPoint(g,temp);
      }
    }
    for(int i=0;i<original.centroids.length;i++){
      temp=original.centroids[i];
      if(zs.contains(temp.x,temp.y))
          drawPoint(g,temp);
    }

    if(original.showOrdinals&&original.ordinals!=null){
      for(int i=0;i<original.ordinals.length;i++){
        temp=original.ordinals[i];
        if(zs.contains(temp.x,temp.y))
          drawPoint(g,temp);
      }
    }

    Line templine;
    // Similarity lines skip the zoom square test, and a line with a null colour is not drawn.
    for(int i=0;i<original.similarityLines.length;i++){
      templine=original.similarityLines[i];
      if(templine.c!=null){
        g.setColor(templine.c);
        drawLine(g,templine.p1,templine.p2);
      }
    }
  }

  public void drawLine(Graphics g,Point p1, Point p2){
    g.drawLine((int)((p1.x-zs.x)*xmultiplier),(int)((p1.y-zs.y)*ymultiplier),
                (int)((p2.x-zs.x)*xmultiplier),(int)((p2.y-zs.y)*ymultiplier));
  }
  
  public void drawPoint(Graphics g,Point p){
    p.draw(g,(int)((p.x-zs.x)*xmultiplier),(int)((p.y-zs.y)*ymultiplier));
  }
  
  public synchronized void handleLegendClick(MouseEvent e,int j){
    //do nothing
  }
 
  public synchronized void handleRightClick(MouseEvent e){
    // right click does nothing
  }
  
  public String ordinalText(int i){
    return original.km.attribNames[i];
  }
  
  public synchronized void handlePlotClick(MouseEvent e,int obj){
    Component frame=getFrame();
    // The finally block restores the default cursor, including after the early return below.
    frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try{
     int x=e.getX();
     int y=e.getY();
     Point temp;
     MyIntVector hits=new MyIntVector();

     String message;


					// Ordinals are tested first. If any is near the click, their attribute names
					// are shown and the method returns without brushing data points.
					if(original.showOrdinals&&original.ordinals!=null){
       for(int i=0;i<original.ordinals.length;i++){
         temp=original.ordinals[i];
           if(zs.contains(temp.x,temp.y)){
             if(close((int)((temp.x-zs.x)*xmultiplier),(int)((temp.y-zs.y)*ymultiplier), x,y))
             hits.addElement(i);
      	}
       }
       if(hits.size()>0){
   				message="";
         for(int i=0;i<hits.size();i++){
		       message+=ordinalText(hits.myElementAt(i))+"\n";
         }
         new PromptLongString(original.getFrame(),"Ordinal Points Info",
			                          "The following ordinals were selected",message).show();
         return;
       }
					}
					// no ordinal was hit, so look for data points
					for(int i=0;i<original.data.length;i++){
        	 temp=original.data[i];
       	 // Each data point inside the zoom square and near the click is appended to the original's
       	 // brushed set.
       	 if(zs.contains(temp.x,temp.y))
            if(close((int)((temp.x-zs.x)*xmultiplier),(int)((temp.y-zs.y)*ymultiplier), x,y))
             original.brushedPoints.addElement(i); 
     		}

      	// Once the points are described, the brushed set is replaced by an empty vector so the
      	// next click starts fresh.
      	if(original.brushedPoints.size()>0) {
	      	 GUIStuff.describeBrushedPoints(original);
  			 		 original.brushedPoints=new MyIntVector();
  					}
   
   }finally{frame.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));}
  }
  
 public void mouseMoved(MouseEvent me){
  Graphics g=plot.getGraphics();
  if(g==null)return;
  g.setColor(foregroundColor);
  int x=me.getX(), y=me.getY();
  boolean erase=true;
  Point p;
  int xplace;
  int yplace;
  for(int i=0;i<original.centroids.length;i++){
    p=original.centroids[i];
    if(zs.contains(p.x,p.y)){
    xplace=(int)((p.x-zs.x)*xmultiplier);
		yplace=(int)((p.y-zs.y)*ymultiplier);
    if(close(xplace,yplace,x,y)){
		  erase=false;
  		clusterLabelDisplayed=true;
      if(Util.isWindows()){
        // Only one popup is shown at a time. While one exists, further hovers leave it in place.
        if(postit!=null){g.dispose();return;}
     		Component lab=null;
     		// The origin is recognised by reference, because it sits in the same centroids array.
     		if(original.centroids[i]==original.origin)
     		  lab=new Label("     Origin");
      	else
      	    lab=new Label(new StringBuffer("     ").append(original.km.clusterNames[i]).append(" (").append(original.km.getClusterSize(i)).append(")").toString());

     		lab.setBackground(Color.yellow);
     		lab.setForeground(Color.black);
     		postit=new Window(getFrame());
     		postit.setLayout(new GridLayout(1,1,0,0));

        postit.add(lab);
     		java.awt.Point pp=plot.getLocationOnScreen();

				// The popup is placed at the canvas's screen position plus the centroid's pixel
				// offset.
				postit.setLocation(pp.x+xplace,pp.y+yplace);
      	postit.pack();
      	postit.show();
      }
      else{
      	if(original.centroids[i]==original.origin)
      		g.drawString("Origin",xplace,yplace);
      	else g.drawString(new StringBuffer().append(original.km.clusterNames[i]).append(" (").append(original.km.getClusterSize(i)).append(")").toString(),xplace,yplace);
      }
      }
    }
  }

  // erase is still true only when no centroid was close to the pointer. On Windows the popup is
  // disposed; elsewhere a repaint clears the drawn text.
  if(erase&&clusterLabelDisplayed){
   clusterLabelDisplayed=false;
   if(Util.isWindows()){
     postit.dispose();postit=null;
     g.dispose();return;
    }
   else
	  plot.repaint();
  }
  g.dispose();

  

}

/**
 * Dragging has no effect in this plot.
 */
public void mouseDragged(MouseEvent me){
    
}

public void keyTyped(KeyEvent ke){
    
}
    
}
