import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.Vector;

/**
 * This class is one point on a pictorial tree of the important words
 * from the clusters.  It has pointers to any relevant data.
 */
public class TreeNode {
  
  static int maxWords=5; // at most, show this many words as the node names
  static int threshold=10;// stop splitting when the most frequent word occurs fewer times than this
  public boolean contains[]; // the values this node contains
  MyIntVector used=new MyIntVector(); // words used to make this part of the tree
  StringVector names=new StringVector();
  TreeNode right,left;

  /**
   * This constructor builds the initial root of the tree, containing all the
   * data points.
   */
  public TreeNode(KMeans km,int which){
   // These statics are shared by every node, so building a root for another cluster changes the
   // data all existing trees read.
   v=km.getCluster(which);
   contains=new boolean[v.size()];
   for(int i=0;i<contains.length;i++)contains[i]=true;
   attribNames=km.attribNames;
   width=km.input_length;
   size=v.size();
   // The root's size is the denominator for every node's percentage.
   total=size;
  }
  
  static Vector v=null;
  static String attribNames[]=null;
  static int width;
  int size;
  static int total;

  /**
   * Pass the parent and an integer attribute to condition on.
   */
  public TreeNode(TreeNode parent,int attrib,boolean pos){
   
   contains=new boolean[v.size()];
   
   for(int i=0;i<contains.length;i++){
     contains[i]=true;
   }
   
 
   // A positive split always becomes the left child and a negative one the right.
   if(pos)parent.left=this;
   else parent.right=this;
   
   //primary thing to do is give name to this node
   for(int i=0;i<parent.names.size();i++){
     names.addElement(parent.names.elementAt(i));
   }
   for(int i=0;i<parent.used.size();i++){
     used.addElement(parent.used.elementAt(i));
   }
   if(pos){
     names.addElement(new StringBuffer("+").append(attribNames[attrib]).toString());
     // Only the positive branch records the word: no point in the negative branch contains it, so
     // its count there is already zero.
     used.addElement(attrib);
   }
   else{
     names.addElement(new StringBuffer("-").append(attribNames[attrib]).toString());
   }
   
   // now decide which data points belong to this node

   for(int i=0;i<v.size();i++){ // go through all data
     
    // A point can only belong to a child if it belonged to the parent.
    if(!parent.contains[i]){// if already taken out, don't go any further
      contains[i]=false;
    }
    else{
      SparseMatrixRow row=(SparseMatrixRow)v.elementAt(i);
      if(!pos&&row.getData(attrib)>0){ // row does contain word
        contains[i]=false; 
      }
      else if(pos&&row.getData(attrib)==0){ // row does not contain word
        contains[i]=false;
      
      }
      else{
        contains[i]=true; 
        // size starts at zero and counts only the points kept.
        size++; // keep track of # points in node
      }
     }
   }

  }

  /**
   * Splits on the most common unused word of the node's points, recursing until a stopping rule
   * holds.
   */
  static public void makeTree(TreeNode parent){
    // first see if stopping conditions are met:
    // 1) parent node has maximum words possible in the sign
    if(parent.names.size()>=maxWords){
      return;
    }
    
    // 2) parent node has no points
    if(allFalse(parent.contains)){
      return;
    }
   
    //count how often each word occurs in the node's points
    float sum[]=Util.emptyFloat(width);
    int word;
    for(int i=0;i<v.size();i++){
      if(parent.contains[i]){
        SparseMatrixRow row=(SparseMatrixRow)v.elementAt(i);
        if(!row.sparse){ // a dense row lists no positions: it holds each word above zero, as the split tests
          for(word=0;word<width;word++)if(row.data[word]>0)sum[word]++;
          continue;
        }
        for(int j=0;j<row.positions.length;j++){
          word=row.positions[j];
          // Each position listed in a row adds one, so a word listed once in 12 rows scores 12.
          sum[word]++;
        }
      }
    }
    // set sums of used words to 0
    for(int i=0;i<parent.used.size();i++){
      sum[parent.used.myElementAt(i)]=0;
    }
    int maxpos=Util.maxPosition(sum);
    // With threshold 10, a best word scoring 9 ends the branch.
    if(sum[maxpos]<threshold){
      return;
    }
    
    // the constructors attach themselves to the parent
    new TreeNode(parent,maxpos,true);
    new TreeNode(parent,maxpos,false);
    
    
    // Children are always made in pairs, which is why the walks below test only left for null.
    makeTree(parent.left);
    makeTree(parent.right);
    

  }
  
  public void printTree(){
    if(size>0&&names.size()>0)System.out.println(new StringBuffer().append(names).append(" ").append(Util.makePercentage((float)size/total)).toString());
    if(left==null)return;
    left.printTree();
    right.printTree();
  }
  
  /**
   * getLines and getSizes walk in the same order with the same filter, so lines and sizes line up
   * one to one in makePanel.
   */
  public void getLines(Vector v){
    if(size>0&&names.size()>0)v.addElement(names);
    if(left==null)return;
    left.getLines(v);
    right.getLines(v);
  }
  
  public void getSizes(Vector v){
    if(size>0&&names.size()>0)v.addElement(Util.makePercentage((float)size/total));
    if(left==null)return;
    left.getSizes(v);
    right.getSizes(v);
  }
  
  public static boolean allFalse(boolean b[]){
    for(int i=0;i<b.length;i++){
      if(b[i])return false;
    }
    return true;
  }
  
  
  public Panel makePanel(){
    Vector lines=new Vector(),sizes=new Vector();
    this.getLines(lines);
    this.getSizes(sizes);
    // One column per possible word plus one for the size.
    Panel ret=new Panel(new GridLayout(lines.size(),maxWords+1,1,1));
    ret.setBackground(Color.black);
    StringVector s1,s2;
    s2=null;
    for(int i=0;i<lines.size();i++){
      s1=(StringVector)lines.elementAt(i);
      if(i>0)s2=(StringVector)lines.elementAt(i-1);
      for(int j=0;j<maxWords;j++){
        if(s2==null){
          if(j<s1.size()){
            ret.add(new ChartBox(s1.myElementAt(j)));
          }
       else
        ret.add(new ChartBox(""));// empty boxes keep the columns lined up
       }
      // fewer words in this line, so empty box
      else if(j>=s1.size())ret.add(new ChartBox(""));
      else if(j>=s2.size())ret.add(new ChartBox(s1.myElementAt(j)));
      
      // same word object as the line above, so leave it blank
      else if(s1.myElementAt(j)==s2.myElementAt(j)){
        ret.add(new ChartBox(""));
      }
      else
        ret.add(new ChartBox(s1.myElementAt(j)));
        
      }
    
        
      // Last column of each row is the node's share of the root.
      ret.add(new ChartBox(((String)sizes.elementAt(i))));
    }
    return ret;
  }
  
}
