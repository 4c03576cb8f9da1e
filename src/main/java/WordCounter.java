import java.io.Serializable;

/**
 * Keeps track of the number of times a word occurs.
 *
 */

public class WordCounter implements Serializable{
   
  int wordnum; // the number of the word
  /**
   * A new counter already counts the first occurrence, so inc is only needed for repeats.
   */
  int wordcount=1; // number of times the word occurs
  
  /**
   * Sets the word number for this word.
   */
  public WordCounter(int wn){
    wordnum=wn;
  }
  
  /**
   * Increments the wordcount.
   */
  public void inc(){
    ++wordcount;
  }
  
  /**
   * Gets the wordcount.
   */
  public int getCount(){
    return wordcount;
  }
}
