/*
 * Shows one of three DotGraph statistics as its label: data-point count, information retained by
 * the plot, or by the tour. Each click advances the mode and relabels, while update() relabels for
 * the current mode.
 */
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class displayButton extends Button implements ActionListener 
{
   DotGraph dg;
   int mode;
   static String basic = "  (click for more info)";
   public displayButton(DotGraph _dg)
   {
      super(basic);
      dg = _dg;
      dg.db = this;
      addActionListener(this);
      // The label is rebuilt here, after dg is set, because getDisplayText reads dg.
      setLabel(getDisplayText());
   }
   public String getDisplayText()
   {
      if (mode == 0)
      {
         return dg.km.ndata + " Data Points "+basic;
      }
      if (mode == 1)
      {
         return "Information Retained by Plot = " +
         Util.makePercentage(CV.getEnergy(dg))+ " "+
         basic;
      }
      return "Information Retained by Tour = " +
      Util.makePercentage(CV.getTourEnergy(dg))+ " "+
      basic;
   }
   public void actionPerformed(ActionEvent ev)
   {
      // The mode cycles 0, 1, 2, 0; mode 2 gives the tour text.
      if (mode == 2) mode = 0;
      else mode ++;
      setLabel(getDisplayText());
   }
   public void update()
   {
      setLabel(getDisplayText());
   }
}
