/*
 * Parses one comma-separated country line into a dial code, a name and a flag drawable id.
 */
package com.qualetec.hospital;

import android.content.Context;

/** One line of assets/listofcountry.dat, "iso,code,name" (e.g. "in,91,India"); the flag is drawable flag_<iso>. */
public class countryBean {

    private String name;
    private String countryCode;
    private int countrImageName;

    public countryBean(Context context, String line, int index) {
        // The limit of 3 keeps any further commas inside the name; a line with fewer than three
        // parts throws here.
        String[] parts = line.split(",", 3);
        countryCode = parts[1].trim();
        name = parts[2].trim();
        // getIdentifier gives 0 when no matching drawable exists; for "in,91,India" it looks up
        // flag_in.
        countrImageName = context.getResources().getIdentifier("flag_" + parts[0].trim(), "drawable", context.getPackageName());
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getCountrImageName() {
        return countrImageName;
    }
}
