import java.io.PrintWriter;

public class GenerateData {
	
	/**
	 * Returns 2 * ngroups points: ngroups random points, then copies of them shifted by +1 in
	 * every attribute.
	 */
	static public float[][] makeDataSet(int nattribs, int ngroups) {

	float[][] points = new float[2*ngroups][nattribs];

	for(int i=0;i<ngroups;i++) {

		float[] point = makeRandomPoint(nattribs);
		// With "square", points stay inside a cube of half-width 0.375. Otherwise they are scaled
		// onto a sphere.
		if(Util.getParameter("shape").equals("square"))
			points[i] = scalePointSquare(point);
		else
			points[i] = scalePoint(point);
	}
	
	// this make the data set appear in two groups.  One centered around (0,.0), and
	// one centered around (1,1)
        for(int i=ngroups;i<2*ngroups;i++)
           for(int j=0;j<nattribs;j++)
                points[i][j] = points[i-ngroups][j] + 1.0f;		
        
	return points;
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
	
	float point[] = new float[nattribs];
	for(int i=0;i<point.length;i++)
		point[i] = (float) Math.random()*2 - 1.0f; // between -1 and 1
	return point;
	}

	public static float[] scalePoint(float[] point) {
		// scale point to lie on a sphere with radius sqrt(n)/2 * getRadius()
		float factor = (float) Math.sqrt(point.length)/2.0f * getRadius();
		float r = findRadius(point);
		float[] scaled = new float[point.length];
	
		for(int i=0;i<point.length;i++)
			scaled[i] = (point[i]*factor)/r;
		return scaled;
	}

      	public static float[] scalePointSquare(float[] point) {
		   return Util.mult(point, getRadius()/2);
	}
	

	public static float findRadius(float[] point) {
		float sum = 0.0f;

		for(int i=0;i<point.length;i++)
			sum += point[i]*point[i];
		return (float) Math.sqrt(sum);
	}
	
  // usage java GenerateData nattribs ngroups  filename
  public static void main(String args[]) {
	
	// num of attributes, num points per group, output filename
	float data[][] = makeDataSet(Util.atoi(args[0]), Util.atoi(args[1]));
        PrintWriter out = Util.openWriteFile(args[2]);
	// The header line is row count then column count. data[0] needs ngroups of at least 1.
	out.println(data.length + " " + data[0].length);
	for(int i=0;i<data.length;i++) {
	     	for(int j=0;j<data[0].length;j++)
			out.print(data[i][j] + " ");
		out.println();
	}
	out.close();  

  }


	
}
