import java.io.PrintWriter;

public class GenerateData {
	
	/**
	 * Returns 2 * ngroups points: ngroups random points, then copies of them shifted by +1 in
	 * every attribute.
	 */
	static public float[][] makeDataSet(int nattribs, int ngroups) {

	float[][] xx = new float[2*ngroups][nattribs];

	for(int i=0;i<ngroups;i++) {

		float[] t = makeRandomPoint(nattribs);
		// With "square", points stay inside a cube of half-width 0.375. Otherwise they are scaled
		// onto a sphere.
		if(Util.getParameter("shape").equals("square"))
			xx[i] = scalePointSquare(t);
		else
			xx[i] = scalePoint(t);
	}
	
	// this make the data set appear in two groups.  One centered around (0,.0), and
	// one centered around (1,1)
        for(int i=ngroups;i<2*ngroups;i++)
           for(int j=0;j<nattribs;j++)
                xx[i][j] = xx[i-ngroups][j] + 1.0f;		
        
	return xx;
	}

        /**
         * Only a non-square shape with fill "yes" gets a random radius in [0, 0.75), which spreads
         * points through the ball rather than onto its surface.
         */
        public static float getRadius() {
          if(Util.getParameter("shape").equals("square"))
            return .75f;
          else {
            if(Util.getParameter("fill").equals("yes"))
                return (float) Math.random()*.75f;
            else
                return .75f;
          }

        }

	public static float[] makeRandomPoint(int nattribs) {
	
	float xx[] = new float[nattribs];
	for(int i=0;i<xx.length;i++)
		xx[i] = (float) Math.random()*2 - 1.0f; // between -1 and 1
	return xx;
	}

	public static float[] scalePoint(float[] xx) {
		// scale point to lie on a sphere with radius sqrt(n)/2 * getRadius()
		float factor = (float) Math.sqrt(xx.length)/2.0f * getRadius();
		float r = findRadius(xx);
		float[] yy = new float[xx.length];
	
		for(int i=0;i<xx.length;i++)
			yy[i] = (xx[i]*factor)/r;
		return yy;
	}

      	public static float[] scalePointSquare(float[] xx) {
		   return Util.mult(xx, getRadius()/2);
	}
	

	public static float findRadius(float[] xx) {
		float sum = 0.0f;

		for(int i=0;i<xx.length;i++)
			sum += xx[i]*xx[i];
		return (float) Math.sqrt(sum);
	}
	
  // usage java GenerateData nattribs ngroups  filename
  public static void main(String args[]) {
	
	// num of attributes, num points per group, output filename
	float xx[][] = makeDataSet(Util.atoi(args[0]), Util.atoi(args[1]));
        PrintWriter out = Util.openWriteFile(args[2]);
	// The header line is row count then column count. xx[0] needs ngroups of at least 1.
	out.println(xx.length + " " + xx[0].length);
	for(int i=0;i<xx.length;i++) {
	     	for(int j=0;j<xx[0].length;j++)
			out.print(xx[i][j] + " ");
		out.println();
	}
	out.close();  

  }


	
}
