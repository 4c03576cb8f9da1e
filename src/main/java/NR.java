/**
 * Sorts indirectly: run returns an index array with arr[index[0]] <= arr[index[1]] <= ..., and arr
 * itself is left unchanged. It partitions around a median-of-three pivot and keeps subrange bounds
 * on istack, pushing the larger part and continuing with the smaller. Ranges whose bounds differ
 * by less than M are finished by insertion sort, and the index array is returned once the stack is
 * empty. For {3.0, 1.0, 2.0} the result is {1, 2, 0}. Exceeding NSTACK only prints a message. main
 * parses each argument as a float and prints the index array.
 */
public class NR {

    static public int M = 7, NSTACK = 50;

    static public int[] run(float[] arr) {
	float a;
	int n = arr.length;
	int[] index = new int[n];
	int i=0,ir=n-1,j,k,l=0;
	int jstack=0;
	int a1, a2, indxt;
	int[] istack = new int[NSTACK+1];
	for (j=1; j<n; j++) index[j] = j;
	while (true) {
	    if (ir-l < M) {
		for (j=l+1; j<=ir; j++) {
		    indxt = index[j];
		    a = arr[indxt];
		    for (i=j-1; i>=l; i--) {
			if (arr[index[i]] <= a) break;
			index[i+1] = index[i];
		    }
		    index[i+1] = indxt;
		}
		if (jstack == 0) return index;
		ir=istack[jstack--];
		l = istack[jstack--];
	    } else {
		k = (l+ir) >> 1;
		a1 = index[k];
		index[k] = index[l+1];
		index[k] = a1;
		if (arr[index[l]] > arr[index[ir]]) {
		    a1 = index[l];
		    index[l] = index[ir];
		    index[ir] = a1;
		}
		if (arr[index[l+1]] > arr[index[ir]]) {
		    a1 = index[l+1];
		    index[l+1] = index[ir];
		    index[ir] = a1;
		}
		if (arr[index[l]] > arr[index[l+1]]) {
		    a1 = index[l+1];
		    index[l+1] = index[l];
		    index[l] = a1;
		}
		i = l+1;
		j = ir;
		indxt = index[l+1];
		a = arr[indxt];
		while (true) {
		    do i++; while ((arr[index[i]] < a));
		    do j--; while (arr[index[j]] > a);
		    if (j < i) break;
		    a2 = index[i];
		    index[i] = index[j];
		    index[j] = a2;
		}
		index[l+1] = index[j];
		index[j] = indxt;
		jstack += 2;
		if (jstack > NSTACK) System.out.println("NSTACK too small in NRx.");
		if (ir-i+1 >= j-l) {
		    istack[jstack]=ir;
		    istack[jstack-1]=i;
		    ir=j-1;
		} else {
		    istack[jstack]=j-1;
		    istack[jstack-1]=l;
		    l=i;
		}
	    }
	}
    }

    static public void main(String[] args) {

	float[] arr = new float[args.length];
	for (int i=0; i<arr.length; i++) arr[i] = Util.atof(args[i]);

	Util.print(run(arr));
    }

}
