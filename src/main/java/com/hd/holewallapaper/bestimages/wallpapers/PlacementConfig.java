/*
 * Turns a comma-separated placement string into six numeric limits and two codes, which the
 * activities read directly to decide whether to load or show an ad. The string needs at least
 * eight parts, and the first six must each parse as a long once spaces are removed. If either
 * check fails, every number is zero and both strings are empty. Parts after the eighth are
 * ignored, and parts six and seven are kept as text without any check.
 */
package com.hd.holewallapaper.bestimages.wallpapers;

public class PlacementConfig {
    /**
     * Compared with today's impression count for a placement. Callers go on only while the count
     * is below it, so a zero threshold blocks any non-negative count.
     */
    long threshold;
    long delay;
    long clickLimit;
    long construedValue;
    long toleranceValue;
    long downloadValue;
    String network;
    String adUnitId;

    public PlacementConfig(String configuration){

        String[] strConfigs = configuration.split(",");
        // String.split drops trailing empty parts. So "1,2,3,4,5,6,a," gives seven parts, not
        // eight, and falls to the zero defaults in the else branch.
        if (strConfigs.length > 7)
        {
            boolean isNumericValue = isNumeric(strConfigs[0].replace(" ","")) && isNumeric(strConfigs[1].replace(" ","")) && isNumeric(strConfigs[2].replace(" ",""))
                    && isNumeric(strConfigs[3].replace(" ","")) && isNumeric(strConfigs[4].replace(" ","")) && isNumeric(strConfigs[5].replace(" ",""));

            // Fields 0 to 5 must be numbers, else the limits are zero and the codes empty.
            if (!isNumericValue)
            {
                this.threshold = 0;
                this.delay = 0;
                this.clickLimit = 0;
                this.construedValue = 0;
                this.toleranceValue = 0;
                this.downloadValue = 0;
                this.network = "";
                this.adUnitId = "";
            }
            else{

                // Example: "3, 2, 5, 1, 0, 7, AB, x" gives limits 3, 2, 5, values 1, 1 (0 raised
                // to 1) and 7, network "ab", and adUnitId "x".
                this.threshold = Long.parseLong(strConfigs[0].replace(" ", ""));
                this.delay = Long.parseLong(strConfigs[1].replace(" ", ""));
                this.clickLimit  = Long.parseLong(strConfigs[2].replace(" ", ""));
                this.construedValue = Long.parseLong(strConfigs[3].replace(" ", ""));
                this.toleranceValue = Long.parseLong(strConfigs[4].replace(" ", ""));

                // Only a config that parses can reach this line, so any tolerance it passes on is
                // at least 1. The fallback branches still leave it at 0.
                if (this.toleranceValue < 1){
                    this.toleranceValue = 1;
                }

                this.downloadValue = Long.parseLong(strConfigs[5].replace(" ", ""));
                // Network is lowercased so callers can compare it without case. The ad unit id
                // keeps its case.
                this.network = strConfigs[6].replace(" ", "").toLowerCase();
                this.adUnitId = strConfigs[7].replace(" ", "");
            }

        }
        else{

            this.threshold = 0;
            this.delay = 0;
            this.clickLimit = 0;
            this.construedValue = 0;
            this.toleranceValue = 0;
            this.downloadValue = 0;
            this.network = "";
            this.adUnitId = "";
        }
    }

    /**
     * Returns true only if Long.parseLong accepts the whole string. An empty part, "1.5", a
     * leading "+" on very old runtimes, or a number beyond the long range all give false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
