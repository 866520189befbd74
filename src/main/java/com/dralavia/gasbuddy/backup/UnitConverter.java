/*
 * Converts distance, fuel volume and fuel consumption between stored values and the unit selected
 * by an index from 0 to 10, and holds label tables for those units and for currencies. The same
 * index picks an entry in each of the five unit tables. The overloads without a unit argument read
 * the index from the shared static CommonUtils.mpgUnit. Each conversion picks one factor by index
 * and multiplies by it, or by its inverse when toUserUnit is false.
 */
package com.dralavia.gasbuddy.backup;

public final class UnitConverter {
    /**
     * The five unit arrays each hold 11 entries and are parallel. Index 4, for example, gives
     * "L/100km", volume code "L", "Liter", "KM" and the suffix " L/100km".
     */
    public static String[] unitNames = new String[]{"MPG(US)", "MPG(UK)", "MPG(Canada)",
            "MPG(Imperial)", "L/100km", "gal/100mi (US)", "gal/100mi(Imperial)", "km/L",
            "km/gal(US)", "km/gal(Imperial)", "mi/L"};

    public static String[] unitVolumeCodes = new String[]{"gal", "L", "L", "gal", "L", "gal", "gal",
            "L", "gal", "gal", "L"};

    public static String[] unitVolumeNames = new String[]{"Gallon", "Liter", "Liter", "Gallon",
            "Liter", "Gallon", "Gallon", "Liter", "Gallon", "Gallon", "Liter"};

    public static String[] unitDistanceNames = new String[]{"Mile", "Mile", "KM", "Mile", "KM",
            "Mile", "Mile", "KM", "KM", "KM", "Mile"};

    public static String[] unitSuffixes = new String[]{" MPG", " MPG", " MPG", " MPG", " L/100km",
            " gal/100mi", " gal/100mi", " km/L", " km/gal", " km/gal", " mi/L"};

    /**
     * Indexed separately from the unit tables through getCurrencySymbol, and holds 17 entries.
     */
    public static String[] currencySymbols = new String[]{"$", "HKD", "TWD", "\uffe5", "KPW", "JPY",
            "SUR", "DEM", "GBP", "FRF", "ESP", "PTE**", "ITL", "CAD", "BRC", "AUD", "NZD"};

    /**
     * Multiplies by 1.609344 for the mile indexes 0, 1, 3, 5, 6 and 10. It multiplies by 1 for the
     * km indexes and for any out-of-range value.
     */
    public static float convertDistance(float distance, boolean toUserUnit, int distance_unit) {
        float convert = 1.609344f;
        switch (distance_unit) {
            case 0: // mile
                convert = 1.609344f;
                break;
            case 1: // miles
                convert = 1.609344f;
                break;
            case 2: // km
                convert = 1.0f;
                break;
            case 3: // miles
                convert = 1.609344f;
                break;
            case 4: // km
                convert = 1.0f;
                break;
            case 5: // miles
                convert = 1.609344f;
                break;
            case 6: // miles
                convert = 1.609344f;
                break;
            case 7: // km
                convert = 1.0f;
                break;
            case 8: // km
                convert = 1.0f;
                break;
            case 9: // km
                convert = 1.0f;
                break;
            case 10: // miles
                convert = 1.609344f;
                break;
            default:
                convert = 1.0f;
                break;
        }
        // Example: distance 50 at index 0 gives 80.4672 when toUserUnit is true and about 31.07
        // when it is false.
        if (!toUserUnit) {
            convert = 1.0f / convert;
        }
        return distance * convert;
    }

    /**
     * Uses the same table as the three-argument version but keyed by CommonUtils.mpgUnit, so its
     * result follows whatever that shared value holds at call time.
     */
    public static float convertDistance(float distance, boolean toUserUnit) {
        float convert = 1.609344f;
        switch (CommonUtils.mpgUnit) {
            case 0: // mile
                convert = 1.609344f;
                break;
            case 1: // miles
                convert = 1.609344f;
                break;
            case 2: // km
                convert = 1.0f;
                break;
            case 3: // miles
                convert = 1.609344f;
                break;
            case 4: // km
                convert = 1.0f;
                break;
            case 5: // miles
                convert = 1.609344f;
                break;
            case 6: // miles
                convert = 1.609344f;
                break;
            case 7: // km
                convert = 1.0f;
                break;
            case 8: // km
                convert = 1.0f;
                break;
            case 9: // km
                convert = 1.0f;
                break;
            case 10: // miles
                convert = 1.609344f;
                break;
            default:
                convert = 1.0f;
                break;
        }
        if (!toUserUnit) {
            convert = 1.0f / convert;
        }
        return distance * convert;
    }

