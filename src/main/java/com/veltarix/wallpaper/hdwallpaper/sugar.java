package com.veltarix.wallpaper.hdwallpaper;

/**
 * Parses a comma-separated config of at least eight fields, with every space removed. "3, 10, 5,
 * 2, 0, 7, Abc, x" gives maxShows 3, delay 10, maxClicks 5, threshold 2, stride 1, rollLimit 7,
 * network "abc", unitId "x".
 */
public class sugar {
    long maxShows;
    String network;
    String unitId;
    long maxClicks;
    long threshold;
    long stride;
    long delay;
    long rollLimit;

    public sugar(String line)
    {
        String[] fields = line.split(",");

        // split drops trailing empty fields, so "a,b,,,,,," counts as two. Fields past the eighth
        // are ignored.
        if(fields.length > 7)
        {
            // Fields 0 to 5 must all be numbers; otherwise every field falls back to 0 or "".
            if(  (isNumeric(fields[0].replace(" ", "")) && isNumeric(fields[1].replace(" ","")) && isNumeric(fields[2].replace(" ", ""))) && isNumeric(fields[3].replace(" ","")) && isNumeric(fields[4].replace(" ","")) && isNumeric(fields[5].replace(" ","")))
            {
                maxShows = Long.parseLong(fields[0].replace(" ", ""));
                delay = Long.parseLong(fields[1].replace(" ", ""));
                maxClicks = Long.parseLong(fields[2].replace(" ", ""));
                threshold= Long.parseLong(fields[3].replace(" ",""));
                stride = Long.parseLong(fields[4].replace(" ", ""));
                // Keeps a parsed stride at 1 or more. The fallback branches leave it at 0.
                if(stride < 1)
                    stride = 1;
                rollLimit  = Long.parseLong(fields[5].replace(" ", ""));
                network = fields[6].replace(" ", "").toLowerCase();
                unitId = fields[7].replace(" ", "");
            }
            else
            {
                maxShows = 0;
                delay = 0;
                maxClicks = 0;
                threshold = 0;
                stride = 0;
                rollLimit = 0;
                network = "";
                unitId = "";
            }
        }
        else
        {
            maxShows = 0;
            delay = 0;
            maxClicks = 0;
            threshold = 0;
            stride = 0;
            rollLimit = 0;
            network = "";
            unitId = "";
        }
    }

    /**
     * Accepts a leading + or -, and rejects empty text and values outside the long range.
     */
    public boolean isNumeric(String str)
    {
        try
        {
            long d = Long.parseLong(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

}
