package jclust;

import java.util.Vector;

/**
 * Stand-in for the interface of the host framework that loads clustering plug-ins such as
 * ClusterAlgolSimple. That framework is not available; this declares the calls the plug-in offers it.
 */
public interface ClusterAlgol {

  void train(Vector v, int nclusters);

  int classify(int[] features);

  int[] rankClusters(int[] features);

  int[] getFeatures();

  int[] getClusterSizes();

  int[][] getClusters();

  void freeMemory();

}
