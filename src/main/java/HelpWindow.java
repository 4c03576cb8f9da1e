import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;

// this is a window that displays the help contents
public class HelpWindow 
	extends myFrame 
	implements ActionListener {

	myButton Done;
	myButton Search;
	StringVector lines = new StringVector();
	List text = new List(25, false);
	TextField searchField = new TextField();
	/**
	 * Only the first 200 broken lines go into the list, but lines keeps every line for searching.
	 */
	int maxLines = 200;
	/**
	 * This state is kept across parseHTML calls, so a tag split over two pieces keeps text hidden
	 * until its '>'.
	 */
	boolean bracket = false;
	
	public HelpWindow(String filename) {
		setTitle("CViz User Manual");
		BufferedReader br = Util.openReadFile(filename);
		int size = 0;
		int max = 0;
		while(true) {
			try {
				String line = br.readLine();

				if(line == null)
					break;
					
					// break it up at the first space after 100 characters
				while(line.length() > 0) {
					// Each piece ends at the first space at or after index 100. For example, 150
					// characters with a space at 120 give 120 characters, then 30 starting with
					// that space. A line with no such space stays whole.
					int where = breakAtSpace(line);					
					String line1 = parseHTML(line.substring(0, where));
					line = line.substring(where, line.length());
					lines.addElement(line1);
					max = Math.max(max, line1.length());
					size++;
				}
					
			}
			catch(Exception e) {
				// Any read error ends loading; lines read so far are kept.
				break;
			}
		}
		text.addItem("The following is an excerpt from the complete CViz user manual.");
		text.addItem("To view the entire manual, open the file " + filename +
			" from an html browser");
		for(int i=0;i<Math.min(lines.size(),maxLines);i++)
			text.addItem(lines.myElementAt(i));
		setLayout(new BorderLayout());
		Done = new myButton("Close", this);
		Search = new myButton("Locate", this);

		Panel p = new Panel();
		p.setLayout(new GridLayout(1, 4));
		p.add(new Label("Search String:"));
		p.add(searchField);
		p.add(Search);
		p.add(Done);
		add("South", p);
		add("North",text);
		setSize(500, 500);
		show();
		System.out.println("Finished.");
	}

	public int breakAtSpace(String in) {
		// look for a space after 100 characters
		int pos = in.length();
		for(int i=100;i<in.length();i++) {
			if(in.charAt(i) == ' ') {
				pos = i;
				break;
			}
		}
		return pos;
	}

	// try to parse some simple html constructs
	public String parseHTML(String in) {
		String out = "";
		for(int i=0;i<in.length();) {
			char c = in.charAt(i);
			// Entities are matched ignoring case. &nbsp; is dropped entirely, and other entities
			// pass through as text.
			if(in.regionMatches(true, i, "&nbsp;", 0, 6)) {
				i+= 6;
				continue;
			}
			else if(in.regionMatches(true, i, "&gt;", 0, 4)) {
				out += ">";
				i += 4;
				continue;
			}
			else if(in.regionMatches(true, i, "&quot;", 0, 6)) {
				out += "\"";
				i += 6;
				continue;
			}
			else if(in.regionMatches(true, i, "<LI>", 0, 4)) {
				out += " - ";
				i += 4;
				continue;
			}
			// bracket is set before the append and cleared after it, so both '<' and '>' are left
			// out along with the tag.
			if(c == '<')
				bracket = true;
			if(!bracket)
				out += c;
			if(c == '>')
				bracket = false;
			i++;
		}
		return out;
	}

	public void actionPerformed(ActionEvent e) {
		if(Search == e.getSource()) {
			String search = searchField.getText();
			search = search.toLowerCase();
			int sel = text.getSelectedIndex();
			// With no selection (-1), the search starts as if row 0 were selected.
			sel = Math.max(0, sel);
			int pos = 0;
			// Only the lines shown in the list are searched.
			int shown = Math.min(lines.size(), maxLines);

			for(pos = Math.max(0, sel-1);pos < shown;pos++)
				if(lines.myElementAt(pos).toLowerCase().indexOf(search) >= 0)
					break;
			// The list starts with two header rows, so entry i of lines is shown at list row i + 2.
			if(pos < shown) {
				text.makeVisible(pos + 2);
				text.select(pos + 2);
				return;
			}
			else {
				new PromptWindow("Error", "Search String not Found", false);
				text.select(0);
				return;
			}
			
		}
		else
			dispose();
	}
	
	public static void main(String args[]) {
		HelpWindow hw = new HelpWindow(args[0]);
	}

}
