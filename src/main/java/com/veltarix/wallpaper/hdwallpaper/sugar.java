package com.veltarix.wallpaper.hdwallpaper;

/**
 * Parses a comma-separated config of at least eight fields, with every space removed. "3, 10, 5,
 * 2, 0, 7, Abc, x" gives medline 3, bindings 10, witness 5, historian 2, ceased 1, taiwan 7,
 * regional "abc", photon "x".
 */
public class sugar {
    long medline;
    String regional;
    String photon;
    long witness;
    long historian;
    long ceased;
    long bindings;
    long taiwan;

    public sugar(String incl)
    {
        String[] quasim = incl.split(",");

        // split drops trailing empty fields, so "a,b,,,,,," counts as two. Fields past the eighth
        // are ignored.
        if(quasim.length > 7)
        {
            // Fields 0 to 5 must all be numbers; otherwise every field falls back to 0 or "".
            if(  (isNumeric(quasim[0].replace(" ", "")) && isNumeric(quasim[1].replace(" ","")) && isNumeric(quasim[2].replace(" ", ""))) && isNumeric(quasim[3].replace(" ","")) && isNumeric(quasim[4].replace(" ","")) && isNumeric(quasim[5].replace(" ","")))
            {
                medline = Long.parseLong(quasim[0].replace(" ", ""));
                bindings = Long.parseLong(quasim[1].replace(" ", ""));
                witness = Long.parseLong(quasim[2].replace(" ", ""));
                historian= Long.parseLong(quasim[3].replace(" ",""));
                ceased = Long.parseLong(quasim[4].replace(" ", ""));
                // Keeps a parsed ceased at 1 or more. The fallback branches leave it at 0.
                if(ceased < 1)
                    ceased = 1;
                taiwan  = Long.parseLong(quasim[5].replace(" ", ""));
                regional = quasim[6].replace(" ", "").toLowerCase();
                photon = quasim[7].replace(" ", "");
            }
            else
            {
                medline = 0;
                bindings = 0;
                witness = 0;
                historian = 0;
                ceased = 0;
                taiwan = 0;
                regional = "";
                photon = "";
            }
        }
        else
        {
            medline = 0;
            bindings = 0;
            witness = 0;
            historian = 0;
            ceased = 0;
            taiwan = 0;
            regional = "";
            photon = "";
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
