/*
 * Checks how AdConfig splits a comma-separated slot description into its eight values. Well-formed
 * input is trimmed, the network is lower-cased and fields past the eighth are dropped. Any other
 * shape leaves every number 0 and both strings empty.
 */
package com.jalvozo.wallpaperhd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdConfigTest {

    static String values(AdConfig config) {
        return config.startValue + "," + config.stepValue + "," + config.limitValue + "," + config.offsetValue + ","
                + config.intervalValue + "," + config.maxCount + "," + config.network + "," + config.adKey;
    }

    @Test
    public void eightFieldsFillEveryValue() {
        // The interval field reads 0 here but is expected back as 1, and " AdMob " comes back as
        // "admob".
        assertEquals("5,2,7,1,1,9,admob,ca-app#1", values(new AdConfig(" 5, 2,7 ,1,0,9, AdMob ,ca-app#1,extra")));
        assertEquals("1,2,3,4,6,5,unity,k", values(new AdConfig("1,2,3,4,6,5,Unity,k")));
    }

    @Test
    public void otherShapesGiveZeros() {
        // The shapes fail in different ways: empty, only seven fields, a non-numeric or blank
        // number, and an empty count.
        for (String shape : new String[]{"", "1,2,3,4,5,6,net", "1,x,3,4,5,6,net,key", "1,2,3, ,5,6,net,key", "1,2,3,4,x,6,net,key", "1,2,3,4,5,,net,key"}) {
            assertEquals(shape, "0,0,0,0,0,0,,", values(new AdConfig(shape)));
        }
    }
}
