/*
 * Aggregated trip figures for one date: fuel, time, distance and counts of harsh acceleration,
 * braking and turns, each stored as set with no derivation or validation.
 */
package com.ralsarex.lejia.obd.drivetrack.bean;

public class TripStatistic {
    /**
     * The date is held as text and no format is enforced on it.
     */
    private String tripDate;
    private float totalOil;
    /**
     * The unit of the total time is not fixed by this class; it is a float so fractional values
     * such as 1.5 are kept.
     */
    private float totleTime;
    private int totleSharpSpeedup;
    private float totleMile;
    private int sharpSlow;
    private int sharpTurn;

    public int getSharpSlow() {
        return sharpSlow;
    }

    public void setSharpSlow(int sharpSlow) {
        this.sharpSlow = sharpSlow;
    }

    public int getSharpTurn() {
        return sharpTurn;
    }

    public void setSharpTurn(int sharpTurn) {
        this.sharpTurn = sharpTurn;
    }

    public String getTripDate() {
        return tripDate;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public float getTotalOil() {
        return totalOil;
    }

    public void setTotalOil(float totalOil) {
        this.totalOil = totalOil;
    }

    public float getTotleTime() {
        return totleTime;
    }

    public void setTotleTime(float totleTime) {
        this.totleTime = totleTime;
    }

    public int getTotleSharpSpeedup() {
        return totleSharpSpeedup;
    }

    public void setTotleSharpSpeedup(int totleSharpSpeedup) {
        this.totleSharpSpeedup = totleSharpSpeedup;
    }

    public float getTotleMile() {
        return totleMile;
    }

    public void setTotleMile(float totleMile) {
        this.totleMile = totleMile;
    }

}
