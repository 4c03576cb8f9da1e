public class Index {
  
/**
 * Intervals with hi-lo below this, so at most 7 elements, are finished by insertion sort instead
 * of being partitioned.
 */
static public int threshold = 7;  

/**************************************************************************/
/** sort ind in increasing order of a between lo and hi with insertion sort */
/**************************************************************************/
static public  void insertionSort(float[] a, int[] ind, int lo, int hi) {
  for (int i = lo+1; i <= hi; i++) {
    int ii = ind[i];
    float t = a[ii];
    int j = i-1; 
    // Strict > stops at equal values, so equal keys keep their relative order within one insertion
    // pass.
    while (j >= lo && a[ind[j]] > t) {
       ind[j+1] = ind[j];
       j = j-1;
    }
    ind[j+1] = ii;
  }    // for i  
}    

/**
 * Only ind is permuted; a is never read and is passed just to match order2.
 */
static public void swap2(float[] a, int[] ind, int i, int j) {
   int iii = ind[i];
   ind[i]  = ind[j];
   ind[j]  = iii;
}

static public void order2(float[] a, int[] ind, int i, int j) {
    if (a[ind[i]] > a[ind[j]]) { int iii = ind[i]; ind[i] = ind[j]; ind[j] = iii;};
}

/**************************************************************************/
/** returns the indices of a in increasing order of their values */
/**************************************************************************/
static public int[] run (float[] a) {
  final int n = a.length;
  final int[] ind = new int[n];
  int    lo = 0, hi = n-1;
  MyIntVector  s  = new MyIntVector();

  for (int i = 0; i < ind.length; i++) ind[i] = i;
  while (true) {

// An empty array gives hi = -1, so this returns the empty ind at once; otherwise a deferred
// interval is popped and resumed.
if (hi-lo < threshold) {
   insertionSort (a,ind, lo, hi);
   if (s.size()==0) return ind;
   hi  = s.removeLastElement();
   lo  = s.removeLastElement();
   continue;
}

    
    // put median into lo+1 position
    swap2  (a,ind,(lo+hi)/2, lo+1);
    // fix lo, lo+1 and hi positions
    order2 (a,ind,lo, hi); order2  (a,ind,lo+1, hi); order2  (a,ind,lo, lo+1);
    
    // partition a[lo+1], ..., a[hi])
    int i = lo+1, j = hi, iii = ind[lo+1];; float t = a[iii];
    while (true) {
      // After the three order2 calls, t = a[ind[lo+1]] <= a[ind[hi]], so both scans stop inside
      // the interval without bounds checks.
      for (++i; a[ind[i]] < t; i++);
      for (--j; a[ind[j]] > t; j--);
      if (j < i) break; 
      swap2 (a,ind,i, j);
    }
    // Moves the pivot from lo+1 into its final slot j.
    ind[lo+1] = ind[j]; ind[j] = iii;
    // a[lo+1..j-1] <= a[j] <= a[j+1..hi]
    
    // push the larger of the two intervals and repeat with the smaller
    if (hi-i+1 >= j-lo) { s.addElement(i); s.addElement(hi); hi = j-1;} 
    else                { s.addElement(lo); s.addElement(j-1); lo = i;} 
  }    
}

/**************************************************************************/
/* End of CLASS Index */
/**************************************************************************/
}
