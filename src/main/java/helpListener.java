import java.awt.TextArea;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Puts its text in the help area when the mouse enters the component it listens to.
 */
public class helpListener extends MouseAdapter {
    TextArea help;
    String text;

    public helpListener(TextArea help, String text) {
	this.help = help;
	this.text = text;
    }

    public void mouseEntered(MouseEvent e) {
	if (help != null) help.setText(text);
    }

}
