/*
 * Opens a frame that shows one kind of chart, chosen by the constructor: confidence intervals in a
 * scroll pane, a two-series line graph with a legend, a paired bar chart with sorting and
 * normalizing controls and an optional cluster-name field, or a single-series bar chart. Each
 * constructor lays out its parts, then packs and shows the window itself. Button presses go to
 * actionPerformed, and checkbox and menu changes go to itemStateChanged, which re-sorts and
 * repaints the paired chart. In the cluster-name form, OK writes the edited name into the shared
 * name array and refreshes the open plots that use that array.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Display bar graphs in a window: ConfidenceBars, LineGraphs or
 * DoubleBarGraphs.</p>
 * Kinda gross, this class.  Lots of cut&paste code.
 */
public class BarGraphWindow extends myFrame implements ActionListener, ItemListener{
    myButton  Done ;
    myButton Cancel ;
    Checkbox  Sort1 = new Checkbox ("Sort High to Low", true);
    Choice  Sort2 = new Choice ();
    Checkbox  Normalize = new Checkbox ("Normalized so Mean = 1.0", true);
    /**
     * A label's position in this array is the index that itemStateChanged maps to a sort: 0
     * unsorts, and 1 through 6 call sortByDifference1 through sortByDifference6.
     */
    static  String[]  sortMethods = {"No Sort",
            "Cluster/Background",
            "Cluster-Background",
            "Background*log(Cluster/Background)",
            "Cluster*log(Cluster/Background)",
            "|Cluster-Background|",
            "|log(Cluster/Background)"};
    
    int  maxNumBars = 110 ;
    /**
     * When set, OK exits the program instead of closing the window; only main sets it.
     */
    boolean leave = false ;
    /**
     * The chart that the sort and normalize controls act on; only the paired and single-series
     * constructors assign it.
     */
    DoubleBarGraph bg = null ;
    TextField ClusterName = null;
    /**
     * Cluster names held by reference, so OK can write into the caller's array and find the plots
     * that share it.
     */
    String[]  clusterNames = null;
    int clusterPos = 0;
    
    /**
     * Confidence Intervals
     */
    public  BarGraphWindow(String name,
            float[] minimums,
            float[] lows,
            float[] means,
            float[] highs,
            float[] maximums,
            String[] attnames){
        setLayout(new BorderLayout(10,10));
        setBackground(Color.lightGray);
        Done = new myButton("OK", this);
        this.setTitle(name);
        // Range values for ConfidenceBars: the minimum of minimums, maximum of maximums, minimum of
        // lows and maximum of highs.
        float[] allvals = new float[4];
        allvals[0] = Util.minf(minimums);
        allvals[1] = Util.maxf(maximums);
        allvals[2] = Util.minf(lows);
        allvals[3] = Util.maxf(highs);
        // This window registers no item listeners, so it uses a local chart and leaves the bg
        // field null.
        BarGraph bg = new ConfidenceBars(minimums, lows, means, highs,
                maximums, attnames, allvals);
        // scrollable pane, at most 400 pixels high:
        ScrollPane sp = new ScrollPane();
        // The height is capped at 400: a chart 600 pixels tall gets a 400-pixel pane that scrolls,
        // and one 100 tall gets 120.
        sp.setSize(bg.width+20,Math.min(bg.height+20,400));
        sp.add(bg);
        this.add("North",sp);
        this.add("South",Done);
        this.pack();
        this.show();
    } 
    
    /**
     * Two bars per name
     */
    public  BarGraphWindow(String name,
            float[] op1,
            float[] op2,
            String[] attnames,
            String group1,
            String group2){
        setLayout(new BorderLayout(10,10));
        setBackground(Color.lightGray);
        Done = new myButton("OK", this);
        this.setTitle(name);
        LineGraph bg = new LineGraph(op1, op2, attnames);
        Container  attbox = new Panel();
        Legend  colors = new Legend(group1,group2);
        attbox.setLayout(new BorderLayout(10,10));
        attbox.add("North",colors);
        attbox.add("South",Done);
        this.add("North",bg);
        this.add("South",attbox);
        this.pack();
        this.show();
    } 
    
