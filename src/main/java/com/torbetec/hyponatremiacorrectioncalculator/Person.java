/*
 * Holds one patient's sodium correction inputs, turns them into display strings and string
 * resource ids, and computes an infusion rate and the expected serum sodium change per liter. The
 * constructor fixes the inputs and converts weight to kilograms; setWaterFract and setIvNa then
 * choose the water fraction and infusate sodium from list indexes. Both setters must run before
 * either calculate method, or the formulas use zero for those values. Getters return text or
 * resource ids, not the raw numbers.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

import java.text.DecimalFormat;

public class Person {

    /**
     * Up to two decimals with no trailing zeros, so 0.5 shows as "0.5"; NO_DIGIT rounds to a whole
     * number with grouping, so 1234.6 shows as "1,235".
     */
    private static final DecimalFormat TWO_DIGIT = new DecimalFormat("0.##");
    private static final DecimalFormat NO_DIGIT = new DecimalFormat("#,##0");

    private int weightUnit;
    private int waterFractResult;
    private int ivNaResult;

    private double serumNaCpH;
    private double serumNa;
    private double weight;
    private double weightKg;
    private double ivk;
    private double waterFract;
    private double ivNa;
    private double infusateRate;
    private double serumNaCpL;

    private String serumNaCpHResult;
    private String serumNaResult;
    private String weightResult;
    private String ivkResult;
    private String infusateRateResult;
    private String serumNaCpLResult;

    private boolean isKg;

    public Person(double serumNaCpH, double serumNa, double weight, double ivk, boolean isKg)
    {
        this.serumNaCpH = serumNaCpH;
        this.serumNa = serumNa;
        this.weight = weight;
        this.ivk = ivk;
        this.isKg = isKg;

        // Display strings are made once from the raw inputs, so they keep the weight in the unit
        // it was entered in.
        serumNaCpHResult = TWO_DIGIT.format(serumNaCpH);
        serumNaResult = NO_DIGIT.format(serumNa);
        weightResult = NO_DIGIT.format(weight);
        ivkResult = NO_DIGIT.format(ivk);

        // weightKg feeds both formulas, while weightUnit only labels the entered weight.
        if(isKg)
        {
            weightKg = weight;
            weightUnit = R.string.kg;
        }
        else
        {
            weightKg = convertToKg(weight);
            weightUnit = R.string.lbs;
        }
    }

    // Pounds to kilograms
    private double convertToKg(double wgt)
    {
        // 2.20462 pounds per kilogram, so 154 lb gives about 69.85 kg.
        return wgt/2.20462;
    }

    public void setWaterFract(int index)
    {
        // There is no default case, so an index outside 0 to 4 leaves the earlier fraction and
        // label unchanged.
        switch (index)
        {
            case 0 :
                waterFract = .6;
                waterFractResult = R.string.child;
                break;
            case 1 :
                waterFract = .6;
                waterFractResult = R.string.adult_male;
                break;
            case 2 :
                waterFract = .5;
                waterFractResult = R.string.adult_female;
                break;
            case 3 :
                waterFract = .5;
                waterFractResult = R.string.elderly_male;
                break;
            case 4 :
                waterFract = .45;
                waterFractResult = R.string.elderly_female;
                break;
        }
    }

    public void setIvNa(int index)
    {
        switch (index)
        {
            case 0 :
                ivNaResult = R.string.ivna1;
                ivNa = 855;
                break;
            case 1 :
                ivNaResult = R.string.ivna2;
                ivNa = 513;
                break;
            case 2 :
                ivNaResult = R.string.ivna3;
                ivNa = 154;
                break;
            case 3 :
                ivNaResult = R.string.ivna4;
                ivNa = 134;
                break;
        }
    }

    // Rate = (total body water + 1) * desired change per hour * 1000 / (infusate Na + K - serum Na)
    public void calculateInfusateRate()
    {
        // For example, 70 kg at 0.6 gives 43, and infusate 513 plus K 0 minus serum 120 gives 393,
        // so 0.5 per hour gives 43 * 500 / 393 = 54.71. If infusate Na plus K equals serum Na, the
        // divisor is zero.
        infusateRate = ((1 + (waterFract * weightKg)) * (serumNaCpH * 1000))/(ivNa + ivk - serumNa);
        infusateRateResult = TWO_DIGIT.format(infusateRate);
    }

    // Change in serum Na per liter of infusate
    public void calculateSerumNaCpL()
    {
        // Same terms as the rate: 393 / 43 = 9.14 for the example above.
        serumNaCpL = (ivNa + ivk - serumNa)/(1 + (waterFract * weightKg));
        serumNaCpLResult = TWO_DIGIT.format(serumNaCpL);
    }

    /**
     * Returns the resource id of the chosen group label, not the fraction itself.
     */
    public int getWaterFract()
    {
        return waterFractResult;
    }

    public int getIvNa()
    {
        return ivNaResult;
    }

    public String getSerumNaCpH()
    {
        return serumNaCpHResult;
    }

    public String getSerumNa()
    {
        return serumNaResult;
    }

    public String getWeight()
    {
        return weightResult;
    }

    public String getIvk()
    {
        return ivkResult;
    }

    public String getInfusateRate()
    {
        return infusateRateResult;
    }

    public String getSerumNaCpL()
    {
        return serumNaCpLResult;
    }

    public boolean isKg()
    {
        return isKg;
    }

    public int getWeightUnit()
    {
        return weightUnit;
    }
}
