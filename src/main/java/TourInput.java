/*
 * Builds a labelled horizontal slider panel, with the name above the scrollbar and an empty label
 * below. Each scrollbar adjustment copies the position into value, which toString reports as a
 * rounded percentage of MAXIMUM.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 *
 * A slider object used for the tour.
 */
public class TourInput extends Panel implements AdjustmentListener{ 
  public int MAXIMUM=10; 
  public static int MINIMUM=0;
  Label left,right;
  Label top,bottom;
  Panel header;
  Scrollbar s;
  int value; 
  String name;
  int divisor=1;
  
  
  public TourInput(String name){
    this.name=name;
    // the name is the text shown above the slider
    Font f=new Font("Helvetica",Font.BOLD,12);
    header=new Panel(); header.setLayout(new BorderLayout());
    // MAXIMUM is already 10 here because field initializers run before the constructor body. With
    // a visible amount of 1, AWT stops the position at MAXIMUM minus 1.
    s=new Scrollbar(Scrollbar.HORIZONTAL,value,1,MINIMUM,MAXIMUM);
    top=new Label(this.name); top.setFont(f);
    header.add("West",top);
    bottom=new Label(""); 
    bottom.setAlignment(Label.CENTER);
  
    this.setLayout(new BorderLayout());
    this.add("Center",s);
    this.add("North",header);
    this.add("South",bottom);
    s.addAdjustmentListener(this);
  }
 
  /**
   * With value 5 and MAXIMUM 10 this gives " 50 %".
   */
  public String toString(){
    return new StringBuffer(" ").append(Math.round(((float)value/MAXIMUM*100))).append(" %").toString();
  }
  
  public int getValue(){
    return s.getValue();
  }
  
  public void setValue(int v){
   s.setValue(v);
  }
  
  public void setMax(int m){
    MAXIMUM=m;
    s.setMaximum(m);
  }
  
  public void adjustmentValueChanged(AdjustmentEvent ae){
    value=s.getValue();
    
  }
   
  
}
