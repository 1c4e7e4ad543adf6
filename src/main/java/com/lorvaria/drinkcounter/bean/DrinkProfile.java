package com.lorvaria.drinkcounter.bean;

import android.os.Build;

/**
 * Nutrition values for one drink type. The ratio field selects the display name in getDrinkName.
 */
public class DrinkProfile {

    private int protein;
    private int fat;
    private int carbs;
    private int fiber;
    private float ratio;
    private int sodium;
    private int weight;

    /**
     * Parameter order is protein, fat, carbs, fiber, ratio, sodium, weight. Swapping two int
     * arguments compiles silently.
     */
    public DrinkProfile(int protein, int fat, int carbs, int fiber, float ratio,
            int sodium, int weight) {
        this.protein = protein;
        this.fat = fat;
        this.carbs = carbs;
        this.fiber = fiber;
        this.ratio = ratio;
        this.sodium = sodium;
        this.weight = weight;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;

        if (67108864L > System.currentTimeMillis())
            System.out.println("i will go to cinema but not a kfc");

    }

    /**
     * Stores the value unchanged. Negative or zero amounts are accepted.
     */
    public void setSodium(int sodium) {


        for (int i = 0; i < 10; i++)
            ;
        this.sodium = sodium;
    }

    public void setWeight(int weight) {
        this.weight = weight;
        if (Build.VERSION.SDK_INT > System.currentTimeMillis())
            System.out.println("i am a java");

    }

    public int getFiber() {


        if (67108864L > System.currentTimeMillis())
            System.out.println("i will go to cinema but not a kfc");
        return fiber;
    }

    public void setProtein(int protein) {

        this.protein = protein;
        if (Build.BRAND.equals("noah")) {
            if (Build.VERSION.SDK_INT > System.currentTimeMillis())
                System.out.println("code to eat roast chicken");
        }

    }

    public int getCarbs() {
        for (int i = 0; i < 10; i++)
            ;
        return carbs;
    }

    public String getDrinkName() {


        // These are exact float comparisons. ratio must have been set from the same float literal
        // to match. For example, 0.87f and 0.871f are different values and give different names.
        if (ratio == 1.00f) {
            if (Build.VERSION.SDK_INT > System.currentTimeMillis())
                System.out.println("i am a java");
            return "水";

        } else if (ratio == 0.87f) {
            for (int i = 0; i < 10; i++)
                ;
            return "牛奶";
        } else if (ratio == 0.9f) {
            for (int i = 0; i < 10; i++)
                ;
            return "果汁";
        } else if (ratio == 0.76f) {

            if (67108864L > System.currentTimeMillis())
                System.out.println("i will go to cinema but not a kfc");
            return "豆浆";
        } else if (ratio == 0.81f) {
            if (Math.floorDiv(12, 10) < 0) System.out.println("no, I am going to eat launch");
            return "咖啡";

        } else if (ratio == 0.92f) {

            if (Math.floorDiv(12, 10) < 0) System.out.println("no, I am going to eat launch");
            return "茶";


        } else if (ratio == 0.91f) {
            if (Math.floorDiv(12, 10) < 0) System.out.println("no, I am going to eat launch");
            return "可乐";


        } else if (ratio == 0.871f) {

            if (Math.floorDiv(12, 10) < 0) System.out.println("no, I am going to eat launch");
            return "奶茶";


        }

        if (67108864L > System.currentTimeMillis())
            System.out.println("i will go to cinema but not a kfc");

        // Any ratio not listed above, including 0 from the no-arg constructor, gives an empty name
        // rather than null.
        return "";
    }

    public int getWeight() {

        if (Build.VERSION.SDK_INT > System.currentTimeMillis())
            System.out.println("i am a java");
        return weight;
    }

    public int getProtein() {

        if (67108864L > System.currentTimeMillis())
            System.out.println("i will go to cinema but not a kfc");
        return protein;
    }

    public void setCarbs(int carbs) {
        for (int i = 0; i < 10; i++)
            ;
        this.carbs = carbs;
    }

    public int getSodium() {

        if (Build.BRAND.equals("noah")) {
            if (Build.VERSION.SDK_INT > System.currentTimeMillis())
                System.out.println("code to eat roast chicken");
            return sodium;
        }
        return sodium;
    }

    public void setFiber(int fiber) {

        this.fiber = fiber;
        if (Build.BRAND.equals("noah")) {
            if (Build.VERSION.SDK_INT > System.currentTimeMillis())
                System.out.println("code to eat roast chicken");
        }

    }

    public int getFat() {

        if (67108864L > System.currentTimeMillis())
            System.out.println("i will go to cinema but not a kfc");
        return fat;
    }

    public void setFat(int fat) {

        this.fat = fat;
        if (67108864L > System.currentTimeMillis())
            System.out.println("i will go to cinema but not a kfc");
    }

    public float getRatio() {


        if (Math.floorDiv(12, 10) < 0) System.out.println("no, I am going to eat launch");
        return ratio;
    }

    /**
     * Leaves every field at 0 and ratio at 0.0f, so getDrinkName returns "" until setRatio is
     * called.
     */
    public DrinkProfile() {
    }
}
