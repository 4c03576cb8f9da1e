/*
 * An AWT Button that can be pinned to a fixed pixel size. When textWidth and textHeight are both
 * nonzero, the preferred and maximum sizes report that size, and setBounds and setSize ignore the
 * requested width and height. If either is zero, every call falls back to normal Button behaviour.
 */
import java.awt.Button;
import java.awt.Dimension;
import java.awt.event.ActionListener;

public class myButton extends Button 
{
   public int textHeight = 0;
   public int textWidth = 0;
   public myButton (String str) 
   {
      super(str);
   }
   public myButton (String str, int _textWidth, int _textHeight) 
   {
      super(str);
      textHeight = _textHeight;
      textWidth = _textWidth;
   }
   public myButton (String str, int _textWidth, int _textHeight, ActionListener al)
   {
      // The size fields are set first, then the listener is added.
      this(str, _textWidth, _textHeight);
      addActionListener(al);
   }
   public myButton (String str, ActionListener al)
   {
      this(str);
      addActionListener(al);
   }
   public Dimension getMaximumSize () 
   {
      // Maximum equals preferred, so a layout that stretches components still keeps the fixed
      // size.
      if (textHeight == 0 || textWidth == 0) return super.getMaximumSize();
      else return getPreferredSize();
   }
   public Dimension getPreferredSize () 
   {
      if (textHeight == 0 || textWidth == 0) return super.getPreferredSize();
      else return new Dimension(textWidth, textHeight);
   }
   public void setBounds (int xv, int yv, int width, int height)
   {
      if (textHeight == 0 || textWidth == 0) 
         super.setBounds(xv, yv, width, height);
      else super.setBounds (xv, yv, textWidth, textHeight);
   }
   public void setSize (int width, int height) 
   {
      if (textHeight == 0 || textWidth == 0) super.setSize(width, height);
      else super.setSize (textWidth, textHeight);
   }
   
}
