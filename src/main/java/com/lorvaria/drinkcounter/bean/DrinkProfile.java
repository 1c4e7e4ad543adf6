/*
 * Holds nutrient counts, a weight and a float ratio for one drink, with a getter and setter for
 * each field. The ratio also acts as a key: getDrinkName turns a few exact ratio values into fixed
 * names.
 */
package com.lorvaria.drinkcounter.bean;

public class DrinkProfile {

    private int protein;
    private int fat;
    private int carbs;
    private int fiber;
    private float ratio;
    private int sodium;
    private int weight;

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
    }

    public void setSodium(int sodium) {


        this.sodium = sodium;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getFiber() {


        return fiber;
    }

    public void setProtein(int protein) {

        this.protein = protein;
    }

    public int getCarbs() {
        return carbs;
    }

    public String getDrinkName() {


        // Each branch compares the float with == against a literal, so a name is chosen only when
        // the ratio equals that literal as a float. For example, setRatio(0.87f) selects the
        // second name, but a computed value that lands slightly off 0.87f matches no branch.
        if (ratio == 1.00f) {
            return "水";

        } else if (ratio == 0.87f) {
            return "牛奶";
        } else if (ratio == 0.9f) {
            return "果汁";
        } else if (ratio == 0.76f) {

            return "豆浆";
        } else if (ratio == 0.81f) {
            return "咖啡";

        } else if (ratio == 0.92f) {

            return "茶";


        } else if (ratio == 0.91f) {
            return "可乐";


        } else if (ratio == 0.871f) {

            return "奶茶";


        }

        // Any ratio not listed here falls through to an empty string, including the zero that the
        // empty constructor leaves.
        return "";
    }

    public int getWeight() {

        return weight;
    }

    public int getProtein() {

        return protein;
    }

    public void setCarbs(int carbs) {
        this.carbs = carbs;
    }

    public int getSodium() {

        return sodium;
    }

    public void setFiber(int fiber) {

        this.fiber = fiber;
    }

    public int getFat() {

        return fat;
    }

    public void setFat(int fat) {

        this.fat = fat;
    }

    public float getRatio() {


        return ratio;
    }

    public DrinkProfile() {
    }
}
