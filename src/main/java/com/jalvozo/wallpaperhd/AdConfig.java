/*
 * Parses one comma-separated ad setting into six long values, a lower-cased network name and an ad
 * key, removing every space from each field first. Input with fewer than eight fields, or with any
 * of the first six not accepted by Long.parseLong, leaves every number 0 and both strings empty.
 * Fields after the eighth are ignored.
 */
package com.jalvozo.wallpaperhd;

public class AdConfig
{
    /**
     * Long.parseLong rejects an empty string, a decimal point, null or a value beyond the long
     * range, so each of these gives false.
     */
    public boolean isNumeric(String s) {
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    public AdConfig(String adDetails)
    {
        // String.split drops trailing empty fields, so "1,2,3,4,5,6,admob," gives only seven
        // fields and takes the all-zero branch below.
        String [] fields = adDetails.split(",");
        if(fields.length > 7) {
            // The six number fields are all checked before any is parsed.
            if( !isNumeric(fields[0].replace(" ", "")) || !isNumeric(fields[1].replace(" ", "")) || !isNumeric(fields[2].replace(" ", "")) ||
                    !isNumeric(fields[3].replace(" ", "")) || !isNumeric(fields[4].replace(" ", "")) || !isNumeric(fields[5].replace(" ", "")) ) {
                this.startValue = 0;
                this.stepValue = 0;
                this.limitValue = 0;
                this.offsetValue = 0;
                this.intervalValue = 0;
                this.maxCount = 0;
                this.network = "";
                this.adKey = "";
            } else {
                this.startValue = Long.parseLong(fields[0].replace(" ", ""));
                this.stepValue = Long.parseLong(fields[1].replace(" ", ""));
                this.limitValue = Long.parseLong(fields[2].replace(" ", ""));
                this.offsetValue = Long.parseLong(fields[3].replace(" ", ""));
                this.intervalValue = Long.parseLong(fields[4].replace(" ", ""));
                // Only this path clamps the interval. For example, "0,1,5,2,0,3, AdMob ,k" yields
                // intervalValue 1 and network "admob", while the two failure paths keep
                // intervalValue at 0.
                if (this.intervalValue < 1)
                    this.intervalValue = 1;
                this.maxCount = Long.parseLong(fields[5].replace(" ", ""));
                this.network = fields[6].replace(" ", "").toLowerCase();
                this.adKey = fields[7].replace(" ", "");
            }
        } else {
            this.startValue = 0;
            this.stepValue = 0;
            this.limitValue = 0;
            this.offsetValue = 0;
            this.intervalValue = 0;
            this.maxCount = 0;
            this.network = "";
            this.adKey = "";
        }
    }
    String adKey;
    String network;
    long startValue;
    long stepValue;
    long limitValue;
    long offsetValue;
    long intervalValue;
    long maxCount;
}
