package com.lorvaria.drinkcounter.utils;

/**
 * Turns a raw drink amount (ml) into the values a DrinkEntry stores.
 */
public class DrinkUtils {

    /**
     * Calories counted for 100 ml of an average drink.
     */
    private static final int CALORIES_PER_100_ML = 40;

    /**
     * The amount counted for the record: the raw amount, with a negative value counted as 0.
     */
    public static int calcAmount(int amount) {
        // A negative amount counts as 0, so calories are never negative.
        return Math.max(amount, 0);
    }

    /**
     * The calories of the counted amount, rounded down.
     */
    public static int calcCalories(int amount) {
        // Multiplying before dividing keeps precision: 250 ml gives 250 * 40 / 100 = 100, and 30
        // ml gives 12.
        return calcAmount(amount) * CALORIES_PER_100_ML / 100;
    }
}
