/*
 * Converts between RSSI and distance with a log-distance path-loss model anchored to the
 * free-space loss at one metre. The instance methods use the configurable transmit power,
 * frequency and path-loss exponent, while the static overloads take these as arguments.
 */
package com.prirarix.indoormap.algorithm;

public class RadioTransferModel {
    private static double referenceDistance = 10d;
    private double pathLossExponent = 3.5d;
    private double ghzFreq = 2.4d;
    private double dbmTxPwr = 9d;

    public static double freePathLossOneMeter(double freq, double pathLossExponent){
        return computePathLoss(1d, freq, pathLossExponent);
    }

    public double calculateDistance2(int rssi){
        double referenceLossExponent = 2d;

        return 1d * Math.pow(10d, ((dbmTxPwr - freePathLossOneMeter(ghzFreq, referenceLossExponent)) - rssi)/(10d * pathLossExponent));
    }

    public int calculateRssiByDistance(Double distance) {
        double referenceLossExponent = 2d;
        int rssi;

        // With the defaults, 20 m gives 9 - 40.05 - 45.53 = -76.58, which the cast truncates
        // toward zero to -76.
        rssi = (int) (dbmTxPwr - freePathLossOneMeter(ghzFreq, referenceLossExponent) - 10d * pathLossExponent * Math.log10(distance) + 0);
        return rssi;
    }

    public static void main(String[] args) {
        int rssi = new RadioTransferModel().calculateRssiByDistance(20D);
        System.out.println(rssi);
    }

    public static double calculateDistance(int txPower, double intensityDb, int rssi, float pathLossIndex) {
        double pathLossOneMeter = freePathLossOneMeter(intensityDb, 2.0d);
        // Same inversion as calculateDistance2: d = 10^((txPower - PL1m - rssi) / (10n)).
        return 1.0d * Math.pow(10.0d, ((txPower - pathLossOneMeter) - rssi) / (pathLossIndex * 10.0f));
    }

    /**
     * If the exponent-2 estimate (divisor 20) exceeds referenceDistance (10 m), it is recomputed
     * from the loss at 10 m with divisor 35, i.e. exponent 3.5. An int last argument selects this
     * overload over the float one.
     */
    public static double calculateDistance(int txPower, double intensityDb, int measRssi, int measDist) {
        double distance = Math.pow(10.0d, (txPower - freePathLossOneMeter(intensityDb, 2.0d) - ((double) (measRssi - measDist))) / 20.0d);
        if (distance > referenceDistance) {
            distance = referenceDistance * Math.pow(10.0d, (txPower - computePathLoss(referenceDistance, intensityDb, 2.0d) - ((double) (measRssi - measDist))) / 35.0d);
        }
        return distance;
    }

    /**
     * Computes 32.4478 + 10n·log10(f) + 10n·log10(d); with n = 2 this is the free-space loss for f
     * in GHz and d in metres, e.g. 2.4 GHz at 1 m gives about 40.05 dB.
     */
    private static double computePathLoss(double distance, double intensityDb, double pathLossExponent) {
        return 32.4478d + (10.0d * pathLossExponent * Math.log10(intensityDb)) + (10.0d * pathLossExponent * Math.log10(distance));
    }

    public double getPathLossExponent() {
        return pathLossExponent;
    }

    public void setPathLossExponent(double pathLossExponent) {
        this.pathLossExponent = pathLossExponent;
    }

    public double getGhzFreq() {
        return ghzFreq;
    }

    public void setGhzFreq(double ghzFreq) {
        this.ghzFreq = ghzFreq;
    }

    public double getDbmTxPwr() {
        return dbmTxPwr;
    }

    public void setDbmTxPwr(double dbmTxPwr) {
        this.dbmTxPwr = dbmTxPwr;
    }
}