    /**
     * Differences in means
     */
    public  BarGraphWindow(String name,
            float[] op1,
            float[] op2,
            String[] attnames,
            String group1,
            String group2,
            String[] newclusterNames,
            int pos){
        setLayout(new BorderLayout(10,10));
        setBackground(Color.lightGray);
        Done = new myButton("OK", this);
        Cancel = new myButton("Cancel", this);
        // With no name array, the field starts empty and is never added to the layout; otherwise
        // it shows the name at pos.
        if ( newclusterNames == null ){
            ClusterName = new TextField();
        }
        else {
            ClusterName = new TextField(newclusterNames[pos]);
        }
        ClusterName.setForeground(Color.black);
        for ( int i=0 ; i<sortMethods.length ; ++i ){
            Sort2.add(sortMethods[i]);
        }
        this.Sort1.addItemListener(this);
        this.Sort2.addItemListener(this);
        this.Normalize.addItemListener(this);
        clusterNames = newclusterNames;
        clusterPos = pos;
        Container attbox = new Panel();
        // Six controls fill three rows of two; the name label and field add a fourth row, for
        // eight cells.
        if ( newclusterNames == null )
            attbox.setLayout(new GridLayout(3,2));
        else
            attbox.setLayout(new GridLayout(4,2));// extra line for cluster names.
        Label nameLabel = new Label("Cluster Name ");
        nameLabel.setAlignment(Label.RIGHT);
        if ( clusterNames != null ){
            attbox.add(nameLabel);
            attbox.add(ClusterName);
        }
        attbox.add(this.Normalize);
        attbox.add(this.Sort1);
        Label sort = new Label("Sorting Method");
        sort.setAlignment(Label.RIGHT);
        attbox.add(sort);
        attbox.add(this.Sort2);
        attbox.add(this.Done);
        attbox.add(this.Cancel);
        this.setTitle(name);
        ScrollPane sp = new ScrollPane();
        bg = new DoubleBarGraph(op1, op2, attnames);
        // The start state matches the control defaults: Normalize and Sort1 are checked, so the
        // chart is normalized and sorted high to low by the first difference method, which the
        // menu then shows as selected.
        bg.normalize();
        bg.sortByDifference1(true,true);
        Sort2.select(sortMethods[1]);
        sp.add(bg);
        sp.setSize(400,bg.height+20);
        Legend  colors = new Legend(group1,group2);
        this.add("North",sp);
        Container  bottom = new Panel();
        bottom.setLayout(new BorderLayout(10,10));
        bottom.add("North", colors);
        bottom.add("South",attbox);
        add("South",bottom);
        pack();
        show();
    } 
    
    /**
     * Single value bar chart
     */
    public  BarGraphWindow(String name,
            float[] op1,
            String[] attnames){
        this.setLayout(new BorderLayout(10,10));
        this.setBackground(Color.lightGray);
        this.Done = new myButton("OK", this);
        Container  bottom = new Panel();
        bottom.setLayout(new GridLayout(1,1));
        bottom.add(Done);
        this.setTitle(name);
        ScrollPane  sp = new ScrollPane();
        bg = new DoubleBarGraph(op1, null, attnames);
        sp.add(bg);
        sp.setSize(400,bg.height+20);
        this.add("North",sp);
        this.add("South",bottom);
        this.pack();
        this.show();
    } 
    
    
    public void actionPerformed(ActionEvent ae){
        // leave is checked first, so the test window exits before any name is written.
        if (this.Done == ae.getSource()){
            if ( leave )
                System.exit(0);
            if ( clusterNames != null ){
                clusterNames[clusterPos] = ClusterName.getText();
                // The plots that show these names redraw their legend; the cluster menu is rebuilt once.
                boolean shown = false;
                for ( int i=0 ; i<ControlPanel.allPlots.size() ; ++i ){
                    DotGraph g = (DotGraph)ControlPanel.allPlots.elementAt(i);
                    // The comparison is by identity, so only plots whose clustering holds this
                    // same array are reinitialized.
                    if ( g.km.clusterNames == clusterNames ){
                        CV.initialize(g);
                        shown = true;
                    }
                }
                // The menu is rebuilt once, and only if at least one plot matched.
                if ( shown )
                    ControlPanel.updateClusterMenu();
            }
            this.dispose();
        }
        else if ( this.Cancel == ae.getSource() ){
            this.dispose();
        }
    }
    
    
    
    public void itemStateChanged(ItemEvent ie){
        // The stored values are normalized or restored first, and the sort below then uses the new
        // state.
        if ( this.Normalize == ie.getSource() ){
            if ( Normalize.getState() == true )
                bg.normalize();
            else 
                bg.unnormalize();
        }
        boolean  sort1 = Sort1.getState();
        boolean  norm = Normalize.getState();
        int  sort2 = Sort2.getSelectedIndex();
        // Each change reapplies the selected sort, because normalizing can change the order; index
        // 0 restores the original order.
        if ( sort2 == 1 )
            bg.sortByDifference1(sort1,norm);
        else if ( sort2 == 2 )
            bg.sortByDifference2(sort1,norm);
        else if ( sort2 == 3 )
            bg.sortByDifference3(sort1,norm);
        else if ( sort2 == 4 )
            bg.sortByDifference4(sort1,norm);
        else if ( sort2 == 5 )
            bg.sortByDifference5(sort1,norm);
        else if ( sort2 == 6 )
            bg.sortByDifference6(sort1,norm);
        else
            bg.unsortByDifference();
        // Repaints so the canvas shows the new order.
        bg.repaint();
    }
    
    public static void main(String[] args){
        // Builds a single-series test window from sample data; setting leave makes OK end the
        // program.
        float[] op1 = {1.5f,0.75f,0.33f,0.44f,0.02f,0.21f,2.1f};
        float[] op2 = {2.7f,0.57f,0.44f,0.55f,0.05f,0.11f,1.5f};
        String group1   = "bar1 value names";
        String group2   = "bar2 value names";
        String[] attnames = {"apples","oranges","grapes","bananas","cherries","lemons","pears"};
        String[] attnames2 = {"default name to be passed back"};
        BarGraphWindow bgw = new BarGraphWindow("Test1", op1, attnames);
        bgw.leave = true;
    }
}
