/*
 * Keeps a package's current capacity, maximum capacity and price as decimal strings, so they
 * serialize exactly. Each getter parses a fresh BigDecimal, and each setter stores toString of its
 * argument.
 */
package com.jalnetor.game.data;

import com.jalnetor.game.Const;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PackageInformation implements Const {

    private String currentCapacity = "0";
    private String maxCapacity = "0";
    /**
     * This class has no setter for price, so it changes only through deserialization.
     */
    private String price = "1";

    public BigDecimal getCurrentCapacity() {
        return new BigDecimal(currentCapacity);
    }

    public void setCurrentCapacity(BigDecimal currentCapacity) {
        this.currentCapacity = currentCapacity.toString();
    }

    public BigDecimal getMaxCapacity() {
        return new BigDecimal(maxCapacity);
    }

    public void setMaxCapacity(BigDecimal maxCapacity) {
        this.maxCapacity = maxCapacity.toString();
    }

    /**
     * Parses, adds and stores back as a string. A negative argument lowers the capacity.
     */
    public void addToCurrentCapacity(BigDecimal numberToAdd) {
        BigDecimal currentCapacityBigDecimal = new BigDecimal(currentCapacity);
        currentCapacityBigDecimal = currentCapacityBigDecimal.add(numberToAdd);
        this.currentCapacity = currentCapacityBigDecimal.toString();
    }

    public BigDecimal getPrice() {
        return new BigDecimal(price);
    }

    /**
     * Returns the fill ratio, not a percentage, rounded HALF_UP to three places: 2 of 3 gives
     * 0.667. While maxCapacity is still "0", the division throws ArithmeticException.
     */
    public float getLoadPercentage() {
        BigDecimal currentCapacityBigDecimal = new BigDecimal(currentCapacity);
        BigDecimal maxCapacityBigDecimal = new BigDecimal(maxCapacity);
        return currentCapacityBigDecimal.divide(maxCapacityBigDecimal, 3, RoundingMode.HALF_UP).floatValue();
    }

}