    /**
     * The factor is 3.7854118 for US gallon indexes 0, 5 and 8, 4.546092 for imperial gallon
     * indexes 3, 6 and 9, and 1 for litre indexes.
     */
    public static float convertVolume(float volume, boolean toUserUnit, int volume_unit) {
        float convert = 1.0f;
        // There is no default case, so an index outside 0 to 10 keeps the initial factor 1.
        switch (volume_unit) {
            case 0: // gal
                convert = 3.7854118f;
                break;
            case 1: // liter
                convert = 1.0f;
                break;
            case 2: // liter
                convert = 1.0f;
                break;
            case 3: // gal
                convert = 4.546092f;
                break;
            case 4: // liter
                convert = 1.0f;
                break;
            case 5: // gal
                convert = 3.7854118f;
                break;
            case 6: // gal
                convert = 4.546092f;
                break;
            case 7: // liter
                convert = 1.0f;
                break;
            case 8: // gal
                convert = 3.7854118f;
                break;
            case 9: // gal
                convert = 4.546092f;
                break;
            case 10: // liter
                convert = 1.0f;
                break;
        }
        // Example: volume 10 at index 3 gives 45.46092 when toUserUnit is true and about 2.2 when
        // it is false.
        if (!toUserUnit) {
            convert = 1.0f / convert;
        }
        return volume * convert;
    }

    /**
     * Mirrors the three-argument version, keyed by CommonUtils.mpgUnit.
     */
    public static float convertVolume(float volume, boolean toUserUnit) {
        float convert = 1.0f;
        switch (CommonUtils.mpgUnit) {
            case 0: // gal
                convert = 3.7854118f;
                break;
            case 1: // liter
                convert = 1.0f;
                break;
            case 2: // liter
                convert = 1.0f;
                break;
            case 3: // gal
                convert = 4.546092f;
                break;
            case 4: // liter
                convert = 1.0f;
                break;
            case 5: // gal
                convert = 3.7854118f;
                break;
            case 6: // gal
                convert = 4.546092f;
                break;
            case 7: // liter
                convert = 1.0f;
                break;
            case 8: // gal
                convert = 3.7854118f;
                break;
            case 9: // gal
                convert = 4.546092f;
                break;
            case 10: // liter
                convert = 1.0f;
                break;
        }
        if (!toUserUnit) {
            convert = 1.0f / convert;
        }
        return volume * convert;
    }

    /**
     * Index 7 returns the value unchanged, so every other case scales from that same base. MPG and
     * distance-per-volume units multiply by a factor, while the per-100 units invert the value.
     * Example: at index 0, 10 becomes 23.52146.
     */
    public static float convertConsumption(float consumption) {
        float convert = 1.0f;
        switch (CommonUtils.mpgUnit) {
            case 0: // MPG(US)
                convert = 2.352146f;
                break;
            case 1: // MPG(UK)
            case 2: // MPG(Canada)
            case 3: // MPG(Imperial)
                convert = 2.8248107f;
                break;
            case 4: // L/100km
                // Guards the inversion; float division by zero gives Infinity rather than
                // throwing, so 0 is returned instead.
                if (consumption == 0) {
                    return 0;
                }
                return (1 / consumption) * 100;
            case 5: // gal/100mi(US)
                if (consumption == 0) {
                    return 0;
                }
                // Example: consumption 10 gives 100 / 10 = 10, then 10 / 2.352146 ≈ 4.25. Index 4
                // with 12.5 gives 8.
                return (1 / consumption) * 100 / 2.352146f;
            case 6: // gal/100mi(Imperial)
                if (consumption == 0) {
                    return 0;
                }
                return (1 / consumption) * 100 / 2.8248107f;
            case 7: // km/L
                convert = 1.0f;
                break;
            case 8: // km/gal(US)
                convert = 3.7854118f;
                break;
            case 9: // km/gal(Imperial)
                convert = 4.546092f;
                break;
            case 10: // mi/L
                convert = 0.6213712f;
                break;
            default:
                convert = 1.0f;
                break;
        }
        return consumption * convert;
    }

    /**
     * Indexes at or beyond the 17 entries give an empty string; a negative index still throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getCurrencySymbol(int index) {
        return index < currencySymbols.length ? currencySymbols[index] : "";
    }
}
