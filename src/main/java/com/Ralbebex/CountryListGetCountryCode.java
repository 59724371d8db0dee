/*
 * CountryAdapterRecaclerView calls this with the tapped row's country code as a string, without a
 * plus sign.
 */
package com.Ralbebex;

public interface CountryListGetCountryCode
{
    public void onClickCountryCode(String pos);

}
