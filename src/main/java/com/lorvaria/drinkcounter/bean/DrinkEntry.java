/*
 * Holds one logged drink with its amount, calories, time and a few extra counts, as plain fields
 * with getters and setters. The factory derives amount and calories through DrinkUtils and leaves
 * water and cup size at zero.
 */
package com.lorvaria.drinkcounter.bean;

public class DrinkEntry {
    private int amount;
    private int calories;
    private long timestamp;
    private int sugar;
    private int water;
    private int cupSize;

    public DrinkEntry(int amount, int calories, long timestamp, int sugar,
            int water, int cupSize) {
        this.amount = amount;
        this.calories = calories;
        this.timestamp = timestamp;
        this.sugar = sugar;
        this.water = water;
        this.cupSize = cupSize;
    }

    /**
     * The empty constructor leaves every numeric field at zero, and the setters fill them in
     * afterwards.
     */
    public DrinkEntry() {
    }

    public static DrinkEntry create(int amount) {

        // Both derived values come from the same raw argument, so a change to that input moves
        // both of them; the formulas themselves are in DrinkUtils.
        int mAmount = com.lorvaria.drinkcounter.utils.DrinkUtils.calcAmount(amount);
        int mCalories = com.lorvaria.drinkcounter.utils.DrinkUtils.calcCalories(amount);
        // The timestamp is the time of creation. The sugar field is filled straight from the raw
        // amount argument.
        long mTime = System.currentTimeMillis();
        int mSugar = amount;
        // Water and cup size start at zero; callers can set them later through setWater and
        // setCupSize.
        int mWater = 0;
        int mCupSize = 0;

        return new DrinkEntry(mAmount, mCalories, mTime, mSugar, mWater, mCupSize);
    }

    public int getAmount() {
        return amount;

    }

    public long getTimestamp() {
        return timestamp;

    }

    public int getCalories() {

        return calories;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setSugar(int sugar) {
        this.sugar = sugar;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public void setCupSize(int cupSize) {
        this.cupSize = cupSize;
    }


    public int getCupSize() {

        return cupSize;
    }

    public int getSugar() {


        return sugar;
    }

    public int getWater() {

        return water;
    }


}
